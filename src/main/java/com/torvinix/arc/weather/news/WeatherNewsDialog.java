/*
 * Builds and shows an overlay card with the cached weather of the first saved address: the time at
 * that place, an icon and background, the summary, temperatures, wind, rain chance and an
 * app-settings link. show inflates and binds the layout, builds the link's styled text, sets up
 * and shows the window, then fills it through updateViews, which reads the cache again instead of
 * taking data from the caller. Taps reach onClickContainer, onGotIt, onMoreDetails and
 * onOpenAppSettings through the generated binding; each of them closes the card, and all but
 * onGotIt stop the lock-screen service and may open the main screen. Every dismissal reaches the
 * listener given to show, and unbindViews releases the bound views afterwards.
 */
package com.torvinix.arc.weather.news;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ServiceUtils;

import com.torvinix.arc.weather.BaseApplication;
import com.torvinix.arc.weather.MainActivity;
import com.torvinix.arc.weather.models.location.Address;
import com.torvinix.arc.weather.models.weather.Currently;
import com.torvinix.arc.weather.models.weather.DataDay;
import com.torvinix.arc.weather.models.weather.WeatherEntity;
import com.torvinix.arc.weather.pro.R;
import com.torvinix.arc.weather.service.LockScreen;
import com.torvinix.arc.weather.weather.customview.TextViewIos;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import unnamed.AddressStore;
import unnamed.DateFormatter;
import unnamed.DensityUtil;
import unnamed.HtmlBuilder;
import unnamed.Logger;
import unnamed.LocationCache;
import unnamed.WeatherFormatter;

public class WeatherNewsDialog {
    public Context context;

    public TextView tvAddressName;
    public TextView tvDate;
    public TextView tvHour;
    public TextView tvHourType;
    public TextView tvLinkToAppSettings;
    public TextView tvMaxTemperature;
    public TextView tvMinTemperature;
    public TextView tvRainProbability;
    public TextView tvSummary;
    public TextViewIos tvTemperature;
    public TextView tvTypeTemperature;
    public TextView tvWind;
    public CardView containerWeatherNews;
    public ImageView ivBackgroundWeatherNews;
    public ImageView ivSummary;
    public LinearLayout llAdsWeatherNews;
    public LinearLayout llContentNews;
    public LinearLayout llTurnOffFeature;


    public Dialog dialog;
    public WeatherEntity weatherEntity;
    public Currently currently;
    public Address address;

    /**
     * Taps on the background so far; only incremented, never reset.
     */
    public int clickCount = 0;

    /**
     * Milliseconds from UTC used for the shown date and time, recomputed on each updateViews.
     */
    public int timeOffset = 0;
    /**
     * Set by ButterKnife.bind in show; null before that, which unbindViews checks.
     */
    public Unbinder unbinder;

    /**
     * Any exception here is logged and ends a dialog already shown; before that, the caller may
     * never receive a dismiss callback.
     */
    public void show(Context context,DialogInterface.OnDismissListener dismissListener) {
        try {
            this.context = context;
            View viewDlalog = LayoutInflater.from(context).inflate(R.layout.view_weather_news, null);
            // Binding fills the view fields and wires the click handlers; every later step needs
            // them set.
            unbinder = ButterKnife.bind(this, viewDlalog);

            // Builds HTML of white description text and a space, then a line break and the
            // settings label in blue.
            HtmlBuilder htmlText = new HtmlBuilder();
            HtmlBuilder.Font textWithNoBoldStyle = htmlText.openFont();
            textWithNoBoldStyle.color(Color.WHITE);
            textWithNoBoldStyle.text(context.getString(R.string.lbl_turn_off_feature_description));
            textWithNoBoldStyle.close().append(" ");
            htmlText.lineBreak();
            HtmlBuilder.Font textWithBoldStyle = htmlText.openFont();
            textWithBoldStyle.color(Color.parseColor("#42A8D0"));
            textWithBoldStyle.text(context.getString(R.string.lbl_app_settings));
            textWithBoldStyle.close();
            // From Android N, fromHtml takes a mode flag; older versions have only the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvLinkToAppSettings.setText(Html.fromHtml(htmlText.toString(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                tvLinkToAppSettings.setText(Html.fromHtml(htmlText.toString()));
            }

            dialog = new Dialog(this.context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background leaves only the inflated layout visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Not cancelable, so back presses and outside taps do not close it; only the tap
            // handlers or a failure while filling it do.
            dialog.setCancelable(false);
            dialog.setContentView(viewDlalog);
            // The overlay window type lets the card appear from a service with no activity; from
            // Android O, TYPE_APPLICATION_OVERLAY replaces the older system-alert type, and both
            // need permission to draw over other apps.
            dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

            // Set Dismiss Listener
            dialog.setOnDismissListener(dismissListener);

            // The current attributes are copied first so that only size and gravity change: full
            // width, content height, centred.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(dialog.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(params);

            // Shown before the views are filled, so that a failure there can dismiss it.
            dialog.show();
            updateViews();
            // A dialog that updateViews had to dismiss is neither set up further nor counted.
            if (!isShowing()) return;

            // The turn-off row follows the same AddressStore check that updateLayoutSize uses to
            // pick the content height.
            if (AddressStore.shouldShowTurnOffFeature()){
                llTurnOffFeature.setVisibility(View.VISIBLE);
            }else {
                llTurnOffFeature.setVisibility(View.GONE);
            }

            // The show count and time are recorded only once the content is filled and the card is
            // still up.
            AddressStore.increaseShowCount();
            AddressStore.saveShowTime();

        } catch (Exception e) {
            Logger.log(e);
            dismissDialog();
        }
    }

    /**
     * Dismissing runs the listener given to show; the reference is then cleared, so later calls do
     * nothing.
     */
    public final void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Hides the card and sizes it, then shows it only when there is a first saved address. Missing
     * cached weather or daily data throws out to show's catch. A failure while filling the views
     * dismisses the card here.
     */
    public void updateViews() {
        containerWeatherNews.setVisibility(View.GONE);
        updateLayoutSize();
        List<Address> addressList = LocationCache.getAddressList(context);
        if (addressList != null && !addressList.isEmpty()) {
            address = addressList.get(0);
            weatherEntity = LocationCache.getInstance().getWeather(context, LocationCache.getAddressKey(address));
            currently = weatherEntity.getCurrently();
            // Today's minimum and maximum come from the first daily entry.
            DataDay dataDay = weatherEntity.getDaily().getData().get(0);
            containerWeatherNews.setVisibility(View.VISIBLE);
            // For example, an offset of "-5" gives -5 × 3600000 = -18000000 ms; text that is not a
            // number keeps the earlier value, 0 at first.
            try {
                // Offset is given in hours; convert to milliseconds
                timeOffset = (int) ((Float.parseFloat(weatherEntity.getOffset()) * 60.0F * 60.0F * 1000.0F));
            } catch (NumberFormatException e) {
            }
            try {
                // Whatever was parsed above, timeOffset ends as the zone's current offset,
                // daylight saving included: the device zone for the device's own location,
                // otherwise the forecast's named zone.
                if (address.isCurrentAddress) {
                    TimeZone timeZone = TimeZone.getDefault();
                    int rawOffset = timeZone.getRawOffset();
                    // Daylight saving is added when the current moment falls inside it, e.g. a
                    // UTC+1 zone with one hour of saving gives 7200000 ms in summer.
                    if (timeZone.inDaylightTime(Calendar.getInstance().getTime())) {
                        rawOffset += timeZone.getDSTSavings();
                    }
                    if (timeOffset != rawOffset) {
                        timeOffset = rawOffset;
                    }
                } else {
                    TimeZone timeZone = TimeZone.getTimeZone(weatherEntity.getTimezone());
                    int rawOffset = timeZone.getRawOffset();
                    if (timeZone.inDaylightTime(Calendar.getInstance().getTime())) {
                        rawOffset += timeZone.getDSTSavings();
                    }
                    if (timeOffset != rawOffset) {
                        timeOffset = rawOffset;
                    }
                }

                int idResId = WeatherFormatter.getWeatherIconRes(currently.getIcon());
                // A summary containing "Humid" swaps the condition icon for the humidity drawable;
                // the background still follows the icon code.
                if (currently.getSummary().contains("Humid")) {
                    idResId = R.drawable.humidity;
                }

                ivBackgroundWeatherNews.setImageResource(WeatherFormatter.getBackgroundForIcon(currently.getIcon()));

                ivSummary.setImageResource(idResId);
                tvDate.setText(DateFormatter.formatDate(context, timeOffset));
                tvHour.setText(DateFormatter.formatCurrentTime(timeOffset, "HH:mm"));
                // Cleared first so the AM/PM label stays empty in 24-hour mode.
                tvHourType.setText("");
                if (WeatherFormatter.is12HourFormat(context)) {
                    // 12-hour mode overwrites the hour set above with hh:mm and adds the AM/PM
                    // marker from pattern "a".
                    tvHour.setText(DateFormatter.formatCurrentTime(timeOffset, "hh:mm"));
                    tvHourType.setText(DateFormatter.formatCurrentTime(timeOffset, "a"));

                }
                tvSummary.setText(WeatherFormatter.getSummaryText(currently.getSummary(), context));


                tvAddressName.setText(address.getFormatted_address());
                // Source values are in Fahrenheit and are only rounded in that mode; otherwise
                // they are converted first, e.g. 68.4 °F becomes 20.22 °C and shows as 20. Only
                // the current Celsius value goes through formatTemperature.
                if (WeatherFormatter.isFahrenheit()) {
                    tvTemperature.setText(Math.round(currently.getTemperature()) + "");
                    tvMinTemperature.setText(Math.round(dataDay.getTemperatureMin()) + "");
                    tvMaxTemperature.setText(Math.round(dataDay.getTemperatureMax()) + "");
                    tvTypeTemperature.setText("F");
                } else {
                    tvTemperature.setText(WeatherFormatter.formatTemperature(Math.round(WeatherFormatter.fahrenheitToCelsius(currently.getTemperature()))));
                    tvMinTemperature.setText(Math.round(WeatherFormatter.fahrenheitToCelsius(dataDay.getTemperatureMin())) + "");
                    tvMaxTemperature.setText(Math.round(WeatherFormatter.fahrenheitToCelsius(dataDay.getTemperatureMax())) + "");
                    tvTypeTemperature.setText("C");
                }

                String windSpeed = WeatherFormatter.formatWindSpeed(context, currently.getWindSpeed());
                String windDirection = WeatherFormatter.getWindBearingText(currently.getWindBearing(), context);
                tvWind.setText(windSpeed + ", " + windDirection);

                // Builds "(type) NN%", e.g. a probability of "0.5" gives "(Rain) 50%" when the
                // type text is Rain; a missing or non-numeric probability shows 0.
                StringBuilder rainProbability = new StringBuilder();
                rainProbability.append("(").append(WeatherFormatter.getPrecipTypeText(context, currently.getPrecipType())).append(")");
                try {
                    float precipprobability = Float.parseFloat(currently.getPrecipProbability() == null ? "0" : currently.getPrecipProbability());
                    rainProbability.append(" ").append((int) (precipprobability * 100));

                } catch (NumberFormatException e) {
                    rainProbability.append(" 0");
                }
                rainProbability.append("%");
                tvRainProbability.setText(rainProbability.toString().trim());

            } catch (Exception e) {
                dismissDialog();
                e.printStackTrace();
            }
        } else {
            // With no saved address the card is dismissed, which calls the dismiss listener.
            dismissDialog();
        }

    }

    /**
     * False before show and again once dismissDialog has cleared the reference.
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    // The app is opened only on the second tap on the background
    public void onClickContainer() {
        clickCount++;
        // The first tap only sets clickCount to 1; the second brings it to 2, opens the app and
        // closes the card.
        if (clickCount >= 2) {
            openMainActivity();
            dismissDialog();
        }

    }

    /**
     * Closes the card without opening the app.
     */
    public void onGotIt() {
        dismissDialog();
    }

    public void onMoreDetails() {
        // Opens the app first, then closes the card, whose dismissal runs the listener.
        openMainActivity();
        dismissDialog();
    }

    /**
     * The lock-screen service is stopped first. The main screen starts only when the app is not in
     * the foreground; NEW_TASK is needed to start it from a non-activity context, and CLEAR_TOP
     * reuses an existing main screen by dropping what sits above it.
     */
    public final void openMainActivity() {
        stopLockScreenService();
        if (!BaseApplication.isInForeground()) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }
    //UPDATE LAYOUT SIZE==========================

    public final void updateLayoutSize() {
        // Content height is 285 dp when the turn-off row is shown and 255 dp otherwise, converted
        // to pixels; the card width is fixed at 326 dp.
        boolean isAds = AddressStore.shouldShowTurnOffFeature();
        int height = isAds ? 285 : 255;
        // Both casts need these views to sit inside a RelativeLayout; any other parent throws
        // ClassCastException, which show's catch turns into a dismissal.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llContentNews.getLayoutParams();
            params.height = DensityUtil.dpToPx(height);
        llContentNews.setLayoutParams(params);

        RelativeLayout.LayoutParams paramsContainer = (RelativeLayout.LayoutParams) containerWeatherNews.getLayoutParams();
        paramsContainer.width = DensityUtil.dpToPx(326.0F);
        containerWeatherNews.setLayoutParams(paramsContainer);
    }




    /**
     * Nulls the bound view fields and removes the click listeners; the binding throws on a second
     * unbind, so call this once per show.
     */
    public void unbindViews() {
        if (unbinder != null){
            unbinder.unbind();
        }
    }

    /**
     * Unlike openMainActivity, it closes the card before starting the app and adds an
     * OPEN_APP_SETTINGS extra to the intent.
     */
    public void onOpenAppSettings() {
        stopLockScreenService();
        dismissDialog();
        if (!BaseApplication.isInForeground()) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("OPEN_APP_SETTINGS", "OPEN_APP_SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }

    }
    /**
     * Stops LockScreen only when it is reported as running; a failure while stopping it is printed
     * and ignored.
     */
    public final void stopLockScreenService(){
        if (ServiceUtils.isServiceRunning(LockScreen.class)) {
            try {
                context.stopService(new Intent(context, LockScreen.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
