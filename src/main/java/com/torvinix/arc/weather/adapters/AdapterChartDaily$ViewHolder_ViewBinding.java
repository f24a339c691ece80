/*
 * Connects a daily chart row's bar image and its max and min temperature labels to the matching
 * ViewHolder fields, and clears those fields again in unbind.
 */
package com.torvinix.arc.weather.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torvinix.arc.weather.pro.R;

import butterknife.internal.Utils;

public class AdapterChartDaily$ViewHolder_ViewBinding implements Unbinder {
  public AdapterChartDaily.ViewHolder target;

  /**
   * Each lookup finds the view by id under source and casts it to the given class. A missing id or
   * a wrong view type makes construction fail, so the inflated layout must hold all three views.
   */
  public AdapterChartDaily$ViewHolder_ViewBinding(AdapterChartDaily.ViewHolder target, View source) {
    this.target = target;

    target.ivChart = Utils.findRequiredViewAsType(source, R.id.iv_chart_item_daily, "field 'ivChart'", ImageView.class);
    target.tvTempMax = Utils.findRequiredViewAsType(source, R.id.tv_temp_max, "field 'tvTempMax'", TextView.class);
    target.tvTempMin = Utils.findRequiredViewAsType(source, R.id.tv_temp_min, "field 'tvTempMin'", TextView.class);
  }

  @Override
  public void unbind() {
    AdapterChartDaily.ViewHolder target = this.target;
    // unbind works only once; a second call throws, because the first one already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivChart = null;
    target.tvTempMax = null;
    target.tvTempMin = null;
  }
}
