package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for daimajia's SwipeLayout (the served one needs the old support library). The last child is the surface;
 * a sideways drag toward the enabled edge moves it, and in PullOut mode the view added with addDrag(edge, view) comes in
 * beside it from that edge. On release past half the width the surface goes out (open), else it comes back (closed).
 * Only left and right drags are made; the top and bottom settings change nothing.
 */
public class SwipeLayout extends FrameLayout {
    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private DragEdge edge = DragEdge.Left;
    private View bottomView;
    private boolean leftEnabled = true, rightEnabled = true;
    private VelocityTracker velocity;
    private float downX;
    private boolean dragging;
    private int offset;

    public enum ShowMode {PullOut}

    public enum DragEdge {Left, Right}

    /** The swipe listener. */
    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        /** The surface moved: its left and top. */
        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        /** The finger was lifted, with its velocity in px/s. */
        void onHandRelease(SwipeLayout layout, float xVelocity, float yVelocity);
    }

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode mode) {
    }

    /** Adds the view that comes in from the edge, which becomes the edge of the drag. */
    public void addDrag(DragEdge dragEdge, View view) {
        edge = dragEdge;
        bottomView = view;
        place(offset);
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        leftEnabled = enabled;
    }

    public void setRightSwipeEnabled(boolean enabled) {
        rightEnabled = enabled;
    }

    public void setTopSwipeEnabled(boolean enabled) {
    }

    public void setBottomSwipeEnabled(boolean enabled) {
    }

    private boolean canDrag(float dx) {
        return edge == DragEdge.Left ? leftEnabled && dx > 0 : rightEnabled && dx < 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
        }
        float dx = ev.getX() - downX;
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(dx) > touchSlop && canDrag(dx);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocity == null) {
            velocity = VelocityTracker.obtain();
        }
        velocity.addMovement(ev);
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(dx) > touchSlop && canDrag(dx)) {
                    dragging = true;
                    for (SwipeListener l : listeners) l.onStartOpen(this);
                }
                if (dragging) {
                    int width = getWidth();
                    move(edge == DragEdge.Left ? (int) Math.max(0, Math.min(width, dx)) : (int) Math.max(-width, Math.min(0, dx)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocity.computeCurrentVelocity(1000);
                float xVelocity = velocity.getXVelocity(), yVelocity = velocity.getYVelocity();
                velocity.recycle();
                velocity = null;
                if (dragging) {
                    dragging = false;
                    for (SwipeListener l : listeners) l.onHandRelease(this, xVelocity, yVelocity);
                    if (Math.abs(offset) > getWidth() / 2) {
                        move(edge == DragEdge.Left ? getWidth() : -getWidth());
                        for (SwipeListener l : listeners) l.onOpen(this);
                    } else {
                        for (SwipeListener l : listeners) l.onStartClose(this);
                        move(0);
                        for (SwipeListener l : listeners) l.onClose(this);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void move(int newOffset) {
        place(newOffset);
        for (SwipeListener l : listeners) l.onUpdate(this, offset, 0);
    }

    private void place(int newOffset) {
        offset = newOffset;
        if (getChildCount() == 0) {
            return;
        }
        View surface = getChildAt(getChildCount() - 1);
        surface.setTranslationX(offset);
        if (bottomView != null && bottomView != surface) {
            bottomView.setTranslationX(edge == DragEdge.Left ? offset - bottomView.getRight() : getWidth() + offset - bottomView.getLeft());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        place(offset);
    }
}
