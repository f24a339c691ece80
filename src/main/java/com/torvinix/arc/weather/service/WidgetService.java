/*
 * Refreshes home-screen widget data for one saved address, run as queued work under job id 1002.
 * onHandleWork looks up the address named in the intent and posts refreshWidgetData to the
 * handler. refreshWidgetData either redraws the widgets from cache or fetches weather through
 * weatherFetcher. For a current-location address without coordinates it first asks locationHelper
 * for an IP location. The answers come back to onDataReceived and onErrorCode, which save weather
 * under the request's address key, track addresses lacking data in WidgetUpdateTracker.missingData
 * and redraw the widgets.
 */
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
import unnamed.LocationCache;
import unnamed.LocationIpRequester;
import unnamed.PermissionManager;
import com.google.gson.JsonObject;
import unnamed.RequestType;
import unnamed.ResultCallback;
import unnamed.ServiceLauncher;
import com.google.gson.reflect.TypeToken;
import unnamed.WeatherFormatter;
import unnamed.WeatherPresenter;
import unnamed.WidgetUpdateTracker;

public class WidgetService extends JobIntentService implements ResultCallback{
    /**
     * Set to the service itself in onCreate and passed to every cache and widget call.
     */
    public Context appContext;
    public LocationIpRequester locationHelper;
    /**
     * The address of the latest work item. refreshWidget and onErrorCode key their lookups on it,
     * and each new work item overwrites it.
     */
    public Address currentAddress;
    /**
     * Created once in onCreate and reused for every weather request, with this service receiving
     * the answers.
     */
    public WeatherPresenter weatherFetcher;
    public Handler handler = new Handler();

    public static void enqueueWork(Context context, Intent work) {
        JobIntentService.enqueueWork(context, WidgetService.class, 1002, work);
    }

    public final void refreshWidget() {
        // Used on each path that ends without a new answer, so the widgets are redrawn from
        // whatever is cached.
        WidgetUpdateTracker.setAddressKey(LocationCache.getAddressKey(currentAddress));
        WeatherFormatter.refreshWidgets(appContext);
    }

    @Override
    public void onCreate() {
        // The helpers are built here so they receive the created service: weatherFetcher reports
        // to this object, and locationHelper.request is also called with this.
        super.onCreate();
        appContext = this;
        locationHelper = new LocationIpRequester(this);
        weatherFetcher = new WeatherPresenter(this);
    }

  @Override
  public void onHandleWork(Intent intent) {
      // Only intents that carry the widget-refresh key and an ADDRESS_ID are handled; any other
      // intent is dropped without a redraw.
      if (intent != null && intent.getExtras() != null) {
        Bundle bundle = intent.getExtras();
          if (bundle.containsKey("com.torvinix.arc.weather.proWIDGET_REFRESH")) {
              String addressId = bundle.getString("ADDRESS_ID");
              if (addressId != null) {
                  // The refresh is posted to the main-thread handler, and the work returns without
                  // waiting for it to finish.
                  this.currentAddress = LocationCache.findAddress(this, addressId);
                  handler.post(() -> refreshWidgetData(this.currentAddress));
              }
          }
      }
  }

    public void refreshWidgetData(Address widgetAddress) {
        // Being offline, having an unknown address or not being allowed to refresh all end in a
        // redraw from cache with no request.
        if (!NetworkUtils.isConnected() || widgetAddress == null) {
            refreshWidget();
            return;
        }
        if (!WeatherFormatter.isRefreshAllowed(appContext)) {
            refreshWidget();
            return;
        }
        // Coordinates are read for a saved address, or for a current location that already has
        // geometry. A current location without geometry goes on to the IP lookup below.
        if (!widgetAddress.isCurrentAddress || widgetAddress.getGeometry() != null) {
            final double lat = widgetAddress.getGeometry().getLocation().getLat();
            final double lng = widgetAddress.getGeometry().getLocation().getLng();
            WeatherEntity weather = LocationCache.getInstance().getWeather(appContext, LocationCache.getAddressKey(widgetAddress));
            // A latitude or longitude of exactly 0 ends here, with no request and no redraw.
            if (lat == 0 || lng == 0){
                return;
            }
            // Example: data saved 20 minutes ago gives 1200000 ms, under 1800000, so the widgets
            // are only redrawn after 3 seconds. At 40 minutes a new request goes out.
            if (weather != null && (System.currentTimeMillis() - weather.getUpdatedTime()) < 30 * 60 * 1000) { // check updated 30mins
                handler.postDelayed(() -> refreshWidget(), 3000);
            } else {
                // The address key comes back with the answer, which is saved under it.
                weatherFetcher.setLocationKey(LocationCache.getAddressKey(widgetAddress));
                weatherFetcher.requestWeather(lat, lng, 0);
            }
            return;
        }
        // The IP answer handled in onDataReceived builds an address with geometry and calls back
        // into refreshWidgetData. With location permission, LocationService is started as well.
        locationHelper.request(this);
        if (PermissionManager.getInstance().hasLocationPermission(appContext)) {
          ServiceLauncher.startService(LocationService.class);
        }
    }

  @Override
  public void onDataReceived(RequestType requestType, String response, String urlRequest) {
      // if weather data was found correctly
      if (requestType.equals(RequestType.WEATHER_REQUEST)) {
          WeatherEntity weatherEntity = WeatherFormatter.parseWeatherEntity(response);
          if (weatherEntity != null) {
              weatherEntity.setUpdatedTime(System.currentTimeMillis());
              // Saved under the address key the request was sent with: a later work item may
              // have replaced currentAddress meanwhile.
              LocationCache.getInstance().saveWeather(appContext, urlRequest, weatherEntity);
              WidgetUpdateTracker.setAddressKey(urlRequest);
              handler.postDelayed(() -> WeatherFormatter.refreshWidgets(appContext), 1000);
              // An address that now has data is removed from missingData. onErrorCode adds it when
              // nothing is cached.
              WidgetUpdateTracker.missingData.remove(urlRequest);
          }
      } else if (requestType.equals(RequestType.CURRENT_LOCATION_IP)) {
          LocationNetwork locationIPAnswer = parseLocationNetwork(response);
          // Builds a current-location address from the IP answer, labelled with city and country
          // joined by a comma and carrying their coordinates. It is stored under
          // KEY_OBJECT_ADDRESS and passed back to refreshWidgetData, which now takes the weather
          // branch because the address has geometry.
          Address address = new Address();
          address.isCurrentAddress = true;
          try {
              address.setFormatted_address(locationIPAnswer.getCity() + "," + locationIPAnswer.getCountry());
              address.setGeometry(new Geometry(new Location(locationIPAnswer.getLatitude(), locationIPAnswer.getLongitude())));
              AddressStore.saveObject(address, "KEY_OBJECT_ADDRESS", appContext);
              refreshWidgetData(address);
          } catch (Exception e) {
              // If the IP answer cannot be read, the label falls back to a string resource. The
              // address then lacks geometry, so it is not fetched again: that would ask for the
              // IP location again, without end.
              address.setFormatted_address(appContext.getString(R.string.txt_advertisement));
          }
          // The widgets are redrawn whether or not the IP answer could be read.
          WeatherFormatter.refreshWidgets(appContext);
      }
  }
    public final LocationNetwork parseLocationNetwork(String json) {
        // Parses in two steps, text to JsonObject and then to LocationNetwork. A null or empty
        // response yields null, whose getters then throw inside the try in onDataReceived.
        Gson gson = new Gson();
        return gson.fromJson(
                gson.fromJson(json, JsonObject.class),
                new TypeToken<LocationNetwork>() {
                }.getType());
    }

  @Override
    public void onErrorCode(RequestType requestType, int errorCode, String urlRequest) {
        // if the weather data was not found
        if (requestType.equals(RequestType.WEATHER_REQUEST)) {
            // Looks up the cache by currentAddress, not by the failed request's key, so it checks
            // the latest work item's address.
            WeatherEntity weatherEntity = LocationCache.getInstance().getWeather(appContext, LocationCache.getAddressKey(currentAddress));
            // this address does not have data
            if (weatherEntity == null) {
                // Only addresses with nothing cached are marked; one with older data keeps showing
                // that data.
                WidgetUpdateTracker.missingData.add(LocationCache.getAddressKey(currentAddress));
            }
            refreshWidget();
        }
    }
}
