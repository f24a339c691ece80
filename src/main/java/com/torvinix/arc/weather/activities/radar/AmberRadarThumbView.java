/*
 * Radar view for thumbnail mode: it returns true from isThumbnail, and BaseAmberRadarView checks
 * that flag during construction. In that mode the radar is not interactive, and taps open the
 * detail screen.
 */
package com.torvinix.arc.weather.activities.radar;

import android.content.Context;
import android.util.AttributeSet;

public class AmberRadarThumbView extends BaseAmberRadarView {

    public AmberRadarThumbView(Context context) {

        super(context);
    }

    public AmberRadarThumbView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public AmberRadarThumbView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isThumbnail() {
        // Read by initView while the base constructor is still running.
        return true;
    }

}
