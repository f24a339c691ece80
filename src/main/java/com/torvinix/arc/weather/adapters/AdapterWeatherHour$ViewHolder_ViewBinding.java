/*
 * Connects an hourly row's icon, container, hour label and temperature label to
 * AdapterWeatherHour.ViewHolder, and clears them again in unbind.
 */
package com.torvinix.arc.weather.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torvinix.arc.weather.pro.R;

import butterknife.internal.Utils;

public class AdapterWeatherHour$ViewHolder_ViewBinding implements Unbinder {
  public AdapterWeatherHour.ViewHolder target;

  public AdapterWeatherHour$ViewHolder_ViewBinding(AdapterWeatherHour.ViewHolder target,
      View source) {
    this.target = target;

    target.ivIconHourly = Utils.findRequiredViewAsType(source, R.id.ivIconHourly, "field 'ivIconHourly'", ImageView.class);
    // ll_hour must be a LinearLayout to match its field. Every lookup here fails construction if
    // its view is absent from source.
    target.llHour = Utils.findRequiredViewAsType(source, R.id.ll_hour, "field 'llHour'", LinearLayout.class);
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tvHourItem, "field 'tvHour'", TextView.class);
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tvTemperature, "field 'tvTemperature'", TextView.class);
  }

  @Override
  public void unbind() {
    AdapterWeatherHour.ViewHolder target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIconHourly = null;
    target.llHour = null;
    target.tvHour = null;
    target.tvTemperature = null;
  }
}
