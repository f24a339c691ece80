/*
 * Base activity that joins two shared event hubs for its lifetime and hands activity results on to
 * its fragments. The back key is routed through finishOnce, which finishes the activity at most
 * once per visible stretch. onStop re-arms that guard. The interface callbacks here are empty
 * defaults for subclasses to override.
 */
package com.torvinix.arc.weather.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.google.android.utils.language.LBaseSupportActivity;

import java.util.List;

import unnamed.AppEventListener;
import unnamed.DataEventListener;
import com.android.volley.VolleyError;
import unnamed.EventHubs;
import com.android.volley.Response;
import unnamed.RequestType;
import unnamed.ResultCallback;
import unnamed.TaskCallback;

public abstract class AppBaseActivity extends LBaseSupportActivity implements ResultCallback, Response.ErrorListener, TaskCallback, AppEventListener, DataEventListener {
    /**
     * Guard flag for finishOnce: set on the first finish and reset in onStop.
     */
    public boolean finishRequested = false;

    /**
     * Synchronized, so concurrent calls still reach super.finish() only once until onStop clears
     * the flag.
     */
    public synchronized void finishOnce() {
        if (!finishRequested) {
            finishRequested = true;
            super.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every non-null fragment receives the result before the activity's own handling runs.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister calls in onDestroy, so the activity
        // stays on both hubs only while it is alive.
        EventHubs.appEvents.register(this);
        EventHubs.dataEvents.register(this);
    }

    @Override
    public void onDestroy() {
        EventHubs.appEvents.unregister(this);
        EventHubs.dataEvents.unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back go to the default handling; back is consumed by finishOnce and this
        // method returns false.
        if (KeyEvent.KEYCODE_BACK != keyCode) {
            return super.onKeyDown(keyCode, event);
        }
        finishOnce();
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the guard so the activity can finish again after it comes back from being
        // stopped.
        finishRequested = false;
    }
    /**
     * Empty default implementations; subclasses override only the events they need.
     */
    @Override
    public void onReset() {
    }

    @Override
    public void onUpdated() {
    }

    @Override
    public void onDataReceived(RequestType requestType,
                  String phone,
                  String error) {
    }

    @Override
    public void onErrorResponse(VolleyError errorInfo) {
    }

    @Override
    public void onErrorCode(RequestType requestType,
                  int errorCode,
                  String errorMsg) {
    }

    public void onAdReady() {
    }

    public void onAdNotAvailable() {
    }
}
