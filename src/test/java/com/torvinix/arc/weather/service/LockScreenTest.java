/*
 * Checks the LockScreen service from two entry points. Built directly, it draws an overlay page
 * from the forecast cached by NotificationServiceTest.cacheParisForecast, and its Unlock control
 * stops the service and detaches the overlay. Started by MainActivity, it runs in the foreground
 * and redraws its clock on each time tick. Both tests first switch the KEY_LOCK_SCREEN preference
 * on and allow overlay drawing.
 */
package com.torvinix.arc.weather.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.torvinix.arc.weather.MainActivity;
import com.torvinix.arc.weather.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import unnamed.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    @Test
    public void lockScreenShowsTheCachedWeatherAndUnlocks() {
        NotificationServiceTest.cacheParisForecast();
        PreferenceStore.getInstance().putBoolean("KEY_LOCK_SCREEN", true);
        // The overlay permission is granted through the shadow, so the service may attach its
        // overlay view.
        ShadowSettings.setCanDrawOverlays(true);

        LockScreen lockScreen = Robolectric.buildService(LockScreen.class).create().get();
        // Lets the work posted during create run before the pager pages are read.
        shadowOf(Looper.getMainLooper()).idle();

        // Page 0 holds the only cached address, and its 34.5 °F reading shows as 1°C.
        View page = lockScreen.viewPager.getChildAt(0);
        assertEquals("1\u00b0C", ((TextView) page.findViewById(R.id.tv_lock_temperature)).getText().toString());
        assertEquals("Paris, France", ((TextView) page.findViewById(R.id.tv_lock_address)).getText().toString());
        // Done does not dismiss while the lock screen is switched on; Unlock does.
        page.findViewById(R.id.tvDoneLock).performClick();
        // Done leaves the service running and the overlay attached.
        assertFalse(shadowOf(lockScreen).isStoppedBySelf());
        assertTrue(lockScreen.overlayView.isAttachedToWindow());
        page.findViewById(R.id.iv_unlock).performClick();
        assertTrue(shadowOf(lockScreen).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idle();
        // Detachment is checked after idling the looper, which lets the work queued by stopping
        // the service run.
        assertFalse(lockScreen.overlayView.isAttachedToWindow());
    }

    @Test
    public void mainScreenStartsTheLockScreenInTheForegroundAndTheMinuteTickRedrawsItsClock() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationServiceTest.cacheParisForecast();
        PreferenceStore.getInstance().putBoolean("KEY_LOCK_SCREEN", true);
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // During setup, MainActivity asks for a permission with request code 1010.
        assertEquals(1010, shadowOf(main).getLastRequestedPermission().requestCode);

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LockScreen.class.getName(), started.getComponent().getClassName());
        LockScreen lockScreen = Robolectric.buildService(LockScreen.class, started).create().get();
        // The service built from that intent posts a foreground notification with id 1133.
        assertEquals(1133, shadowOf(lockScreen).getLastForegroundNotificationId());
        TextView clock = lockScreen.viewPager.getChildAt(0).findViewById(R.id.tv_lock_time);
        // Setting a placeholder first makes the redraw visible, since the real clock text might
        // already match.
        clock.setText("--");

        // TIME_TICK is sent through the application, and the service's receiver acts on it once
        // the looper runs.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(lockScreen.dataHelper.formatClock(), clock.getText().toString());
    }
}
