/*
 * Shows three kinds of weather detail popups: current conditions, extended current details with
 * sun and moon data, and a single forecast day or hour. Each show method inflates its own layout
 * on first use and keeps the inflated view and its child views in public fields. It then fills
 * them from the given model object and places that same view inside a newly built untitled Dialog
 * stretched to full width. Temperatures are shown raw in Fahrenheit mode and routed through
 * WeatherFormatter.fahrenheitToCelsius otherwise, while wind, pressure and precipitation units
 * follow string preferences read from PreferenceStore on every call. Because the views are reused,
 * each call moves its view out of any earlier dialog before attaching it to the new one.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvinix.arc.weather.models.Precipitation;
import com.torvinix.arc.weather.models.Pressure;
import com.torvinix.arc.weather.models.WindSpeed;
import com.torvinix.arc.weather.models.weather.Currently;
import com.torvinix.arc.weather.models.weather.DataDay;
import com.torvinix.arc.weather.models.weather.DataHour;
import com.torvinix.arc.weather.models.weather.WeatherEntity;
import com.torvinix.arc.weather.pro.R;

import java.text.DecimalFormat;

/**
 * One instance owns one cached view per layout, so it can back at most one populated dialog of
 * each kind at a time; inflation and the findViewById lookups run only once per layout for the
 * life of the instance.
 */
public class WeatherDetailDialog {
    /**
     * Views of the current-conditions layout; all stay null until the first showCurrently call
     * assigns them together.
     */
    public View currentlyView;
    public TextView dateText;
    public TextView hourText;
    public TextView temperatureText;
    public TextView typeTemperatureText;
    public TextView maxTemperatureText;
    public TextView minTemperatureText;
    public TextView rainProbabilityText;
    public TextView windText;
    public TextView summaryText;
    public ImageView summaryImage;

    /**
     * Views of the extended current-details layout, assigned on the first showWeatherDetail call;
     * moonPhaseText and moonPhaseImage, declared in the next group, are also filled from this
     * layout.
     */
    public View weatherDetailView;
    public TextView humidityText;
    public TextView chanceOfRainText;
    public TextView precipitationText;
    public TextView windchillText;
    public TextView sunriseText;
    public TextView dewPointText;
    public TextView cloudCoverText;
    public TextView uvIndexText;
    public TextView pressureText;
    public TextView sunsetText;
    public ImageView weatherHomeImage;

    /**
     * Views of the day-or-hour item layout, assigned on the first showDayOrHourItem call;
     * moonPhaseItemText is this layout's moon phase field.
     */
    public View hourlyItemView;
    public TextView summaryItemText;
    public TextView timeHourText;
    public TextView hourlyDateText;
    public TextView humidityItemText;
    public TextView chanceOfRainItemText;
    public TextView precipitationItemText;
    public TextView windSpeedText;
    public TextView windchillItemText;
    public TextView dewPointItemText;
    public TextView cloudCoverItemText;
    public TextView pressureItemText;
    public ImageView weatherImage;
    public TextView temperatureItemText;
    public TextView minTemperatureItemText;
    public TextView maxTemperatureItemText;
    public TextView windDirectionText;
    public TextView dayText;
    public TextView typeTemperatureItemText;
    public LinearLayout temperatureLayout;
    public LinearLayout minMaxLayout;
    public TextView ozoneText;
    public TextView uvIndexItemText;
    public TextView moonPhaseText;
    public ImageView moonPhaseImage;
    public TextView moonPhaseItemText;

    /**
     * Does nothing; no view exists until a show method runs with a Context to inflate from.
     */
    public WeatherDetailDialog() {
    }

    /**
     * Fills the current-conditions popup from currently, taking only the day's minimum and maximum
     * from dataDay, and shows it; timezoneOffset is handed to DateFormatter for both the date and
     * the clock line. Any exception raised while filling or showing is caught and printed, in
     * which case no dialog appears and the cached views may be left partly updated.
     */
    public void showCurrently(Context context, Currently currently, int timezoneOffset, DataDay dataDay) {
        // Inflation uses a null parent, so the root view has no parent until a dialog adopts it;
        // the child lookups run only on this first call.
        if (currentlyView == null) {
            currentlyView = LayoutInflater.from(context).inflate(R.layout.dialog_detail_currently, null);
            dateText = currentlyView.findViewById(R.id.tvDate);
            hourText = currentlyView.findViewById(R.id.tvHour);
            temperatureText = currentlyView.findViewById(R.id.tvTemperature);
            typeTemperatureText = currentlyView.findViewById(R.id.tvTypeTemperature);
            maxTemperatureText = currentlyView.findViewById(R.id.tvMaxTemperature);
            minTemperatureText = currentlyView.findViewById(R.id.tvMinTemperature);
            rainProbabilityText = currentlyView.findViewById(R.id.tv_rain_probability);
            windText = currentlyView.findViewById(R.id.tvWind);
            summaryText = currentlyView.findViewById(R.id.tvSummary);
            summaryImage = currentlyView.findViewById(R.id.iv_summary);
        }
        // Everything from here to showing the dialog sits in one try, so a null model field or an
        // unexpected value stops the whole popup rather than one line of it.
        try {
            // A view can have only one parent, and setContentView below would fail if the cached
            // view were still inside the previous dialog's content frame; clearing that frame's
            // children detaches it, leaving the earlier dialog empty if it is still open.
            if (currentlyView.getParent() != null) {
                ((ViewGroup) currentlyView.getParent()).removeAllViews();
            }

            // The icon comes from the icon key, except that any summary containing the
            // case-sensitive text "Humid", such as "Humid and Partly Cloudy", switches to the
            // humidity drawable.
            int iconDrawable = WeatherFormatter.getWeatherIconRes(currently.getIcon());
            if (currently.getSummary().contains("Humid")) {
                iconDrawable = R.drawable.humidity;
            }
            summaryImage.setImageResource(iconDrawable);
            // The time value is multiplied by a long literal, so the scaling to milliseconds is
            // done in long arithmetic and an int seconds count cannot wrap around.
            dateText.setText(DateFormatter.formatTime(currently.getTime() * 1000L,
                    timezoneOffset, "EEE.MM/dd/yyyy"));
            hourText.setText(DateFormatter.formatTime(currently.getTime() * 1000L,
                    timezoneOffset, "HH:mm"));
            summaryText.setText(WeatherFormatter.getSummaryText(currently.getSummary(), context));
            // In Fahrenheit mode raw values are shown unchanged. Otherwise every temperature goes
            // through fahrenheitToCelsius before rounding.
            if (WeatherFormatter.isFahrenheit()) {
                temperatureText.setText(Math.round(currently.getTemperature()) + "");
                minTemperatureText.setText(Math.round(dataDay.getTemperatureMin()) + "");
                maxTemperatureText.setText(Math.round(dataDay.getTemperatureMax()) + "");
                typeTemperatureText.setText("F");
            } else {
                // Only rounded values from 1 to 9 get a leading zero: a rounded 7 shows as "07",
                // while 0, negative values such as -3 and values of 10 or more are shown as they
                // are. The Fahrenheit branch never pads.
                if (Math.round(WeatherFormatter.fahrenheitToCelsius(currently.getTemperature())) > 0
                        & (Math.round(WeatherFormatter.fahrenheitToCelsius(currently.getTemperature())) < 10)) {
                    temperatureText.setText("0" + Math.round(WeatherFormatter.fahrenheitToCelsius(currently.getTemperature())));
                } else {
                    temperatureText.setText(Math.round(WeatherFormatter.fahrenheitToCelsius(currently.getTemperature())) + "");
                }

                minTemperatureText.setText(Math.round(WeatherFormatter.fahrenheitToCelsius(dataDay.getTemperatureMin())) + "");
                maxTemperatureText.setText(Math.round(WeatherFormatter.fahrenheitToCelsius(dataDay.getTemperatureMax())) + "");
                typeTemperatureText.setText("C");
            }
            // Builds text of the form "(type) NN%", where type is WeatherFormatter's label for the
            // precipitation type and NN the probability as a whole percentage.
            StringBuilder rainProbStringBuilder = new StringBuilder();
            rainProbStringBuilder.append("(");

            rainProbStringBuilder.append(WeatherFormatter.getPrecipTypeText(context, currently.getPrecipType()));
            rainProbStringBuilder.append(")");
            try {
                rainProbStringBuilder.append(" ");

                // A null probability is treated as "0", so the line then reads "(type) 0%".
                String rainProb = "0";
                if (currently.getPrecipProbability() != null) {
                    rainProb = currently.getPrecipProbability();
                }
                // The probability string is a fraction; it is parsed as a float, scaled by 100 and
                // truncated by the int cast, so "0.5" gives 50 and "0.999" gives 99 rather than
                // 100.
                rainProbStringBuilder.append((int) (Float.parseFloat(rainProb) * 100F));
            } catch (NumberFormatException e) {
                rainProbStringBuilder.append(" 0");
            }
            rainProbStringBuilder.append("%");
            rainProbabilityText.setText(rainProbStringBuilder.toString().trim());

            StringBuilder windSpeedBuilder = new StringBuilder();
            // The stored unit string is looked up again for each comparison; when no preference is
            // stored the default is the km/h value, so this first branch is taken.
            if (PreferenceStore.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString()).equals(WindSpeed.Kmh.toString())) {
                windSpeedBuilder.append(Math.round(WeatherFormatter.toKilometersPerHour(currently.getWindSpeed()))).append(" ").append(context.getString(R.string.distance_km));
            } else if (PreferenceStore.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString()).equals(WindSpeed.Ms.toString())) {
                windSpeedBuilder.append(Math.round(WeatherFormatter.toMetersPerSecond(currently.getWindSpeed()))).append(" ").append(context.getString(R.string.distance_ms));
            } else if (PreferenceStore.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString()).equals(WindSpeed.Knot.toString())) {
                windSpeedBuilder.append(Math.round(WeatherFormatter.toKnots(currently.getWindSpeed()))).append(" ").append(context.getString(R.string.distance_knot));
            } else if (PreferenceStore.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString()).equals(WindSpeed.Fts.toString())) {
                windSpeedBuilder.append(Math.round(WeatherFormatter.toFeetPerSecond(currently.getWindSpeed()))).append(" ").append(context.getString(R.string.distance_fts));
            } else {
                windSpeedBuilder.append(Math.round(currently.getWindSpeed())).append(" ").append(context.getString(R.string.distance_mi));
            }
            // The StringBuilder is turned into text by string concatenation; the result is the
            // speed with its unit, a comma, then WeatherFormatter's direction label for the
            // bearing.
            windText.setText(windSpeedBuilder + ", " + WeatherFormatter.getWindBearingText(currently.getWindBearing(), context));

            // A new Dialog is created on every call, while its content is the reused cached view.
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(currentlyView);
            dialog.show();
            // Copying the live window attributes keeps everything the dialog already set and
            // changes only size and gravity: full width, height following the content, centered.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows extended details for the current conditions, with sunrise, sunset and moon phase taken
     * from the first entry of weatherEntity's daily list. Errors anywhere are passed to Logger.log
     * and the dialog is then not shown.
     */
    public void showWeatherDetail(Context context, WeatherEntity weatherEntity, Currently currently, int timezoneOffset) {
        if (weatherDetailView == null) {
            weatherDetailView = LayoutInflater.from(context).inflate(R.layout.dialog_weather_detail, null);
            humidityText = weatherDetailView.findViewById(R.id.tvHumidity);
            chanceOfRainText = weatherDetailView.findViewById(R.id.tv_chance_of_rain);
            precipitationText = weatherDetailView.findViewById(R.id.tvPrecipitation);
            windchillText = weatherDetailView.findViewById(R.id.tvWillHome);
            sunriseText = weatherDetailView.findViewById(R.id.tvSunrise);
            dewPointText = weatherDetailView.findViewById(R.id.tvDewPoint);
            cloudCoverText = weatherDetailView.findViewById(R.id.tvCloudCover);
            uvIndexText = weatherDetailView.findViewById(R.id.tv_uv_index);
            pressureText = weatherDetailView.findViewById(R.id.tvPressure);
            sunsetText = weatherDetailView.findViewById(R.id.tvSunset);
            moonPhaseText = weatherDetailView.findViewById(R.id.tv_moon_phases);
            weatherHomeImage = weatherDetailView.findViewById(R.id.ivWeatherHome);
            moonPhaseImage = weatherDetailView.findViewById(R.id.iv_moon_phases);
        }
        // As in showCurrently, one try covers filling and showing, so an empty daily list, a first
        // entry that is not a DataDay or an unparsable moon phase all end the call before the
        // dialog appears.
        try {
            if (weatherDetailView.getParent() != null) {
                ((ViewGroup) weatherDetailView.getParent()).removeAllViews();
            }

            int iconDrawable = WeatherFormatter.getWeatherIconRes(currently.getIcon());
            if (currently.getSummary().contains("Humid")) {
                iconDrawable = R.drawable.humidity;
            }
            // Cloud cover and humidity are fractions turned into rounded percentages: 0.456
            // becomes 46%, 0.004 becomes 0%.
            cloudCoverText.setText(Math.round(currently.getCloudCover() * 100.0) + "%");
            weatherHomeImage.setImageResource(iconDrawable);
            humidityText.setText(Math.round(currently.getHumidity() * 100.0) + "%");

            // windchillText receives the apparent temperature; in Celsius mode both values pass
            // through fahrenheitToCelsius before rounding.
            if (WeatherFormatter.isFahrenheit()) {
                dewPointText.setText(String.valueOf(Math.round(currently.getDewPoint())));
                windchillText.setText(String.valueOf(Math.round(currently.getApparentTemperature())));
            } else {
                dewPointText.setText(String.valueOf(Math.round(WeatherFormatter.fahrenheitToCelsius(currently.getDewPoint()))));
                windchillText.setText(String.valueOf(Math.round(WeatherFormatter.fahrenheitToCelsius(currently.getApparentTemperature()))));
            }

            // The pattern keeps at most six fractional digits, drops trailing zeros and always
            // shows the integer digit: 0.0123456789 shows as 0.012346, 2.0 as 2 and 0.5 as 0.5.
            DecimalFormat format = new DecimalFormat("#0.######");
            // Millimetres are the default when nothing is stored; any other stored value shows the
            // raw intensity with the inch label, without conversion.
            if (PreferenceStore.getInstance().getString("PRECIPITATION_UNIT", Precipitation.mm.toString()).equals(Precipitation.mm.toString())) {
                precipitationText.setText(format.format(WeatherFormatter.toMillimeters(currently.getPrecipIntensity())) + " " + context.getString(R.string.unit_mm));
            } else {
                precipitationText.setText(format.format(currently.getPrecipIntensity()) + " " + context.getString(R.string.unit_in));
            }

            // The default is mbar, which matches none of the first three tests, so mbar and any
            // unknown stored value both reach the last branch; hPa and mbar both show the raw
            // pressure and differ only in their label.
            if (PreferenceStore.getInstance().getString("PRESSURE_UNIT", Pressure.mbar.toString()).equals(Pressure.mmHg.toString())) {
                pressureText.setText(Math.round(WeatherFormatter.toMmHg(currently.getPressure())) + " " + context.getString(R.string.unit_mmHg));
            } else if (PreferenceStore.getInstance().getString("PRESSURE_UNIT", Pressure.mbar.toString()).equals(Pressure.inHg.toString())) {
                pressureText.setText(Math.round(WeatherFormatter.toInchesOfMercury(currently.getPressure())) + " " + context.getString(R.string.unit_inHg));
            } else if (PreferenceStore.getInstance().getString("PRESSURE_UNIT", Pressure.mbar.toString()).equals(Pressure.hPa.toString())) {
                pressureText.setText(Math.round(currently.getPressure()) + " " + context.getString(R.string.unit_hPa));
            } else {
                pressureText.setText(Math.round(currently.getPressure()) + " " + context.getString(R.string.unit_mbar));
            }
            // The UV value is printed as the model returns it, followed by WeatherFormatter's
            // label for it in parentheses; the item dialog truncates it to an int instead.
            uvIndexText.setText(currently.getUvIndex() + " (" + WeatherFormatter.getUvIndexLabel(context, currently.getUvIndex()) + ")");
            StringBuilder rainProbStringBuilder = new StringBuilder();
            rainProbStringBuilder.append("(");
            rainProbStringBuilder.append(WeatherFormatter.getPrecipTypeText(context, currently.getPrecipType()));
            rainProbStringBuilder.append(")");
            try {
                rainProbStringBuilder.append(" ");
                String rainProb = "0";
                if (currently.getPrecipProbability() != null) {
                    rainProb = currently.getPrecipProbability();
                }
                rainProbStringBuilder.append((int) (Float.parseFloat(rainProb) * 100F));
            } catch (NumberFormatException e) {
                rainProbStringBuilder.append(" 0");
            }
            rainProbStringBuilder.append("%");
            chanceOfRainText.setText(rainProbStringBuilder.toString().trim());

            // Sunrise and sunset both come from the first element of the daily data list, cast to
            // DataDay; WeatherFormatter.is12HourFormat picks which of the two fixed patterns is
            // used.
            if (WeatherFormatter.is12HourFormat(context)) {
                sunriseText.setText(DateFormatter.formatTime(((DataDay) weatherEntity.getDaily().getData().get(0)).getSunriseTime() * 1000L, timezoneOffset, "hh:mm a"));
                sunsetText.setText(DateFormatter.formatTime(((DataDay)weatherEntity.getDaily().getData().get(0)).getSunsetTime() * 1000L, timezoneOffset, "hh:mm a"));
            } else {
                sunriseText.setText(DateFormatter.formatTime(((DataDay)weatherEntity.getDaily().getData().get(0)).getSunriseTime() * 1000L, timezoneOffset, "HH:mm"));
                sunsetText.setText(DateFormatter.formatTime(((DataDay)weatherEntity.getDaily().getData().get(0)).getSunsetTime() * 1000L, timezoneOffset, "HH:mm"));
            }
            // The moon phase arrives as a string and is parsed to a double twice, once for the
            // text and once for the icon; a null or non-numeric phase throws and is logged by the
            // catch below.
            moonPhaseText.setText(WeatherFormatter.getMoonPhaseText(Double.parseDouble(((DataDay)weatherEntity.getDaily().getData().get(0)).getMoonPhase()), context));
            moonPhaseImage.setImageResource(WeatherFormatter.getMoonPhaseIconRes(Double.parseDouble(((DataDay)weatherEntity.getDaily().getData().get(0)).getMoonPhase())));
            // Same dialog setup as showCurrently: a fresh untitled Dialog with the cached view as
            // content, then a full-width, content-height, centered window.
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(weatherDetailView);
            dialog.show();
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(layoutParams);
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    /**
     * Shows one forecast entry, using the day fields when dataDay is non-null and otherwise the
     * hour fields when dataHour is non-null, so dataDay wins when both are given. date is used
     * only to label a day, and currentMoonPhase only in the hour branch, which reads the phase
     * from it instead of from dataHour. There is no try block, so any exception, such as a
     * non-numeric moon phase, reaches the caller.
     */
    public void showDayOrHourItem(Context context, DataDay dataDay, DataHour dataHour, int timezoneOffset, String date, String currentMoonPhase) {
        // Same lazy inflate-and-cache step as the other methods, for the item layout.
        if (hourlyItemView == null) {
            hourlyItemView = LayoutInflater.from(context).inflate(R.layout.dialog_weather_detail_item, null);
            summaryItemText = hourlyItemView.findViewById(R.id.tv_summary_item);
            timeHourText = hourlyItemView.findViewById(R.id.tvTimeHour);
            hourlyDateText = hourlyItemView.findViewById(R.id.tvDateHourly);
            humidityItemText = hourlyItemView.findViewById(R.id.tvHumidity);
            chanceOfRainItemText = hourlyItemView.findViewById(R.id.tv_chance_of_rain);
            precipitationItemText = hourlyItemView.findViewById(R.id.tvPrecipitation);
            windSpeedText = hourlyItemView.findViewById(R.id.tvWidSpeed);
            windchillItemText = hourlyItemView.findViewById(R.id.tvWillChill);
            dewPointItemText = hourlyItemView.findViewById(R.id.tvDewPoint);
            cloudCoverItemText = hourlyItemView.findViewById(R.id.tvCloudCover);
            pressureItemText = hourlyItemView.findViewById(R.id.tvPressure);
            weatherImage = hourlyItemView.findViewById(R.id.ivWeather);
            temperatureItemText = hourlyItemView.findViewById(R.id.tvTemperature);
            minTemperatureItemText = hourlyItemView.findViewById(R.id.tvMinTemperature);
            maxTemperatureItemText = hourlyItemView.findViewById(R.id.tvMaxTemperature);
            windDirectionText = hourlyItemView.findViewById(R.id.tvWindDrect);
            dayText = hourlyItemView.findViewById(R.id.tvDay);
            typeTemperatureItemText = hourlyItemView.findViewById(R.id.tvTypeTemperature);
            temperatureLayout = hourlyItemView.findViewById(R.id.llTemperature);
            minMaxLayout = hourlyItemView.findViewById(R.id.llMinMaxTemperature);
            ozoneText = hourlyItemView.findViewById(R.id.tv_ozone);
            uvIndexItemText = hourlyItemView.findViewById(R.id.tv_uv_index);
            moonPhaseItemText = hourlyItemView.findViewById(R.id.tv_moon_phases);
        }
        // Each branch below must assign iconDrawable, because it is set on the image after the
        // branches.
        int iconDrawable;
        // Five fractional digits here, one fewer than the detail dialog: 0.0123456789 shows as
        // 0.01235.
        DecimalFormat format = new DecimalFormat("#0.#####");
        // The day branch puts the layout in day mode: the day label visible, the single
        // temperature hidden and the min/max row shown. Because the views are cached, each
        // visibility set here persists into later calls until another branch changes it.
        if (dataDay != null) {
            dayText.setVisibility(View.VISIBLE);
            temperatureLayout.setVisibility(View.GONE);
            minMaxLayout.setVisibility(View.VISIBLE);
            // For days the feels-like field shows the maximum apparent temperature; all four
            // values are rounded after the optional fahrenheitToCelsius step.
            if (WeatherFormatter.isFahrenheit()) {
                windchillItemText.setText(String.valueOf(Math.round(dataDay.getApparentTemperatureMax())));
                dewPointItemText.setText(String.valueOf(Math.round(dataDay.getDewPoint())));
                maxTemperatureItemText.setText(String.valueOf(Math.round(dataDay.getTemperatureMax())));
                minTemperatureItemText.setText(String.valueOf(Math.round(dataDay.getTemperatureMin())));
            } else {
                windchillItemText.setText(String.valueOf(Math.round(WeatherFormatter.fahrenheitToCelsius(dataDay.getApparentTemperatureMax()))));
                dewPointItemText.setText(String.valueOf(Math.round(WeatherFormatter.fahrenheitToCelsius(dataDay.getDewPoint()))));
                maxTemperatureItemText.setText(String.valueOf(Math.round(WeatherFormatter.fahrenheitToCelsius(dataDay.getTemperatureMax()))));
                minTemperatureItemText.setText(String.valueOf(Math.round(WeatherFormatter.fahrenheitToCelsius(dataDay.getTemperatureMin()))));
            }
            // Precipitation, pressure and wind use the same preference keys, defaults and
            // fallbacks as the other two dialogs.
            if (PreferenceStore.getInstance().getString("PRECIPITATION_UNIT", Precipitation.mm.toString()).equals(Precipitation.mm.toString())) {
                precipitationItemText.setText(format.format(WeatherFormatter.toMillimeters(dataDay.getPrecipIntensity())) + " " + context.getString(R.string.unit_mm));
            } else {
                precipitationItemText.setText(format.format(dataDay.getPrecipIntensity()) + " " + context.getString(R.string.unit_in));
            }

            if (PreferenceStore.getInstance().getString("PRESSURE_UNIT", Pressure.mbar.toString()).equals(Pressure.mmHg.toString())) {
                pressureItemText.setText(Math.round(WeatherFormatter.toMmHg(dataDay.getPressure())) + " " + context.getString(R.string.unit_mmHg));
            } else if (PreferenceStore.getInstance().getString("PRESSURE_UNIT", Pressure.mbar.toString()).equals(Pressure.inHg.toString())) {
                pressureItemText.setText(Math.round(WeatherFormatter.toInchesOfMercury(dataDay.getPressure())) + " " + context.getString(R.string.unit_inHg));
            } else if (PreferenceStore.getInstance().getString("PRESSURE_UNIT", Pressure.mbar.toString()).equals(Pressure.hPa.toString())) {
                pressureItemText.setText(Math.round(dataDay.getPressure()) + " " + context.getString(R.string.unit_hPa));
            } else {
                pressureItemText.setText(Math.round(dataDay.getPressure()) + " " + context.getString(R.string.unit_mbar));
            }

            if (PreferenceStore.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString()).equals(WindSpeed.Kmh.toString())) {
                windSpeedText.setText(Math.round(WeatherFormatter.toKilometersPerHour(dataDay.getWindSpeed())) + " " + context.getString(R.string.distance_km));
            } else if (PreferenceStore.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString()).equals(WindSpeed.Ms.toString())) {
                windSpeedText.setText(Math.round(WeatherFormatter.toMetersPerSecond(dataDay.getWindSpeed())) + " " + context.getString(R.string.distance_ms));
            } else if (PreferenceStore.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString()).equals(WindSpeed.Knot.toString())) {
                windSpeedText.setText(Math.round(WeatherFormatter.toKnots(dataDay.getWindSpeed())) + " " + context.getString(R.string.distance_knot));
            } else if (PreferenceStore.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString()).equals(WindSpeed.Fts.toString())) {
                windSpeedText.setText(Math.round(WeatherFormatter.toFeetPerSecond(dataDay.getWindSpeed())) + " " + context.getString(R.string.distance_fts));
            } else {
                windSpeedText.setText(Math.round(dataDay.getWindSpeed()) + " " + context.getString(R.string.distance_mi));
            }
            // The int cast truncates toward zero, so a UV index of 6.7 is shown as 6 while the
            // label is chosen from the unrounded 6.7.
            int uvIndex = (int) dataDay.getUvIndex();
            String uvIndexString = WeatherFormatter.getUvIndexLabel(context, dataDay.getUvIndex());
            uvIndexItemText.setText(uvIndex + " (" + uvIndexString + ")");
            // Both percentages here have a space before the sign, which the detail dialog's cloud
            // cover and humidity do not.
            cloudCoverItemText.setText(Math.round(dataDay.getCloudCover() * 100.0) + " %");
            summaryItemText.setText(WeatherFormatter.getSummaryText(dataDay.getSummary(), context));
            // The day label is made visible above but cleared; the day's label goes into
            // hourlyDateText instead, built from the entry time and the date argument.
            dayText.setText("");
            hourlyDateText.setText(WeatherFormatter.getDayLabel(dataDay.getTime(), date, context));
            // For days the clock line uses WeatherFormatter's time pattern for the context rather
            // than the fixed patterns of the hour branch.
            timeHourText.setText(DateFormatter.formatTime(dataDay.getTime() * 1000L,
                    timezoneOffset, WeatherFormatter.getTimePattern(context)));
            humidityItemText.setText(Math.round(dataDay.getHumidity() * 100.0) + " %");
            // Hidden for days; the hour branch shows it again.
            temperatureItemText.setVisibility(View.GONE);
            windDirectionText.setText(WeatherFormatter.getWindBearingText(dataDay.getWindBearing(), context));
            // The day's own moon phase string is parsed here; a null or non-numeric value throws
            // out of the method, since nothing here catches it.
            moonPhaseItemText.setText(WeatherFormatter.getMoonPhaseText(Double.parseDouble(dataDay.getMoonPhase()), context));
            // Same "(type) NN%" construction and fallbacks as in showCurrently.
            StringBuilder rainProbStringBuilder = new StringBuilder();
            rainProbStringBuilder.append("(");
            rainProbStringBuilder.append(WeatherFormatter.getPrecipTypeText(context, dataDay.getPrecipType()));
            rainProbStringBuilder.append(")");
            try {
                rainProbStringBuilder.append(" ");

                String rainProb = "0";
                if (dataDay.getPrecipProbability() != null) {
                    rainProb = dataDay.getPrecipProbability();
                }
                rainProbStringBuilder.append((int) (Float.parseFloat(rainProb) * 100F));
            } catch (NumberFormatException e) {
                rainProbStringBuilder.append(" 0");
            }
            rainProbStringBuilder.append("%");
            chanceOfRainItemText.setText(rainProbStringBuilder.toString().trim());
            // Ozone is appended as returned, without rounding, followed by the Dobson unit label.
            ozoneText.setText(dataDay.getOzone() + " " + context.getString(R.string.unit_dobson));
            // Same icon rule as the other dialogs: the icon key, overridden by the humidity
            // drawable when the summary contains "Humid".
            iconDrawable = WeatherFormatter.getWeatherIconRes(dataDay.getIcon());
            if (dataDay.getSummary().contains("Humid")) {
                iconDrawable = R.drawable.humidity;
            }
        } else if (dataHour != null) {
            dayText.setVisibility(View.GONE);
            temperatureLayout.setVisibility(View.VISIBLE);
            temperatureItemText.setVisibility(View.VISIBLE);
            minMaxLayout.setVisibility(View.GONE);
            // Only the hour branch sets the F or C unit label beside the temperature.
            if (WeatherFormatter.isFahrenheit()) {
                dewPointItemText.setText(String.valueOf(Math.round(dataHour.getDewPoint())));
                windchillItemText.setText(String.valueOf(Math.round(dataHour.getApparentTemperature())));
                temperatureItemText.setText(String.valueOf(Math.round(dataHour.getTemperature())));
                typeTemperatureItemText.setText("F");
            } else {
                dewPointItemText.setText(String.valueOf(Math.round(WeatherFormatter.fahrenheitToCelsius(dataHour.getDewPoint()))));
                windchillItemText.setText(String.valueOf(Math.round(WeatherFormatter.fahrenheitToCelsius(dataHour.getApparentTemperature()))));
                temperatureItemText.setText(String.valueOf(Math.round(WeatherFormatter.fahrenheitToCelsius(dataHour.getTemperature()))));
                typeTemperatureItemText.setText("C");
            }

            // Pressure is written before precipitation here, the reverse of the day branch; the
            // order has no effect since each writes its own view.
            if (PreferenceStore.getInstance().getString("PRESSURE_UNIT", Pressure.mbar.toString()).equals(Pressure.mmHg.toString())) {
                pressureItemText.setText(Math.round(WeatherFormatter.toMmHg(dataHour.getPressure())) + " " + context.getString(R.string.unit_mmHg));
            } else if (PreferenceStore.getInstance().getString("PRESSURE_UNIT", Pressure.mbar.toString()).equals(Pressure.inHg.toString())) {
                pressureItemText.setText(Math.round(WeatherFormatter.toInchesOfMercury(dataHour.getPressure())) + " " + context.getString(R.string.unit_inHg));
            } else if (PreferenceStore.getInstance().getString("PRESSURE_UNIT", Pressure.mbar.toString()).equals(Pressure.hPa.toString())) {
                pressureItemText.setText(Math.round(dataHour.getPressure()) + " " + context.getString(R.string.unit_hPa));
            } else {
                pressureItemText.setText(Math.round(dataHour.getPressure()) + " " + context.getString(R.string.unit_mbar));
            }

            if (PreferenceStore.getInstance().getString("PRECIPITATION_UNIT", Precipitation.mm.toString()).equals(Precipitation.mm.toString())) {
                precipitationItemText.setText(format.format(WeatherFormatter.toMillimeters(dataHour.getPrecipIntensity())) + " " + context.getString(R.string.unit_mm));
            } else {
                precipitationItemText.setText(format.format(dataHour.getPrecipIntensity()) + " " + context.getString(R.string.unit_in));
            }
            if (PreferenceStore.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString()).equals(WindSpeed.Kmh.toString())) {
                windSpeedText.setText(Math.round(WeatherFormatter.toKilometersPerHour(dataHour.getWindSpeed())) + " " + context.getString(R.string.distance_km));
            } else if (PreferenceStore.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString()).equals(WindSpeed.Ms.toString())) {
                windSpeedText.setText(Math.round(WeatherFormatter.toMetersPerSecond(dataHour.getWindSpeed())) + " " + context.getString(R.string.distance_ms));
            } else if (PreferenceStore.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString()).equals(WindSpeed.Knot.toString())) {
                windSpeedText.setText(Math.round(WeatherFormatter.toKnots(dataHour.getWindSpeed())) + " " + context.getString(R.string.distance_knot));
            } else if (PreferenceStore.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString()).equals(WindSpeed.Fts.toString())) {
                windSpeedText.setText(Math.round(WeatherFormatter.toFeetPerSecond(dataHour.getWindSpeed())) + " " + context.getString(R.string.distance_fts));
            } else {
                windSpeedText.setText(Math.round(dataHour.getWindSpeed()) + " " + context.getString(R.string.distance_mi));
            }
            // Same truncating cast as for days: 6.7 shows as 6.
            int uvIndex = (int) dataHour.getUvIndex();
            String uvIndexString = WeatherFormatter.getUvIndexLabel(context, dataHour.getUvIndex());
            uvIndexItemText.setText(uvIndex + " (" + uvIndexString + ")");
            // Unlike the day branch, the hour time follows the 12/24-hour choice with the fixed
            // patterns "hh:mm a" or "HH:mm".
            if (WeatherFormatter.is12HourFormat(context)) {
                timeHourText.setText(DateFormatter.formatTime(dataHour.getTime() * 1000L,
                        timezoneOffset, "hh:mm a"));
            } else {
                timeHourText.setText(DateFormatter.formatTime(dataHour.getTime() * 1000L,
                        timezoneOffset, "HH:mm"));
            }
            summaryItemText.setText(WeatherFormatter.getSummaryText(dataHour.getSummary(), context));
            // The date line comes from DateFormatter.formatDate with the same millisecond time and
            // offset.
            hourlyDateText.setText(DateFormatter.formatDate(context, dataHour.getTime() * 1000L, timezoneOffset));
            cloudCoverItemText.setText(Math.round(dataHour.getCloudCover() * 100.0) + " %");
            humidityItemText.setText(Math.round(dataHour.getHumidity() * 100.0) + " %");
            windDirectionText.setText(WeatherFormatter.getWindBearingText(dataHour.getWindBearing(), context));
            // The moon phase comes from the currentMoonPhase argument rather than from dataHour;
            // null or non-numeric text throws to the caller.
            moonPhaseItemText.setText(WeatherFormatter.getMoonPhaseText(Double.parseDouble(currentMoonPhase), context));
            StringBuilder rainProbStringBuilder = new StringBuilder();
            rainProbStringBuilder.append("(");
            rainProbStringBuilder.append(WeatherFormatter.getPrecipTypeText(context, dataHour.getPrecipType()));
            rainProbStringBuilder.append(")");
            try {
                rainProbStringBuilder.append(" ");

                String rainProb = "0";
                if (dataHour.getPrecipProbability() != null) {
                    rainProb = dataHour.getPrecipProbability();
                }
                rainProbStringBuilder.append((int) (Float.parseFloat(rainProb) * 100F));
            } catch (NumberFormatException e) {
                rainProbStringBuilder.append(" 0");
            }
            rainProbStringBuilder.append("%");
            chanceOfRainItemText.setText(rainProbStringBuilder.toString().trim());
            // Same ozone format as the day branch.
            ozoneText.setText(dataHour.getOzone() + " " + context.getString(R.string.unit_dobson));
            iconDrawable = WeatherFormatter.getWeatherIconRes(dataHour.getIcon());
            if (dataHour.getSummary().contains("Humid")) {
                iconDrawable = R.drawable.humidity;
            }
        } else {
            // With neither entry given, only the icon is set to this cloudy default; each text and
            // visibility keeps whatever the previous call left on the cached views, and the dialog
            // is still shown.
            iconDrawable = R.drawable.ic_cloudy_max;
        }
        weatherImage.setImageResource(iconDrawable);

        // Detaches the cached view from any earlier dialog before it becomes new content, as in
        // the other methods; here this happens after filling rather than before.
        if (hourlyItemView.getParent() != null) {
            ((ViewGroup) hourlyItemView.getParent()).removeAllViews();
        }
        // Window setup matches the other dialogs: untitled, full width, content height, centered.
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(hourlyItemView);
        dialog.show();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(layoutParams);
    }
}
