/*
 * Finds the device's current position and turns it into a saved current address. Each start
 * reconnects a Play services API client. onConnected asks the fused location provider for one
 * high-accuracy fix, and onLocationChanged stores it and hands it to FetchAddressIntentService
 * together with a ResultReceiver. The receiver saves the returned text as the current address, or
 * falls back to a web request whose reply onDataReceived parses, saves and also records as a
 * GeoPlace. The shared location field and the fetchingAddress flag link these callbacks. A
 * providers-changed receiver restarts the chain when location settings change. Saves send the
 * location service broadcast, and failures reported through broadcastDetectFailed send it with
 * DETECT_LOCATION set to false.
 */
package com.torvinix.arc.weather.service;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.ResultReceiver;

import com.blankj.utilcode.util.NetworkUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.LocationSource;
import com.google.android.utils.language.LBaseService;
import com.google.gson.Gson;
import com.torvinix.arc.weather.models.GeoPlace;
import com.torvinix.arc.weather.models.address.AddressLocation;
import com.torvinix.arc.weather.models.address.Components;
import com.torvinix.arc.weather.models.address.CurrentLocation;
import com.torvinix.arc.weather.models.location.Address;
import com.torvinix.arc.weather.models.location.Geometry;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

import unnamed.AddressStore;
import com.android.volley.Response;
import unnamed.ApiUrls;
import unnamed.ServiceLauncher;
import androidx.core.content.ContextCompat;
import com.android.volley.VolleyError;
import unnamed.GeoPlaceStore;
import com.google.gson.JsonObject;
import unnamed.Logger;
import unnamed.PreferenceStore;
import unnamed.WeatherClientV2;
import unnamed.RequestType;
import unnamed.ResultCallback;
import com.google.gson.reflect.TypeToken;
import unnamed.WeatherFormatter;

public class LocationService extends LBaseService implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationSource.OnLocationChangedListener, LocationListener,
        ResultCallback, Response.ErrorListener {
    /**
     * Set to the service itself in onCreate. onConnected checks it for null before doing any work.
     */
    public Context context;
    public GoogleApiClient googleApiClient;
    /**
     * Created once in onCreate with a Handler bound to the thread that runs onCreate, so address
     * replies are delivered on that thread.
     */
    public AddressResultReceiver resultReceiver;
    /**
     * Last fix from onLocationChanged, and null until the first one arrives. The receiver, the web
     * fallback and onDataReceived all build their coordinates from it, which is why
     * fetchAddressIfLocated and onReceiveResult check it first.
     */
    public Location location;
    /**
     * True from startAddressFetch until a reply arrives or the start fails. onConnected starts the
     * fetch again while it is still true, so a lookup cut off by a reconnect is retried.
     */
    public boolean fetchingAddress = false;
    /**
     * Runs on every PROVIDERS_CHANGED broadcast. With GPS on it reconnects to get a fresh fix;
     * otherwise it retries the address lookup with the last fix, if there is one.
     */
    public BroadcastReceiver providerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isGpsEnabled()) {
                connectGoogleApi();
            } else {
                fetchAddressIfLocated();
            }
        }
    };

    public class AddressResultReceiver extends ResultReceiver {
        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            // Cleared before any check, so even a reply that is dropped below ends the pending
            // fetch.
            fetchingAddress = false;
            String addressOutput = resultData.getString("com.torvinix.arc.weather.pro.RESULT_DATA_KEY");
            // Without a fix there are no coordinates for either the fallback or the saved
            // geometry, so the reply is ignored.
            if (location == null) {
                return;
            }
            // The code treats 0 as success. A nonzero code, or a 0 with empty text, falls back to
            // the web lookup for the same coordinates.
            if (resultCode != 0) {
                Logger.log("ERROR: " + addressOutput);
                LocationService.this.requestAddressFor(location.getLatitude(), location.getLongitude());
            } else if (addressOutput == null || addressOutput.isEmpty()) {
                LocationService.this.requestAddressFor(location.getLatitude(), location.getLongitude());
            } else {
                // The text is saved under KEY_OBJECT_ADDRESS, flagged as the current address and
                // tied to the fix, and it is stored before the broadcast goes out so listeners
                // read the new value.
                Address address = new Address();
                address.setFormatted_address(addressOutput);
                address.isCurrentAddress = true;
                address.setGeometry(new Geometry(new com.torvinix.arc.weather.models.location.Location(location.getLatitude(), location.getLongitude())));
                AddressStore.saveObject(address, "KEY_OBJECT_ADDRESS", context);
                sendBroadcast(new Intent("com.torvinix.arc.weather.proBROADCAST_LOCATION_SERVICE_ACTION"));
                restoreOngoingAlarm();
            }
        }
    }

    /**
     * Builds a client only when Play services reports success (0). Otherwise googleApiClient stays
     * null and connectGoogleApi does nothing. An exception sends the plain broadcast, without the
     * failure extra.
     */
    public synchronized void createGoogleApiClient() {
        try {
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this.context) == 0) {
                GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this.context).addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this);
                builder.addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this);
                this.googleApiClient = builder.addApi(LocationServices.API).build();
            }
        } catch (Exception e) {
            sendBroadcast(new Intent("com.torvinix.arc.weather.proBROADCAST_LOCATION_SERVICE_ACTION"));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log("");
        // Must come before createGoogleApiClient, which reads this.context.
        this.context = this;
        this.resultReceiver = new AddressResultReceiver(new Handler());
        createGoogleApiClient();
        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver(this.providerReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command forces a fresh connection, and the fix is requested in onConnected.
        connectGoogleApi();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onConnected(Bundle bundle) {
        Logger.log("");
        if (this.context != null) {
            try {
                if (hasLocationPermission(this.context)) {
                    // setNumUpdates(1) ends the request after the first fix, so the 3-minute
                    // interval and the 30-second fastest interval only affect that single
                    // delivery. A new fix needs another connect.
                    LocationRequest mLocationRequest = LocationRequest.create();
                    mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    mLocationRequest.setInterval(180000L);
                    mLocationRequest.setFastestInterval(30000L);
                    mLocationRequest.setNumUpdates(1);
                    LocationServices.FusedLocationApi.requestLocationUpdates(this.googleApiClient, mLocationRequest, this);
                } else {
                    Logger.log("Location permission not granted");
                }
                // Retries a lookup that was still pending. It reuses the stored location, which
                // may still be null at this point.
                if (this.fetchingAddress) {
                    startAddressFetch();
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        Logger.log("");
        // Reconnects at once; a successful reconnect runs onConnected again and requests a new
        // fix.
        this.googleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Logger.log("");
        // Sends the plain broadcast without the DETECT_LOCATION extra.
        disconnectGoogleApi();
        sendBroadcast(new Intent("com.torvinix.arc.weather.proBROADCAST_LOCATION_SERVICE_ACTION"));
    }

    @Override
    public void onLocationChanged(Location location) {
        // Null fixes are ignored, so the previous location is kept.
        if (location != null) {
            this.location = location;
            Logger.log("\nLocation Changed:\nLatitude: " + location.getLatitude() + "\nLongitude: " + location.getLongitude());
            startAddressFetch();
        }
    }

    public final void connectGoogleApi() {
        Logger.log("");
        // Disconnecting first makes connect() open a new connection, so onConnected fires again
        // even when a client was already connected.
        disconnectGoogleApi();
        if (this.googleApiClient == null) {
            createGoogleApiClient();
        }
        if (this.googleApiClient != null) {
            this.googleApiClient.connect();
        }
    }

    public final void disconnectGoogleApi() {
        if (this.googleApiClient != null && this.googleApiClient.isConnected()) {
            this.googleApiClient.disconnect();
        }
    }

    public void startAddressFetch() {
        this.fetchingAddress = true;
        try {
            Intent intent = new Intent(this, FetchAddressIntentService.class);
            intent.putExtra("com.torvinix.arc.weather.pro.RECEIVER", this.resultReceiver);
            intent.putExtra("com.torvinix.arc.weather.pro.LOCATION_DATA_EXTRA", this.location);
            // The lookup runs in FetchAddressIntentService, and its reply comes back through
            // resultReceiver to onReceiveResult.
            this.context.startService(intent);
        } catch (Exception e) {
            // A service that can't start answers nothing, so the wait ends here as a failure.
            this.fetchingAddress = false;
            broadcastDetectFailed();
        }
    }

    @Override
    public void onDestroy() {
        Logger.log("");
        unregisterReceiver(this.providerReceiver);
        disconnectGoogleApi();
        super.onDestroy();
    }

    @TargetApi(23)
    public boolean hasLocationPermission(Context context) {
        int fine = ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION");
        // Both permissions must be granted; 0 is PackageManager.PERMISSION_GRANTED.
        return ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0 && fine == 0;
    }

    public final void fetchAddressIfLocated() {
        if (this.location != null) {
            startAddressFetch();
        }
    }

    public boolean isGpsEnabled() {
        try {
            // Any failure counts as GPS off, which sends providerReceiver down the retry branch.
            return ((LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Web fallback. Offline it sends nothing and broadcasts the failure. The
     * ADDRESS_DETAILS type is what onDataReceived and onErrorCode match on.
     */
    public final void requestAddressFor(double lat, double lng) {
        try {
            if (NetworkUtils.isConnected()) {
                Logger.log("");
                // RequestType.ADDRESS_DETAILS is what routes the reply and any error back to this
                // service's callbacks.
                new WeatherClientV2().request(ApiUrls.addressUrl(lat, lng), "GET_ADDRESS_FROM_LAT_LNG", true, this, RequestType.ADDRESS_DETAILS, null);
            } else {
                broadcastDetectFailed();
            }
        } catch (Exception ex) {
            Logger.log(ex);
            broadcastDetectFailed();
        }
    }

    @Override
    public void onErrorResponse(VolleyError errorInfo) {
        // A Volley transport error counts as a failed detection.
        broadcastDetectFailed();
    }

    @Override
    public void onErrorCode(RequestType requestType, int errorCode, String requestTag) {
        Logger.log("");
        if (requestType == RequestType.ADDRESS_DETAILS) {
            broadcastDetectFailed();
        }
    }

    @Override
    public void onDataReceived(RequestType requestType, String response, String requestTag) {
        // Other request types and empty bodies return quietly, with no broadcast.
        if (requestType != RequestType.ADDRESS_DETAILS || response == null || response.isEmpty()) {
            return;
        }
        CurrentLocation currentLocation = parseAddress(response);
        // A parse failure (null) and a reply with zero results are both reported as failures.
        if (currentLocation == null || currentLocation.getResults().isEmpty()) {
            broadcastDetectFailed();
            return;
        }
        try {
            String addressString = ((AddressLocation) currentLocation.getResults().get(0)).getFormatted_address();
            String shortAddressString = buildAddressString((AddressLocation) currentLocation.getResults().get(0));
            Logger.log("formatted_address: " + addressString);
            // A preference chooses between the full formatted address and the short
            // region-and-country text from buildAddressString.
            if (!WeatherFormatter.useFullAddress(this.context)) {
                addressString = shortAddressString;
            }
            Address address = new Address();
            // Needs this.location. If it is null, the exception is caught below and reported as a
            // failure.
            Geometry geometry = new Geometry(new com.torvinix.arc.weather.models.location.Location(this.location.getLatitude(), this.location.getLongitude()));
            address.setFormatted_address(addressString);
            address.setGeometry(geometry);
            address.isCurrentAddress = true;
            AddressStore.saveObject(address, "KEY_OBJECT_ADDRESS", this.context);
            restoreOngoingAlarm();
            WeatherFormatter.refreshWidgets(this.context);
            sendBroadcast(new Intent("com.torvinix.arc.weather.proBROADCAST_LOCATION_SERVICE_ACTION"));
            // Coordinates keep at most four decimals with trailing zeros dropped, so 51.507351
            // becomes "51.5074" and 10.5 stays "10.5". The GeoPlace always stores the full
            // address, whatever the preference.
            DecimalFormat df = new DecimalFormat("#.####");
            GeoPlace geoPlace = new GeoPlace();
            geoPlace.latitude = df.format(this.location.getLatitude());
            geoPlace.longitude = df.format(this.location.getLongitude());
            geoPlace.full_address_name = ((AddressLocation) currentLocation.getResults().get(0)).getFormatted_address();
            geoPlace.short_address_name = shortAddressString;
            GeoPlaceStore.savePlace(this, geoPlace);
        } catch (Exception ex) {
            broadcastDetectFailed();
        }
    }

    // Builds a "region, country" text from the address components
    public final String buildAddressString(AddressLocation adressLocation) {
        // Example: components Paris (locality), Île-de-France (administrative_area_level_1) and
        // France (country) give "Île-de-France, France". Country alone gives "France". If neither
        // type appears, the result is "", not the formatted address.
        if (adressLocation == null) {
            return "";
        }
        try {
            StringBuilder adddressString = new StringBuilder();
            ArrayList<Components> components = adressLocation.address_components;
            for (int i = 0; i < components.size(); i++) {
                if (components.get(i).types.contains("administrative_area_level_1")) {
                    adddressString.append(components.get(i).long_name);
                }
                if (components.get(i).types.contains("country")) {
                    adddressString.append(adddressString.length() > 0 ? ", " : "").append(components.get(i).long_name);
                }
            }
            return adddressString.toString().trim();
        } catch (Exception ex) {
            Logger.log(ex);
            // Only an exception, such as null components, falls back to the full formatted
            // address.
            return adressLocation.getFormatted_address();
        }
    }

    public final CurrentLocation parseAddress(String response) {
        try {
            Gson gson = new Gson();
            // Reads the text into a JsonObject first and then maps it. Malformed JSON, or any
            // other exception, returns null.
            JsonObject jsonResponse = gson.fromJson(response, JsonObject.class);
            return (CurrentLocation) gson.fromJson(jsonResponse, new TypeToken<CurrentLocation>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public final void broadcastDetectFailed() {
        Intent mIntent = new Intent("com.torvinix.arc.weather.proBROADCAST_LOCATION_SERVICE_ACTION");
        // The false extra is what separates a failure from a save broadcast, which carries no
        // extra.
        mIntent.putExtra("DETECT_LOCATION", false);
        sendBroadcast(mIntent);
    }

    public void restoreOngoingAlarm() {
        WeatherFormatter.refreshWidgets(this.context);
        // The half-hour alarm is set up again only when the ongoing notification preference is on.
        if (PreferenceStore.getInstance().getBoolean("KEY_NOTIFICATION_ONGOING")) {
            scheduleNotificationAlarm();
        }
    }

    public final void scheduleNotificationAlarm() {
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis(), AlarmManager.INTERVAL_HALF_HOUR, PendingIntent.getService(this, 0, new Intent(this, NotificationService.class), PendingIntent.FLAG_CANCEL_CURRENT));
        // Starts NotificationService right away so the first update doesn't wait for the alarm.
        ServiceLauncher.startService(NotificationService.class);
    }
}
