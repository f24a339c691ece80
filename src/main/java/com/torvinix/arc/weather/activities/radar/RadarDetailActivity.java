package com.torvinix.arc.weather.activities.radar;

import android.os.Bundle;

import com.google.android.utils.language.LBaseSupportActivity;
import com.torvinix.arc.weather.pro.R;

public class RadarDetailActivity extends LBaseSupportActivity {

    public AmberRadarView mAmberRadarView;

    @Override
    public int w() {
        return R.layout._activity_radar;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        mAmberRadarView.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding the view sets this field to null, so destroyRadar is called only while the
        // view is still bound.
        if (mAmberRadarView != null) {
            mAmberRadarView.destroyRadar();
        }
    }
}
