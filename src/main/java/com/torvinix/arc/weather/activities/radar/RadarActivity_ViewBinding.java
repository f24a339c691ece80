/*
 * Binds RadarActivity's view fields to their layout ids and routes clicks on the reload, next and
 * previous buttons to RadarActivity.onClick through debouncing listeners. ButterKnife.bind(this)
 * in onCreateContent builds it by the library's naming convention. unbind clears every field and
 * listener that the constructor set and may run only once.
 */
package com.torvinix.arc.weather.activities.radar;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.torvinix.arc.weather.pro.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class RadarActivity_ViewBinding implements Unbinder {
  public RadarActivity target;

  /**
   * The three clickable views are kept so that unbind can remove their listeners.
   */
  public View reloadButtonView;

  public View nextButtonView;

  public View previousButtonView;

  public RadarActivity_ViewBinding(final RadarActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted description when the id is missing from the
    // layout; the three buttons get a DebouncingOnClickListener that forwards to target.onClick.
    view = Utils.findRequiredView(source, R.id.btn_radar_reload, "field 'btnReloadMap' and method 'onClick'");
    target.btnReloadMap = Utils.castView(view, R.id.btn_radar_reload, "field 'btnReloadMap'", ImageView.class);
    reloadButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Fields without click handling are found and cast in one step.
    target.webRadar = Utils.findRequiredViewAsType(source, R.id.web_view_radar, "field 'webRadar'", WebView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tb_radar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.iv_next_radar, "field 'ivNextRadar' and method 'onClick'");
    target.ivNextRadar = Utils.castView(view, R.id.iv_next_radar, "field 'ivNextRadar'", ImageView.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_previous_radar, "field 'ivPreviousRadar' and method 'onClick'");
    target.ivPreviousRadar = Utils.castView(view, R.id.iv_previous_radar, "field 'ivPreviousRadar'", ImageView.class);
    previousButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mRlLoadingLayout = Utils.findRequiredViewAsType(source, R.id.rl_loading_layout, "field 'mRlLoadingLayout'", RelativeLayout.class);
    target.frChangePage = Utils.findRequiredViewAsType(source, R.id.fr_change_page, "field 'frChangePage'", RelativeLayout.class);
    target.frTemperatureRadar = Utils.findRequiredViewAsType(source, R.id.fr_temperature_radar, "field 'frTemperatureRadar'", FrameLayout.class);
    target.mRlLoadingRadar = Utils.findRequiredViewAsType(source, R.id.radarScanView, "field 'mRlLoadingRadar'", RadarScanView.class);
    target.frDropMenuRadar = Utils.findRequiredViewAsType(source, R.id.fr_drop_menu_radar, "field 'frDropMenuRadar'", FrameLayout.class);
    target.ivPlayForecast = Utils.findRequiredViewAsType(source, R.id.iv_radar_forecast_status, "field 'ivPlayForecast'", ImageView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_radar_timestamp, "field 'seekBar'", BubbleSeekBar.class);
  }

  @Override
  public void unbind() {
    RadarActivity target = this.target;
    // A second call throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnReloadMap = null;
    target.webRadar = null;
    target.toolbar = null;
    target.ivNextRadar = null;
    target.ivPreviousRadar = null;
    target.mRlLoadingLayout = null;
    target.frChangePage = null;
    target.frTemperatureRadar = null;
    target.mRlLoadingRadar = null;
    target.frDropMenuRadar = null;
    target.ivPlayForecast = null;
    target.seekBar = null;

    // The listeners are removed so that the views stop calling into the activity after unbind.
    reloadButtonView.setOnClickListener(null);
    reloadButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    previousButtonView.setOnClickListener(null);
    previousButtonView = null;
  }
}
