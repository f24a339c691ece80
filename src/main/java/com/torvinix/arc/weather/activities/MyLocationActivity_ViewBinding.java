/*
 * Binds MyLocationActivity's toolbar, list, toggle and icon views from the inflated layout in
 * ButterKnife's generated style, before onCreateContent uses them. Each required lookup throws
 * when a view is missing or has the wrong type. unbind nulls every field after clearing target, so
 * a second call throws. The base binding is set up first and released last.
 */
package com.torvinix.arc.weather.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.utils.base.BaseActivity_ViewBinding;
import com.torvinix.arc.weather.pro.R;

import butterknife.internal.Utils;

public class MyLocationActivity_ViewBinding extends BaseActivity_ViewBinding {
    public MyLocationActivity target;

    public MyLocationActivity_ViewBinding(MyLocationActivity target, View source) {
        super(target, source);
        this.target = target;

        // Each quoted field name is used in the error thrown when its view cannot be found or
        // cast.
        target.ivDeleteLocation = Utils.findRequiredViewAsType(source, R.id.iv_delete_location, "field 'ivDeleteLocation'", ImageView.class);
        target.ivEditLocation = Utils.findRequiredViewAsType(source, R.id.iv_edit_location, "field 'ivEditLocation'", ImageView.class);
        target.llAddLocation = Utils.findRequiredViewAsType(source, R.id.ll_add_location, "field 'llAddLocation'", LinearLayout.class);
        target.rvMyLocation = Utils.findRequiredViewAsType(source, R.id.rv_my_location, "field 'rvMyLocation'", RecyclerView.class);
        target.tgCurrentLocation = Utils.findRequiredViewAsType(source, R.id.tg_current_location, "field 'tgCurrentLocation'", ToggleButton.class);
        target.toolbarEdit = Utils.findRequiredViewAsType(source, R.id.toolbar_edit, "field 'toolbarEdit'", Toolbar.class);
    }

    @Override
    public void unbind() {
        MyLocationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.ivDeleteLocation = null;
        target.ivEditLocation = null;
        target.llAddLocation = null;
        target.rvMyLocation = null;
        target.tgCurrentLocation = null;
        target.toolbarEdit = null;

        // Base views are released after this class's own fields have been nulled.
        super.unbind();
    }
}
