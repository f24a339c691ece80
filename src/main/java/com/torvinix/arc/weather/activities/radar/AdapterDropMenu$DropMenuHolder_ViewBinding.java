/*
 * Fills the icon, title and container view fields of an AdapterDropMenu.DropMenuHolder from its
 * row view, and nulls them on unbind. Unbinding a second time throws.
 */
package com.torvinix.arc.weather.activities.radar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.torvinix.arc.weather.pro.R;

import butterknife.internal.Utils;

public class AdapterDropMenu$DropMenuHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind.
   */
  public AdapterDropMenu.DropMenuHolder target;

  public AdapterDropMenu$DropMenuHolder_ViewBinding(AdapterDropMenu.DropMenuHolder target, View source) {
    this.target = target;

    target.ivTypeMapRadar = Utils.findRequiredViewAsType(source, R.id.iv_type_map_radar, "field 'ivTypeMapRadar'", ImageView.class);
    target.tvTypeMapRadar = Utils.findRequiredViewAsType(source, R.id.tv_type_map_radar, "field 'tvTypeMapRadar'", TextView.class);
    // The container is typed as a ViewGroup; the adapter sets the row background and click
    // listener on it.
    target.viewGroupRadar = Utils.findRequiredViewAsType(source, R.id.view_type_radar_item, "field 'viewGroupRadar'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    AdapterDropMenu.DropMenuHolder target = this.target;
    // A repeat unbind throws here, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are released, so a second call cannot clear them again.
    this.target = null;

    target.ivTypeMapRadar = null;
    target.tvTypeMapRadar = null;
    target.viewGroupRadar = null;
  }
}
