/*
 * Base frame layout for sub-views that keeps a typed reference to the hosting activity when there
 * is one. Each constructor calls attachActivity right after the superclass constructor, so
 * baseActivity is set before any subclass constructor code runs.
 */
package com.torvinix.arc.weather.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.utils.base.BaseActivity;

import unnamed.SubViewContract;

public abstract class BaseSubView extends FrameLayout implements SubViewContract {

    /**
     * Stays null when the view is built with a context that is not itself a BaseActivity instance.
     */
    public BaseActivity baseActivity;

    public BaseSubView(Context context) {
        super(context);
        attachActivity(context);
    }

    public final void attachActivity(Context context) {
        if (context instanceof BaseActivity) {
            baseActivity = (BaseActivity) context;
        }
    }

    public BaseActivity getBaseActivity() {
        return baseActivity;
    }

    public BaseSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attachActivity(context);
    }

    public BaseSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attachActivity(context);
    }
}
