/*
 * Connects the radar view with id radar_detail in the inflated layout to the activity's field, and
 * clears that field on unbind, in the same way as the other radar activity's binding.
 */
package com.torvinix.arc.weather.activities.radar;

import android.view.View;

import butterknife.Unbinder;

import com.torvinix.arc.weather.pro.R;

import butterknife.internal.Utils;

public class WindTvRadarActivity_ViewBinding implements Unbinder {
    public WindTvRadarActivity target;

    public WindTvRadarActivity_ViewBinding(WindTvRadarActivity target, View source) {
        this.target = target;

        target.mAmberRadarView = Utils.findRequiredViewAsType(source, R.id.radar_detail, "field 'mAmberRadarView'", AmberRadarView.class);
    }

    @Override
    public void unbind() {
        WindTvRadarActivity target = this.target;
        // Unbinding twice fails here, because the first call already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAmberRadarView = null;
    }
}
