/*
 * Serves JSON on the loopback address only, in the shapes the app reads for forecast, place
 * search, reverse geocoding, IP location and country code. The answers come from places.csv and a
 * made-up climate, not from real data. start loads the CSV into the shared places list before the
 * server starts, and every handler reads that list.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for the services the app was written for, which can't be had: the forecast (Dark Sky
 * shape, US units), place search (Weather Underground autocomplete shape), reverse geocoding
 * (Google Geocoding shape), IP location and the country-code lookup. One HTTP server on loopback.
 * The weather is computed from the coordinates and the time; the places are places.csv beside this
 * file. Settings: -Dport (8787), -Dip.place (the city the IP lookup answers, London).
 * Start from the project root: java -Dport=8787 stubs/server/WeatherServer.java
 */
public class WeatherServer {
    static final List<String[]> places = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        start(Integer.getInteger("port", 8787));
    }

    public static HttpServer start(int port) throws IOException {
        // The CSV path is relative, so the server finds its places only when started from the
        // project root. The first line is skipped as a header.
        List<String> lines = Files.readAllLines(Paths.get("stubs/server/places.csv"), StandardCharsets.UTF_8);
        places.clear();
        for (String line : lines.subList(1, lines.size())) {
            places.add(line.split(","));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", WeatherServer::handle);
        server.start();
        return server;
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        int code = 200;
        String body;
        try {
            if (path.startsWith("/forecast/")) {
                String[] p = path.substring(10).split(",");
                body = forecast(Double.parseDouble(p[0]), Double.parseDouble(p[1]), p.length > 2 ? Long.parseLong(p[2]) : System.currentTimeMillis() / 1000);
            } else if (path.equals("/aq")) {
                body = search(param(query, "query"));
            } else if (path.equals("/geocode")) {
                String[] p = param(query, "latlng").split(",");
                // Unlike a real reverse geocoder, no point counts as too far: any coordinates get
                // the nearest listed place with status OK, so an empty result never comes from
                // here.
                body = geocode(nearest(Double.parseDouble(p[0]), Double.parseDouble(p[1])));
            } else if (path.equals("/ip")) {
                String[] p = ipPlace();
                body = String.format(Locale.US, "{\"city\":\"%s\",\"country\":\"%s\",\"country_code\":\"%s\",\"latitude\":%s,\"longitude\":%s}",
                        p[0], country(p), p[1], p[3], p[4]);
            } else if (path.equals("/gcc")) {
                body = ipPlace()[1];
            } else {
                code = 404;
                body = "{\"error\":\"not found\"}";
            }
        } catch (RuntimeException e) {
            code = 400;
            body = "{\"error\":\"bad request\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    static String param(String query, String name) {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                try {
                    return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
                } catch (IOException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        throw new IllegalArgumentException(name);
    }

    static String country(String[] place) {
        return new Locale("", place[1]).getDisplayCountry(Locale.US);
    }

    static String[] ipPlace() {
        String name = System.getProperty("ip.place", "London");
        for (String[] p : places) {
            if (p[0].equalsIgnoreCase(name)) return p;
        }
        throw new IllegalStateException("ip.place not in places.csv: " + name);
    }

    static String[] nearest(double lat, double lng) {
        String[] best = null;
        double bestAngle = Double.MAX_VALUE;
        for (String[] p : places) {
            double la = Math.toRadians(Double.parseDouble(p[3])), lo = Math.toRadians(Double.parseDouble(p[4]));
            double cos = Math.sin(la) * Math.sin(Math.toRadians(lat)) + Math.cos(la) * Math.cos(Math.toRadians(lat)) * Math.cos(lo - Math.toRadians(lng));
            double angle = Math.acos(Math.max(-1, Math.min(1, cos)));
            if (angle < bestAngle) {
                bestAngle = angle;
                best = p;
            }
        }
        return best;
    }

    static String search(String query) {
        String q = query.trim().toLowerCase(Locale.US);
        StringBuilder results = new StringBuilder();
        for (String[] p : places) {
            String name = p[0] + ", " + country(p);
            // An empty or blank query matches nothing, so it gets an empty RESULTS list.
            if (!q.isEmpty() && name.toLowerCase(Locale.US).startsWith(q)) {
                results.append(results.length() > 0 ? "," : "").append(String.format(Locale.US,
                        "{\"name\":\"%s\",\"type\":\"city\",\"c\":\"%s\",\"tz\":\"%s\",\"ll\":\"%s %s\",\"lat\":%s,\"lon\":%s}",
                        name, p[1], p[5], p[3], p[4], p[3], p[4]));
            }
        }
        return "{\"RESULTS\":[" + results + "]}";
    }

    static String geocode(String[] p) {
        return String.format(Locale.US, "{\"results\":[{\"formatted_address\":\"%s, %s, %s\",\"address_components\":["
                        + "{\"long_name\":\"%s\",\"short_name\":\"%s\",\"types\":[\"locality\",\"political\"]},"
                        + "{\"long_name\":\"%s\",\"short_name\":\"%s\",\"types\":[\"administrative_area_level_1\",\"political\"]},"
                        + "{\"long_name\":\"%s\",\"short_name\":\"%s\",\"types\":[\"country\",\"political\"]}],"
                        + "\"geometry\":{\"location\":{\"lat\":%s,\"lng\":%s}}}],\"status\":\"OK\"}",
                p[0], p[2], country(p), p[0], p[0], p[2], p[2], country(p), p[1], p[3], p[4]);
    }

    /** Dark Sky forecast: currently at the time asked, 48 hours from its hour, 8 days from its local midnight. */
    static String forecast(double lat, double lng, long time) {
        // The weather is computed from position and time alone, so the same coordinates and time
        // always give the same forecast. Hourly always holds 48 points and daily 8 days, in US
        // units, with the time zone taken from the nearest listed place.
        TimeZone zone = TimeZone.getTimeZone(nearest(lat, lng)[5]);
        int offsetMs = zone.getOffset(time * 1000);
        StringBuilder hours = new StringBuilder();
        for (int i = 0; i < 48; i++) {
            hours.append(i > 0 ? "," : "").append(point(lat, lng, time - Math.floorMod(time, 3600) + i * 3600L));
        }
        long midnight = time - Math.floorMod(time + offsetMs / 1000, 86400);
        StringBuilder days = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            days.append(i > 0 ? "," : "").append(day(lat, lng, midnight + i * 86400L));
        }
        String[] first = sky(weather(lat, lng, time));
        String[] tomorrow = sky(weather(lat, lng, midnight + 86400 + 43200));
        return String.format(Locale.US, "{\"latitude\":%s,\"longitude\":%s,\"timezone\":\"%s\",\"offset\":%s,\"currently\":%s,"
                        + "\"hourly\":{\"summary\":\"%s\",\"icon\":\"%s\",\"data\":[%s]},\"daily\":{\"summary\":\"%s\",\"icon\":\"%s\",\"data\":[%s]},"
                        + "\"flags\":{\"sources\":[\"stub\"],\"units\":\"us\"}}",
                n(lat), n(lng), zone.getID(), n(offsetMs / 3600000.0), point(lat, lng, time), first[0], first[1], hours,
                tomorrow[0], tomorrow[1], days);
    }

    /**
     * A smooth made-up climate: temperature from latitude, season (sun declination) and local
     * solar hour, plus slow waves in time and place that drive clouds, rain and wind. Returns
     * {°F, apparent °F, dew point °F, humidity, cloud cover, precip probability, in/h, mph,
     * bearing, hPa, uv index, ozone, visibility mi, sine of the sun's elevation}.
     */
    static double[] weather(double lat, double lng, long s) {
        double h = s / 3600.0;
        double decl = Math.toRadians(23.44 * Math.sin(2 * Math.PI * (s / 86400.0 - 79) / 365.2422));
        double solarHour = Math.floorMod((long) ((h + lng / 15) * 60), 1440) / 60.0;
        double phi = Math.toRadians(lat);
        double sinEl = Math.sin(phi) * Math.sin(decl) + Math.cos(phi) * Math.cos(decl) * Math.cos(Math.toRadians(15 * (solarHour - 12)));
        double wave = Math.sin(h / 17 + lng * 0.37) * Math.sin(h / 29 + lat * 0.23);
        double cloud = clamp(0.5 + 0.6 * Math.sin(h / 11 + lat + lng / 2) * Math.cos(h / 37 - lng), 0, 1);
        double daily = Math.cos(2 * Math.PI * (solarHour - 15) / 24);
        // The seasons lag the sun by about a month.
        double season = Math.sin(2 * Math.PI * (s / 86400.0 - 109) / 365.2422);
        double c = 28 - 0.35 * Math.abs(lat) + 0.2 * lat * season + 4 * daily + 3 * wave - 2 * cloud;
        double humidity = clamp(0.5 + 0.35 * cloud - 0.05 * daily, 0.15, 0.98);
        double g = Math.log(humidity) + 17.62 * c / (243.12 + c);
        double windMs = 1.5 + 3 * (1 + Math.sin(h / 7 + lat / 10));
        double apparent = c + 0.33 * humidity * 6.105 * Math.exp(17.27 * c / (237.7 + c)) - 0.7 * windMs - 4;
        double prob = clamp((cloud - 0.7) / 0.3, 0, 1);
        return new double[]{f(c), f(apparent), f(243.12 * g / (17.62 - g)), humidity, cloud, prob, prob * 0.12, windMs * 2.23694,
                Math.floorMod((long) (lng * 7 + h * 3), 360), 1013 + 10 * wave - 6 * cloud, Math.max(0, Math.round(11 * sinEl * (1 - 0.6 * cloud))),
                300 + 25 * wave, 10 - 7 * prob, sinEl};
    }

    /** {summary, icon, precipType or null}. */
    static String[] sky(double[] w) {
        String part = w[13] > 0 ? "-day" : "-night";
        String type = w[0] < 32 ? "snow" : "rain";
        if (w[5] >= 0.5) return new String[]{type.equals("snow") ? "Snow" : "Rain", type, type};
        if (w[5] > 0) return new String[]{type.equals("snow") ? "Light Snow" : "Light Rain", type, type};
        if (w[4] < 0.2) return new String[]{"Clear", "clear" + part, null};
        if (w[4] < 0.5) return new String[]{"Partly Cloudy", "partly-cloudy" + part, null};
        if (w[4] < 0.8) return new String[]{"Mostly Cloudy", "partly-cloudy" + part, null};
        return new String[]{"Overcast", "cloudy", null};
    }

    static String point(double lat, double lng, long s) {
        double[] w = weather(lat, lng, s);
        String[] sky = sky(w);
        return String.format(Locale.US, "{\"time\":%d,\"summary\":\"%s\",\"icon\":\"%s\",%s\"precipIntensity\":%s,\"precipProbability\":%s,"
                        + "\"temperature\":%s,\"apparentTemperature\":%s,\"dewPoint\":%s,\"humidity\":%s,\"pressure\":%s,\"windSpeed\":%s,"
                        + "\"windBearing\":%d,\"cloudCover\":%s,\"uvIndex\":%d,\"visibility\":%s,\"ozone\":%s}",
                s, sky[0], sky[1], sky[2] == null ? "" : "\"precipType\":\"" + sky[2] + "\",", n(w[6]), n(w[5]), n(w[0]), n(w[1]), n(w[2]),
                n(w[3]), n(w[9]), n(w[7]), (long) w[8], n(w[4]), (long) w[10], n(w[12]), n(w[11]));
    }

    static String day(double lat, double lng, long midnight) {
        double[] noon = weather(lat, lng, midnight + 43200);
        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE, appMin = Double.MAX_VALUE, appMax = -Double.MAX_VALUE, prob = 0, rain = 0, uv = 0;
        long minTime = midnight, maxTime = midnight;
        for (long s = midnight; s < midnight + 86400; s += 3600) {
            double[] w = weather(lat, lng, s);
            if (w[0] < min) { min = w[0]; minTime = s; }
            if (w[0] > max) { max = w[0]; maxTime = s; }
            appMin = Math.min(appMin, w[1]);
            appMax = Math.max(appMax, w[1]);
            prob = Math.max(prob, w[5]);
            rain += w[6] / 24;
            uv = Math.max(uv, w[10]);
        }
        noon[5] = prob;
        String[] sky = sky(noon);
        // Solar noon nearest to midday, and the sun's hour angle at the horizon.
        long solarNoon = (long) ((12 - lng / 15) * 3600) + Math.round((midnight + 43200 - (12 - lng / 15) * 3600) / 86400) * 86400;
        double decl = Math.toRadians(23.44 * Math.sin(2 * Math.PI * (solarNoon / 86400.0 - 79) / 365.2422));
        double halfDay = Math.toDegrees(Math.acos(clamp(-Math.tan(Math.toRadians(lat)) * Math.tan(decl), -1, 1))) / 15 * 3600;
        double moon = ((midnight - 947182440) / 86400.0 / 29.530588) % 1;
        return String.format(Locale.US, "{\"time\":%d,\"summary\":\"%s\",\"icon\":\"%s\",\"sunriseTime\":%d,\"sunsetTime\":%d,\"moonPhase\":%s,"
                        + "%s\"precipIntensity\":%s,\"precipProbability\":%s,\"temperatureMin\":%s,\"temperatureMinTime\":%d,"
                        + "\"temperatureMax\":%s,\"temperatureMaxTime\":%d,\"apparentTemperatureMin\":%s,\"apparentTemperatureMax\":%s,"
                        + "\"dewPoint\":%s,\"humidity\":%s,\"pressure\":%s,\"windSpeed\":%s,\"windBearing\":%d,\"cloudCover\":%s,"
                        + "\"uvIndex\":%d,\"visibility\":%s,\"ozone\":%s}",
                midnight, sky[0], sky[1], solarNoon - (long) halfDay, solarNoon + (long) halfDay, n(moon < 0 ? moon + 1 : moon),
                sky[2] == null ? "" : "\"precipType\":\"" + sky[2] + "\",", n(rain), n(prob), n(min), minTime, n(max), maxTime,
                n(appMin), n(appMax), n(noon[2]), n(noon[3]), n(noon[9]), n(noon[7]), (long) noon[8], n(noon[4]), (long) uv, n(noon[12]), n(noon[11]));
    }

    static double f(double celsius) {
        return celsius * 9 / 5 + 32;
    }

    static double clamp(double v, double lo, double hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    static String n(double v) {
        return String.valueOf(Math.round(v * 100) / 100.0);
    }
}
