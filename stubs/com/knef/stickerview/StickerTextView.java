/*
 * Stand-in for the com.knef.stickerview library, which is not served here: a sticker showing a
 * text in the colour set.
 */
package com.knef.stickerview;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

public class StickerTextView extends StickerView {
    public StickerTextView(Context context) {
        super(context, new TextView(context));
        getTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
    }

    public void setText(String text) {
        getTextView().setText(text);
    }

    public void setColor(int color) {
        getTextView().setTextColor(color);
    }

    private TextView getTextView() {
        return (TextView) getChildAt(0);
    }
}
