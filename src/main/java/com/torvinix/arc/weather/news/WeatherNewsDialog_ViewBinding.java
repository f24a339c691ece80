/*
 * ButterKnife binding for the news dialog. The constructor looks up each required view in the
 * inflated layout, stores it into the dialog's public fields, and attaches click handlers that
 * forward to the dialog's four tap methods. It keeps its own references to the four clickable
 * views so that unbind can detach their listeners after clearing the dialog's fields. An instance
 * of this class is the Unbinder that ButterKnife.bind returns to the dialog; unbind works once and
 * throws on any later call.
 */
package com.torvinix.arc.weather.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.torvinix.arc.weather.pro.R;
import com.torvinix.arc.weather.weather.customview.TextViewIos;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WeatherNewsDialog_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null marks the binding as released.
     */
    public WeatherNewsDialog target;

    /**
     * Kept so unbind can remove the click listener; the dialog holds this same view as
     * tvLinkToAppSettings.
     */
    public View viewLinkAppSettings;
    public View viewBackground;
    /**
     * The two buttons are bound only for clicks; the dialog has no field for them.
     */
    public View viewGotIt;
    public View viewMoreDetails;

    public WeatherNewsDialog_ViewBinding(final WeatherNewsDialog target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws IllegalStateException, naming the field, when the ID is
        // missing from the layout; the typed lookup also fails when the view is of another class.
        target.tvAddressName = Utils.findRequiredViewAsType(source, R.id.tv_address_name, "field 'tvAddressName'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
        target.tvHour = Utils.findRequiredViewAsType(source, R.id.tvHour, "field 'tvHour'", TextView.class);
        target.tvHourType = Utils.findRequiredViewAsType(source, R.id.tvHourType, "field 'tvHourType'", TextView.class);
        // A view that is both a field and a click target is found once, cast, remembered here and
        // given a listener.
        view = Utils.findRequiredView(source, R.id.tv_link_app_settings, "field 'tvLinkToAppSettings' and method 'onOpenAppSettings'");
        target.tvLinkToAppSettings = Utils.castView(view, R.id.tv_link_app_settings, "field 'tvLinkToAppSettings'", TextView.class);
        viewLinkAppSettings = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier click's handling
        // is still pending, so a very fast double tap counts once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOpenAppSettings();
            }
        });
        target.tvMaxTemperature = Utils.findRequiredViewAsType(source, R.id.tvMaxTemperature, "field 'tvMaxTemperature'", TextView.class);
        target.tvMinTemperature = Utils.findRequiredViewAsType(source, R.id.tvMinTemperature, "field 'tvMinTemperature'", TextView.class);
        target.tvRainProbability = Utils.findRequiredViewAsType(source, R.id.tv_rain_probability, "field 'tvRainProbability'", TextView.class);
        target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tvSummary, "field 'tvSummary'", TextView.class);
        target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tvTemperature, "field 'tvTemperature'", TextViewIos.class);
        target.tvTypeTemperature = Utils.findRequiredViewAsType(source, R.id.tvTypeTemperature, "field 'tvTypeTemperature'", TextView.class);
        target.tvWind = Utils.findRequiredViewAsType(source, R.id.tvWind, "field 'tvWind'", TextView.class);
        target.containerWeatherNews = Utils.findRequiredViewAsType(source, R.id.container_weather_news, "field 'containerWeatherNews'", CardView.class);
        // Background taps go to onClickContainer; because of debouncing, its two taps must arrive
        // separately to open the app.
        view = Utils.findRequiredView(source, R.id.iv_background_weather_news, "field 'ivBackgroundWeatherNews' and method 'onClickContainer'");
        target.ivBackgroundWeatherNews = Utils.castView(view, R.id.iv_background_weather_news, "field 'ivBackgroundWeatherNews'", ImageView.class);
        viewBackground = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickContainer();
            }
        });
        // ivSummary is bound to the view with ID ivPrecipType.
        target.ivSummary = Utils.findRequiredViewAsType(source, R.id.ivPrecipType, "field 'ivSummary'", ImageView.class);
        target.llAdsWeatherNews = Utils.findRequiredViewAsType(source, R.id.ll_ads_weather_news, "field 'llAdsWeatherNews'", LinearLayout.class);
        target.llContentNews = Utils.findRequiredViewAsType(source, R.id.ll_content_news, "field 'llContentNews'", LinearLayout.class);
        target.llTurnOffFeature = Utils.findRequiredViewAsType(source, R.id.ll_turn_off_feature, "field 'llTurnOffFeature'", LinearLayout.class);
        // Button lookups throw the same way when the ID is missing, even though no field receives
        // them.
        view = Utils.findRequiredView(source, R.id.btn_got_it, "method 'onGotIt'");
        viewGotIt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGotIt();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_more_details, "method 'onMoreDetails'");
        viewMoreDetails = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMoreDetails();
            }
        });
    }

    @Override
    public void unbind() {
        WeatherNewsDialog target = this.target;
        // A second unbind fails here, so the owner must call it only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else, so a repeated call fails at the check above.
        this.target = null;

        // From here on the dialog's view fields are null, so updateViews or show's later steps
        // would fail if run on this dialog again.
        target.tvAddressName = null;
        target.tvDate = null;
        target.tvHour = null;
        target.tvHourType = null;
        target.tvLinkToAppSettings = null;
        target.tvMaxTemperature = null;
        target.tvMinTemperature = null;
        target.tvRainProbability = null;
        target.tvSummary = null;
        target.tvTemperature = null;
        target.tvTypeTemperature = null;
        target.tvWind = null;
        target.containerWeatherNews = null;
        target.ivBackgroundWeatherNews = null;
        target.ivSummary = null;
        target.llAdsWeatherNews = null;
        target.llContentNews = null;
        target.llTurnOffFeature = null;

        // Listeners are removed so taps on views still on screen no longer reach the dialog.
        viewLinkAppSettings.setOnClickListener(null);
        viewLinkAppSettings = null;
        viewBackground.setOnClickListener(null);
        viewBackground = null;
        viewGotIt.setOnClickListener(null);
        viewGotIt = null;
        viewMoreDetails.setOnClickListener(null);
        viewMoreDetails = null;
    }
}
