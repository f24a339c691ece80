/*
 * Draws a circle and a radius line whose angle moves forward each frame while scanning is true,
 * scheduling its own redraw every 30 ms; stopScan leaves the line frozen where it is.
 */
package com.torvinix.arc.weather.activities.radar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading sweep over the radar map: a line turning round a circle until stopScan.
 */
public class RadarScanView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float angle = 0;
    public boolean scanning = true;

    public RadarScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(4);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void stopScan() {
        scanning = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle is inset 4 px so the 4 px stroke stays inside the view; in a 200x100 view, r
        // is min(100, 50) - 4 = 46.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) - 4;
        canvas.drawCircle(cx, cy, r, paint);
        double rad = Math.toRadians(angle);
        canvas.drawLine(cx, cy, cx + (float) (r * Math.cos(rad)), cy + (float) (r * Math.sin(rad)), paint);
        if (scanning) {
            // Six degrees per frame makes 60 frames per turn, so one turn takes at least 60 x 30 =
            // 1800 ms.
            angle = (angle + 6) % 360;
            postInvalidateDelayed(30);
        }
    }
}
