/*
 * Runs the navigation drawer. It sends drawer item clicks to screens, dialogs and helpers. It also
 * keeps four settings toggles (daily notification, ongoing notification, lock screen, weather
 * news) in step with PreferenceStore and AddressStore. onAttach requires the host activity to
 * implement NavigationDrawerCallbacks. onActivityCreated builds the notification helper, registers
 * the unlock receiver and the EventBus subscription, and then wires the toggles; onDestroy undoes
 * both registrations. Toggle listeners schedule or cancel AlarmManager alarms for AlarmService and
 * NotificationService, and the suppressToggleEvents flag lets code set the lock-screen toggle
 * without running its listener's actions. setUp must run before drawer clicks or options items are
 * handled, because it fills the static drawer fields.
 */
package com.torvinix.arc.weather.fragments;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.torvinix.arc.weather.BaseApplication;
import com.torvinix.arc.weather.MainActivity;
import com.torvinix.arc.weather.models.Event;
import com.torvinix.arc.weather.models.Settings;
import com.torvinix.arc.weather.pro.R;
import com.torvinix.arc.weather.service.AlarmService;
import com.torvinix.arc.weather.service.NotificationService;
import com.torvinix.arc.weather.service.LockScreen;
import com.torvinix.arc.weather.weather.customview.DialogUnitSettings;
import com.torvinix.arc.weather.widgets.widget_guide.AppWidgetsGuideActivity;

import java.util.Calendar;
import java.util.Locale;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import io.reactivex.ObservableOnSubscribe;
import unnamed.ApiUrls;
import unnamed.HttpHelper;
import io.reactivex.functions.Consumer;
import unnamed.AppDialog;
import com.blankj.utilcode.util.ActivityUtils;
import androidx.appcompat.app.ActionBarDrawerToggle;
import unnamed.AddressStore;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import androidx.fragment.app.FragmentTransaction;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.BillingManager;
import androidx.core.app.NotificationManagerCompat;
import unnamed.PermissionManager;
import unnamed.PreferenceStore;
import com.google.gson.reflect.TypeToken;
import unnamed.BaseFragment2;
import unnamed.LanguageSettings;
import unnamed.NotificationHelper;
import unnamed.LockListener;
import unnamed.PurchaseState;
import unnamed.ToastUtil;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import unnamed.AppUtils;
import unnamed.ServiceLauncher;

public class NavigationDrawerFragment extends BaseFragment2 implements LockListener, View.OnClickListener {

	/**
	 * Holds the host activity, cast in onAttach. It is cleared in onDetach, so selectItem stops
	 * forwarding selections after detach.
	 */
	public NavigationDrawerCallbacks callbacks;
	public ToggleButton tgDailyNotification;
	public ToggleButton tgDailyWeatherNews;
	public ToggleButton tgLockScreen;
	public ToggleButton tgOngoingNotification;
	public TextView tvVersion;
	public View rlGetFullVersion;
	public MainActivity activity;
	public NotificationHelper notificationHelper;
	public BroadcastReceiver unlockReceiver;
	public LockListener lockScreenListener;
	/**
	 * Set to true around programmatic setChecked calls. Only the lock-screen listener reads it,
	 * and that listener clears it itself; the Keep path in showTurnOffLockScreenDialog relies on
	 * that.
	 */
	public boolean suppressToggleEvents;
	/**
	 * These are static, so every instance shares the toggle, layout and content view last passed
	 * to setUp.
	 */
	public static ActionBarDrawerToggle drawerToggle;
	public static DrawerLayout drawerLayout;
	public static View drawerContentView;
	/**
	 * Position of the last selected item: onClick uses 1 for home and 0 for location. It survives
	 * recreation through onSaveInstanceState and onActivityCreated.
	 */
	public int selectedPosition;
	/**
	 * Mirrors AddressStore.isDrawerOpened, so the first drawer opening is written to storage only
	 * once.
	 */
	public boolean drawerOpenedOnce;

	{
		// Registered in onActivityCreated for the unlock action. On that broadcast it reloads the
		// lock-screen and daily toggles from preferences, with the flag set so the lock-screen
		// listener shows no dialog and starts no service.
		unlockReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				suppressToggleEvents = true;
				tgLockScreen.setChecked(PreferenceStore.getInstance().getBoolean("KEY_LOCK_SCREEN"));
				tgDailyNotification.setChecked(PreferenceStore.getInstance().getBoolean("KEY_DAILY_NOTIFICATION"));
				suppressToggleEvents = false;
			}
		};
		selectedPosition = 1;
		suppressToggleEvents = false;
	}

	/**
	 * Sets the lock-screen toggle from the setting without running its listener.
	 */
	public void updateLockState() {
		suppressToggleEvents = true;
		tgLockScreen.setChecked(PreferenceStore.getInstance().getBoolean("KEY_LOCK_SCREEN"));
		suppressToggleEvents = false;
	}

	public NavigationDrawerFragment() {
	}

	/**
	 * Cancels the three alarms that scheduleDailyNotifications creates. Each PendingIntent must
	 * reuse the same request code (111, 112, 113) and an AlarmService intent, because
	 * PendingIntent matching compares request codes but ignores extras such as HOUR_OF_DAY.
	 */
	public final void cancelDailyAlarms() {
		Intent intent;
		intent = new Intent(getActivity(), AlarmService.class);
		AlarmManager alarmManager = (AlarmManager) requireActivity().getSystemService(Context.ALARM_SERVICE);
		PendingIntent mLaunchIntent = PendingIntent.getService(getActivity(), 111, intent,
			Intent.FLAG_ACTIVITY_NEW_TASK);
		alarmManager.cancel(mLaunchIntent);

		mLaunchIntent = PendingIntent.getService(getActivity(), 112, intent,
			Intent.FLAG_ACTIVITY_NEW_TASK);
		alarmManager.cancel(mLaunchIntent);

		mLaunchIntent = PendingIntent.getService(getActivity(), 113, intent,
			Intent.FLAG_ACTIVITY_NEW_TASK);
		alarmManager.cancel(mLaunchIntent);
	}

	/**
	 * Stops the repeating NotificationService alarm started by startOngoingNotification (request
	 * code 0 on both sides) and removes the posted notification with id 1122.
	 */
	public final void cancelOngoingNotification() {
		Intent intent;
		intent = new Intent(getActivity(), NotificationService.class);
		AlarmManager alarmManager = (AlarmManager) requireActivity().getSystemService(Context.ALARM_SERVICE);
		PendingIntent mLaunchIntent = PendingIntent.getService(getActivity(), 0, intent,
			Intent.FLAG_ACTIVITY_NEW_TASK);
		alarmManager.cancel(mLaunchIntent);
		NotificationManagerCompat.from(requireActivity()).cancel(1122);
	}

	/**
	 * Hides the buy-full-version row once the purchase flag is set; nothing here ever shows the
	 * row again.
	 */
	public void updateFullVersionVisibility() {
		if (PurchaseState.isFullVersion) {
			rlGetFullVersion.setVisibility(View.GONE);
		}
	}

	/**
	 * Detects the country code from the user's IP address, using the cached value when there is one
	 */
	public Observable<String> getCountryCodeByIp() {
		return Observable.create(new ObservableOnSubscribe<String>() {
			@Override
			public void subscribe(ObservableEmitter<String> e) throws Exception {
				try {
					// A stored code skips the network call, and the cached value is emitted as
					// stored, without lowercasing.
					String countryCode = PreferenceStore.getInstance().getString("KEY_COUNTRY_CODE_BY_IP", "");
					if (!countryCode.isEmpty()) {
						e.onNext(countryCode);
						e.onComplete();
						return;
					}
				} catch (Exception ex) {
					// A failed preference read emits an empty string, which the filter in onClick
					// drops.
					e.onNext("");
					e.onComplete();
					return;
				}

				// The fetched value is saved in its original case but emitted lowercased. If the
				// request throws or returns null, the exception is swallowed and the stream
				// completes with no item.
				try {
					String countryCode = new HttpHelper().get(ApiUrls.base() + "/gcc");
					if (countryCode != null && !countryCode.isEmpty()) {
						PreferenceStore.getInstance().putString("KEY_COUNTRY_CODE_BY_IP", countryCode);
					}
					e.onNext(countryCode.toLowerCase());
				} catch (Exception ignored) {

				}
				e.onComplete();
			}
		});
	}

	/**
	 * Reads the country code from the SIM card, falling back to the network's country code
	 */
	public final Observable<String> getSimCountryCode() {
		return Observable.create(new ObservableOnSubscribe<String>() {
			@Override
			public void subscribe(ObservableEmitter<String> e) throws Exception {
				try {
					TelephonyManager tele = (TelephonyManager) requireActivity().getSystemService(Context
						.TELEPHONY_SERVICE);
					String sIsoCode = tele.getSimCountryIso();
					// A SIM code counts only if it has exactly two letters. Otherwise the network
					// country is tried, except on CDMA phones; for example, SIM "" with network
					// "FR" emits "fr". If neither fits, the stream completes empty.
					if (sIsoCode == null || sIsoCode.length() != 2) {
						if (tele.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
							String networkIso = tele.getNetworkCountryIso();
							if (networkIso != null && networkIso.length() == 2) {
								e.onNext(networkIso.toLowerCase(Locale.US));
							}
						}
						e.onComplete();
						return;
					}
					e.onNext(sIsoCode.toLowerCase(Locale.US));
					e.onComplete();
				} catch (Exception ignored) {
					// Any failure emits an empty string, which onClick filters out.
					e.onNext("");
				}
			}
		});
	}

	/**
	 * Fills the version label and the initial toggle states, then attaches the listeners.
	 * Listeners are attached after the initial setChecked calls so that restoring state does not
	 * schedule alarms, show dialogs or write preferences.
	 */
	public void setupToggles() {
		tvVersion.setText(getResources().getString(R.string.app_version) + " 1.20.03.14");
		// Read settings from the storage
		Settings settings = (Settings) AddressStore.getObject("KEY_SETTINGS", new TypeToken<Settings>() {
		}.getType(), requireActivity());
		// When no Settings object is stored, a default Settings is used.
		if (settings == null) {
			settings = new Settings();
		}

		// With KEY_REMEMBER set, toggle states come from the separate preference keys; otherwise
		// they come from the stored Settings object.
		boolean remember = PreferenceStore.getInstance().getBoolean("KEY_REMEMBER");

		// Only the daily toggle's clickability lasts from this block, since both branches below
		// assign the checked states again.
		if (notificationHelper.areNotificationsEnabled()) {
			tgDailyNotification.setClickable(true);
			tgOngoingNotification.setChecked(true);
		} else {
			tgDailyNotification.setClickable(false);
			tgOngoingNotification.setChecked(false);
		}

		if (remember) {
			tgDailyNotification.setChecked(PreferenceStore.getInstance().getBoolean("KEY_DAILY_NOTIFICATION"));
			tgOngoingNotification.setChecked(PreferenceStore.getInstance().getBoolean("KEY_NOTIFICATION_ONGOING"));
			tgLockScreen.setChecked(PreferenceStore.getInstance().getBoolean("KEY_LOCK_SCREEN"));
		} else {
			tgDailyNotification.setChecked(settings.isDailyNotification);
			tgOngoingNotification.setChecked(settings.isOngoingNotification);
			tgLockScreen.setChecked(settings.isLockScreen);
		}

		tgLockScreen.setOnCheckedChangeListener((buttonView, isChecked) -> {
			// Consumes the flag: a programmatic change clears it and does nothing else.
			if (suppressToggleEvents) {
				suppressToggleEvents = false;
			} else {
				// Unchecking does not turn the lock screen off directly; the dialog decides, and
				// it may restore the check.
				if (!isChecked) {
					showTurnOffLockScreenDialog();
				} else {
					// Turning on needs overlay permission. Without it, only the permission request
					// is made and KEY_LOCK_SCREEN is not written.
					if (PermissionManager.getInstance().hasOverlayPermission(contextRef.get())) {
						// enable
						PreferenceStore.getInstance().putBoolean("KEY_LOCK_SCREEN", true);
						// lockScreenListener must have been set through setLockScreenListener
						// before the toggle is used.
						lockScreenListener.setLockIndicator(true, "LOCK_SETTINGS");
						showLockScreenEnabledMessage();
					} else {
						PermissionManager.getInstance().requestOverlayPermission(contextRef.get());
					}
				}
			}
		});

		tgDailyNotification.setOnCheckedChangeListener((buttonView, isChecked) -> {
			//daily notification
			if (!notificationHelper.areNotificationsEnabled()) {
				// When notifications are disabled, a change only shows a toast; nothing is
				// scheduled or stored.
				ToastUtil.show(R.string.txt_enable_notification);
			} else {
				// Checking reschedules all three daily alarms and unchecking cancels them; the
				// preference follows in both cases.
				if (isChecked) {
					scheduleDailyNotifications();
					PreferenceStore.getInstance().putBoolean("KEY_DAILY_NOTIFICATION", true);
				} else {
					cancelDailyAlarms();
					PreferenceStore.getInstance().putBoolean("KEY_DAILY_NOTIFICATION", false);
				}
			}
		});
		tgOngoingNotification.setOnCheckedChangeListener((buttonView, isChecked) -> {
			if (!notificationHelper.areNotificationsEnabled()) {
				ToastUtil.show(R.string.txt_enable_notification);
			} else {
				if (isChecked) {
					// Starts the half-hour repeating alarm and also starts the service at once.
					startOngoingNotification();
					PreferenceStore.getInstance().putBoolean("KEY_NOTIFICATION_ONGOING", true);
				} else {
					cancelOngoingNotification();
					PreferenceStore.getInstance().putBoolean("KEY_NOTIFICATION_ONGOING", false);
				}
			}
		});
		tgDailyWeatherNews.setOnCheckedChangeListener((buttonView, isChecked) -> {
			if (isChecked) {
				// Acts only on a real change of the stored value. That is why setChecked(true) in
				// showTurnOffWeatherNewsDialog, and setChecked(false) after disabling, run through
				// this listener without effect.
				if (!AddressStore.isWeatherNewsEnabled()) {
					// Enable weather news
					AddressStore.setWeatherNewsEnabled(true);
					((MainActivity) requireActivity()).refreshWeatherNews(false);
				}
			} else {
				// When MainActivity has openSettingsRequested set, news is turned off without the
				// dialog and the flag is cleared; otherwise the confirmation dialog decides.
				if (AddressStore.isWeatherNewsEnabled()) {
					// Confirming dialog
					if (((MainActivity) requireActivity()).openSettingsRequested) {
						// Disable without confirming
						AddressStore.setWeatherNewsEnabled(false);
						tgDailyWeatherNews.setChecked(false);
						((MainActivity) requireActivity()).openSettingsRequested = false;
					} else {
						showTurnOffWeatherNewsDialog();
					}
				}
			}
		});

		updateFullVersionVisibility();
	}

	/**
	 * Checks the toggle again first, so it stays on unless the user confirms. Trace: the user
	 * unchecks, the listener calls this, and setChecked(true) re-enters the listener, which finds
	 * news still enabled and does nothing. Turn Off disables news and unchecks; Keep has no
	 * listener, so the toggle stays checked.
	 */
	public void showTurnOffWeatherNewsDialog() {
		tgDailyWeatherNews.setChecked(true);
		AppDialog.Builder builder = new AppDialog.Builder(requireActivity());
		builder.setTitle(R.string.lbl_daily_weather_news);
		builder.setMessage(R.string.lbl_confirm_turn_off_weather_news);
		builder.setPositiveText(R.string.txt_turn_off);
		builder.setPositiveListener((dialog, which) -> {
			// Disable weather news
			AddressStore.setWeatherNewsEnabled(false);
			tgDailyWeatherNews.setChecked(false);
		});
		builder.setNegativeText(R.string.txt_keep);
		builder.show();
	}

	/**
	 * Removes any fragment tagged "dialog" and adds the transaction to the back stack.
	 * DialogUnitSettings.show commits it 500 ms later, after onClick has already started closing
	 * the drawer.
	 */
	public final void showUnitSettingsDialog() {
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack((String) null);

		new Handler().postDelayed(() -> {
			DialogUnitSettings.newInstance().show(ft, "dialog");
		}, 500L);
	}

	/**
	 * Shows the Turn Off Lock Screen dialog
	 */
	public final void showTurnOffLockScreenDialog() {
		AppDialog.Builder builder = new AppDialog.Builder(contextRef.get());
		builder.setMessage(R.string.txt_off_lock_screen);
		builder.setNegativeText(R.string.txt_turn_off);
		// Turn Off stops the LockScreen service, clears KEY_LOCK_SCREEN and notifies
		// lockScreenListener; the toggle is already unchecked at this point.
		builder.setNegativeListener((dialog, which) -> {
			//turn off
			contextRef.get().stopService(new Intent(getActivity(), LockScreen.class));
			PreferenceStore.getInstance().putBoolean("KEY_LOCK_SCREEN", false);
			lockScreenListener.setLockIndicator(false, "LOCK_SETTINGS");
		});
		builder.setPositiveText(R.string.txt_keep);
		builder.setPositiveListener((dialog, which) -> {
			// Keep checks the toggle again with the flag set and leaves the flag set; the
			// lock-screen listener clears it when the change fires.
			suppressToggleEvents = true;
			tgLockScreen.setChecked(true);
		});
		// Not cancelable, so one of the two buttons always decides whether the lock screen stays
		// on.
		builder.setCancelable(false);
		builder.show();
	}

	public final void scheduleDailyNotifications() {
		// Clears any earlier daily alarms, then sets alarms at 6:00, 12:00 and 18:00 with the
		// request codes that cancelDailyAlarms uses.
		cancelDailyAlarms();
		scheduleAlarm(111, 6, 0, 0);
		scheduleAlarm(112, 12, 0, 0);
		scheduleAlarm(113, 18, 0, 0);
	}

	/**
	 * Shows a toast confirming the lock screen is on and starts the lock screen
	 */
	public final void showLockScreenEnabledMessage() {
		ToastUtil.show(R.string.msg_lock_screen_on);
		BaseApplication.startLockScreenService(requireActivity());
	}

	public final void startOngoingNotification() {
		Intent intent;
		intent = new Intent(getActivity(), NotificationService.class);
		AlarmManager alarmManager = (AlarmManager) requireActivity().getSystemService(Context.ALARM_SERVICE);
		// Request code 0 must match cancelOngoingNotification; FLAG_CANCEL_CURRENT replaces any
		// earlier PendingIntent for that code.
		PendingIntent mLaunchIntent = PendingIntent.getService(getActivity(), 0, intent,
			PendingIntent.FLAG_CANCEL_CURRENT);
		// The first run is now, then it repeats every 30 minutes.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis(),
			AlarmManager.INTERVAL_HALF_HOUR, mLaunchIntent);
		// start notification
		ServiceLauncher.startService(NotificationService.class);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onActivityCreated when a saved state is passed in.
		outState.putInt("selected_navigation_drawer_position", selectedPosition);
	}

	@Override
	public void onDestroy() {
		// Undoes the receiver and EventBus registration done in onActivityCreated.
		activity.unregisterReceiver(unlockReceiver);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		callbacks = null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Built first, because setupToggles reads it.
		notificationHelper = new NotificationHelper(requireActivity());

		drawerOpenedOnce = AddressStore.isDrawerOpened();
		// Restores the drawer position saved by onSaveInstanceState.
		if (savedInstanceState != null) {
			selectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
		}
		// The cast assumes the host is MainActivity; setLockListener below depends on that.
		activity = (MainActivity) getActivity();
		activity.registerReceiver(unlockReceiver, new IntentFilter("com.torvinix.arc.weather.pro.weather.unlock"));
		setHasOptionsMenu(true);// Indicate that this fragment would like to influence the set of
		// actions in the action bar.
		EventBus.getDefault().register(this);
		setupToggles();
		// Makes this fragment MainActivity's lock listener, so setLockIndicator keeps the toggle
		// in step.
		activity.setLockListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		//update status for toggle buttons to make the UI consistent with the Preferences states
		suppressToggleEvents = true;
		tgDailyNotification.setChecked(PreferenceStore.getInstance().getBoolean("KEY_DAILY_NOTIFICATION"));
		tgOngoingNotification.setChecked(PreferenceStore.getInstance().getBoolean("KEY_NOTIFICATION_ONGOING"));
		tgLockScreen.setChecked(PreferenceStore.getInstance().getBoolean("KEY_LOCK_SCREEN"));
		tgDailyWeatherNews.setChecked(AddressStore.isWeatherNewsEnabled());
		suppressToggleEvents = false;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_navigation_drawer;
	}

	@Override
	public void onClick(View view) {
		// Every item closes the drawer first, including share, rate and the others that open
		// something outside the drawer.
		drawerLayout.closeDrawer(drawerContentView);
		switch (view.getId()) {
			case R.id.llHome:
				selectItem(1, true);
				break;
			case R.id.llLocation:
				// Location locks the drawer closed before switching to position 0.
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
				selectItem(0, true);
				break;
			case R.id.llShare:
				//share app
				AppUtils.shareApp(contextRef.get());
				break;
			case R.id.llRate:
				//rate :D
				AppUtils.rateApp(contextRef.get(), R.drawable.app_icon);
				break;
			case R.id.llWeatherRadar:
				//open radar
				if (requireActivity() instanceof MainActivity) {
					((MainActivity) requireActivity()).openRadar();
				}
				break;
			case R.id.llMoreApp:
				AppUtils.openMoreApps("sample+studio");
				break;
			case R.id.ll_weather_widgets:
				ActivityUtils.startActivity(AppWidgetsGuideActivity.class);
				break;
			case R.id.ll_get_full_version:
				BillingManager.getInstance().launchPurchase(contextRef.get());
				break;
			case R.id.ll_report_problem:
				AppUtils.reportProblem(contextRef.get());
				break;
			case R.id.ll_languages_settings:
				// Tries the SIM code first, then the IP lookup. concat subscribes to the IP
				// observable only if the SIM one completes without a non-empty value, and
				// first("US") falls back to US when neither gives one. Example: SIM "de" opens
				// language settings with "de" and makes no network call. The work runs on the io
				// scheduler and the dialog opens on the main thread.
				Observable.concat(getSimCountryCode(), getCountryCodeByIp())
					.filter(new Predicate<String>() {
						@Override
						public boolean test(String s) throws Exception {
							return !TextUtils.isEmpty(s);
						}
					})
					.first("US")
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Consumer<String>() {
						@Override
						public void accept(String countryCode) throws Exception {
							LanguageSettings.show((Activity) contextRef.get(), countryCode);
						}
					}, new Consumer<Throwable>() {
						@Override
						public void accept(Throwable throwable) throws Exception {
							// Errors also fall back to US.
							LanguageSettings.show((Activity) contextRef.get(), "US");
						}
					});
				break;
			case R.id.ll_unit_settings:
				showUnitSettingsDialog();
				break;
		}
	}

	/**
	 * Keeps the weather news toggle in sync with the stored setting
	 */
	@Subscriber(mode = ThreadMode.MAIN)
	public void onMessageEvent(Event message) {
		// Other events are ignored. The null check covers events that arrive after unbind has
		// cleared the field.
		if (message == Event.WEATHER_NEWS_STATUS_CHANGED) {
			if (tgDailyWeatherNews != null) {
				tgDailyWeatherNews.setChecked(AddressStore.isWeatherNewsEnabled());
			}
		}
	}

	/**
	 * @param fragmentId   fragment id
	 * @param fragmentContainerView drawer container view
	 */
	public void setUp(int fragmentId, DrawerLayout fragmentContainerView, Toolbar toolbar) {
		// Stores the drawer parts in the static fields used by onClick, selectItem and
		// onOptionsItemSelected, then installs the toggle as a drawer listener.
		drawerContentView = getActivity().findViewById(fragmentId);
		drawerLayout = fragmentContainerView;

		drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
			R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				// Drawer callbacks can arrive while the fragment is not added, when getActivity
				// would not give a usable activity.
				if (!NavigationDrawerFragment.this.isAdded()) {
					return;
				}
				// The first opening is written to AddressStore only once.
				if (!drawerOpenedOnce) {
					drawerOpenedOnce = true;
					AddressStore.setDrawerOpened(true);
				}
				NavigationDrawerFragment.this.getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				if (!NavigationDrawerFragment.this.isAdded()) {
					return;
				}
				NavigationDrawerFragment.this.getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
			}
		};
		drawerLayout.addDrawerListener(drawerToggle);

		// Posted so that it runs after the current layout work; it hides the drawer indicator icon
		// and syncs the toggle state.
		drawerLayout.post(() -> {
			drawerToggle.setDrawerIndicatorEnabled(false);
			drawerToggle.syncState();
		});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host must implement NavigationDrawerCallbacks; otherwise attaching fails with a
			// clearer message.
			callbacks = (NavigationDrawerCallbacks) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// drawerToggle is static and is set in setUp, which must already have run.
		return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}

	/**
	 * UseDrawer false skips closing the drawer. Nothing is forwarded after onDetach, because
	 * callbacks is null then.
	 */
	public void selectItem(int position, boolean UseDrawer) {
		selectedPosition = position;
		if (drawerLayout != null && UseDrawer) {
			drawerLayout.closeDrawer(drawerContentView);
		}
		if (callbacks != null) {
			callbacks.onNavigationDrawerItemSelected(position);
		}
	}

	/**
	 * Receives lock-screen changes made in this fragment; it must be set before the lock toggle or
	 * its dialog is used.
	 */
	public void setLockScreenListener(LockListener listener) {
		this.lockScreenListener = listener;
	}

	@Override
	public void setLockIndicator(boolean state, String code) {
		// The flag stops the listener from showing the dialog or restarting the service when
		// another component reports the state.
		suppressToggleEvents = true;
		tgLockScreen.setChecked(state);
		suppressToggleEvents = false;
	}

	/**
	 * Sets a daily repeating alarm at hour:minute:second and passes the hour to AlarmService as
	 * HOUR_OF_DAY. The id must match one that cancelDailyAlarms cancels.
	 */
	public final void scheduleAlarm(int id, int hour, int minute, int second) {
		Intent intent;
		intent = new Intent(getActivity(), AlarmService.class);
		intent.putExtra("HOUR_OF_DAY", hour);
		AlarmManager alarmManager = (AlarmManager) requireActivity().getSystemService(Context.ALARM_SERVICE);
		PendingIntent mLaunchIntent = PendingIntent.getService(getActivity(), id, intent,
			PendingIntent.FLAG_CANCEL_CURRENT);

		// If the hour has already passed today, the first trigger is tomorrow's. Later runs
		// fire every 24 hours.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, second);
		// Example at 14:30: hours 6 and 12 move to tomorrow, while hour 18 fires today at 18:00.
		if (calendar.getTimeInMillis() < System.currentTimeMillis()) calendar.add(Calendar.DATE, 1);

		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
			mLaunchIntent);
	}

	/**
	 * Callbacks interface that all activities using this fragment must implement.
	 */
	public interface NavigationDrawerCallbacks {
		/**
		 * Called when an item in the navigation drawer is selected.
		 */
		void onNavigationDrawerItemSelected(int position);
	}
}
