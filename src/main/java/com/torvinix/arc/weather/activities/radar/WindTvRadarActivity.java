/*
 * Shows the radar view for a location passed in the launching intent and registers itself as the
 * radar callback, leaving its page-load and radar events unhandled.
 */
package com.torvinix.arc.weather.activities.radar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.utils.language.LBaseSupportActivity;
import com.torvinix.arc.weather.pro.R;

import unnamed.ActivityUtils;
import unnamed.RadarCallback;

public class WindTvRadarActivity extends LBaseSupportActivity implements RadarCallback {

    public AmberRadarView mAmberRadarView;

    /**
     * The extra keys "lat" and "lng" must match those read in onCreateContent().
     */
    public static void start(Context context, double lat, double lng) {
        Intent intent = new Intent(context, WindTvRadarActivity.class);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout._activity_radar;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        ActivityUtils.init(this);
        // Registers this activity to receive the view's page-load and radar events.
        mAmberRadarView.setRadarCallBack(this);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields -999 for that coordinate, and that value is passed to the
            // view unchanged. If there is no intent, no location is set.
            mAmberRadarView.setLocation(intent.getDoubleExtra("lat", -999), intent.getDoubleExtra("lng", -999));
        }
    }

    @Override
    public void onPageLoadStarted(int index) {

    }

    @Override
    public void onPageLoadFinished(int index) {

    }

    @Override
    public void onPageLoadFailed(int index) {

    }

    @Override
    public void onRadarEvent() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean g() {
        return true;
    }
}
