/*
 * Stand-in for the com.knef.stickerview library, which is not served here: a sticker showing an
 * image.
 */
package com.knef.stickerview;

import android.content.Context;
import android.widget.ImageView;

public class StickerImageView extends StickerView {
    public StickerImageView(Context context) {
        super(context, new ImageView(context));
    }

    public void setImageResource(int resId) {
        ((ImageView) getChildAt(0)).setImageResource(resId);
    }
}
