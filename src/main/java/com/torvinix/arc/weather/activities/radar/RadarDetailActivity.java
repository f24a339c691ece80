/*
 * Hosts a radar view inflated from the shared radar layout, starts it once the content is created,
 * and releases it when the activity is destroyed.
 */
package com.torvinix.arc.weather.activities.radar;

import android.os.Bundle;

import com.google.android.utils.language.LBaseSupportActivity;
import com.torvinix.arc.weather.pro.R;

public class RadarDetailActivity extends LBaseSupportActivity {

    public AmberRadarView mAmberRadarView;

    @Override
    public int getLayoutId() {
        return R.layout._activity_radar;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The view field must already be bound from the layout by this point, or this call throws
        // a NullPointerException.
        mAmberRadarView.resume();
    }

    @Override
    public void onDestroy() {
        // Unbinding the view sets this field to null, so destroyRadar runs before super.onDestroy
        // unbinds.
        if (mAmberRadarView != null) {
            mAmberRadarView.destroyRadar();
        }
        super.onDestroy();
    }
}
