/*
 * Binds views from an inflated layout to MainActivity's fields in the style of ButterKnife's
 * generated bindings. The constructor looks up each view id in the source view and assigns it to
 * the matching field. unbind reverses this by nulling every field and then lets the base binding
 * clear its own views. The base class is bound first and unbound last.
 */
package com.torvinix.arc.weather;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.utils.base.BaseActivity_ViewBinding;
import com.torvinix.arc.weather.pro.R;
import com.torvinix.arc.weather.weather.customview.CustomViewPager;
import com.torvinix.arc.weather.weather.indicator.CirclePageIndicator;
import com.wang.avi.AVLoadingIndicatorView;

import butterknife.internal.Utils;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
    public MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        // The base binding runs before any of the fields below are assigned.
        super(target, source);
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type, and
        // the quoted field name appears in that error message.
        target.ivBackGroundHome = Utils.findRequiredViewAsType(source, R.id.ivHome, "field 'ivBackGroundHome'", ImageView.class);
        target.ivGiftHome = Utils.findRequiredViewAsType(source, R.id.iv_gift_home, "field 'ivGiftHome'", ImageView.class);
        target.ivLocation = Utils.findRequiredViewAsType(source, R.id.ivLocation, "field 'ivLocation'", ImageView.class);
        target.ivLockHome = Utils.findRequiredViewAsType(source, R.id.iv_lock_home, "field 'ivLockHome'", ImageView.class);
        target.llLockHome = Utils.findRequiredViewAsType(source, R.id.ll_lock_home, "field 'llLockHome'", LinearLayout.class);
        target.indicatorHome = Utils.findRequiredViewAsType(source, R.id.indicatorHome, "field 'indicatorHome'", CirclePageIndicator.class);
        target.tvLockHome = Utils.findRequiredViewAsType(source, R.id.tv_lock_home, "field 'tvLockHome'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", CustomViewPager.class);
        target.rlOptionHome = Utils.findRequiredViewAsType(source, R.id.rl_option_home, "field 'rlOptionHome'", RelativeLayout.class);
        // Fetched with findRequiredView, so the field gets an untyped View instead of a cast
        // subclass.
        target.rlSplash = Utils.findRequiredView(source, R.id.rl_splash, "field 'rlSplash'");
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mProgressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'mProgressLoading'", AVLoadingIndicatorView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind call throws, because the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields are nulled, so any later call fails at the
        // check above.
        this.target = null;
        
        target.ivBackGroundHome = null;
        target.ivGiftHome = null;
        target.ivLocation = null;
        target.ivLockHome = null;
        target.llLockHome = null;
        target.indicatorHome = null;
        target.tvLockHome = null;
        target.tvTitle = null;
        target.viewPager = null;
        target.rlOptionHome = null;
        target.rlSplash = null;
        target.mToolbar = null;
        target.mProgressLoading = null;

        // The base views are released only after this class's own fields.
        super.unbind();
    }
}
