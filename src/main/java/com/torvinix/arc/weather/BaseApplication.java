/*
 * Sets up the process-wide application object. onCreate records itself as the shared instance and
 * initializes the SDK with a config string that is decrypted when the class loads. Unless the
 * process turns out to be mid-replacement, it then loads the app module, initializes and syncs the
 * address store, and starts and schedules the startup tasks. The class also lazily owns one Volley
 * request queue that enqueueRequest feeds, and a static foreground flag that markForeground and
 * markBackground toggle and isInForeground reads.
 */
package com.torvinix.arc.weather;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.utils.language.LBaseApplication;
import com.torvinix.arc.weather.service.LockScreen;

import unnamed.AddressStore;
import unnamed.AppModule;
import unnamed.AppModuleConfig;
import unnamed.Logger;
import unnamed.ModuleLoadException;
import unnamed.ModuleLoader;
import unnamed.SdkInitializer;
import unnamed.ServiceLauncher;
import unnamed.StartupTasks;
import unnamed.StringDecryptor;

public class BaseApplication extends LBaseApplication {
    public static BaseApplication instance;

    public static boolean inForeground;

    /**
     * Decrypted once, during class initialization, and then handed to SdkInitializer in onCreate.
     */
    public static final String sSecretConfig = new StringDecryptor(StringDecryptor.defaultParams(), "hkdfhiolsidoaidd")
            .decrypt("MCd/LHTpeLQVpuet5zYGvDc71Icyl5S1qORvZNr/dlKZQz/crUZFVnO27hX/OcmuLisxxpEGLkQiMXZeih/UpADYtOglSitpYflTbWvAZ6SORc1xbBm2aRg4s1DfsEKF");

    public static final String TAG = BaseApplication.class.getSimpleName();

    /**
     * Any exception from building the intent or launching the lock screen service is logged and
     * swallowed, so callers never see a failure.
     */
    public static void startLockScreenService(final Context context) {
        try {
            Intent intent = new Intent(context, LockScreen.class);
            ServiceLauncher.start(context, intent);
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    public static void markBackground() {
        inForeground = false;
    }

    public static void markForeground() {
        inForeground = true;
    }

    public RequestQueue component;

    /**
     * Normally returns the object stored by onCreate; only when nothing has been stored yet does
     * it construct one with the plain constructor.
     */
    public static synchronized BaseApplication getInstance() {
        if (instance == null) {
            instance = new BaseApplication();
        }
        return instance;
    }

    public static boolean isInForeground() {
        return inForeground;
    }

    /**
     * The queue is created on first use from the application context, so it outlives individual
     * activities and every later call reuses it.
     */
    public RequestQueue getComponent() {
        if (component == null) {
            component = Volley.newRequestQueue(getApplicationContext());
        }
        return component;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SdkInitializer.init(this, sSecretConfig);
        // isAppReplacing kills the process when resources are missing, so in that case none of the
        // module, address store or startup steps run.
        if (!isAppReplacing()) {
            try {
                ModuleLoader.with(this).load(new AppModule());
                AppModuleConfig.initialize();
            } catch (ModuleLoadException ex) {
                // A module load failure is only printed; startup still goes on to the address
                // store and the startup tasks.
                ex.printStackTrace();
            }
            // The store is initialized before it is synced, and both happen before the startup
            // tasks begin.
            AddressStore.init(this);
            AddressStore.sync(this);
            StartupTasks.start(this);
            StartupTasks.schedule(this);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Runtime.getRuntime().gc();
    }

    public <T> void enqueueRequest(Request<T> http, String tag) {
        // A null or empty tag falls back to TAG, the class's simple name, so every queued request
        // carries a tag that it can later be looked up or cancelled by.
        http.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getComponent().add(http);
    }

    public final boolean isAppReplacing() {
        // Resources are gone while the app is being replaced; kill the stale process.
        if (getResources() == null) {
            Logger.log("app is replacing...kill");
            android.os.Process.killProcess(android.os.Process.myPid());
            return true;
        }
        return false;
    }
}
