/*
 * Background service that takes the first saved address when it starts. If cached weather for that
 * address is at most 15 minutes old, it shows the weather news dialog at once. Otherwise it
 * requests fresh weather, then parses, stamps and caches the reply, refreshes the widgets and
 * shows the dialog. The service is both the request callback and the dialog's dismiss listener,
 * and context, address and newsDialog are shared across those callbacks, so onCreate must run
 * first. Closing the dialog, a request error code or a failure while loading or parsing stops the
 * service.
 */
package com.torvinix.arc.weather.news;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.utils.language.LBaseService;
import com.torvinix.arc.weather.models.location.Address;
import com.torvinix.arc.weather.models.weather.WeatherEntity;

import java.util.List;

import unnamed.JsonUtils;
import unnamed.LocationCache;
import unnamed.Logger;
import unnamed.RequestType;
import unnamed.ResultCallback;
import unnamed.WeatherFormatter;
import unnamed.WeatherPresenter;

public class GetDataService extends LBaseService implements ResultCallback, DialogInterface.OnDismissListener {
    public WeatherPresenter weatherRequest;
    public Context context;
    public Address address;
    public WeatherEntity weatherEntity;
    public WeatherNewsDialog newsDialog;

    @Override
    public IBinder onBind(Intent intent) {
        // Used only as a started service; returning null refuses any binding.
        return null;
    }

    @Override
    public void onDataReceived(RequestType requestType, String result, String errorMessage) {
        // context is set in onCreate; a reply that arrives without it is dropped.
        if (context == null) return;
        // Only weather replies with a non-empty body are handled; anything else is ignored and
        // leaves the service running.
        if (requestType.equals(RequestType.WEATHER_REQUEST)) {
            if (result != null && !result.isEmpty()) {
                try {
                    WeatherEntity newWeather = JsonUtils.fromJson(result, WeatherEntity.class);
                    if (newWeather != null) {
                        newWeather.setAddressFormatted(address.getFormatted_address());
                        // Stamped on arrival; a fresh cache is shown without coming through here.
                        newWeather.setUpdatedTime(System.currentTimeMillis());
                        if (address != null) {
                            // Saved under the same address key that onCreate reads, so a restart
                            // within 15 minutes reuses this result.
                            LocationCache.getInstance().saveWeather(context, LocationCache.getAddressKey(address), newWeather);
                        }
                        // The widget refresh runs on its own thread, apart from the callback's
                        // thread.
                        new Thread(() -> {
                            WeatherFormatter.refreshWidgets(context);
                        }).start();
                    }
                    // Reached even when parsing gives null; the dialog then shows whatever is
                    // already cached.
                    showWeatherNews();
                } catch (Exception e) {
                    e.printStackTrace();
                    stopSelf();
                }
            }
        }
    }

    /**
     * A new dialog is made only when none is showing, so repeated calls do not stack dialogs; the
     * service passes itself as dismiss listener.
     */
    public final void showWeatherNews() {
        Logger.log("showWeatherNews");
        if (newsDialog == null || !newsDialog.isShowing()) {
            newsDialog = new WeatherNewsDialog();
            newsDialog.show(context,this);
        }
    }


    @Override
    public void onErrorCode(RequestType requestType, int errorCode, String errorMessage) {
        // Any error code ends the service without showing anything.
        stopSelf();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The service itself is the Context handed to the cache, the presenter and the dialog.
        this.context = this;

        List<Address> addressList = LocationCache.getAddressList(context);
        if (addressList != null && !addressList.isEmpty()) {
            try {
                // Only the first saved address is used.
                address = addressList.get(0);
                weatherEntity = LocationCache.getInstance().getWeather(context, LocationCache.getAddressKey(address));

                // Cached weather younger than 15 minutes is shown without a new request
                if (weatherEntity != null && System.currentTimeMillis() - weatherEntity.getUpdatedTime() <= 900000L) {
                    // For example, weather saved 10 minutes ago is 600000 ms old, within the
                    // 900000 ms limit, while 16 minutes is 960000 ms and leads to a new request.
                    showWeatherNews();
                } else {
                    weatherRequest = new WeatherPresenter(RequestType.WEATHER_REQUEST, this);
                    // Coordinates come from the address's geometry; a missing geometry throws
                    // here, and the catch below stops the service.
                    weatherRequest.requestWeather(address.getGeometry().getLocation().getLat(), address.getGeometry().getLocation().getLng(), 0L);
                }
            } catch (Exception e) {
                e.printStackTrace();
                stopSelf();
            }
        } else {
            // With no saved address there is nothing to show.
            stopSelf();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Views are released before the reference is dropped, and then the service ends; this is
        // how a run that showed the dialog finishes.
        if (newsDialog != null) {
            newsDialog.unbindViews();
        }
        newsDialog = null;
        stopSelf();
    }

}
