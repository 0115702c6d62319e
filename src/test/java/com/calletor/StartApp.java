/*
 * Drives the launcher screen and each screen it opens, up to four, logging their texts and PNG
 * paths; nothing is asserted, so only an exception makes it fail.
 */
package com.calletor;

import android.app.Activity;

import com.calletor.host.Host;
import com.calletor.host.PhoneRunner;
import com.calletor.ui.SplashActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The program's start (README: tools/start.sh): the real CalletorApp and the manifest's launcher,
 * SplashActivity, in their host, Robolectric, against the lending backend's stand-in on loopback. It
 * follows the screens that the app opens by itself, prints each one's visible texts and writes a PNG of
 * it to target/start/. Not a test: surefire runs it only when it is named.
 */
@RunWith(PhoneRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        System.out.println("lending backend stand-in: " + Host.backend().baseUrl());
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int n = 1; screen != null; n++) {
            // The condition never holds, so this just runs the main looper for about 1.5 seconds,
            // letting the screen's background work land before it is read.
            Host.waitFor(() -> false, 1500);
            String name = screen.getClass().getSimpleName();
            System.out.println("== screen " + n + ": " + name);
            for (String text : Host.visibleTexts(screen)) System.out.println("   " + text);
            System.out.println("   PNG: " + Host.png(screen, new File("target/start/" + n + "-" + name + ".png")));
            // Stops after the fourth screen or when none opens within 30 seconds; n also numbers
            // the files, as in 2-<ActivityName>.png.
            screen = n < 4 ? Host.nextScreen(30_000) : null;
        }
    }
}
