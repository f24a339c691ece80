package com.google.android.utils.language;

import android.content.Context;

import com.google.android.utils.base.BaseActivity;

import unnamed.LocaleHelper;

/**
 * Activity base that runs in the language chosen in the app.
 */
public abstract class LBaseSupportActivity extends BaseActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }
}
