/*
 * Fills the five view fields of ChartTemperatureSubview from the inflated subview layout and nulls
 * them on unbind. ChartTemperatureSubview.initViews creates it through ButterKnife.bind, before
 * setupViews reads these fields.
 */
package com.torvinix.arc.weather.activities.radar;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.torvinix.arc.weather.pro.R;

import butterknife.internal.Utils;

public class ChartTemperatureSubview_ViewBinding implements Unbinder {
  /**
   * Holds the bound subview until unbind, and is null afterwards.
   */
  public ChartTemperatureSubview target;

  public ChartTemperatureSubview_ViewBinding(ChartTemperatureSubview target, View source) {
    this.target = target;

    target.viewTemperatureRadar = Utils.findRequiredViewAsType(source, R.id.view_temperature_radar, "field 'viewTemperatureRadar'", LinearLayout.class);
    // The menu button is bound as a FrameLayout; the subview registers itself as its click
    // listener.
    target.btnMenuChartRadar = Utils.findRequiredViewAsType(source, R.id.btn_menu_chart_radar, "field 'btnMenuChartRadar'", FrameLayout.class);
    target.ivMenuChart = Utils.findRequiredViewAsType(source, R.id.iv_menu_chart_radar, "field 'ivMenuChart'", ImageView.class);
    // The list is bound here, and setupViews later gives it a layout manager, item animator and
    // adapter.
    target.rvChartTemperatureRadar = Utils.findRequiredViewAsType(source, R.id.rv_temperature_radar, "field 'rvChartTemperatureRadar'", RecyclerView.class);
    target.tvTypeTemperatureRadar = Utils.findRequiredViewAsType(source, R.id.tv_type_temperate_radar, "field 'tvTypeTemperatureRadar'", TextView.class);
  }

  @Override
  public void unbind() {
    ChartTemperatureSubview target = this.target;
    // A second unbind throws, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields, so any repeat call is caught by the check above rather than
    // clearing them again.
    this.target = null;

    target.viewTemperatureRadar = null;
    target.btnMenuChartRadar = null;
    target.ivMenuChart = null;
    target.rvChartTemperatureRadar = null;
    target.tvTypeTemperatureRadar = null;
  }
}
