// Stand-in for pikolo's HSLColorPicker: a hue ring around the current colour. A touch picks the
// hue at its angle, at full saturation and the current colour's lightness; from white or black,
// which have no hue to keep, at lightness 0.5.
package com.madrapps.pikolo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import com.madrapps.pikolo.listeners.SimpleColorSelectionListener;

/**
 * pikolo's HSLColorPicker also has saturation and lightness rings; this stub has only the hue
 * ring, so saturation is always 1 after a touch.
 */
public class HSLColorPicker extends View {
    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.RED};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] hsl = new float[3];
    private SimpleColorSelectionListener listener;

    public HSLColorPicker(Context context) {
        this(context, null);
    }

    public HSLColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColor(Color.GRAY);
    }

    public void setColor(int color) {
        ColorUtils.colorToHSL(color, hsl);
        invalidate();
    }

    public void setColorSelectionListener(SimpleColorSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float ring = Math.min(cx, cy) / 5f;
        float radius = Math.min(cx, cy) - ring / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ring);
        paint.setShader(new SweepGradient(cx, cy, HUES, null));
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(null);
        paint.setColor(ColorUtils.HSLToColor(hsl));
        canvas.drawCircle(cx, cy, radius - ring, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        double angle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f,
                event.getX() - getWidth() / 2f));
        hsl[0] = (float) ((angle + 360) % 360);
        hsl[1] = 1f;
        if (hsl[2] == 0f || hsl[2] == 1f) hsl[2] = 0.5f;
        int color = ColorUtils.HSLToColor(hsl);
        invalidate();
        if (listener != null) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) listener.onColorSelectionStart(color);
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                listener.onColorSelected(color);
            } else if (action == MotionEvent.ACTION_UP) {
                listener.onColorSelectionEnd(color);
            }
        }
        return true;
    }
}
