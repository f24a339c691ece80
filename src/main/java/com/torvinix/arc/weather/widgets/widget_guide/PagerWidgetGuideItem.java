/*
 * Shows one guide step's description and image. newInstance stores the WidgetGuide as a parcelable
 * argument under "widgetGuide", and onCreate reads it back into guideStep. onCreateContent then
 * fills the bound text view and loads the image. Because the step travels in the arguments, a
 * fragment that the system recreates still finds it.
 */
package com.torvinix.arc.weather.widgets.widget_guide;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.utils.base.BaseFragment;
import com.torvinix.arc.weather.pro.R;

import unnamed.ImageLoader;
import unnamed.ImageOptions;
import unnamed.Logger;
import unnamed.Priority;
import unnamed.WidgetGuide;

public class PagerWidgetGuideItem extends BaseFragment {

    public AppCompatImageView ivStepOfGuide;
    public TextView tvStepDescription;

    public WidgetGuide guideStep;

    public static PagerWidgetGuideItem newInstance(WidgetGuide guideStep) {

        Bundle args = new Bundle();
        // The key must match the one read in onCreate.
        args.putParcelable("widgetGuide", guideStep);

        PagerWidgetGuideItem fragment = new PagerWidgetGuideItem();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_widget_guide_item;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateContent reads guideStep without a check, so this page must be created through
        // newInstance.
        if (getArguments() != null) {
            guideStep = getArguments().getParcelable("widgetGuide");
        }
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        tvStepDescription.setText(guideStep.description);
        loadImage(getContext(), guideStep.imageRes, ivStepOfGuide);
    }

    /**
     * Works the same way as the adapter's loader: the resource serves as its own placeholder, the
     * load gets immediate priority, and any exception is logged instead of thrown, leaving the
     * view as it was.
     */
    public void loadImage(Context context, int resId, ImageView imageView) {
        try {
            ImageLoader.with(context)
                    .load(resId)
                    .apply(ImageOptions.create()
                            .placeholder(resId)
                            .priority(Priority.IMMEDIATE))
                    .into(imageView);
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
