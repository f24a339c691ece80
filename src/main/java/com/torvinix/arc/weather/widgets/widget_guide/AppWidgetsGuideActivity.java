/*
 * Lists sixteen widget previews in a two-column grid and opens a step-by-step guide fragment over
 * them. onCreateContent fills the widgets list before building the adapter on it, so the adapter
 * sees every entry from the start. The guide opens from a card tap or from the toolbar menu item.
 * While the guide is shown the menu item is hidden, and the back handler shows it again when a
 * back-stack entry is about to be popped. The menu field is set only in onCreateOptionsMenu, so
 * both toggles skip it while it is still null.
 */
package com.torvinix.arc.weather.widgets.widget_guide;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.utils.language.LBaseSupportActivity;
import com.torvinix.arc.weather.pro.R;

import java.util.ArrayList;
import java.util.List;

import com.blankj.utilcode.util.FragmentUtils;
import unnamed.WeatherFormatter;
import unnamed.WidgetPreview;

public class AppWidgetsGuideActivity extends LBaseSupportActivity implements AppWidgetPreviewAdapter.OnWidgetCardClickListener {

    public List<WidgetPreview> widgets;
    public AppWidgetPreviewAdapter adapter;
    public Menu menu;

    public RecyclerView rvAppWidgets;
    public Toolbar toolbar;
    public AppBarLayout appBarLayout;

    /**
     * The list is created once per activity and refilled in place, so the adapter built in
     * setupRecyclerView shares this same instance.
     */
    public AppWidgetsGuideActivity() {
        widgets = new ArrayList<>();
    }

    /**
     * Clearing first keeps repeated calls from duplicating entries. The first eight entries are
     * standard previews and the last eight transparent ones, each set in sizes 4x1 to 4x4 and then
     * 5x1 to 5x4. A name is the localized label followed by the size, for example lbl_widget plus
     * " [4x1]". Every entry gets the same default background from WeatherFormatter.
     */
    public final void populateWidgets() {
        widgets.clear();
        String lblStandardWidget = getString(R.string.lbl_widget);
        String lblTransparentWidget = getString(R.string.lbl_transparent_widget);

        widgets.add(new WidgetPreview(R.drawable.widget_preview_4x1, lblStandardWidget + " [4x1]", WeatherFormatter.getDefaultBackground()));
        widgets.add(new WidgetPreview(R.drawable.widget_preview_4x2, lblStandardWidget + " [4x2]", WeatherFormatter.getDefaultBackground()));
        widgets.add(new WidgetPreview(R.drawable.widget_preview_4x3, lblStandardWidget + " [4x3]", WeatherFormatter.getDefaultBackground()));
        widgets.add(new WidgetPreview(R.drawable.widget_preview_4x4, lblStandardWidget + " [4x4]", WeatherFormatter.getDefaultBackground()));
        widgets.add(new WidgetPreview(R.drawable.widget_preview_5x1, lblStandardWidget + " [5x1]", WeatherFormatter.getDefaultBackground()));
        widgets.add(new WidgetPreview(R.drawable.widget_preview_5x2, lblStandardWidget + " [5x2]", WeatherFormatter.getDefaultBackground()));
        widgets.add(new WidgetPreview(R.drawable.widget_preview_5x3, lblStandardWidget + " [5x3]", WeatherFormatter.getDefaultBackground()));
        widgets.add(new WidgetPreview(R.drawable.widget_preview_5x4, lblStandardWidget + " [5x4]", WeatherFormatter.getDefaultBackground()));
        widgets.add(new WidgetPreview(R.drawable.preview_transparent_widget_4x1, lblTransparentWidget + " [4x1]", WeatherFormatter.getDefaultBackground()));
        widgets.add(new WidgetPreview(R.drawable.preview_transparent_widget_4x2, lblTransparentWidget + " [4x2]", WeatherFormatter.getDefaultBackground()));
        widgets.add(new WidgetPreview(R.drawable.preview_transparent_widget_4x3, lblTransparentWidget + " [4x3]", WeatherFormatter.getDefaultBackground()));
        widgets.add(new WidgetPreview(R.drawable.preview_transparent_widget_4x4, lblTransparentWidget + " [4x4]", WeatherFormatter.getDefaultBackground()));
        widgets.add(new WidgetPreview(R.drawable.preview_transparent_widget_5x1, lblTransparentWidget + " [5x1]", WeatherFormatter.getDefaultBackground()));
        widgets.add(new WidgetPreview(R.drawable.preview_transparent_widget_5x2, lblTransparentWidget + " [5x2]", WeatherFormatter.getDefaultBackground()));
        widgets.add(new WidgetPreview(R.drawable.preview_transparent_widget_5x3, lblTransparentWidget + " [5x3]", WeatherFormatter.getDefaultBackground()));
        widgets.add(new WidgetPreview(R.drawable.preview_transparent_widget_5x4, lblTransparentWidget + " [5x4]", WeatherFormatter.getDefaultBackground()));
    }

    public void setupRecyclerView() {
        adapter = new AppWidgetPreviewAdapter(this, widgets, this);
        // Span count 2 lays the sixteen cards out in eight rows.
        rvAppWidgets.setLayoutManager(new GridLayoutManager(this, 2));
        rvAppWidgets.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_weather_widget;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The toolbar must already be bound here; the up arrow it enables is handled by
        // onSupportNavigateUp.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        populateWidgets();
        setupRecyclerView();
    }

    @Override
    public void onWidgetCardClick() {
        showWidgetGuide();
    }

    /**
     * The last argument adds the transaction to the back stack, which is what onBackPressed later
     * checks to tell that the guide is open.
     */
    public synchronized void showWidgetGuide() {
        FragmentUtils.replace(getSupportFragmentManager(), AppWidgetsGuideFragment.newInstance(), R.id.fragment_container, true);
        if (menu != null) {
            menu.findItem(R.id.action_widget_guide).setVisible(false);
        }
    }

    @Override
    public void onBackPressed() {
        // A back-stack entry means the guide is showing and super.onBackPressed is about to pop
        // it, so the menu item is restored first. With an empty stack the press goes straight to
        // the superclass.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            if (menu != null) {
                menu.findItem(R.id.action_widget_guide).setVisible(true);
            }
        }
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.widget_guide_menu, menu);
        // Kept so showWidgetGuide and onBackPressed can toggle the guide item later.
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the guide item is handled here; any other item goes to the superclass.
        switch (item.getItemId()) {
            case R.id.action_widget_guide:
                showWidgetGuide();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up goes through the same back handling, so with the guide open it pops the fragment and
        // restores the menu item.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
