/*
 * Binds the activity's recycler view, toolbar and app bar by id, and clears them on unbind. The
 * superclass binding runs first in the constructor and last in unbind, so the base fields are set
 * before these and released after them. A second unbind throws because target is already null.
 */
package com.torvinix.arc.weather.widgets.widget_guide;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.utils.base.BaseActivity_ViewBinding;
import com.torvinix.arc.weather.pro.R;

import butterknife.internal.Utils;

public class AppWidgetsGuideActivity_ViewBinding extends BaseActivity_ViewBinding {
  public AppWidgetsGuideActivity target;

  public AppWidgetsGuideActivity_ViewBinding(AppWidgetsGuideActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws at once if its id is missing from activity_weather_widget or has another
    // type, instead of failing later on a null field.
    target.rvAppWidgets = Utils.findRequiredViewAsType(source, R.id.rv_app_widgets, "field 'rvAppWidgets'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    AppWidgetsGuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAppWidgets = null;
    target.toolbar = null;
    target.appBarLayout = null;

    super.unbind();
  }
}
