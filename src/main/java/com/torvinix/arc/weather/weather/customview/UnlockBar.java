/*
 * A slide-to-unlock bar: the inflated unlock_main layout supplies a label and a thumb image, and
 * onTouchEvent drags the thumb by changing its left margin. A drag starts only on a touch inside
 * the thumb. Moving the thumb fades the label as it travels. Release at the far end calls
 * UnlockListener.onUnlock, and release anywhere else snaps the thumb back through resetThumb's
 * animation.
 */
package com.torvinix.arc.weather.weather.customview;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torvinix.arc.weather.pro.R;

public class UnlockBar extends RelativeLayout {

    /**
     * The thumb's current left offset in pixels, limited to 0 through measured width minus
     * thumbWidth.
     */
    public int thumbOffset = 0;
    public int thumbWidth = 0;
    /**
     * The thumb offset and the finger x when the drag began. Each move adds the finger's travel to
     * this base.
     */
    public int dragStartOffset = 0;
    public ImageView labelView = null;
    public ImageView thumbView = null;
    public UnlockListener unlockListener = null;
    public boolean dragging = false;
    public float touchDownX = 0;

    public UnlockBar(Context context) {
        super(context);
        init(context, null);
    }

    public UnlockBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public UnlockBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.unlock_main, this, true);
        labelView = findViewById(R.id.text_label);
        thumbView = findViewById(R.id.img_thumb);
        // The thumb's hit width is fixed at 40 dp, so at density 2 the hit width is 80 px, and it
        // must match the thumb image's size in the layout.
        thumbWidth = dpToPx(40);
    }

    public final int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Rounds dp times density, so 40 dp at density 2.75 gives 110 px.
        return Math.round((float) dp * density);
    }

    public void setOnUnlockListener(UnlockListener l) {
        unlockListener = l;
    }

    private void setMarginLeft(int left) {
        if (thumbView != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)thumbView.getLayoutParams();
            layoutParams.setMargins(left, 0, 0, 0);
            thumbView.setLayoutParams(layoutParams);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event){
        // The return value from super is ignored. This method always returns true, so the view
        // keeps receiving the rest of each gesture.
        super.onTouchEvent(event);

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The bounds are strict, so a touch exactly on the thumb's left or right edge does not
            // start a drag.
            if (event.getX() > thumbOffset &&
                    event.getX() < thumbOffset + thumbWidth) {
                dragging = true;
                touchDownX = event.getX();
                dragStartOffset = thumbOffset;
            }
        }else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Releasing short of the end, or a cancelled gesture, snaps the thumb back. At the
            // end, onUnlock fires and the thumb stays where it is.
            if (thumbOffset < getMeasuredWidth() - thumbWidth || event.getAction() == MotionEvent.ACTION_CANCEL) {
                dragging = false;
                thumbOffset = 0;
                resetThumb();
            } else {
                if (unlockListener != null)
                    unlockListener.onUnlock();
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && dragging) {
            // Finger travel is added to the start offset, so with a track of 400 px and thumbWidth
            // 80, a drag begun at 0 that moves 500 px clamps to 320.
            thumbOffset = (int)(dragStartOffset + (event.getX() - touchDownX));
            if (thumbOffset <= 0) {
                thumbOffset = 0;
            }
            if (thumbOffset >= getMeasuredWidth() - thumbWidth) {
                thumbOffset = getMeasuredWidth() - thumbWidth;
            } else {
                // Progress in percent of the free track drives the label fade, so offset 80 of a
                // 320 px track gives 25 and alpha 0.5. Alpha reaches 0 at the halfway point.
                int offset = (int) (thumbOffset * 100 / (getMeasuredWidth() - thumbWidth * 1.0f));
                labelView.setAlpha(1.0f - offset * 0.02f);
            }
            setMarginLeft(thumbOffset);
        }

        return true;
    }

    public void setAnimationImage() {
        // The label pulses between 20% and full opacity every 300 ms and reverses direction
        // indefinitely.
        AlphaAnimation animation = new AlphaAnimation(0.2f, 1.0f);
        animation.setDuration(300);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setFillAfter(true);
        labelView.startAnimation(animation);
    }

    public void resetThumb() {
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)thumbView.getLayoutParams();
        // The margin is animated from its current value to 0. By this point the caller has already
        // set thumbOffset to 0, so a new drag measures from the start.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(params.leftMargin, 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                params.leftMargin = value;
                thumbView.requestLayout();
            }
        });

        valueAnimator.setDuration(300);
        valueAnimator.start();
        // The label is restored to full opacity at once rather than together with the thumb
        // animation.
        labelView.setAlpha(1.0f);
    }

    public interface UnlockListener {
        void onUnlock();
    }
}
