/*
 * Assigns `SettingActivity`'s four view fields by resource id from a source view and clears them
 * again in `unbind`.
 */
package com.torvinix.arc.weather.activities;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.utils.base.BaseActivity_ViewBinding;
import com.torvinix.arc.weather.pro.R;

import butterknife.internal.Utils;

public class SettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  public SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    super(target, source);

    this.target = target;

    // Optional lookups leave a field null when the layout lacks that id. This is why
    // `onCreateContent` null-checks the toggles.
    target.tgLockScreenSettings = Utils.findOptionalViewAsType(source, R.id.tgLock_settings, "field 'tgLockScreenSettings'", ToggleButton.class);
    target.tgTemperatureSetting = Utils.findOptionalViewAsType(source, R.id.tgTemperature_setting, "field 'tgTemperatureSetting'", ToggleButton.class);
    target.tgTimeFormatSetting = Utils.findOptionalViewAsType(source, R.id.tg_format_time_setting, "field 'tgTimeFormatSetting'", ToggleButton.class);
    target.tvWindSpeedFormat = Utils.findOptionalViewAsType(source, R.id.tv_wind_speed_format, "field 'tvWindSpeedFormat'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // The target is nulled on the first call, so a second `unbind` throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tgLockScreenSettings = null;
    target.tgTemperatureSetting = null;
    target.tgTimeFormatSetting = null;
    target.tvWindSpeedFormat = null;

    super.unbind();
  }
}
