package com.triggertrap.seekarc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the SeekArc view (the library is not served): a half circle over the top, from left to right, with
 * its progress (0 to 100) drawn over the track and a dot at the progress end. It takes no touch.
 */
public class SeekArc extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public SeekArc(Context context) {
        super(context);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = 2 * getResources().getDisplayMetrics().density;
        float radius = Math.min(getWidth() / 2f, getHeight()) - 3 * stroke;
        if (radius <= 0) {
            return;
        }
        float cx = getWidth() / 2f, cy = 3 * stroke + radius;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0x66FFFFFF);
        canvas.drawArc(oval, 180, 180, false, paint);
        float sweep = 180 * progress / 100f;
        paint.setColor(0xFFFFC107);
        canvas.drawArc(oval, 180, sweep, false, paint);
        double angle = Math.toRadians(180 + sweep);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx + radius * (float) Math.cos(angle), cy + radius * (float) Math.sin(angle), 3 * stroke, paint);
    }
}
