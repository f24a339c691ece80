/*
 * Connects a forecast day row's precipitation icon and text, summary icon and weekday label to
 * AdapterWeatherDaily.ViewHolder, and clears the four fields again in unbind.
 */
package com.torvinix.arc.weather.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torvinix.arc.weather.pro.R;

import butterknife.internal.Utils;

public class AdapterWeatherDaily$ViewHolder_ViewBinding implements Unbinder {
  public AdapterWeatherDaily.ViewHolder target;

  public AdapterWeatherDaily$ViewHolder_ViewBinding(AdapterWeatherDaily.ViewHolder target,
      View source) {
    this.target = target;

    // Construction fails unless source holds every id with the stated type, so item_daily must
    // contain iv_hourly_rain_probability and tv_hourly_rain_probability as well.
    target.ivRainProbability = Utils.findRequiredViewAsType(source, R.id.iv_hourly_rain_probability, "field 'ivRainProbability'", ImageView.class);
    target.ivSummary = Utils.findRequiredViewAsType(source, R.id.iv_summary, "field 'ivSummary'", ImageView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day_of_week, "field 'tvDay'", TextView.class);
    target.tvRainProbability = Utils.findRequiredViewAsType(source, R.id.tv_hourly_rain_probability, "field 'tvRainProbability'", TextView.class);
  }

  @Override
  public void unbind() {
    AdapterWeatherDaily.ViewHolder target = this.target;
    // A second unbind throws, because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRainProbability = null;
    target.ivSummary = null;
    target.tvDay = null;
    target.tvRainProbability = null;
  }
}
