package com.torvinix.arc.weather;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.WeatherServer;

/**
 * The start command (see README): starts the stand-in server, runs the app from its launcher as a
 * first-time user (Done on the settings screen), and prints each visible view of the main screen
 * with its id and text. Its name does not end in Test, so the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        HttpServer server = WeatherServer.start(Integer.getInteger("port", 8787));
        System.setProperty("arc.server", "http://localhost:" + server.getAddress().getPort());
        try {
            print(AppStartTest.startApp().requireActivity().getWindow().getDecorView(), "");
        } finally {
            server.stop(0);
        }
    }

    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println(indent + view.getResources().getResourceEntryName(view.getId())
                    + " (" + view.getClass().getSimpleName() + ")" + text);
            indent += "  ";
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
