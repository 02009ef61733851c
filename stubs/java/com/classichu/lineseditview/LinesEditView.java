// Stand-in for the LinesEditView (com.classichu.lineseditview.LinesEditView): a multi-line text input;
// getContentText() gives what was typed.
package com.classichu.lineseditview;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

public class LinesEditView extends EditText {

    public LinesEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        setGravity(Gravity.TOP | Gravity.START);
        setMinLines(3);
    }

    public String getContentText() {
        return getText().toString();
    }
}
