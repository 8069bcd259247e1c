/*
 * Binds a list of ContentEntity objects to RecyclerView rows inflated from item_tab2, writing each
 * entity's text into the row's content view.
 */
package com.evsarel.shurf.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evsarel.shurf.R;
import com.evsarel.shurf.entity.ContentEntity;

public class ContentAdapter extends BaseQuickAdapter<ContentEntity, BaseViewHolder> {

    public ContentAdapter() {
        super(R.layout.item_tab2);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentEntity item) {
        helper.setText(R.id.content,item.getContent());
    }
}
