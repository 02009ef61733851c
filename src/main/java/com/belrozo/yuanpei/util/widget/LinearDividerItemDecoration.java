package com.belrozo.yuanpei.util.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 描述：列表分割线，VERTICAL列表在每项下方画横线，HORIZONTAL列表在每项右侧画竖线
 */
public class LinearDividerItemDecoration extends RecyclerView.ItemDecoration {

    private int orientation;

    private Drawable divider;

    private Paint paint;

    // 分割线高度（VERTICAL）或宽度（HORIZONTAL），单位px
    private int dividerSize;

    /**
     * @param orientation 列表方向
     * @param drawableId  分割线图片，大小取图片自身的高度
     */
    public LinearDividerItemDecoration(Context context, int orientation, int drawableId) {
        this.orientation = orientation;
        divider = ContextCompat.getDrawable(context, drawableId);
        if (orientation == LinearLayoutManager.VERTICAL) {
            dividerSize = divider.getIntrinsicHeight();
        } else {
            dividerSize = divider.getIntrinsicWidth() > 0 ? divider.getIntrinsicWidth() : divider.getIntrinsicHeight();
        }
        if (dividerSize < 0) {
            dividerSize = 0;
        }
    }

    /**
     * @param orientation   列表方向
     * @param dividerHeight 分割线高度，单位px
     * @param colorId       分割线颜色资源id
     */
    public LinearDividerItemDecoration(Context context, int orientation, int dividerHeight, int colorId) {
        this.orientation = orientation;
        dividerSize = dividerHeight;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(context, colorId));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(canvas, parent);
        } else {
            drawVertical(canvas, parent);
        }
    }

    // 每项下方的横线
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            drawRect(canvas, left, top, right, top + dividerSize);
        }
    }

    // 每项右侧的竖线
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getRight() + params.rightMargin;
            drawRect(canvas, left, top, left + dividerSize, bottom);
        }
    }

    private void drawRect(Canvas canvas, int left, int top, int right, int bottom) {
        if (divider != null) {
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        } else {
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }
}
