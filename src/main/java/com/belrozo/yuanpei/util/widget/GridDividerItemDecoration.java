package com.belrozo.yuanpei.util.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 描述：网格分割线，每项下方画横线，列与列之间画竖线（各列宽度保持一致）
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    // 横线高度
    private int dividerHeight;

    // 竖线宽度
    private int dividerWidth;

    private Rect bounds = new Rect();

    /**
     * @param drawableId 分割线图片，大小取图片自身的宽高
     */
    public GridDividerItemDecoration(Context context, int drawableId) {
        divider = ContextCompat.getDrawable(context, drawableId);
        dividerHeight = Math.max(divider.getIntrinsicHeight(), 0);
        dividerWidth = divider.getIntrinsicWidth() > 0 ? divider.getIntrinsicWidth() : dividerHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int spanIndex = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        // 把列间距平均分到每列的左右两侧，使每列宽度相同
        int left = spanIndex * dividerWidth / spanCount;
        int right = dividerWidth - (spanIndex + 1) * dividerWidth / spanCount;
        outRect.set(left, 0, right, dividerHeight);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            parent.getDecoratedBoundsWithMargins(child, bounds);
            // 下方横线
            draw(canvas, bounds.left, bounds.bottom - dividerHeight, bounds.right, bounds.bottom);
            // 左右两侧竖线
            int childLeft = child.getLeft() - params.leftMargin;
            int childRight = child.getRight() + params.rightMargin;
            if (childLeft > bounds.left) {
                draw(canvas, bounds.left, bounds.top, childLeft, bounds.bottom);
            }
            if (bounds.right > childRight) {
                draw(canvas, childRight, bounds.top, bounds.right, bounds.bottom);
            }
        }
    }

    private void draw(Canvas canvas, int left, int top, int right, int bottom) {
        divider.setBounds(left, top, right, bottom);
        divider.draw(canvas);
    }
}
