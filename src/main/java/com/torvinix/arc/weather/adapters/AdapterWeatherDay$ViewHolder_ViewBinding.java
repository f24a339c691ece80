/*
 * Connects a day row's icon, container, day label and max and min temperature labels to
 * AdapterWeatherDay.ViewHolder, and clears the five fields again in unbind.
 */
package com.torvinix.arc.weather.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torvinix.arc.weather.pro.R;

import butterknife.internal.Utils;

public class AdapterWeatherDay$ViewHolder_ViewBinding implements Unbinder {
  public AdapterWeatherDay.ViewHolder target;

  public AdapterWeatherDay$ViewHolder_ViewBinding(AdapterWeatherDay.ViewHolder target,
      View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIconDay, "field 'ivIcon'", ImageView.class);
    // llDay is bound from rl_day and must be a RelativeLayout. Any missing id or type mismatch
    // among the five views makes construction fail.
    target.llDay = Utils.findRequiredViewAsType(source, R.id.rl_day, "field 'llDay'", RelativeLayout.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tvDayItem, "field 'tvDay'", TextView.class);
    target.tvMaxTemperature = Utils.findRequiredViewAsType(source, R.id.tvMaxTemperature, "field 'tvMaxTemperature'", TextView.class);
    target.tvMinTemperature = Utils.findRequiredViewAsType(source, R.id.tvMinTemperature, "field 'tvMinTemperature'", TextView.class);
  }

  @Override
  public void unbind() {
    AdapterWeatherDay.ViewHolder target = this.target;
    // A repeated unbind throws, since target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.llDay = null;
    target.tvDay = null;
    target.tvMaxTemperature = null;
    target.tvMinTemperature = null;
  }
}
