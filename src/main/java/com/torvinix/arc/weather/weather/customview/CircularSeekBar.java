/*
 * Draws a grey full ring with a yellow arc over it that starts at twelve o'clock and runs
 * clockwise for progress percent of the circle. The setters store the value and invalidate, so the
 * next draw uses it. When enabled, the pointer is a filled dot at the arc's end.
 */
package com.torvinix.arc.weather.weather.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring with its progress (0-100) drawn as an arc from the top, and optionally a pointer at the
 * arc's end: the sun's way from sunrise to sunset.
 */
public class CircularSeekBar extends View {
    public int progress;
    public boolean drawPointer;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setDrawPointer(boolean drawPointer) {
        this.drawPointer = drawPointer;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by 10 px so that the 6 px stroke and the 8 px pointer dot stay inside the view.
        float r = Math.min(getWidth(), getHeight()) / 2f - 10;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        bounds.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        canvas.drawOval(bounds, paint);
        // The value is not clamped: 50 gives a 180 degree sweep, 100 a full ring.
        float sweep = 360f * progress / 100;
        paint.setColor(Color.YELLOW);
        canvas.drawArc(bounds, -90, sweep, false, paint);
        if (drawPointer) {
            // The -90 shift matches the arc's start at the top: progress 25 gives a sweep of 90
            // and an angle of 0, the rightmost point.
            double angle = Math.toRadians(sweep - 90);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx + (float) (r * Math.cos(angle)), cy + (float) (r * Math.sin(angle)), 8, paint);
        }
    }
}
