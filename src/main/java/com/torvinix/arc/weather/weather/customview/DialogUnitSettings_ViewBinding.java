/*
 * ButterKnife binding for DialogUnitSettings: ButterKnife.bind locates this class for the fragment
 * and runs the constructor against the inflated root. The constructor injects the seven views into
 * the fragment's fields and routes clicks from the Done button and the four format rows to the
 * fragment's onClick. The row views are also kept here, so that unbind can detach their listeners
 * and null every reference, after which the instance cannot be reused.
 */
package com.torvinix.arc.weather.weather.customview;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;

import com.torvinix.arc.weather.pro.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DialogUnitSettings_ViewBinding implements Unbinder {
  public DialogUnitSettings target;

  public View btnDoneView;

  public View dateFormatRow;

  public View windSpeedFormatRow;

  public View precipitationFormatRow;

  public View pressureFormatRow;

  /**
   * Each lookup is required, so a layout missing any id fails here. The quoted description names
   * the field or method in that failure message.
   */
  public DialogUnitSettings_ViewBinding(final DialogUnitSettings target, View source) {
    this.target = target;

    View view;
    target.tgTemperature = Utils.findRequiredViewAsType(source, R.id.tg_temperature, "field 'tgTemperature'", ToggleButton.class);
    target.tgTimeFormat = Utils.findRequiredViewAsType(source, R.id.tg_time_format, "field 'tgTimeFormat'", ToggleButton.class);
    target.tvDateFormat = Utils.findRequiredViewAsType(source, R.id.tv_date_format, "field 'tvDateFormat'", TextView.class);
    target.tvPrecipitationFormat = Utils.findRequiredViewAsType(source, R.id.tv_precipitation_format, "field 'tvPrecipitationFormat'", TextView.class);
    target.tvPrecipitationTitle = Utils.findRequiredViewAsType(source, R.id.tv_precipitation, "field 'tvPrecipitationTitle'", TextView.class);
    target.tvPressureFormat = Utils.findRequiredViewAsType(source, R.id.tv_pressure_format, "field 'tvPressureFormat'", TextView.class);
    // The wind speed label lives under the tv_distance_format id in the layout.
    target.tvWindSpeedFormat = Utils.findRequiredViewAsType(source, R.id.tv_distance_format, "field 'tvWindSpeedFormat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_done, "method 'onClick'");
    btnDoneView = view;
    // The debouncing listener drops a repeated click that arrives before the previous one has been
    // handled, so a double tap cannot run applySettings twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_date_format, "method 'onClick'");
    dateFormatRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_distance_format, "method 'onClick'");
    windSpeedFormatRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_precipitation_format, "method 'onClick'");
    precipitationFormatRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_pressure_format, "method 'onClick'");
    pressureFormatRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DialogUnitSettings target = this.target;
    // The target is cleared first, so a second unbind throws instead of touching views that are
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tgTemperature = null;
    target.tgTimeFormat = null;
    target.tvDateFormat = null;
    target.tvPrecipitationFormat = null;
    target.tvPrecipitationTitle = null;
    target.tvPressureFormat = null;
    target.tvWindSpeedFormat = null;

    // Listeners are detached because each anonymous listener holds the fragment through target,
    // and leaving them on the views would keep the fragment reachable.
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
    dateFormatRow.setOnClickListener(null);
    dateFormatRow = null;
    windSpeedFormatRow.setOnClickListener(null);
    windSpeedFormatRow = null;
    precipitationFormatRow.setOnClickListener(null);
    precipitationFormatRow = null;
    pressureFormatRow.setOnClickListener(null);
    pressureFormatRow = null;
  }
}
