/*
 * A dialog fragment for editing display units: the Fahrenheit temperature toggle, 12-hour time,
 * date format, wind speed, pressure and precipitation. loadSettings copies stored values from
 * PreferenceStore into the pending fields and the bound views. Toggles and picker dialogs change
 * only those fields and labels, and nothing is persisted until the Done button calls
 * applySettings, which writes each value, fires its SettingsChangeEvents notifier and then closes.
 * Views are injected by ButterKnife in onCreateView, so loadSettings and every picker depend on
 * that having run first.
 */
package com.torvinix.arc.weather.weather.customview;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import com.torvinix.arc.weather.models.Precipitation;
import com.torvinix.arc.weather.models.Pressure;
import com.torvinix.arc.weather.models.WindSpeed;
import com.torvinix.arc.weather.pro.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppDialog;
import unnamed.DateFormats;
import unnamed.NotificationHelper;
import unnamed.PreferenceStore;
import unnamed.SettingsChangeEvents;
import unnamed.WeatherFormatter;

public class DialogUnitSettings extends DialogFragment implements View.OnClickListener {

    /**
     * Pending values held between load and apply. Units are kept as enum constant names so valueOf
     * can read them back, and dateFormat is empty, the SYSTEM_DATE_FORMAT marker, or one entry of
     * DateFormats.PATTERNS.
     */
    public String dateFormat = "";
    public boolean timeFormat12h = false;
    public String precipitationUnit = "";
    public String pressureUnit = "";
    public boolean fahrenheit = false;
    public String windSpeedUnit = "";

    public Context context;
    /**
     * Picker labels are built on the first opening of each picker and reused for later openings.
     */
    public List<String> precipitationLabels;
    public List<String> pressureLabels;
    public List<String> windSpeedLabels;

    /**
     * Assigned by DialogUnitSettings_ViewBinding during ButterKnife.bind and set back to null by
     * unbind.
     */
    public ToggleButton tgTemperature;

    public ToggleButton tgTimeFormat;

    public TextView tvDateFormat;

    public TextView tvPrecipitationFormat;

    public TextView tvPrecipitationTitle;

    public TextView tvPressureFormat;

    public TextView tvWindSpeedFormat;

    /**
     * The framework recreates fragments through this public no-argument constructor, so state must
     * not depend on constructor parameters.
     */
    public DialogUnitSettings() {
    }

    /**
     * Supplies an empty arguments bundle, because the dialog reads all of its state from
     * PreferenceStore rather than from arguments.
     */
    public static DialogUnitSettings newInstance() {
        Bundle bundle = new Bundle();

        DialogUnitSettings dialog = new DialogUnitSettings();
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.dialog_unit_settings, container, false);
        ButterKnife.bind(this, mRootView);

        context = getActivity();
        // These listeners only record the pending value. When loadSettings later calls setChecked,
        // they fire again, so the fields always mirror the toggles.
        tgTemperature.setOnCheckedChangeListener((buttonView, isChecked) -> fahrenheit = isChecked);
        tgTimeFormat.setOnCheckedChangeListener((buttonView, isChecked) -> timeFormat12h = isChecked);
        // Reuses the details label without its colon, so "Precipitation:" becomes "Precipitation".
        tvPrecipitationTitle.setText(context.getString(R.string.details_weather_precipitation).replaceAll(":", ""));

        loadSettings();
        // The title feature is requested here, before the fragment view is placed in the dialog
        // window, because window features cannot be requested after content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // The current window attributes are copied first so that only width, height and gravity
        // change.
        params.copyFrom(getDialog().getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(params);
        // Values are reloaded on every start, so choices not yet applied are replaced by the
        // stored values whenever the dialog becomes visible again.
        loadSettings();
    }

    @Override
    public void onClick(View view) {
        // Only the five views wired in the binding class call this method, and any other id falls
        // through with no effect.
        switch (view.getId()) {
            case R.id.btn_done:
                applySettings();
                break;

            case R.id.rl_date_format:
                showDateFormatDialog();
                break;

            // rl_distance_format is the wind speed row, and it opens the wind speed picker.
            case R.id.rl_distance_format:
                showWindSpeedDialog();
                break;

            case R.id.rl_precipitation_format:
                showPrecipitationDialog();
                break;

            case R.id.rl_pressure_format:
                showPressureDialog();
                break;
        }
    }

    /**
     * Each value is written before its notifier fires, so listeners that read PreferenceStore see
     * the new value. WeatherFormatter is reloaded after the temperature and time writes so that
     * formatting triggered by those events uses the new settings.
     */
    public final void applySettings() {
        PreferenceStore.getInstance().putBoolean("KEY_FAHRENHEIT_TEMPERATURE", fahrenheit);
        WeatherFormatter.reloadSettings(getContext());
        SettingsChangeEvents.temperature.notifyChanged();

        PreferenceStore.getInstance().putBoolean("KEY_FORMAT_TIME_12H", timeFormat12h);
        WeatherFormatter.reloadSettings(getContext());
        SettingsChangeEvents.dateTime.notifyTimeFormatChanged();

        // The ongoing notification is redrawn only when it is enabled, after the formatter has
        // picked up the new temperature and time settings.
        if (PreferenceStore.getInstance().getBoolean("KEY_NOTIFICATION_ONGOING")) {
            NotificationHelper.updateOngoingNotification(getActivity());
        }

        PreferenceStore.getInstance().putString("DATE_FORMAT", dateFormat);
        SettingsChangeEvents.dateTime.notifyChanged();

        PreferenceStore.getInstance().putString("WIND_SPEED_UNIT", windSpeedUnit);
        SettingsChangeEvents.windSpeed.notifyChanged();

        PreferenceStore.getInstance().putString("PRESSURE_UNIT", pressureUnit);
        SettingsChangeEvents.pressure.notifyChanged();

        PreferenceStore.getInstance().putString("PRECIPITATION_UNIT", precipitationUnit);
        SettingsChangeEvents.precipitation.notifyChanged();

        // The screen is closed through the host activity's back handling rather than by dismissing
        // the fragment.
        getActivity().onBackPressed();
    }

    /**
     * The result serves as the label for the "system" choice. It uses the device's date format
     * setting when one is set, and otherwise falls back to the locale's medium date format.
     */
    public final String formatCurrentDate() {
        String format = Settings.System.getString(getContext().getContentResolver(), Settings.System.DATE_FORMAT);
        java.text.DateFormat formatter;
        if(TextUtils.isEmpty(format)){
            formatter = DateFormat.getMediumDateFormat(getContext().getApplicationContext());
        } else {
            formatter = new SimpleDateFormat(format);
        }

        String strDate = formatter.format(System.currentTimeMillis());
        return strDate.trim();
    }

    public final void loadSettings() {
        timeFormat12h = PreferenceStore.getInstance().getBoolean("KEY_FORMAT_TIME_12H");
        fahrenheit = PreferenceStore.getInstance().getBoolean("KEY_FAHRENHEIT_TEMPERATURE");
        // A missing date format defaults to empty, which is shown as the system format. The unit
        // defaults are Kmh, mbar and mm.
        dateFormat = PreferenceStore.getInstance().getString("DATE_FORMAT", "");
        windSpeedUnit = PreferenceStore.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString());
        pressureUnit = PreferenceStore.getInstance().getString("PRESSURE_UNIT", Pressure.mbar.toString());
        precipitationUnit = PreferenceStore.getInstance().getString("PRECIPITATION_UNIT", Precipitation.mm.toString());

        tgTimeFormat.setChecked(timeFormat12h);
        tgTemperature.setChecked(fahrenheit);

        // An empty value or the marker shows the localized "system" label. Any other pattern shows
        // the current time rendered with it.
        tvDateFormat.setText((dateFormat.isEmpty() || dateFormat.equalsIgnoreCase("SYSTEM_DATE_FORMAT"))
                ? context.getString(R.string.lbl_system) : WeatherFormatter.formatDateTime(System.currentTimeMillis(), dateFormat));

        // valueOf requires each stored string to be an exact constant name, and any other string
        // throws IllegalArgumentException.
        tvWindSpeedFormat.setText(WeatherFormatter.getWindSpeedLabel(context, WindSpeed.valueOf(windSpeedUnit)));
        tvPressureFormat.setText(WeatherFormatter.getPressureLabel(context, Pressure.valueOf(pressureUnit)));
        tvPrecipitationFormat.setText(WeatherFormatter.getPrecipitationLabel(context, Precipitation.valueOf(precipitationUnit)));
    }

    public final void showDateFormatDialog() {
        // Item 0 is the system format, the following items match DateFormats.PATTERNS
        List<String> shortOptions = new ArrayList<>();
        shortOptions.add(formatCurrentDate() + " (" + getContext().getString(R.string.lbl_system) + ")");
        for (int i = 0; i < DateFormats.PATTERNS.length; i++) {
            shortOptions.add(WeatherFormatter.formatDateTime(System.currentTimeMillis(), DateFormats.PATTERNS[i]) + " (" + DateFormats.PATTERNS[i] + ")");
        }
        // Position 0 is the system entry, so a match at PATTERNS[2] selects item 3. An empty
        // value, the marker or an unknown pattern leaves item 0 selected.
        int activeItem = 0;
        for (int i = 0; i < DateFormats.PATTERNS.length; i++) {
            if (this.dateFormat.equals(DateFormats.PATTERNS[i])) {
                activeItem = i + 1;
            }
        }

        AppDialog.Builder builder = new AppDialog.Builder(getActivity());
        builder.setTitle(R.string.lbl_choose_date_format);
        builder.setItems(shortOptions);
        builder.setSingleChoice(activeItem, new AppDialog.SingleChoiceCallback() {
            @Override
            public boolean onSelection(AppDialog dialog, View itemView, int which, CharSequence text) {
                // Choosing item 0 stores the marker instead of an empty string, and loadSettings
                // treats both as the system format.
                if(which == 0) {
                    dateFormat = "SYSTEM_DATE_FORMAT";
                    tvDateFormat.setText(getContext().getString(R.string.lbl_system));
                } else {
                    // which minus one undoes the offset caused by the system entry at position 0.
                    dateFormat = DateFormats.PATTERNS[which - 1];
                    tvDateFormat.setText(WeatherFormatter.formatDateTime(System.currentTimeMillis(), dateFormat));
                }
                return true;
            }
        });
        builder.setNegativeText(R.string.button_cancel);
        builder.show();
    }

    public final void showPrecipitationDialog() {
        if (precipitationLabels == null) {
            precipitationLabels = Precipitation.getList(context);
        }

        // currentItem is an index in Pressure-style enum declaration order, while the callback
        // maps positions by fixed order: 0 is mm and 1 is in. The getList order, the enum order
        // and this mapping must agree for the highlight to match the stored unit. An unmatched
        // unit leaves item 0 selected.
        int currentItem = 0;
        for (int i = 0; i < Precipitation.values().length; i++) {
            if (precipitationUnit.equals(Precipitation.values()[i].toString())) {
                currentItem = i;
            }
        }

        AppDialog.Builder builder = new AppDialog.Builder(getActivity());
        builder.setTitle(R.string.lbl_choose_precipitation_unit);
        builder.setItems(precipitationLabels);
        builder.setSingleChoice(currentItem, (dialog, itemView, which, text) -> {
            // A position outside the mapped ones leaves the pending unit and its label unchanged.
            if (which == 0) {
                precipitationUnit = Precipitation.mm.toString();
                tvPrecipitationFormat.setText(WeatherFormatter.getPrecipitationLabel(context, Precipitation.mm));
            } else if (which == 1) {
                precipitationUnit = Precipitation.in.toString();
                tvPrecipitationFormat.setText(WeatherFormatter.getPrecipitationLabel(context, Precipitation.in));
            }
            return true;
        });
        builder.setNegativeText(R.string.button_cancel);
        builder.show();
    }

    public final void showPressureDialog() {
        if (pressureLabels == null) {
            pressureLabels = Pressure.getList(context);
        }

        // The highlight comes from the enum index, but a selection is read with the fixed mapping
        // 0 mmHg, 1 inHg, 2 hPa, 3 mbar, so the label list must follow that same order.
        int currentItem = 0;
        for (int i = 0; i < Pressure.values().length; i++) {
            if (pressureUnit.equals(Pressure.values()[i].toString())) {
                currentItem = i;
            }
        }

        AppDialog.Builder builder = new AppDialog.Builder(getActivity());
        builder.setTitle(R.string.lbl_choose_pressure_unit);
        builder.setItems(pressureLabels);
        builder.setSingleChoice(currentItem, (dialog, itemView, which, text) -> {
            if (which == 0) {
                pressureUnit = Pressure.mmHg.toString();
                tvPressureFormat.setText(WeatherFormatter.getPressureLabel(context, Pressure.mmHg));
            } else if (which == 1) {
                pressureUnit = Pressure.inHg.toString();
                tvPressureFormat.setText(WeatherFormatter.getPressureLabel(context, Pressure.inHg));
            } else if (which == 2) {
                pressureUnit = Pressure.hPa.toString();
                tvPressureFormat.setText(WeatherFormatter.getPressureLabel(context, Pressure.hPa));
            } else if (which == 3) {
                pressureUnit = Pressure.mbar.toString();
                tvPressureFormat.setText(WeatherFormatter.getPressureLabel(context, Pressure.mbar));
            }
            return true;
        });
        builder.setNegativeText(R.string.button_cancel);
        builder.show();
    }

    public final void showWindSpeedDialog() {
        if (windSpeedLabels == null) {
            windSpeedLabels = WindSpeed.getList(context);
        }

        // The highlight comes from the enum index, but a selection is read with the fixed mapping
        // 0 Mph, 1 Kmh, 2 Ms, 3 Knot, 4 Fts. For example, a stored "Knot" must sit at enum index 3
        // to be highlighted.
        int currentItem = 0;
        for (int i = 0; i < WindSpeed.values().length; i++) {
            if (windSpeedUnit.equals(WindSpeed.values()[i].toString())) {
                currentItem = i;
            }
        }

        AppDialog.Builder builder = new AppDialog.Builder(getActivity());
        builder.setTitle(R.string.lbl_choose_wind_speed_unit);
        builder.setItems(windSpeedLabels);
        builder.setSingleChoice(currentItem, (dialog, itemView, which, text) -> {
            if (which == 0) {
                windSpeedUnit = WindSpeed.Mph.toString();
                tvWindSpeedFormat.setText(WeatherFormatter.getWindSpeedLabel(context, WindSpeed.Mph));
            } else if (which == 1) {
                windSpeedUnit = WindSpeed.Kmh.toString();
                tvWindSpeedFormat.setText(WeatherFormatter.getWindSpeedLabel(context, WindSpeed.Kmh));
            } else if (which == 2) {
                windSpeedUnit = WindSpeed.Ms.toString();
                tvWindSpeedFormat.setText(WeatherFormatter.getWindSpeedLabel(context, WindSpeed.Ms));
            } else if (which == 3) {
                windSpeedUnit = WindSpeed.Knot.toString();
                tvWindSpeedFormat.setText(WeatherFormatter.getWindSpeedLabel(context, WindSpeed.Knot));
            } else if (which == 4) {
                windSpeedUnit = WindSpeed.Fts.toString();
                tvWindSpeedFormat.setText(WeatherFormatter.getWindSpeedLabel(context, WindSpeed.Fts));
            }
            return true;
        });
        builder.setNegativeText(R.string.button_cancel);
        builder.create().show();
    }
}
