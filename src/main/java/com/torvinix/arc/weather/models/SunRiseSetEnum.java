/*
 * Names three parts of a day, split at midnight, sunrise and sunset.
 */
package com.torvinix.arc.weather.models;

public enum SunRiseSetEnum {
    MIDNIGHT_TO_SUNRISE,
    SUNRISE_TO_SUNSET,
    SUNSET_TO_MIDNIGHT
}
