/*
 * Application that hands the framework a base context passed through LocaleHelper.wrap, so
 * app-wide resources come from that wrapped context.
 */
package com.google.android.utils.language;

import android.app.Application;
import android.content.Context;

import unnamed.LocaleHelper;

public class LBaseApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrap(base));
    }
}
