/*
 * Abstract Service base that attaches a base context passed through LocaleHelper.wrap, so every
 * subclass starts with the wrapped context.
 */
package com.google.android.utils.language;

import android.app.Service;
import android.content.Context;

import unnamed.LocaleHelper;

public abstract class LBaseService extends Service {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrap(base));
    }
}
