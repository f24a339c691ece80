/*
 * Connects a location row's delete icon, container and address label to
 * AdapterMyLocation.ViewHolder, and clears them again in unbind.
 */
package com.torvinix.arc.weather.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torvinix.arc.weather.pro.R;

import butterknife.internal.Utils;

public class AdapterMyLocation$ViewHolder_ViewBinding implements Unbinder {
  public AdapterMyLocation.ViewHolder target;

  public AdapterMyLocation$ViewHolder_ViewBinding(AdapterMyLocation.ViewHolder target, View source) {
    this.target = target;

    // Each view must exist under source with the given id and type, or construction fails.
    // llMyLocation is cast to LinearLayout to match its field.
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    target.llMyLocation = Utils.findRequiredViewAsType(source, R.id.ll_my_location, "field 'llMyLocation'", LinearLayout.class);
    target.tvInfoLocation = Utils.findRequiredViewAsType(source, R.id.tvInfoLocation, "field 'tvInfoLocation'", TextView.class);
  }

  @Override
  public void unbind() {
    AdapterMyLocation.ViewHolder target = this.target;
    // A second unbind throws, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDelete = null;
    target.llMyLocation = null;
    target.tvInfoLocation = null;
  }
}
