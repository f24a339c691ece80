/*
 * Fills WindyRadarWebView's view fields from an inflated hierarchy and routes two reload buttons
 * to its onClick, and unbind reverses this. The constructor must run before the view uses any
 * bound field, and unbind may run only once.
 */
package com.torvinix.arc.weather.activities.radar;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;

import com.torvinix.arc.weather.pro.R;
import com.wang.avi.AVLoadingIndicatorView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WindyRadarWebView_ViewBinding implements Unbinder {
  public WindyRadarWebView target;

  public View btnRadarReloadView;

  public View ivRadarReloadView;

  /**
   * Each lookup requires the view to exist with the expected type; the quoted field or method name
   * identifies which binding failed.
   */
  public WindyRadarWebView_ViewBinding(final WindyRadarWebView target, View source) {
    this.target = target;

    View view;
    target.rgMenu = Utils.findRequiredViewAsType(source, R.id.rg_menu, "field 'rgMenu'", RadioGroup.class);
    target.mMenuContainer = Utils.findRequiredViewAsType(source, R.id.menu_container, "field 'mMenuContainer'", FrameLayout.class);
    target.mMapContainer = Utils.findRequiredViewAsType(source, R.id.map_container, "field 'mMapContainer'", FrameLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", AVLoadingIndicatorView.class);
    target.leftMenu = Utils.findRequiredViewAsType(source, R.id.left_menu, "field 'leftMenu'", ImageView.class);
    target.touchOverlay = Utils.findRequiredViewAsType(source, R.id.touch_overlay, "field 'touchOverlay'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_radar_reload, "method 'onClick'");
    btnRadarReloadView = view;
    // Both reload buttons share the target's onClick, which tells them apart by view id; the
    // debouncing listener drops repeated taps that arrive close together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_radar_reload, "method 'onClick'");
    ivRadarReloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    WindyRadarWebView target = this.target;
    // A second unbind throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields makes the WebView's null checks skip work that would touch released
    // views.
    target.rgMenu = null;
    target.mMenuContainer = null;
    target.mMapContainer = null;
    target.loadingView = null;
    target.leftMenu = null;
    target.touchOverlay = null;

    btnRadarReloadView.setOnClickListener(null);
    btnRadarReloadView = null;
    ivRadarReloadView.setOnClickListener(null);
    ivRadarReloadView = null;
  }
}
