/*
 * Binds the guide fragment's pager, button label, indicator and button icon, and attaches
 * debounced click handlers. The next-page row calls onNextGuide and the root container calls
 * fakeClick. The two clickable views are kept in fields so unbind can detach their listeners.
 * unbind clears the target's fields and both listeners before delegating to the superclass, and a
 * second call throws.
 */
package com.torvinix.arc.weather.widgets.widget_guide;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.utils.base.BaseFragment_ViewBinding;
import com.torvinix.arc.weather.pro.R;
import com.torvinix.arc.weather.weather.indicator.CirclePageIndicatorLockScreen;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AppWidgetsGuideFragment_ViewBinding extends BaseFragment_ViewBinding {
  public AppWidgetsGuideFragment target;

  /**
   * Held so unbind can remove its click listener, which captures target.
   */
  public View nextPageView;

  public View containerView;

  public AppWidgetsGuideFragment_ViewBinding(final AppWidgetsGuideFragment target, View source) {
    super(target, source);

    this.target = target;

    target.pagerWidgetGuide = Utils.findRequiredViewAsType(source, R.id.pager_widget_guide, "field 'pagerWidgetGuide'", ViewPager.class);
    target.tvNextGuide = Utils.findRequiredViewAsType(source, R.id.tv_next_guide, "field 'tvNextGuide'", TextView.class);
    target.circlePager = Utils.findRequiredViewAsType(source, R.id.circle_pager, "field 'circlePager'", CirclePageIndicatorLockScreen.class);
    target.ivNextGuide = Utils.findRequiredViewAsType(source, R.id.iv_next_guide, "field 'ivNextGuide'", AppCompatImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_next_page, "method 'onNextGuide'");
    nextPageView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the next
    // main-thread pass, so two taps in the same pass advance the pager only one page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextGuide();
      }
    });
    // A click listener on the root container consumes taps on empty areas of the guide instead of
    // letting them fall through to views behind it.
    view = Utils.findRequiredView(source, R.id.rl_container, "method 'fakeClick'");
    containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fakeClick();
      }
    });
  }

  @Override
  public void unbind() {
    AppWidgetsGuideFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pagerWidgetGuide = null;
    target.tvNextGuide = null;
    target.circlePager = null;
    target.ivNextGuide = null;

    // Detaching the listeners drops the references they hold to target, so the fragment is not
    // kept reachable through these views.
    nextPageView.setOnClickListener(null);
    nextPageView = null;
    containerView.setOnClickListener(null);
    containerView = null;

    super.unbind();
  }
}
