/*
 * Binds the search screen's views by resource id into the activity's public fields after the base
 * binding, and sets those fields back to null on unbind.
 */
package com.torvinix.arc.weather.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.utils.base.BaseActivity_ViewBinding;
import com.torvinix.arc.weather.pro.R;

import butterknife.internal.Utils;

public class SearchLocationActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  public SearchLocationActivity target;

  /**
   * Every lookup is required, so a layout missing any of these ids fails here during binding.
   */
  public SearchLocationActivity_ViewBinding(SearchLocationActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvRecentSearch = Utils.findRequiredViewAsType(source, R.id.tv_recent_address_searched, "field 'tvRecentSearch'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    // The adView id fills llBannerBottom, the banner that the keyboard listener hides and shows.
    target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.adView, "field 'llBannerBottom'", LinearLayout.class);
    target.lvSearchLocation = Utils.findRequiredViewAsType(source, R.id.lv_search_location, "field 'lvSearchLocation'", ListView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search_location, "field 'etSearch'", EditText.class);
    target.progressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.rootContainer = Utils.findRequiredView(source, R.id.container_search, "field 'rootContainer'");
  }

  @Override
  public void unbind() {
    SearchLocationActivity target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRecentSearch = null;
    target.ivClose = null;
    target.llBannerBottom = null;
    target.lvSearchLocation = null;
    target.etSearch = null;
    target.progressBar = null;
    target.rootContainer = null;

    // The base binding is cleared after this class's own fields.
    super.unbind();
  }
}
