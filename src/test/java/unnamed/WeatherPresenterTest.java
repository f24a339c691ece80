package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.torvinix.arc.weather.models.weather.WeatherEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherPresenterTest {
    HttpServer server;
    String base;

    /** Records the one answer and the thread it came on. */
    static class Answer implements ResultCallback {
        RequestType type;
        String body, tag, message;
        Integer code;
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

    @Before
    public void startServer() throws Exception {
        server = WeatherServer.start(0);
        base = "http://localhost:" + server.getAddress().getPort();
        System.setProperty("arc.server", base);
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("arc.server");
    }

    static void await(Answer answer) throws InterruptedException {
        for (int i = 0; i < 500 && answer.thread == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void forecastArrivesParsedOnMainThread() throws Exception {
        Answer answer = new Answer();
        new WeatherPresenter(RequestType.LOCK_WEATHER, answer).requestWeather(48.8566, 2.3522, 1700000000L);
        await(answer);

        assertSame(Looper.getMainLooper().getThread(), answer.thread);
        assertEquals(RequestType.LOCK_WEATHER, answer.type);
        assertEquals("48.8566,2.3522", answer.tag);
        WeatherEntity entity = new Gson().fromJson(answer.body, WeatherEntity.class);
        assertEquals("Europe/Paris", entity.getTimezone());
        assertEquals(1700000000L, entity.getCurrently().getTime());
    }

    @Test
    public void failedRequestArrivesAsErrorCodeWithAShowableMessage() throws Exception {
        System.setProperty("arc.server", base + "/missing");
        Answer answer = new Answer();
        new WeatherPresenter(answer).requestHourlyWeather(48.8566, 2.3522, 1700000000L);
        await(answer);
        assertEquals(RequestType.WEATHER_REQUEST_HOURLY, answer.type);
        assertEquals(Integer.valueOf(404), answer.code);
        assertEquals("The server answered with error 404.", answer.message);
        assertNull(answer.body);

        server.stop(0);
        System.setProperty("arc.server", base);
        answer = new Answer();
        new WeatherPresenter(answer).requestWeather(48.8566, 2.3522, 0);
        await(answer);
        assertEquals(Integer.valueOf(-1), answer.code);
        assertFalse(answer.message.contains("localhost"));
    }
}
