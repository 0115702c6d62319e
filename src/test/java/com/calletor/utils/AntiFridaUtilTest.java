/*
 * The tests call AntiFridaUtil.INSTANCE.detectFrida on the Robolectric application context in
 * three states: nothing added, a live thread named "gum-js-loop", and a server socket on loopback
 * port 27042. Only the first state is expected to give false.
 */
package com.calletor.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Frida check passes a plain device and refuses a hooked one. */
@RunWith(RobolectricTestRunner.class)
public class AntiFridaUtilTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void plainDeviceIsNotFlagged() {
        assertFalse(AntiFridaUtil.INSTANCE.detectFrida(context));
    }

    @Test
    public void fridaAgentThreadIsDetected() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        Thread agent = new Thread(() -> {
            try {
                // The thread waits on the latch so that it is alive while detectFrida runs. The
                // finally block releases and joins it, so it never outlives the test.
                done.await();
            } catch (InterruptedException ignored) {
            }
        }, "gum-js-loop");
        agent.start();
        try {
            assertTrue(AntiFridaUtil.INSTANCE.detectFrida(context));
        } finally {
            done.countDown();
            agent.join();
        }
    }

    @Test
    public void fridaServerOnItsPortIsDetected() throws Exception {
        // Binding throws if the port is already in use on the machine running the test.
        try (ServerSocket server = new ServerSocket(27042, 1, InetAddress.getLoopbackAddress())) {
            assertTrue(AntiFridaUtil.INSTANCE.detectFrida(context));
        }
    }
}
