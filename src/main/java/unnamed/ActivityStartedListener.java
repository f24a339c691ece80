/*
 * Forwards an activity start: a() wraps the stored activity with ObjectWrapper and passes it,
 * together with field b, to onActivityStarted on what zzx.c returns for the owner's enclosing
 * instance.
 */
package unnamed;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.measurement.zzx;

public final class ActivityStartedListener extends zzx.a {
    public ActivityStartedListener(zzx.c c1, Activity activity) {
        c1.this$0.super();
        owner = c1;
        this.activity = activity;
    }

    @Override
    public final void a() throws RemoteException {
        zzx.c(owner.this$0).onActivityStarted(ObjectWrapper.wrap(activity), b);
    }

    public final Activity activity;
    public final zzx.c owner;
}
