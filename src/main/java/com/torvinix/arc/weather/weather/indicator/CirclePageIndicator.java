/*
 * Draws one dot per page of the attached pager, filled in fillColor for the current item and
 * outlined in strokeColor for the others, and forwards each page event to an optional listener. It
 * registers itself on the pager, so nothing is drawn until setViewPager is called; of the page
 * events, only a selection triggers a redraw.
 */
package com.torvinix.arc.weather.weather.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * One dot per page of a ViewPager, the current page's filled. Page changes are handed on to the
 * listener set with setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    public ViewPager viewPager;
    public ViewPager.OnPageChangeListener listener;
    public float radius = 5;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int strokeColor = Color.WHITE;
    public int fillColor = Color.WHITE;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            // Detaches from the old pager first so it stops sending events to this view.
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until a pager with an adapter is attached.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // Centres are three radii apart, leaving one radius of space between neighbouring dots.
        float step = radius * 3;
        // Centres the row: with radius 5, three pages and width 100, step is 15 and the first
        // centre is (100 - 30) / 2 = 35.
        float x = (getWidth() - step * (count - 1)) / 2;
        for (int i = 0; i < count; i++) {
            boolean current = i == viewPager.getCurrentItem();
            paint.setStyle(current ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(current ? fillColor : strokeColor);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The selected page changes which dot is filled, so the view redraws before the event is
        // forwarded.
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
