/*
 * Renders MyProduct rows with a title, size text and image background, and forwards taps on the
 * image to a single optional listener set through setClickListener.
 */
package com.evsarel.shurf.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evsarel.shurf.R;
import com.evsarel.shurf.entity.MyProduct;

public class ProductAdapter extends BaseQuickAdapter<MyProduct, BaseViewHolder> {

    private ProductClickListener clickListener;

    public ProductAdapter() {
        super(R.layout.item_product_content);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyProduct item) {
        // The click handler is attached on every bind, so a recycled row always reports the item
        // it currently shows.
        helper.setText(R.id.tvTitle,item.getTitle())
                .setText(R.id.tvType,item.getFileSizeStr())
                .setBackgroundResource(R.id.iv,item.getImgResId())
                .getView(R.id.iv).setOnClickListener(v -> dispatchClick(item,v));
    }

    private void dispatchClick(MyProduct item,View v){
        // Taps made before a listener is set, or after it is set to null, are dropped.
        if (clickListener != null) {
            clickListener.onProductClick(item);
        }
    }

    public void setClickListener(ProductClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Callback that receives the MyProduct whose image was tapped.
     */
    public interface ProductClickListener{
        void onProductClick(MyProduct item);
    }
}
