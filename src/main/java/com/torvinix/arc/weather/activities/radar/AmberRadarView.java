/*
 * Full-size radar view: it returns false from isThumbnail, so BaseAmberRadarView inflates the full
 * layout and keeps the radar interactive. The overridden methods only delegate to the base class,
 * which skips them when no radar view exists.
 */
package com.torvinix.arc.weather.activities.radar;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.RadarCallback;

public class AmberRadarView extends BaseAmberRadarView {
    public AmberRadarView(Context context) {
        super(context);
    }

    /**
     * Passes the position on to the base class, which forwards it to the radar web view if one was
     * created.
     */
    @Override
    public void setLocation(double latitude, double longitude) {
        super.setLocation(latitude, longitude);
    }

    @Override
    public void resume() {
        super.resume();
    }

    /**
     * After this call the base radarWebView is null, and later location or resume calls do
     * nothing.
     */
    @Override
    public void destroyRadar() {
        super.destroyRadar();
    }

    @Override
    public void setRadarCallBack(RadarCallback radarCallback) {
        super.setRadarCallBack(radarCallback);
    }

    public AmberRadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AmberRadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isThumbnail() {
        // Read by initView while the base constructor runs, so it must not depend on this
        // subclass's fields.
        return false;
    }
}
