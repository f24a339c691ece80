/*
 * Fills the three view fields of an AdapterChart.ChartHolder from its row view, and nulls them on
 * unbind. ButterKnife.bind in the holder's constructor creates an instance of this class.
 */
package com.torvinix.arc.weather.activities.radar;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torvinix.arc.weather.pro.R;

import butterknife.internal.Utils;

public class AdapterChart$ChartHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; null afterwards.
   */
  public AdapterChart.ChartHolder target;

  public AdapterChart$ChartHolder_ViewBinding(AdapterChart.ChartHolder target, View source) {
    this.target = target;

    // Each lookup passes the view id, a string naming the target field, and the expected view
    // class.
    target.llTemperatureChart = Utils.findRequiredViewAsType(source, R.id.ll_temperature_chart, "field 'llTemperatureChart'", LinearLayout.class);
    target.tvChartTemperatureLeft = Utils.findRequiredViewAsType(source, R.id.tv_temperature_chart_left, "field 'tvChartTemperatureLeft'", TextView.class);
    target.tvChartTemperatureRight = Utils.findRequiredViewAsType(source, R.id.tv_temperature_chart_right, "field 'tvChartTemperatureRight'", TextView.class);
  }

  @Override
  public void unbind() {
    AdapterChart.ChartHolder target = this.target;
    // Unbinding twice throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any repeat call is caught by the check above.
    this.target = null;

    target.llTemperatureChart = null;
    target.tvChartTemperatureLeft = null;
    target.tvChartTemperatureRight = null;
  }
}
