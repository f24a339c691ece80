/*
 * FrameLayout that hosts a radar web view, together with a preview image, a progress overlay and a
 * reload overlay. Every constructor calls initView, which asks the subclass's isThumbnail for the
 * mode and inflates the matching layout. It then creates a WindyRadarWebView or
 * DarkSkyRadarWebView according to the app settings and wires up the overlays. setupRadarCallback
 * turns the radar's progress, error and load events into overlay visibility and forwards them to
 * an optional outer RadarCallback. setLocation, resume and destroyRadar delegate to the radar view
 * and do nothing while it is null.
 */
package com.torvinix.arc.weather.activities.radar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torvinix.arc.weather.pro.R;

import unnamed.AppConfig;
import unnamed.RadarCallback;
import unnamed.RadarView;

public abstract class BaseAmberRadarView extends FrameLayout {

    public RadarView radarWebView;
    public Button retryButton;
    public Context context;
    /**
     * Set only when a radar view is created; it stays false in the pre-Lollipop thumbnail case.
     */
    public boolean useWindyRadar = false;
    /**
     * May be null; every use below checks for that first.
     */
    public RadarCallback radarCallback;

    public ImageView radarPreviewImage;
    public RelativeLayout progressLayout;
    public RelativeLayout reloadLayout;

    public BaseAmberRadarView(Context context) {
        super(context);
        initView(context);
    }

    public void setRadarCallBack(RadarCallback radarCallback) {
        this.radarCallback = radarCallback;
    }

    /**
     * Runs from the base constructor, before any subclass constructor body, so isThumbnail must
     * return a constant.
     */
    public final void initView(Context context) {
        this.context = context;

        // Becomes true only for a thumbnail before Lollipop; radarWebView then stays null and the
        // overlay fields are never looked up.
        boolean openByWeb = false;
        if (!isThumbnail()) {
            LayoutInflater.from(this.context).inflate(R.layout._amber_radar_layout, this);
        } else {
            // Before Lollipop the thumbnail is a static image that only opens the detail screen
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                openByWeb = true;
                LayoutInflater.from(this.context).inflate(R.layout._amber_radar_thumb_layout_img, this);
            } else {
                LayoutInflater.from(this.context).inflate(R.layout._amber_radar_thumb_layout, this);
            }
        }

        if (openByWeb) {
            setOnClickListener(view -> openDetail());
        } else {
            // The setting is read once at construction; changing it later does not swap the radar
            // view of an existing instance.
            useWindyRadar = AppConfig.getInstance().settings.windyRadar;
            if (useWindyRadar) {
                radarWebView = new WindyRadarWebView(this.context);
            } else {
                radarWebView = new DarkSkyRadarWebView(this.context);
            }
            // If the created object is not a View, nothing is attached and the overlay fields and
            // callback stay unset.
            if (radarWebView instanceof View) {
                ((FrameLayout) findViewById(R.id.web_radar_forecast_pre)).addView((View) radarWebView);
                // Passes the mode on so the radar view knows whether it is a thumbnail.
                radarWebView.setThumbnail(isThumbnail());
                radarPreviewImage = findViewById(R.id.iv_radar_forecast_pre);
                progressLayout = findViewById(R.id.rl_frag_progressbar_layout);
                reloadLayout = findViewById(R.id.rl_frag_reload_layout);
                retryButton = findViewById(R.id.warther_fragment_radar_retry_button);
                // Starting state is loading: radar, preview and progress are shown, and reload is
                // hidden until an error occurs.
                radarWebView.setVisibility(View.VISIBLE);
                radarPreviewImage.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.VISIBLE);
                reloadLayout.setVisibility(View.GONE);

                // Retry returns to the loading state and resumes the same radar view rather than
                // creating a new one.
                retryButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reloadLayout.setVisibility(View.GONE);
                        radarPreviewImage.setVisibility(View.VISIBLE);
                        progressLayout.setVisibility(View.VISIBLE);
                        radarWebView.setVisibility(View.VISIBLE);
                        radarWebView.resume();
                    }
                });

                // A thumbnail ignores input on the radar. Taps on the preview or anywhere on the
                // frame open the detail screen.
                if (isThumbnail()) {
                    radarWebView.setInteractive(false);
                    radarPreviewImage.setOnClickListener(view -> openDetail());
                    setOnClickListener(view -> openDetail());
                }

                // Registered last, after every overlay field is assigned, because the callback's
                // handlers use those fields.
                setupRadarCallback();

            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setupRadarCallback() {
        // An inner callback sits between the radar view and the optional outer one, so overlay
        // updates happen even when no outer callback is set.
        radarWebView.setCallback(new RadarCallback() {
            @Override
            public void onProgress(int progress) {
                if (radarCallback != null) {
                    radarCallback.onProgress(progress);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (radarCallback != null) {
                    radarCallback.onError(errorCode);
                }
                // In the error state the preview stays visible behind the reload overlay, and the
                // progress overlay is hidden.
                progressLayout.setVisibility(View.GONE);
                radarPreviewImage.setVisibility(View.VISIBLE);
                reloadLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoaded(int errorCode) {
                // Once loaded, the overlays and the preview are all hidden before the outer
                // callback is told.
                reloadLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                radarPreviewImage.setVisibility(View.GONE);
                if (radarCallback != null) {
                    radarCallback.onLoaded(errorCode);
                }
            }

            // The radar view is never allowed to intercept opening the detail screen here;
            // openDetail asks the outer callback instead.
            @Override
            public boolean shouldInterceptOpen() {
                return false;
            }

            @Override
            public void onDetailOpened() {

            }
        });
    }

    /**
     * Does nothing when no radar view exists, as in the pre-Lollipop thumbnail or after
     * destroyRadar.
     */
    public void setLocation(double lat, double lng) {
        if (radarWebView != null) {
            radarWebView.setLocation(lat, lng);
        }
    }

    public void resume() {
        if (radarWebView != null) {
            radarWebView.resume();
        }
    }

    /**
     * Starts RadarDetailActivity unless an outer callback returns true from shouldInterceptOpen.
     * onDetailOpened is reported in both cases.
     */
    public final void openDetail() {
        if (radarCallback == null || !radarCallback.shouldInterceptOpen()) {
            Intent intent = new Intent(context, RadarDetailActivity.class);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        if (radarCallback != null) {
            radarCallback.onDetailOpened();
        }
    }

    /**
     * Nulling the field makes later calls to setLocation, resume and this method do nothing.
     */
    public void destroyRadar() {
        if (radarWebView != null) {
            radarWebView.destroy();
            radarWebView = null;
        }
    }

    public BaseAmberRadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseAmberRadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called during construction to choose between the thumbnail and full layouts and their
     * behaviour.
     */
    public abstract boolean isThumbnail();
}
