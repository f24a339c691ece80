/*
 * Binds the hourly fragment's toolbar, header texts, list and progress bar from the inflated
 * layout into its fields. A lookup fails with the quoted field name when an id is missing or has
 * the wrong type. unbind clears those fields, throws if the binding was already cleared, and then
 * releases the base binding.
 */
package com.torvinix.arc.weather.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.utils.base.BaseFragment_ViewBinding;
import com.torvinix.arc.weather.pro.R;

import butterknife.internal.Utils;

public class HourlyByTimeFragment_ViewBinding extends BaseFragment_ViewBinding {
    public HourlyByTimeFragment target;

    public HourlyByTimeFragment_ViewBinding(HourlyByTimeFragment target, View source) {
        super(target, source);
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_hourly, "field 'toolbar'", Toolbar.class);
        target.tvAddressName = Utils.findRequiredViewAsType(source, R.id.tv_address_name, "field 'tvAddressName'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_hourly_time, "field 'tvTime'", TextView.class);
        target.lvHourly = Utils.findRequiredViewAsType(source, R.id.lvHour, "field 'lvHourly'", ListView.class);
        // The progress bar is kept as a plain View, since the fragment only changes its
        // visibility.
        target.progressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    }

    @Override
    public void unbind() {
        HourlyByTimeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.toolbar = null;
            target.tvAddressName = null;
            target.tvTime = null;
            target.lvHourly = null;
            target.progressBar = null;
            super.unbind();
        }
    }
}
