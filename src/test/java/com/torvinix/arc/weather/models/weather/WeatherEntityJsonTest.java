/*
 * Plain JUnit test, with no Android runtime, that reads a fixed forecast JSON into WeatherEntity
 * with Gson, writes it back to JSON and reads it again. It then checks values from each section.
 * Several numbers come back through getters as strings, such as latitude "51.5", offset "0",
 * precipProbability "0.25" and moonPhase "0.5". Temperature and uvIndex stay numeric.
 */
package com.torvinix.arc.weather.models.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import org.junit.Test;

public class WeatherEntityJsonTest {

    /**
     * The first hourly entry has no precipProbability and the second has a precipType, so both a
     * missing and a present optional field are covered.
     */
    static final String FORECAST = "{\"latitude\":51.5,\"longitude\":-0.12,\"timezone\":\"Europe/London\",\"offset\":0,"
            + "\"currently\":{\"time\":1700000000,\"summary\":\"Clear\",\"icon\":\"clear-day\",\"temperature\":50.5,"
            + "\"precipProbability\":0.25,\"uvIndex\":3,\"windBearing\":180},"
            + "\"hourly\":{\"summary\":\"Dry\",\"icon\":\"clear-day\",\"data\":[{\"time\":1700000000,\"temperature\":50.5},"
            + "{\"time\":1700003600,\"temperature\":49.1,\"precipType\":\"rain\"}]},"
            + "\"daily\":{\"summary\":\"Mild\",\"icon\":\"rain\",\"data\":[{\"time\":1699920000,\"temperatureMin\":41.2,"
            + "\"temperatureMax\":55.9,\"moonPhase\":0.5,\"sunriseTime\":1699945200,\"sunsetTime\":1699977600}]},"
            + "\"flags\":{\"sources\":[\"stub\"],\"units\":\"us\"}}";

    @Test
    public void forecastReadsAndRoundTrips() {
        Gson gson = new Gson();
        WeatherEntity entity = gson.fromJson(FORECAST, WeatherEntity.class);
        // Parsing the re-serialized form means every check below also shows the value surviving a
        // write and a read.
        entity = gson.fromJson(gson.toJson(entity), WeatherEntity.class);

        assertEquals("51.5", entity.getLatitude());
        assertEquals("0", entity.getOffset());
        assertEquals(50.5, entity.getCurrently().getTemperature(), 0);
        assertEquals("clear-day", entity.getCurrently().getIcon());
        assertEquals("0.25", entity.getCurrently().getPrecipProbability());
        assertEquals(3, entity.getCurrently().getUvIndex());
        assertEquals(2, entity.getHourly().getData().size());
        assertEquals("rain", entity.getHourly().getData().get(1).getPrecipType());
        // A key absent from the JSON stays null after the round trip.
        assertNull(entity.getHourly().getData().get(0).getPrecipProbability());
        assertEquals(1, entity.getDaily().getData().size());
        assertEquals("0.5", entity.getDaily().getData().get(0).getMoonPhase());
        assertEquals(55.9, entity.getDaily().getData().get(0).getTemperatureMax(), 0);
    }
}
