package com.belrozo.yuanpei.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.belrozo.yuanpei.util.DensityUtil;

/**
 * 自定义ImageView，图片绘制为圆角
 */

public class RoundImageView extends AppCompatImageView {
    private Path clipPath = new Path();
    private RectF rect = new RectF();
    private float radius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // 圆角半径5dp
        radius = DensityUtil.dpToPx(context, 5.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 按圆角矩形裁剪后再绘制图片（占位图和加载后的图片都生效）
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
