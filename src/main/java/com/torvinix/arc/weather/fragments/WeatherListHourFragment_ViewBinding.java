/*
 * Binds the hourly fragment's toolbar, address label, title label and list view from the inflated
 * layout, and nulls them on unbind.
 */
package com.torvinix.arc.weather.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.utils.base.BaseFragment_ViewBinding;
import com.torvinix.arc.weather.pro.R;

import butterknife.internal.Utils;

public class WeatherListHourFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Kept until unbind, which treats null as already unbound.
   */
  public WeatherListHourFragment target;

  /**
   * The base binding runs first. Each of the four lookups fails with the quoted field description
   * if its id is missing from the layout or the view has another type, so the fragment never sees
   * a partly bound set of views.
   */
  public WeatherListHourFragment_ViewBinding(WeatherListHourFragment target, View source) {
    super(target, source);
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_hourly, "field 'toolbar'", Toolbar.class);
    target.tvAddressName = Utils.findRequiredViewAsType(source, R.id.tv_address_name, "field 'tvAddressName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_hourly_time, "field 'tvTime'", TextView.class);
    target.lvHourly = Utils.findRequiredViewAsType(source, R.id.lvHour, "field 'lvHourly'", ListView.class);
  }

  /**
   * Runs at most once. A second call throws because target is already null. Fields are nulled
   * before super.unbind().
   */
  @Override
  public void unbind() {
    WeatherListHourFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvAddressName = null;
    target.tvTime = null;
    target.lvHourly = null;

    super.unbind();
  }
}
