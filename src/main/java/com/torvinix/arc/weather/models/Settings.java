/*
 * Serializable on/off preferences for notifications, the lock screen, distance unit, temperature
 * unit and time format; only isDistanceKm defaults to true.
 */
package com.torvinix.arc.weather.models;

import java.io.Serializable;

public class Settings implements Serializable {
    public boolean isDailyNotification = false;
    public boolean isLockScreen = false;
    public boolean isOngoingNotification = false;
    public boolean isDistanceKm = true;
    public boolean isTemperatureF = false;
    public boolean isTimeFormat12 = false;
}
