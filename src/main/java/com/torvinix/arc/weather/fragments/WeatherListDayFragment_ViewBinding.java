/*
 * Binds the day list fragment's toolbar, address label and list view from the inflated layout, and
 * nulls them again on unbind.
 */
package com.torvinix.arc.weather.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.utils.base.BaseFragment_ViewBinding;
import com.torvinix.arc.weather.pro.R;

import butterknife.internal.Utils;

public class WeatherListDayFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Kept until unbind, which uses its null state to detect a repeated call.
   */
  public WeatherListDayFragment target;

  /**
   * The base binding runs first. Each lookup then fails with the quoted field description if the
   * id is missing or the view has a different type, so a layout without all three views cannot
   * bind.
   */
  public WeatherListDayFragment_ViewBinding(WeatherListDayFragment target, View source) {
    super(target, source);
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_daily, "field 'toolbar'", Toolbar.class);
    target.tvAddressName = Utils.findRequiredViewAsType(source, R.id.tv_address_name, "field 'tvAddressName'", TextView.class);
    target.lvDay = Utils.findRequiredViewAsType(source, R.id.lvDay, "field 'lvDay'", ListView.class);
  }

  /**
   * Runs at most once. A second call throws because target is already null. Fields are cleared
   * before super.unbind().
   */
  @Override
  public void unbind() {
    WeatherListDayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvAddressName = null;
    target.lvDay = null;

    super.unbind();
  }
}
