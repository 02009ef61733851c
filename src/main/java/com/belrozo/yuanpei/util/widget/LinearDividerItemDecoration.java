package com.belrozo.yuanpei.util.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 描述：VERTICAL列表的分割线，在每项下方画横线
 */
public class LinearDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    private Paint paint;

    // 分割线高度，单位px
    private int dividerSize;

    /**
     * @param orientation 列表方向
     * @param drawableId  分割线图片，大小取图片自身的高度
     */
    public LinearDividerItemDecoration(Context context, int orientation, int drawableId) {
        divider = ContextCompat.getDrawable(context, drawableId);
        dividerSize = Math.max(divider.getIntrinsicHeight(), 0);
    }

    /**
     * @param orientation   列表方向
     * @param dividerHeight 分割线高度，单位px
     * @param colorId       分割线颜色资源id
     */
    public LinearDividerItemDecoration(Context context, int orientation, int dividerHeight, int colorId) {
        dividerSize = dividerHeight;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(context, colorId));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, dividerSize);
    }

    // 每项下方的横线
    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            if (divider != null) {
                divider.setBounds(left, top, right, top + dividerSize);
                divider.draw(canvas);
            } else {
                canvas.drawRect(left, top, right, top + dividerSize, paint);
            }
        }
    }
}
