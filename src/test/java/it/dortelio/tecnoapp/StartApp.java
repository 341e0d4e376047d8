/*
 * Runs once against a fixed port, waits for the year list to fill and prints every row's text by
 * walking its views depth-first. The server is stopped in finally, so the port is released even
 * when a step fails.
 */
package it.dortelio.tecnoapp;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import publisher.PublisherServer;

/**
 * The start (see the README): serves the publisher stand-in on 127.0.0.1:8642, where the feed's
 * links point, runs the app from its launcher, SplashScreen, and prints what the screen lists.
 * The plain test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The port must be the fixed one, because the feed's page links name it; the other tests
        // take any free port.
        PublisherServer publisher = Host.start(8642);
        try {
            Activity screen = Host.next(Robolectric.setupActivity(SplashScreen.class), PrimaryHome.class);
            RecyclerView list = screen.findViewById(R.id.rv_primaryhome);
            Host.waitFor(() -> list.getChildCount() > 0);
            System.out.println(screen.getClass().getSimpleName() + ", feed from " + Utility.LINK_SOURCE + ":");
            for (int i = 0; i < list.getChildCount(); i++) print(list.getChildAt(i));
        } finally {
            publisher.stop();
        }
    }

    private static void print(View view) {
        // Text views print with a two-space indent, and groups recurse into every child, so each
        // label inside a row is printed in layout order.
        if (view instanceof TextView) System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
