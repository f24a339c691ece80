/*
 * Pages through four instruction steps in a ViewPager with a dot indicator and a next/finish
 * button. onCreateContent fills guideSteps, builds GuidePagerAdapter on that list, attaches the
 * indicator and sets the button for page 0. A page-change listener then keeps the button in step
 * with the current page. onNextGuide, wired up by the generated binding, moves forward one page.
 * On the last page it instead calls the host activity's onBackPressed, which pops this fragment
 * and restores the activity's menu item.
 */
package com.torvinix.arc.weather.widgets.widget_guide;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.utils.base.BaseFragment;
import com.torvinix.arc.weather.pro.R;
import com.torvinix.arc.weather.weather.indicator.CirclePageIndicatorLockScreen;

import java.util.ArrayList;
import java.util.List;

import unnamed.GuidePagerAdapter;
import unnamed.WidgetGuide;

public class AppWidgetsGuideFragment extends BaseFragment {

    public ViewPager pagerWidgetGuide;
    public TextView tvNextGuide;
    public CirclePageIndicatorLockScreen circlePager;
    public AppCompatImageView ivNextGuide;

    public List<WidgetGuide> guideSteps;
    public GuidePagerAdapter pagerAdapter;

    /**
     * The arguments bundle stays empty; the fragment takes no parameters.
     */
    public static AppWidgetsGuideFragment newInstance() {
        Bundle args = new Bundle();
        AppWidgetsGuideFragment fragment = new AppWidgetsGuideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public AppWidgetsGuideFragment() {
        this.guideSteps = new ArrayList<>();
    }

    /**
     * Clearing first means a repeat call leaves four steps rather than eight. Each step pairs a
     * localized description with its image.
     */
    public final void populateGuideSteps() {
        guideSteps.clear();
        guideSteps.add(new WidgetGuide(getString(R.string.lbl_guide_app_widgets_step_0), R.drawable.guide_step_0));
        guideSteps.add(new WidgetGuide(getString(R.string.lbl_guide_app_widgets_step_1), R.drawable.guide_step_1));
        guideSteps.add(new WidgetGuide(getString(R.string.lbl_guide_app_widgets_step_2), R.drawable.guide_step_2));
        guideSteps.add(new WidgetGuide(getString(R.string.lbl_guide_app_widgets_step_3), R.drawable.guide_step_3));
    }

    /**
     * The last index is size - 1, which is 3 with four steps. There the button shows lbl_ok_got_it
     * with a check icon; every other page shows lbl_next with a right arrow.
     */
    public final void updateNextButton(int position) {
        if (position == guideSteps.size() - 1) {
            tvNextGuide.setText(R.string.lbl_ok_got_it);
            ivNextGuide.setImageResource(R.drawable.ic_check_black_24dp);
        } else {
            tvNextGuide.setText(R.string.lbl_next);
            ivNextGuide.setImageResource(R.drawable.ic_arrow_right_black_24dp);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_widget_guide;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        circlePager.setStrokeColor(Color.BLUE);
        circlePager.setFillColor(Color.BLUE);

        populateGuideSteps();
        pagerAdapter = new GuidePagerAdapter(getChildFragmentManager(), guideSteps);
        pagerWidgetGuide.setAdapter(pagerAdapter);
        circlePager.setViewPager(pagerWidgetGuide);

        // ViewPager does not call onPageSelected for the page it starts on, so the button for page
        // 0 is set by hand.
        updateNextButton(0);
        pagerWidgetGuide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateNextButton(position);
            }
        });
    }

    public void onNextGuide() {
        // This uses the same last-index test as updateNextButton. On page 3 of 4 the press closes
        // the guide through the activity's back handling; otherwise setCurrentItem moves one page
        // forward.
        if (pagerWidgetGuide.getCurrentItem() == guideSteps.size() - 1) {
            getActivity().onBackPressed();
        } else {
            pagerWidgetGuide.setCurrentItem(pagerWidgetGuide.getCurrentItem() + 1);
        }
    }

    // Swallows clicks on the container.
    public void fakeClick() {}
}
