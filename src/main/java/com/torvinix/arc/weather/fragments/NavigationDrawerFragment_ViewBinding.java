/*
 * Binds NavigationDrawerFragment's views. The constructor looks up each required view in the
 * source layout and stores the toggles, the version label and the full-version row on the
 * fragment. It gives each clickable row a debounced listener that forwards to the fragment's
 * onClick, and keeps each of those views in a field so unbind can remove its listener. unbind
 * clears the fragment's fields and these references, then the base binding; it may run only once,
 * since a second call throws.
 */
package com.torvinix.arc.weather.fragments;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.utils.base.BaseFragment_ViewBinding;
import com.torvinix.arc.weather.pro.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NavigationDrawerFragment_ViewBinding extends BaseFragment_ViewBinding {
	/**
	 * Set in the constructor and nulled by unbind, which uses the null to detect a repeated call.
	 */
	public NavigationDrawerFragment target;

	public View viewGetFullVersion;
	public View viewLanguagesSettings;
	public View viewHome;
	public View viewUnitSettings;
	public View viewWeatherWidgets;
	public View viewLocation;
	public View viewMoreApp;
	public View viewRate;
	public View viewShare;
	public View viewWeatherRadar;
	public View viewReportProblem;

	public NavigationDrawerFragment_ViewBinding(final NavigationDrawerFragment target, View source) {
		super(target, source);

		this.target = target;

		View view;
		// The description string goes into the error raised when the id is missing from the
		// layout. This row is both a fragment field and a click source.
		view = Utils.findRequiredView(source, R.id.ll_get_full_version, "field 'rlGetFullVersion' and method 'onClick'");
		target.rlGetFullVersion = view;
		viewGetFullVersion = view;
		// Debouncing ignores a click that arrives right after another, so one quick double tap
		// does not run onClick twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// The toggles and the version label are fields only; the fragment attaches their listeners
		// itself in setupToggles.
		target.tgDailyNotification = Utils.findRequiredViewAsType(source, R.id.tg_alarm, "field 'tgDailyNotification'", ToggleButton.class);
		target.tgDailyWeatherNews = Utils.findRequiredViewAsType(source, R.id.tg_daily_weather_news, "field 'tgDailyWeatherNews'", ToggleButton.class);
		target.tgLockScreen = Utils.findRequiredViewAsType(source, R.id.tg_lock_screen, "field 'tgLockScreen'", ToggleButton.class);
		target.tgOngoingNotification = Utils.findRequiredViewAsType(source, R.id.tg_notifi_ongoing, "field 'tgOngoingNotification'", ToggleButton.class);
		target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
		// The remaining rows are click sources only. Each needs a matching id case in the
		// fragment's onClick, or its click does nothing.
		view = Utils.findRequiredView(source, R.id.ll_languages_settings, "method 'onClick'");
		viewLanguagesSettings = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.llHome, "method 'onClick'");
		viewHome = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_unit_settings, "method 'onClick'");
		viewUnitSettings = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_weather_widgets, "method 'onClick'");
		viewWeatherWidgets = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.llLocation, "method 'onClick'");
		viewLocation = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.llMoreApp, "method 'onClick'");
		viewMoreApp = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.llRate, "method 'onClick'");
		viewRate = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.llShare, "method 'onClick'");
		viewShare = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.llWeatherRadar, "method 'onClick'");
		viewWeatherRadar = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_report_problem, "method 'onClick'");
		viewReportProblem = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	public void unbind() {
		NavigationDrawerFragment target = this.target;
		// A second unbind throws instead of clearing twice.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		// After this, fragment code that touches these fields, such as onMessageEvent, sees null.
		target.rlGetFullVersion = null;
		target.tgDailyNotification = null;
		target.tgDailyWeatherNews = null;
		target.tgLockScreen = null;
		target.tgOngoingNotification = null;
		target.tvVersion = null;

		// Listeners are removed so that the views no longer call into the fragment.
		viewGetFullVersion.setOnClickListener(null);
		viewGetFullVersion = null;
		viewLanguagesSettings.setOnClickListener(null);
		viewLanguagesSettings = null;
		viewHome.setOnClickListener(null);
		viewHome = null;
		viewUnitSettings.setOnClickListener(null);
		viewUnitSettings = null;
		viewWeatherWidgets.setOnClickListener(null);
		viewWeatherWidgets = null;
		viewLocation.setOnClickListener(null);
		viewLocation = null;
		viewMoreApp.setOnClickListener(null);
		viewMoreApp = null;
		viewRate.setOnClickListener(null);
		viewRate = null;
		viewShare.setOnClickListener(null);
		viewShare = null;
		viewWeatherRadar.setOnClickListener(null);
		viewWeatherRadar = null;
		viewReportProblem.setOnClickListener(null);
		viewReportProblem = null;

		// The base binding is cleared last.
		super.unbind();
	}
}
