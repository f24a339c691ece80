/*
 * Decides whether to show the lock-screen service by watching audio focus. Each broadcast either
 * stops the lock screen, when the feature is off, or registers a new focus listener on the shared
 * AudioManager. Later focus changes then start the LockScreen service or, while a call or ringtone
 * is active, stop it. The static listener field is shared by all receiver instances. The
 * audioManager field must be set before requestAudioFocus runs, because the listener reads it
 * later.
 */
package com.torvinix.arc.weather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;

import com.torvinix.arc.weather.service.LockScreen;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.AddressStore;
import unnamed.LocationCache;
import unnamed.Logger;
import unnamed.WeatherFormatter;

public class LockScreenReceiver extends BroadcastReceiver {
    /**
     * Set on every enabled broadcast before requestAudioFocus. The delayed mode check reads it
     * through the outer instance.
     */
    public AudioManager audioManager;
    /**
     * Static so that a later receiver instance, created for a new broadcast, can abandon the
     * listener registered by an earlier one.
     */
    public static AudioManager.OnAudioFocusChangeListener focusListener;

    @Override
    public void onReceive(final Context context, Intent intent) {
        // When the feature is off, the lock screen is stopped and no focus is requested, so no
        // listener is added.
        if (AddressStore.isLockScreenEnabled()) {
            final String action = intent.getAction();
            audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            // The application context is passed because the listener captures it and can fire long
            // after this onReceive has returned.
            requestAudioFocus(context.getApplicationContext(), action);
        } else {
            WeatherFormatter.stopLockScreen(context);
        }
    }

    public void requestAudioFocus(final Context context, final String action) {
        // Only the newest listener is kept; the one an earlier broadcast added is abandoned.
        if (focusListener != null) audioManager.abandonAudioFocus(focusListener);
        // Asks for permanent focus (AUDIOFOCUS_GAIN, 1) on the voice-call stream (0). The new
        // listener is stored before the request, so the next broadcast can abandon it.
        audioManager.requestAudioFocus(focusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                // AUDIOFOCUS_LOSS (-1): another app has taken focus for good, and the lock screen
                // is started.
                if (focusChange == -1) {
                    startLockScreen(context, action);
                } else if (focusChange == -2) {
                    // AUDIOFOCUS_LOSS_TRANSIENT (-2): the audio mode is checked 100 ms later on a
                    // one-shot executor. Calling shutdown right after schedule still lets the
                    // delayed task run, because a scheduled executor by default runs pending
                    // delayed tasks after shutdown.
                    ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
                    executor.schedule(new Runnable() {
                        @Override
                        public void run() {
                            // Mode 1 or 2 means a ringing phone or an ongoing call
                            int mode = LockScreenReceiver.this.audioManager.getMode();
                            if (mode == 1 || mode == 2) {
                                WeatherFormatter.stopLockScreen(context);
                            }
                        }
                    }, 100, TimeUnit.MILLISECONDS);
                    executor.shutdown();
                } else if (focusChange == -3) {
                    Logger.log("onAudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    startLockScreen(context, action);
                } else if (focusChange == 1) {
                    startLockScreen(context, action);
                }

            }
        }, 0, 1);
    }
    /**
     * Starts LockScreen only when at least one address is cached. From Android 8 (O) the service
     * is started with startForegroundService; older versions use startService. Any exception from
     * starting it is logged and swallowed, so a failed start leaves no trace but the log.
     */
    public final void startLockScreen(final Context context, final String action) {
        if(context != null) {
            try {
                Intent lockIntent = new Intent(context, LockScreen.class);
                if(!LocationCache.getAddressList(context).isEmpty())
                {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        context.startService(lockIntent);
                    }
                    else {
                        context.startForegroundService(lockIntent);
                    }
                }
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    }
}
