/*
 * A text view that first draws normally and then draws a gray anti-aliased line across its full
 * width at three fifths of its height.
 */
package com.belrozo.yuanpei.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 自定义TextView，在高度3/5处绘制一条灰色横线
 */

public class MyTextView extends AppCompatTextView {
    /**
     * One Paint is built once and reused on every draw.
     */
    private Paint paint = new Paint();

    public MyTextView(Context context) {
        this(context, null);
    }

    public MyTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#808080"));
        //绘制线条没有锯齿
        paint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        // Drawn after super.draw so the line lies over the text.
        canvas.drawLine(0, height * 3 / 5, width, height*3/5, paint);
    }
}
