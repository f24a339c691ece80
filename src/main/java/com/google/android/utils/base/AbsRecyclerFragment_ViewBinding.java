/*
 * Binds the view fields declared on AbsRecyclerFragment from an inflated root view, and clears
 * them again. The constructor runs the superclass binding first and then looks up each view by
 * resource id, passing a string that names the field it fills. unbind runs in the reverse order:
 * it clears this class's fields and then the superclass's, and it refuses to run twice for the
 * same binding.
 */
package com.google.android.utils.base;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import eu.davidea.fastscroller.FastScroller;

import unnamed.ResourceIds;
import unnamed.ViewBindingUtils;

public class AbsRecyclerFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set by the constructor and nulled by unbind; null here means the bindings are already cleared.
   */
  public AbsRecyclerFragment target;

  public AbsRecyclerFragment_ViewBinding(AbsRecyclerFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = ViewBindingUtils.findRequiredViewAsType(source, ResourceIds.recycler_view,
            "field 'mRecyclerView'", RecyclerView.class);
    target.fastScroller = ViewBindingUtils.findRequiredViewAsType(source, ResourceIds.fast_scroller,
            "field 'fastScroller'", FastScroller.class);
    target.mSwipeRefreshLayout = ViewBindingUtils.findRequiredViewAsType(source, ResourceIds.swipeRefreshLayout,
            "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // emptyView is declared as a plain View, so it uses the untyped lookup and no class is passed.
    target.emptyView = ViewBindingUtils.findRequiredView(source, ResourceIds.empty_view, "field 'emptyView'");
    target.progressBar = ViewBindingUtils.findRequiredViewAsType(source, ResourceIds.progressBar,
            "field 'progressBar'", ProgressBar.class);
    target.emptyText = ViewBindingUtils.findRequiredViewAsType(source, ResourceIds.empty_text,
            "field 'emptyText'", TextView.class);
  }

  @Override
  public void unbind() {
    AbsRecyclerFragment target = this.target;
    // A second call finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is nulled before the views are released, so a repeat call stops at the check
    // above.
    this.target = null;

    target.mRecyclerView = null;
    target.fastScroller = null;
    target.mSwipeRefreshLayout = null;
    target.emptyView = null;
    target.progressBar = null;
    target.emptyText = null;

    // The superclass clears its own bindings last, after the fields declared by this subclass.
    super.unbind();
  }
}
