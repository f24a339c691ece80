package com.google.android.utils.language;

import android.content.Context;

import androidx.core.app.JobIntentService;

import unnamed.LocaleHelper;

/**
 * JobIntentService base: onHandleWork runs on the service's worker thread.
 */
public abstract class LBaseJobIntentService extends JobIntentService {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrap(base));
    }
}
