/*
 * Lists a single event: the weather news status changed.
 */
package com.torvinix.arc.weather.models;

public enum Event {
    WEATHER_NEWS_STATUS_CHANGED
}
