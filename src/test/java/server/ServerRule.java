package server;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Runs the stand-in server on a free loopback port for each test and points the app at it. */
public class ServerRule extends ExternalResource {
    public HttpServer server;
    public String base;

    @Override
    protected void before() throws IOException {
        server = WeatherServer.start(0);
        base = "http://localhost:" + server.getAddress().getPort();
        System.setProperty("arc.server", base);
    }

    @Override
    protected void after() {
        server.stop(0);
        System.clearProperty("arc.server");
    }

    /** Runs the main looper until the condition holds, while the request threads work. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }
}
