/*
 * Three Robolectric tests build SplashActivity under PhoneRunner. The first waits up to 30,000 ms
 * for the next screen Host reports. The second runs the splash against a backend started with a
 * raised lending.minForceVersion and waits for the fragment tagged "UpdateAppFragment". The third
 * strips the active network's capabilities and checks splash.dialog right after a pause and
 * resume.
 */
package com.calletor.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.calletor.host.Host;
import com.calletor.host.PhoneRunner;

import java.util.Properties;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** The start: the splash routes a new user to the mobile-number screen, and refuses an app that is too old; a lost network shows its dialog. */
@RunWith(PhoneRunner.class)
public class SplashActivityTest {
    @Test
    public void newUserIsSentToTheMobileNumberScreen() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(Host.nextScreen(30_000) instanceof MobileNumberActivity);
    }

    @Test
    public void appOlderThanTheForcedVersionShowsTheUpdateDialog() throws Exception {
        Properties settings = Host.backendSettings();
        // The raised minimum exists on the backend that onOwnBackend starts with these settings,
        // which is why the splash is built inside the callback.
        settings.setProperty("lending.minForceVersion", "99.0.0");
        Host.onOwnBackend(settings, backend -> {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertTrue(Host.waitFor(() -> splash.getSupportFragmentManager().findFragmentByTag("UpdateAppFragment") != null, 30_000));
        });
    }

    @Test
    public void losingTheNetworkShowsTheNoInternetDialog() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A fresh NetworkCapabilities carries no transports or capabilities, so the active network
        // remains but reports no internet.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        splash.onPause();
        splash.onResume();
        assertTrue(splash.dialog != null && splash.dialog.isShowing());
    }
}
