// Stand-in for the HTextView RainbowTextView (com.hanks.htextview.rainbow.RainbowTextView): a TextView whose
// text is painted with a rainbow gradient.
package com.hanks.htextview.rainbow;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class RainbowTextView extends TextView {
    private static final int[] COLORS = {0xFFFF2B22, 0xFFFF7F22, 0xFFEDFF22, 0xFF22FF22, 0xFF22F4FF, 0xFF2239FF, 0xFF5400F7};

    public RainbowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A fixed gradient; HTextView's RainbowTextView shifts its gradient on every draw.
        getPaint().setShader(w > 0 ? new LinearGradient(0, 0, w, 0, COLORS, null, Shader.TileMode.CLAMP) : null);
    }
}
