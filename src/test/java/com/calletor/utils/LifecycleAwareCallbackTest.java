/*
 * Wraps a recording ImageCallback in LifecycleAwareCallback over a LifecycleRegistry that the test
 * drives by hand, first to RESUMED, then to DESTROYED. Calls made while resumed must reach the
 * screen, and isValid must be true. After destruction, onError and onStart must reach nothing and
 * isValid must turn false, leaving exactly the two earlier entries in order.
 */
package com.calletor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.alvatia.public_classes.ImageCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The routing callback that ModuleHandler wraps around a screen stops at the screen's end. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleAwareCallbackTest {

    private static final class Owner implements LifecycleOwner {
        /**
         * createUnsafe skips the registry's main-thread check, so the test may set its state
         * directly.
         */
        final LifecycleRegistry registry = LifecycleRegistry.createUnsafe(this);

        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    @Test
    public void forwardsUntilTheOwnerIsDestroyed() {
        List<String> calls = new ArrayList<>();
        ImageCallback screen = new ImageCallback() {
            @Override public boolean isValid() { return true; }
            @Override public void onUpdate(String name, String data) { calls.add(name + "=" + data); }
            @Override public void onError(String e) { calls.add("error " + e); }
            @Override public void onStart() { calls.add("start"); }
        };
        LifecycleRegistry lifecycle = new Owner().registry;
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);

        LifecycleAwareCallback callback = new LifecycleAwareCallback(screen, lifecycle);
        callback.onStart();
        callback.onUpdate("state", "KYC");
        assertTrue(callback.isValid());

        lifecycle.setCurrentState(Lifecycle.State.DESTROYED);
        callback.onError("late");
        callback.onStart();
        assertFalse(callback.isValid());
        // "error late" and a second "start" are absent, so neither call after DESTROYED got
        // through, although the wrapped screen's own isValid still returns true.
        assertEquals(List.of("start", "state=KYC"), calls);
    }
}
