/*
 * Turns a Location into a readable address name and sends it back through a ResultReceiver. Both
 * come as extras on the intent. The platform Geocoder is asked for one result. Its address lines
 * become a full name and a short name, one of which is sent with code 0, chosen by
 * WeatherFormatter.useFullAddress. Both names are then cached in GeoPlaceStore under the
 * coordinates formatted to four decimals. When the Geocoder gives nothing or building the names
 * throws, lookupAddress sends the cached name for those coordinates instead, or code 1 when none
 * is cached.
 */
package com.torvinix.arc.weather.service;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.torvinix.arc.weather.models.GeoPlace;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.GeoPlaceStore;
import unnamed.WeatherFormatter;

public class FetchAddressIntentService extends IntentService {

    /**
     * Set from each intent before any result is sent. deliverResult depends on it being non-null.
     */
    public ResultReceiver resultReceiver;

    public FetchAddressIntentService() {
        super("FetchAddressIntentService");
    }

    /**
     * The "#.####" format keeps up to four decimals and drops trailing zeros, so 10.123456 becomes
     * "10.1235" and 10.5 becomes "10.5". It must match the keys written by savePlace below, or
     * cached places are never found.
     */
    public final void lookupAddress(Location mLastLocation) {
        DecimalFormat df = new DecimalFormat("#.####");

        GeoPlace geoPlace = GeoPlaceStore.findPlace(this, df.format(mLastLocation.getLatitude()), df.format(mLastLocation.getLongitude()));
        if (geoPlace == null) {
            // Code 1 tells the receiver the lookup failed. The message goes under the same result
            // key as a found address.
            deliverResult(1, "No address found");
        } else {
            if (WeatherFormatter.useFullAddress(this))
                deliverResult(0, geoPlace.full_address_name);
            else
                deliverResult(0, geoPlace.short_address_name);
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent != null) {
            try {
                // Get the location passed to this service through an extra.
                Location mLocation = intent.getParcelableExtra("com.torvinix.arc.weather.pro.LOCATION_DATA_EXTRA");

                Geocoder mGeocoder = new Geocoder(this, Locale.getDefault());

                // Read before geocoding so that the fallback path in lookupAddress can also
                // deliver.
                resultReceiver = intent.getParcelableExtra("com.torvinix.arc.weather.pro.RECEIVER");

                List<Address> addresses = null;
                try {
                    // Only one result is requested. An I/O error or out-of-range coordinates leave
                    // addresses null, which leads to the cached fallback.
                    addresses = mGeocoder.getFromLocation(mLocation.getLatitude(), mLocation.getLongitude(), 1);
                } catch (IOException ioException) {
                    // Catch network or other I/O problems.
                } catch (IllegalArgumentException illegalArgumentException) {
                    // Catch invalid latitude or longitude values.

                }

                try {
                    DecimalFormat df = new DecimalFormat("#.####");
                    // Handle case where no address was found.
                    if (addresses == null || addresses.size() == 0) {

                        lookupAddress(mLocation);

                    } else {
                        Address address = addresses.get(0);
                        ArrayList<String> addressFragments = new ArrayList<String>();
                        ArrayList<String> shortAddressFragments = new ArrayList<String>();

                        // Fetch the address lines using getAddressLine and join them.
                        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                            addressFragments.add(address.getAddressLine(i));
                        }

                        // The short name is the last two fragments only when there are more than
                        // two, e.g. [A, B, C] gives "B, C". Otherwise it is the full name.
                        if (addressFragments.size() > 2) {
                            shortAddressFragments.add(addressFragments.get(addressFragments.size() - 2));
                            shortAddressFragments.add(addressFragments.get(addressFragments.size() - 1));
                        }

                        String fullName = TextUtils.join(", ", addressFragments);
                        String shortName = TextUtils.join(", ", shortAddressFragments.isEmpty() ? addressFragments : shortAddressFragments);

                        // The result is sent before caching. If savePlace throws, the catch below
                        // runs lookupAddress and the receiver can get a second result.
                        if (WeatherFormatter.useFullAddress(this))
                            deliverResult(0, fullName);
                        else
                            deliverResult(0, shortName);


                        GeoPlace geoPlace = new GeoPlace();
                        // Coordinates are stored in the same "#.####" form that lookupAddress
                        // searches with.
                        geoPlace.latitude = df.format(mLocation.getLatitude());
                        geoPlace.longitude = df.format(mLocation.getLongitude());
                        geoPlace.full_address_name = fullName;
                        geoPlace.short_address_name = shortName;

                        GeoPlaceStore.savePlace(this, geoPlace);
                    }
                } catch (Exception e) {
                    // Any failure while building the names or saving falls back to the cached
                    // place for these coordinates.
                    lookupAddress(mLocation);
                }

            } catch (Exception e) {
                // Ignored
            }
        }
    }

    /**
     * Sends a resultCode and message to the receiver.
     */
    public final void deliverResult(int resultCode, String message) {
        // The message goes under "RESULT_DATA_KEY", and the result code is passed through
        // unchanged.
        Bundle bundle = new Bundle();
        bundle.putString("com.torvinix.arc.weather.pro.RESULT_DATA_KEY", message);
        resultReceiver.send(resultCode, bundle);
    }


}
