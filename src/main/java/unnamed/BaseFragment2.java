/*
 * Base for the fragments of the weather screens. On attach it keeps a weak reference to the host,
 * plus a typed reference when the host is MainActivity. When the view is created it stores the
 * root view, looks up the optional empty and ad views, and registers in
 * SettingsChangeEvents.listeners; onDestroyView removes that registration. The unit, format and
 * time zone hooks and the request callbacks do nothing, so a subclass overrides only the ones it
 * needs.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.utils.base.BaseFragment;
import com.torvinix.arc.weather.MainActivity;
import com.torvinix.arc.weather.pro.R;

import java.lang.ref.WeakReference;

/**
 * The weather screens' fragment base: keeps the host, the root view and its optional empty and ad
 * views, gets the settings change hooks while its view is up, and has no-op request callbacks.
 */
public abstract class BaseFragment2 extends BaseFragment implements ResultCallback, Response.ErrorListener {

    public MainActivity mainActivity;
    public WeakReference<Activity> contextRef;
    public View rootView;
    /**
     * Null when the layout has no R.id.empty_view; the same holds for adView and R.id.adView.
     */
    public ImageView emptyView;
    public ViewGroup adView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        contextRef = new WeakReference<>(getActivity());
        if (getActivity() instanceof MainActivity) {
            mainActivity = (MainActivity) getActivity();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        rootView = view;
        emptyView = view.findViewById(R.id.empty_view);
        adView = view.findViewById(R.id.adView);
        // Registered only while a view exists and removed in onDestroyView, so the static list
        // does not call hooks on a fragment without views.
        SettingsChangeEvents.listeners.add(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        SettingsChangeEvents.listeners.remove(this);
        super.onDestroyView();
    }

    public boolean isAttached() {
        // isAdded alone is true before the view is created and after it is destroyed, so both
        // checks are needed before touching views.
        return isAdded() && getView() != null;
    }

    public void onTemperatureUnitChanged() {
    }

    public void onWindSpeedUnitChanged() {
    }

    public void onPrecipitationUnitChanged() {
    }

    public void onPressureUnitChanged() {
    }

    public void onDateFormatChanged() {
    }

    public void onTimeFormatChanged() {
    }

    public void onTimeZoneChanged() {
    }

    @Override
    public void onDataReceived(RequestType requestType, String key, String jsonData) {
    }

    @Override
    public void onErrorCode(RequestType requestType, int errorCode, String endPoint) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
