/*
 * Shows each BqEntity as an image that Glide loads from the app's assets folder, applying
 * GlideRoundTransform with a radius argument of 5.
 */
package com.evsarel.shurf.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evsarel.shurf.R;
import com.evsarel.shurf.entity.BqEntity;
import com.evsarel.shurf.util.GlideRoundTransform;

public class ImageAdapter extends BaseQuickAdapter<BqEntity, BaseViewHolder> {

    public ImageAdapter() {
        super(R.layout.item_img);
    }

    @Override
    protected void convert(BaseViewHolder helper, BqEntity item) {
        String path = "file:///android_asset/"+item.getFilePath();
        Glide.with(getContext()).load(path).apply(new RequestOptions().transform(new GlideRoundTransform(getContext(), 5)))
                .into((ImageView) helper.findView(R.id.iv));
    }
}
