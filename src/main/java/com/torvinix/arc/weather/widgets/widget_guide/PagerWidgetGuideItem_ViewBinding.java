/*
 * Binds the guide page's step image and description views by id, and clears them on unbind. Each
 * lookup throws at once if its id is missing or the view has another type. The superclass binding
 * runs first in the constructor and last in unbind, and a second unbind throws because target is
 * already null.
 */
package com.torvinix.arc.weather.widgets.widget_guide;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.utils.base.BaseFragment_ViewBinding;
import com.torvinix.arc.weather.pro.R;

import butterknife.internal.Utils;

public class PagerWidgetGuideItem_ViewBinding extends BaseFragment_ViewBinding {
  public PagerWidgetGuideItem target;

  public PagerWidgetGuideItem_ViewBinding(PagerWidgetGuideItem target, View source) {
    super(target, source);

    this.target = target;

    target.ivStepOfGuide = Utils.findRequiredViewAsType(source, R.id.iv_step_of_guide, "field 'ivStepOfGuide'", AppCompatImageView.class);
    target.tvStepDescription = Utils.findRequiredViewAsType(source, R.id.tv_step_description, "field 'tvStepDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    PagerWidgetGuideItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivStepOfGuide = null;
    target.tvStepDescription = null;

    super.unbind();
  }
}
