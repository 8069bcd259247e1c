package com.evsarel.shurf.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

//ItemDecoration 是 recyclerView 的属性，用于装饰 recyclerView 中的每个 item，用于绘制分割线、空白等
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration
{

    private int spanCount; // 列数
    private int topSpacing; // item 之间纵向的间隔
    private int spacing; // item 之间横向的间隔

    /**
     * spanCount must match the layout manager's span count and be non-zero, since it divides
     * positions and spacing.
     */
    public GridSpacingItemDecoration(int spanCount, int topSpacing, int spacing) {
        this.spanCount = spanCount;
        this.topSpacing = topSpacing;
        this.spacing = spacing;
    }

    /**
     * Retrieve any offsets for the given item. Each field of <code>outRect</code> specifies
     * the number of pixels that the item view should be inset by, similar to padding or margin.
     * The default implementation sets the bounds of outRect to 0 and returns.
     * <p>
     * <p>
     * If this ItemDecoration does not affect the positioning of item views, it should set
     * all four fields of <code>outRect</code> (left, top, right, bottom) to zero
     * before returning.
     * <p>
     * <p>
     * If you need to access Adapter for additional data, you can call
     * {@link RecyclerView#getChildAdapterPosition(View)} to get the adapter position of the
     * View.
     *
     * @param outRect Rect to receive the output.
     * @param view    The child view to decorate
     * @param parent  RecyclerView this ItemDecoration is decorating
     * @param state   The current state of RecyclerView.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //得到item的位置
        int position = parent.getChildAdapterPosition(view);
        //得到item处在第几列
        int column = position % spanCount;
        //将父类的总间隔按照列数等分
        //左边＋右边＝item之间的总间隔
        outRect.left = column * spacing / spanCount;
        // Right inset is what remains after the left share, so left plus right of neighbours sums
        // to spacing. Example with spacing 16 and 3 columns: column 0 gets 0/11, column 1 gets
        // 5/6, column 2 gets 10/0 (integer division).
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        // Only rows after the first get a top gap; position -1 (view no longer in the adapter)
        // falls here too and gets no gap.
        if (position >= spanCount) {
            //第一排的item没有间隔
            outRect.top = topSpacing;
        }
    }
}
