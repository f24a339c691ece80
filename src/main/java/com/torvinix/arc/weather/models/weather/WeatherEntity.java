/*
 * Serializable weather snapshot for one place: current, hourly and daily data, flags, coordinates
 * as text, a time zone name and an hour offset, plus the display address and the time it was
 * saved. GetDataService stamps the address and time before caching it, and the news dialog reads
 * it back from the cache.
 */
package com.torvinix.arc.weather.models.weather;

import java.io.Serializable;

public class WeatherEntity implements Serializable {
    /**
     * Epoch milliseconds of the last save; 0 means never stamped, which makes the 15-minute age
     * check in GetDataService treat it as stale.
     */
    public long updatedTime = 0;
    public String addressFormatted;
    public Currently currently;
    public Daily daily;
    public Flags flags;
    public Hourly hourly;
    /**
     * Coordinates are kept as text, empty rather than null by default.
     */
    public String latitude = "";
    public String longitude = "";
    /**
     * Text holding hours from UTC, parsed to a float by the news dialog, e.g. "-5" or "5.5".
     */
    public String offset;
    /**
     * Zone ID passed to TimeZone.getTimeZone; an ID it does not know yields GMT, offset 0.
     */
    public String timezone;

    public String getAddressFormatted() {
        return addressFormatted;
    }

    public Currently getCurrently() {
        return currently;
    }

    public Daily getDaily() {
        return daily;
    }

    public Flags getFlags() {
        return flags;
    }

    public Hourly getHourly() {
        return hourly;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setAddressFormatted(String addressFormatted) {
        this.addressFormatted = addressFormatted;
    }


    public void setCurrently(Currently currently) {
        this.currently = currently;
    }

    public void setDaily(Daily daily) {
        this.daily = daily;
    }

    public void setFlags(Flags flags) {
        this.flags = flags;
    }

    public void setHourly(Hourly hourly) {
        this.hourly = hourly;
    }

    public void setLatitude(final String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(final String longitude) {
        this.longitude = longitude;
    }

    public void setUpdatedTime(final long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getOffset() {
        return offset;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
}
