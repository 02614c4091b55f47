/*
 * Stand-in for the com.knef.stickerview library, which is not served here: a sticker that holds one
 * view, draws a border and corner handles while its controls are visible, and can be dragged.
 */
package com.knef.stickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds one content view, padded by eight density-scaled pixels, draws a grey border and four
 * corner dots until setControlsVisibility(false), and moves itself by each move event's raw finger
 * offset from the previous event.
 */
public abstract class StickerView extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int handle;
    private boolean controlsVisible = true;
    private float lastX, lastY;

    StickerView(Context context, View content) {
        super(context);
        handle = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(handle, handle, handle, handle);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(2);
        addView(content);
    }

    public void setControlsVisibility(boolean visible) {
        controlsVisible = visible;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!controlsVisible) {
            return;
        }
        float left = handle / 2f, top = handle / 2f, right = getWidth() - left, bottom = getHeight() - top;
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(left, top, right, bottom, paint);
        paint.setStyle(Paint.Style.FILL);
        for (float x : new float[]{left, right}) {
            canvas.drawCircle(x, top, left, paint);
            canvas.drawCircle(x, bottom, left, paint);
        }
    }

    /** Moves the sticker with the finger. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            setX(getX() + event.getRawX() - lastX);
            setY(getY() + event.getRawY() - lastY);
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }
}
