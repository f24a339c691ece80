/*
 * Abstract fragment base holding public references to a recycler list, its fast scroller, a
 * swipe-refresh container, empty-state views and a progress bar. AbsRecyclerFragment_ViewBinding
 * assigns these fields on bind and sets them to null on unbind.
 */
package com.google.android.utils.base;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import eu.davidea.fastscroller.FastScroller;

import unnamed.FastScrollable;
import unnamed.Refreshable;

public abstract class AbsRecyclerFragment extends BaseFragment implements Refreshable, FastScrollable {

    public RecyclerView mRecyclerView;
    public FastScroller fastScroller;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public View emptyView;
    public ProgressBar progressBar;
    public TextView emptyText;

}
