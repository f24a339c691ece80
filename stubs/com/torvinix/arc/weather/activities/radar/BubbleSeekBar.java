package com.torvinix.arc.weather.activities.radar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.torvinix.arc.weather.pro.R;

/**
 * Stand-in for the xw BubbleSeekBar (the library is not served; this code uses a changed build of it, under its own
 * package). A bar from 0 to app:bsb_max (default 100) with a thumb the user drags, and a bubble over the thumb showing
 * the text set with setBubbleViewText (the progress until one is set), while the user drags or from showBubble() to hideBubble().
 */
public class BubbleSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float max;
    private float progress;
    private String bubbleText;
    private boolean bubbleShown;
    private OnProgressChangedListener listener;

    /** Progress listener: the user touched the bar, the finger was lifted, after that, and the progress changed. */
    public interface OnProgressChangedListener {
        void onTouchDown(int progress, float progressFloat);

        void getProgressOnActionUp(int progress, float progressFloat);

        void getProgressOnFinally(int progress, float progressFloat);

        void onProgressChanged(int progress, float progressFloat);
    }

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleSeekBar);
        max = a.getFloat(R.styleable.BubbleSeekBar_bsb_max, 100);
        a.recycle();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(Math.round(this.progress), this.progress);
        }
    }

    public void setBubbleViewText(String text) {
        bubbleText = text;
        invalidate();
    }

    /** Shows the bubble. */
    public void showBubble() {
        bubbleShown = true;
        invalidate();
    }

    /** Puts the bubble back over the thumb after the progress was set. */
    public void moveBubbleToThumb() {
        invalidate();
    }

    /** Hides the bubble. */
    public void hideBubble() {
        bubbleShown = false;
        invalidate();
    }

    private float thumbRadius() {
        return 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (6 * thumbRadius()), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float r = thumbRadius();
        float touched = (ev.getX() - r) / Math.max(getWidth() - 2 * r, 1) * max;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onTouchDown(Math.round(progress), progress);
                }
                bubbleShown = true;
                setProgress(touched);
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress(touched);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                hideBubble();
                if (listener != null) {
                    listener.getProgressOnActionUp(Math.round(progress), progress);
                    listener.getProgressOnFinally(Math.round(progress), progress);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = thumbRadius();
        float y = getHeight() - r - getPaddingBottom();
        float x = r + (getWidth() - 2 * r) * progress / max;
        paint.setStrokeWidth(r / 2);
        paint.setColor(0x66FFFFFF);
        canvas.drawLine(r, y, getWidth() - r, y, paint);
        paint.setColor(0xFFFFC107);
        canvas.drawLine(r, y, x, y, paint);
        canvas.drawCircle(x, y, r, paint);
        if (bubbleShown) {
            String text = bubbleText != null ? bubbleText : String.valueOf(Math.round(progress));
            paint.setTextSize(2 * r);
            paint.setTextAlign(Paint.Align.CENTER);
            float textY = y - 2 * r;
            canvas.drawRoundRect(x - 3 * r, textY - 2.5f * r, x + 3 * r, textY + r, r, r, paint);
            paint.setColor(0xFF000000);
            canvas.drawText(text, x, textY, paint);
        }
    }
}
