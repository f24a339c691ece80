package com.torvinix.arc.weather.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.app.JobIntentService;

import com.blankj.utilcode.util.NetworkUtils;
import com.google.gson.Gson;
import com.torvinix.arc.weather.models.LocationNetwork;
import com.torvinix.arc.weather.models.location.Address;
import com.torvinix.arc.weather.models.location.Geometry;
import com.torvinix.arc.weather.models.location.Location;
import com.torvinix.arc.weather.models.weather.WeatherEntity;
import com.torvinix.arc.weather.pro.R;

import unnamed.AddressStore;
import unnamed.LocationAccess;
import unnamed.LocationCache;
import unnamed.LocationHelper;
import unnamed.RawJson;
import unnamed.RequestType;
import unnamed.ResultCallback;
import unnamed.ServiceLauncher;
import unnamed.TypeHolder;
import unnamed.WeatherFormatter;
import unnamed.WeatherPresenter;
import unnamed.WidgetUpdateTracker;

/**
 * Refreshes home-screen widgets for the address whose id comes in the intent. Weather is cached
 * per address key.
 */
public class WidgetService extends JobIntentService implements ResultCallback{
    public Context appContext;
    public LocationHelper locationHelper;
    public Address currentAddress;
    public WeatherPresenter weatherFetcher;
    public Handler handler = new Handler();

    public static void enqueueWork(Context context, Intent work) {
        JobIntentService.enqueueWork(context, WidgetService.class, 1002, work);
    }

    public final void refreshWidget() {
        // The tracker key is set before the redraw so the widgets know which address changed.
        WidgetUpdateTracker.setAddressKey(LocationCache.getAddressKey(currentAddress));
        WeatherFormatter.updateWidgets(appContext);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        locationHelper = new LocationHelper(this);
        weatherFetcher = new WeatherPresenter(this);
    }

  @Override
  public void onHandleWork(Intent intent) {
      if (intent != null && intent.getExtras() != null) {
        Bundle bundle = intent.getExtras();
          // The extra key is the package name joined directly to "WIDGET_REFRESH" with no
          // separator. Senders must use exactly this string.
          if (bundle.containsKey("com.torvinix.arc.weather.proWIDGET_REFRESH")) {
              String addressId = bundle.getString("ADDRESS_ID");
              if (addressId != null) {
                  this.currentAddress = LocationCache.findAddress(this, addressId);
                  // Runs on the handler's looper. onHandleWork returns right away, so the job may
                  // end before the fetch completes.
                  handler.post(() -> refreshWidgetData(this.currentAddress));
              }
          }
      }
  }

    public void refreshWidgetData(Address widgetAddress) {
        // With no network or no matching address, the widgets are redrawn from what is cached.
        if (!NetworkUtils.c() || widgetAddress == null) {
            refreshWidget();
            return;
        }
        if (!WeatherFormatter.isRefreshAllowed(appContext)) {
            refreshWidget();
            return;
        }
        // Saved addresses, and current-location addresses that already have geometry, use stored
        // coordinates. A current-location address without geometry falls through to a location
        // request.
        if (!widgetAddress.isCurrentAddress || widgetAddress.getGeometry() != null) {
            final double lat = widgetAddress.getGeometry().getLocation().getLat();
            final double lng = widgetAddress.getGeometry().getLocation().getLng();
            WeatherEntity weather = LocationCache.getInstance().getWeather(appContext, LocationCache.getAddressKey(widgetAddress));
            // A zero latitude or longitude counts as unset, and the method returns without
            // redrawing.
            if (lat == 0 || lng == 0){
                return;
            }
            // Cache newer than 30 minutes (1,800,000 ms) is redrawn after 3 s instead of being
            // fetched.
            if (weather != null && (System.currentTimeMillis() - weather.getUpdatedTime()) < 30 * 60 * 1000) { // check updated 30mins
                handler.postDelayed(() -> refreshWidget(), 3000);
            } else {
                // The key has the form "lat,lng", for example "10.5,106.7".
                weatherFetcher.setLocationKey(lat + "," + lng);
                weatherFetcher.loadWeather(lat, lng, 0);
            }
            return;
        }
        locationHelper.requestLocation(appContext);
        if (LocationAccess.getInstance().isAvailable(appContext)) {
          ServiceLauncher.start(LocationService.class);
        }
    }

  @Override
  public void onDataReceived(RequestType requestType, String response, String urlRequest) {
      // if weather data was found correctly
      if (requestType.equals(RequestType.WEATHER_REQUEST)) {
          WeatherEntity weatherEntity = WeatherFormatter.parseWeather(response);
          if (weatherEntity != null) {
              weatherEntity.setUpdatedTime(System.currentTimeMillis());
              // Saved under the key of the address resolved in onHandleWork, not one taken from
              // the response.
              LocationCache.getInstance().saveWeather(appContext, LocationCache.getAddressKey(currentAddress), weatherEntity);
              WidgetUpdateTracker.setAddressKey(LocationCache.getAddressKey(currentAddress));
              handler.postDelayed(() -> WeatherFormatter.updateWidgets(appContext), 1000);
              // A URL that now yields data is removed from missingData. onErrorCode adds it when
              // nothing is cached.
              WidgetUpdateTracker.missingData.remove(urlRequest);
          }
      } else if (requestType.equals(RequestType.CURRENT_LOCATION_IP)) {
          LocationNetwork locationIPAnswer = parseLocationNetwork(response);
          Address address = new Address();
          address.isCurrentAddress = true;
          try {
              address.setFormatted_address(locationIPAnswer.getCity() + "," + locationIPAnswer.getCountry());
              address.setGeometry(new Geometry(new Location(locationIPAnswer.getLatitude(), locationIPAnswer.getLongitude())));
              AddressStore.save(address, "KEY_OBJECT_ADDRESS", appContext);
          } catch (Exception e) {
              // If the IP answer cannot be read, the label falls back to a string resource. The
              // address may then lack geometry, so refreshWidgetData falls through to a location
              // request.
              address.setFormatted_address(appContext.getString(R.string.txt_advertisement));
          }
          WeatherFormatter.updateWidgets(appContext);
          refreshWidgetData(address);
      }
  }
    public final LocationNetwork parseLocationNetwork(String json) {
        Gson gson = new Gson();
        return gson.a(
                gson.a(json, RawJson.class),
                new TypeHolder<LocationNetwork>() {
                }.getType());
    }

  @Override
    public void onErrorCode(RequestType requestType, int errorCode, String urlRequest) {
        // if the weather data was not found
        if (requestType.equals(RequestType.WEATHER_REQUEST)) {
            // Here urlRequest itself serves as the cache key for the lookup.
            WeatherEntity weatherEntity = LocationCache.getInstance().getWeather(appContext, urlRequest);
            // this address urlrequest does not have data
            if (weatherEntity == null) {
                WidgetUpdateTracker.missingData.add(urlRequest);
            }
            refreshWidget();
        }
    }
}
