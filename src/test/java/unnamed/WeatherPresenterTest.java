/*
 * Checks that WeatherPresenter requests reach the local test server and come back through
 * ResultCallback. Each test builds an Answer, sends one request, then waits with ServerRule.await
 * until a callback has set its thread. The first test checks the delivery thread, the tag and the
 * Gson-parsed body. The second test gets a 404 from the server, then stops the server to get code
 * -1.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.google.gson.Gson;
import com.torvinix.arc.weather.models.weather.WeatherEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class WeatherPresenterTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** Records the one answer and the thread it came on. */
    static class Answer implements ResultCallback {
        RequestType type;
        String body, tag, message;
        Integer code;
        /**
         * Set last in both callbacks, so the tests wait on it as the sign that an answer came.
         */
        Thread thread;

        @Override
        public void onErrorCode(RequestType type, int code, String message) {
            this.type = type;
            this.code = code;
            this.message = message;
            thread = Thread.currentThread();
        }

        @Override
        public void onDataReceived(RequestType type, String body, String tag) {
            this.type = type;
            this.body = body;
            this.tag = tag;
            thread = Thread.currentThread();
        }
    }

    @Test
    public void forecastArrivesParsedOnMainThread() throws Exception {
        Answer answer = new Answer();
        new WeatherPresenter(RequestType.LOCK_WEATHER, answer).requestWeather(48.8566, 2.3522, 1700000000L);
        ServerRule.await(() -> answer.thread != null);

        assertSame(Looper.getMainLooper().getThread(), answer.thread);
        assertEquals(RequestType.LOCK_WEATHER, answer.type);
        // The tag is the latitude and longitude as passed in, joined by a comma.
        assertEquals("48.8566,2.3522", answer.tag);
        WeatherEntity entity = new Gson().fromJson(answer.body, WeatherEntity.class);
        assertEquals("Europe/Paris", entity.getTimezone());
        assertEquals(1700000000L, entity.getCurrently().getTime());
    }

    @Test
    public void failedRequestArrivesAsErrorCodeWithAShowableMessage() throws Exception {
        // Sends requests under /missing on the test server, where the test expects a 404.
        System.setProperty("arc.server", server.base + "/missing");
        Answer answer = new Answer();
        new WeatherPresenter(answer).requestHourlyWeather(48.8566, 2.3522, 1700000000L);
        ServerRule.await(() -> answer.thread != null);
        assertEquals(RequestType.WEATHER_REQUEST_HOURLY, answer.type);
        assertEquals(Integer.valueOf(404), answer.code);
        assertEquals("The server answered with error 404.", answer.message);
        assertNull(answer.body);

        // Stopping the server with no delay makes the next request fail outright, which the
        // presenter reports as code -1.
        server.server.stop(0);
        System.setProperty("arc.server", server.base);
        Answer down = new Answer();
        new WeatherPresenter(down).requestWeather(48.8566, 2.3522, 0);
        ServerRule.await(() -> down.thread != null);
        assertEquals(Integer.valueOf(-1), down.code);
        // The message meant for the user must not carry the server's host name.
        assertFalse(down.message.contains("localhost"));
    }
}
