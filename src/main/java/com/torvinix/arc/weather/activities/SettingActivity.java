/*
 * Drives the first-run settings screen. Toggles only change the in-memory `settings` object until
 * Done is tapped; Done then persists everything, schedules or cancels the notification alarms and
 * opens `MainActivity`. Before any toggle is wired, `onCreateContent` seeds defaults from the
 * device's time and date formats, or leaves at once for `MainActivity` when setup was already
 * completed. An IP-location response can later switch the temperature toggle to Fahrenheit. The
 * four view fields are assigned by `SettingActivity_ViewBinding`.
 */
package com.torvinix.arc.weather.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.torvinix.arc.weather.MainActivity;
import com.torvinix.arc.weather.models.LocationNetwork;
import com.torvinix.arc.weather.models.Settings;
import com.torvinix.arc.weather.models.WindSpeed;
import com.torvinix.arc.weather.pro.R;
import com.torvinix.arc.weather.service.AlarmService;
import com.torvinix.arc.weather.service.NotificationService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import com.blankj.utilcode.util.ActivityUtils;
import unnamed.AddressStore;
import unnamed.AppServices;
import unnamed.CountryCodes;
import unnamed.DateFormats;
import unnamed.AppDialog;
import unnamed.Logger;
import unnamed.NotificationHelper;
import unnamed.PermissionManager;
import unnamed.PreferenceStore;
import com.google.gson.JsonObject;
import unnamed.RequestType;
import unnamed.ResumeHelper;
import com.google.gson.reflect.TypeToken;
import unnamed.ToastUtil;
import unnamed.WeatherFormatter;

public class SettingActivity extends AppBaseActivity {
    /**
     * Holds the pending choices; nothing here is persisted until the Done handler runs.
     */
    public Settings settings = new Settings();
    public NotificationHelper notificationHelper;

    public ToggleButton tgTemperatureSetting;
    public ToggleButton tgTimeFormatSetting;
    public ToggleButton tgLockScreenSettings;
    public TextView tvWindSpeedFormat;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The default of true makes a missing key count as the first run, so address defaults are
        // set up once and the flag is then cleared.
        if (PreferenceStore.getInstance().getBoolean("KEY_FIRST_APP_INSTALLED", true)) {
            AddressStore.initDefaults();
            PreferenceStore.getInstance().putBoolean("KEY_FIRST_APP_INSTALLED", false);
        }

        // When this returns true the activity has already started `MainActivity` and called
        // `finish()`, so no views are wired.
        if (redirectIfRemembered()) {
            return;
        }

        notificationHelper = new NotificationHelper(this);

        TextView tvDone = findViewById(R.id.tvDone);
        final ToggleButton tgNotifiSettings = findViewById(R.id.tgNotifi_settings);
        final ToggleButton tgNotifiSecondSettings = findViewById(R.id.tg_notifi_second_settings);

        // Runs before the time-format listener exists, so it writes `settings.isTimeFormat12`
        // itself instead of relying on the toggle's callback.
        detectTimeFormat();

        syncDateFormat();

        // The stored unit string must name a `WindSpeed` constant, because `valueOf` throws
        // otherwise; Kmh is used when nothing is stored.
        tvWindSpeedFormat.setText(WeatherFormatter.getWindSpeedLabel(this, WindSpeed.valueOf(PreferenceStore.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString()))));

        // The bound toggles are optional lookups and may be null. Returning here also skips wiring
        // the Done button, so the screen cannot be completed.
        if (null == tgTemperatureSetting) {
            return;
        }

        tgTemperatureSetting.setOnCheckedChangeListener((buttonView, isChecked) -> settings.isTemperatureF = isChecked);

        if (null == tgTimeFormatSetting) {
            return;
        }

        tgTimeFormatSetting.setOnCheckedChangeListener((buttonView, isChecked) -> settings.isTimeFormat12 = isChecked);


        // Turning lock screen on asks for overlay permission. `onActivityResult` unchecks the
        // toggle again if the permission is still missing for request code 1112.
        tgLockScreenSettings.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (!PermissionManager.getInstance().hasOverlayPermission(SettingActivity.this)) {
                    PermissionManager.getInstance().requestOverlayPermission(SettingActivity.this);
                }
            }
            settings.isLockScreen = isChecked;
        });

        tgNotifiSettings.setOnCheckedChangeListener((buttonView, isChecked) -> settings.isDailyNotification = isChecked);

        tgNotifiSecondSettings.setOnCheckedChangeListener((buttonView, isChecked) -> settings.isOngoingNotification = isChecked);

        // When notifications are disabled the notification toggles cannot be clicked, but their
        // current values are still saved on Done.
        if (notificationHelper.areNotificationsEnabled()) {
            tgNotifiSettings.setClickable(true);
            tgNotifiSecondSettings.setClickable(true);
        } else {
            tgNotifiSettings.setClickable(false);
            tgNotifiSecondSettings.setClickable(false);
        }

        tvWindSpeedFormat.setOnClickListener(v -> showWindSpeedDialog());

        if (null == tvDone) {
            return;
        }

        // Done saves the whole `settings` object and also mirrors each field into a separate
        // preference key. It then handles alarms, shows the ad and rate dialog, starts sync and
        // finishes.
        tvDone.setOnClickListener(view -> {
            ActivityUtils.startActivity(MainActivity.class);
            SettingActivity.this.overridePendingTransition(R.anim.slidein_left,
                    R.anim.slideout_left);

            // Setting `KEY_REMEMBER` makes `redirectIfRemembered` skip this screen on every later
            // launch.
            PreferenceStore.getInstance().putBoolean("KEY_FIRT_SETTINGS", true);
            PreferenceStore.getInstance().putBoolean("KEY_REMEMBER", true);

            AddressStore.saveObject(settings, "KEY_SETTINGS", this);

            PreferenceStore.getInstance().putBoolean("KEY_FORMAT_TIME_12H", settings.isTimeFormat12);
            PreferenceStore.getInstance().putBoolean("KEY_FAHRENHEIT_TEMPERATURE", settings.isTemperatureF);
            PreferenceStore.getInstance().putBoolean("KEY_LOCK_SCREEN", settings.isLockScreen);
            PreferenceStore.getInstance().putBoolean("KEY_DAILY_NOTIFICATION", settings.isDailyNotification);
            PreferenceStore.getInstance().putBoolean("KEY_NOTIFICATION_ONGOING", settings.isOngoingNotification);
            PreferenceStore.getInstance().putBoolean("KEY_CURRENT_LOCATION", true);

            // With notifications disabled, neither scheduling nor cancelling runs, so any alarms
            // set earlier stay as they were.
            if (!notificationHelper.areNotificationsEnabled()) {
                ToastUtil.show(R.string.txt_enable_notification);
            } else {
                if (settings.isDailyNotification) {
                    scheduleDailyAlarms();
                } else {
                    cancelTimedAlarms();
                }
            }

            if (!notificationHelper.areNotificationsEnabled()) {
                ToastUtil.show(R.string.txt_enable_notification);
            } else {
                if (settings.isOngoingNotification) {
                    scheduleOngoingNotification();
                } else {
                    cancelNotificationAlarm();
                }
            }

            AppServices.interstitialAd.show();
            AppServices.rateDialog.show();
            AppServices.syncManager.start();

            finish();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1112) {
            if (!PermissionManager.getInstance().hasOverlayPermission(SettingActivity.this))
                tgLockScreenSettings.setChecked(false);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uses the same request codes, 111 to 113, and the same service class as
     * `scheduleDailyAlarms`, so these PendingIntents match the ones that were scheduled. Android's
     * intent matching ignores extras, so the missing hour extra does not prevent a match.
     */
    public final void cancelTimedAlarms() {
        Intent alarmIntent = new Intent(this, AlarmService.class);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        PendingIntent pending = PendingIntent.getService(this, 111, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(pending);
        pending = PendingIntent.getService(this, 112, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(pending);
        pending = PendingIntent.getService(this, 113, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(pending);
    }

    /**
     * Three separate daily alarms at 6:00, 12:00 and 18:00. Each has its own request code, so
     * scheduling one does not replace another.
     */
    public final void scheduleDailyAlarms() {
        scheduleDailyAlarm(111, 6, 0, 0);
        scheduleDailyAlarm(112, 12, 0, 0);
        scheduleDailyAlarm(113, 18, 0, 0);
    }

    /**
     * Request code 0 is shared with `cancelNotificationAlarm`. The first trigger is the current
     * time, so the service fires right away and then about every half hour.
     */
    public final void scheduleOngoingNotification() {
        Intent alarmIntent = new Intent(this, NotificationService.class);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        PendingIntent pending = PendingIntent.getService(this, 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Calendar calendar = Calendar.getInstance();
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_HALF_HOUR, pending);
    }

    public final void cancelNotificationAlarm() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(this, NotificationService.class);
        PendingIntent pending = PendingIntent.getService(this, 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(pending);
    }

    /**
     * Sets only hour, minute and second on today's date; milliseconds stay from the current time.
     * For example, called at 14:00 with hour 12, today's 12:00 is past, so the first trigger is
     * tomorrow's.
     */
    public final void scheduleDailyAlarm(int alarmId, int hour, int minute, int second) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(this, AlarmService.class);
        // AlarmService notifies only for the hour it is given.
        alarmIntent.putExtra("HOUR_OF_DAY", hour);
        // `FLAG_CANCEL_CURRENT` replaces any earlier PendingIntent with the same code, so pressing
        // Done again reschedules instead of adding a second alarm.
        PendingIntent pending = PendingIntent.getService(this, alarmId, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) calendar.add(Calendar.DATE, 1);
        // Repeats every day from the first trigger computed above.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pending);
    }

    @Override
    public void onResume() {
        super.onResume();
        new ResumeHelper(this).attach(this);
    }

    @Override
    public void onDataReceived(RequestType type, String data, String extra) {
        super.onDataReceived(type, data, extra);

        // Only IP-location responses that contain a `country_code` field are parsed. Any parse
        // failure is swallowed and the settings stay unchanged.
        if (type.equals(RequestType.CURRENT_LOCATION_IP) && data.contains("country_code")) {
            try {
                Gson gson = new Gson();
                JsonObject raw = gson.fromJson(data, JsonObject.class);
                // The text is parsed into a `JsonObject` first and then mapped onto
                // `LocationNetwork` via a `TypeToken`.
                LocationNetwork result = gson.fromJson(raw, new TypeToken<LocationNetwork>() {
                }.getType());

                // Countries that use Fahrenheit switch the temperature unit on
                for (String temperatureF : CountryCodes.fahrenheitCountryCodes) {
                    // The first matching Fahrenheit country sets both the setting and the toggle.
                    // No code ever sets it back to Celsius here.
                    if (temperatureF.equals(result.country_code)) {
                        settings.isTemperatureF = true;
                        tgTemperatureSetting.setChecked(true);
                        break;
                    }
                }

                for (String countryCode : CountryCodes.countryCodes) {
                    if (countryCode.equals(result.country_code)) {
                        break;
                    }
                }

            } catch (Exception e) {
            }
        }
    }

    @Override
    public synchronized void finishOnce() {
        super.finishOnce();
        finish();
    }

    /**
     * Formats the current time with the system date pattern, or with the locale's medium date
     * format when none is set. It then stores the first entry of `DateFormats.PATTERNS` that
     * renders the same text. Rendered strings are compared, not patterns, so on days where two
     * patterns print alike the earlier array entry wins. If nothing matches, `DATE_FORMAT` is left
     * unchanged.
     */
    public void syncDateFormat() {
        try {
            String dateFormat = android.provider.Settings.System.getString(getContentResolver(), android.provider.Settings.System.DATE_FORMAT);

            java.text.DateFormat format = TextUtils.isEmpty(dateFormat) ? android.text.format.DateFormat.getMediumDateFormat(getApplicationContext()) : new SimpleDateFormat(dateFormat);
            String userDateFormat = format.format(System.currentTimeMillis()).trim();

            for (int i = 0; i < DateFormats.PATTERNS.length; i++) {
                String nowFormatString = WeatherFormatter.formatDateTime(System.currentTimeMillis(), DateFormats.PATTERNS[i]).trim();
                if (nowFormatString.equals(userDateFormat)) {
                    PreferenceStore.getInstance().putString("DATE_FORMAT", DateFormats.PATTERNS[i]);
                    break;
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }


    /**
     * Infers a 12-hour clock from the device's time format; otherwise the setting keeps its
     * default. Failures, including a null toggle, are only logged.
     */
    public void detectTimeFormat() {
        try {
            java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(getApplicationContext());
            // A space in the formatted time means an AM/PM marker, i.e. a 12-hour clock
            if (timeFormat.format(System.currentTimeMillis()).trim().contains(" ")) {
                settings.isTimeFormat12 = true;
                tgTimeFormatSetting.setChecked(true);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Returns true after sending the user straight to `MainActivity` when setup was completed
     * before. Any `KEY_LOCATION_WIDGET` value is passed on with `KEY_HAS_WIDGET` set. `CLEAR_TOP`
     * with `NEW_TASK` and no animation make the hand-off invisible. Otherwise the onboarding is
     * shown and false is returned.
     */
    public boolean redirectIfRemembered() {
        boolean alreadySelectedAddress = PreferenceStore.getInstance().getBoolean("KEY_REMEMBER");
        if (alreadySelectedAddress) {
            Intent intent = new Intent(SettingActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("KEY_LOCATION_WIDGET")) {
                intent.putExtra("KEY_LOCATION_WIDGET", getIntent().getExtras().getString("KEY_LOCATION_WIDGET"));
                intent.putExtra("KEY_HAS_WIDGET", true);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            SettingActivity.this.overridePendingTransition(0, 0);
            finish();
        } else {
            WeatherFormatter.showOnboarding(SettingActivity.this);

        }
        return alreadySelectedAddress;
    }

    public final void showWindSpeedDialog() {
        List<String> list = WindSpeed.getList(this);
        String currentWindSpeedUnit = PreferenceStore.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString());
        // The preselected index follows `WindSpeed.values()` order and falls back to 0 when the
        // stored unit matches nothing.
        int defaultSelectedIndex = 0;
        for (int i = 0; i < WindSpeed.values().length; i++) {
            if (currentWindSpeedUnit.equals(WindSpeed.values()[i].toString())) {
                defaultSelectedIndex = i;
            }
        }
        AppDialog.Builder builder = new AppDialog.Builder(this);
        builder.setTitle(R.string.lbl_choose_wind_speed_unit).setItems(list).setSingleChoice(defaultSelectedIndex,
                new AppDialog.SingleChoiceCallback() {
                    @Override
                    public boolean onSelection(AppDialog dialog, View itemView, int position, CharSequence itemText) {
                        // Positions map by a fixed sequence: Mph, Kmh, Ms, Knot, Fts.
                        // `WindSpeed.getList` and `values()` must be in this same order for the
                        // preselection and the saved unit to agree. The choice is saved at once,
                        // not on Done.
                        if (position == 0) {
                            PreferenceStore.getInstance().putString("WIND_SPEED_UNIT", WindSpeed.Mph.toString());
                            tvWindSpeedFormat.setText(WeatherFormatter.getWindSpeedLabel(SettingActivity.this, WindSpeed.Mph));
                        } else if (position == 1) {
                            PreferenceStore.getInstance().putString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString());
                            tvWindSpeedFormat.setText(WeatherFormatter.getWindSpeedLabel(SettingActivity.this, WindSpeed.Kmh));
                        } else if (position == 2) {
                            PreferenceStore.getInstance().putString("WIND_SPEED_UNIT", WindSpeed.Ms.toString());
                            tvWindSpeedFormat.setText(WeatherFormatter.getWindSpeedLabel(SettingActivity.this, WindSpeed.Ms));
                        } else if (position == 3) {
                            PreferenceStore.getInstance().putString("WIND_SPEED_UNIT", WindSpeed.Knot.toString());
                            tvWindSpeedFormat.setText(WeatherFormatter.getWindSpeedLabel(SettingActivity.this, WindSpeed.Knot));
                        } else if (position == 4) {
                            PreferenceStore.getInstance().putString("WIND_SPEED_UNIT", WindSpeed.Fts.toString());
                            tvWindSpeedFormat.setText(WeatherFormatter.getWindSpeedLabel(SettingActivity.this, WindSpeed.Fts));
                        }
                        return true;
                    }
                }).setNegativeText(R.string.button_cancel);
        AppDialog dialog = builder.create();
        dialog.show();
    }
}
