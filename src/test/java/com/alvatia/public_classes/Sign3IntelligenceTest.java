package com.alvatia.public_classes;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvatia.public_classes.common.IntelligenceError;
import com.alvatia.public_classes.common.IntelligenceListener;
import com.alvatia.public_classes.common.IntelligenceResponse;
import com.calletor.host.Host;
import com.calletor.host.PhoneRunner;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The device-intelligence SDK, started by the app, collects the phone's signals and answers from its backend. */
@RunWith(PhoneRunner.class)
public class Sign3IntelligenceTest {
    @Test
    public void getIntelligenceAnswersWithTheBackendsVerdict() throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        Sign3Intelligence.getInstance(RuntimeEnvironment.getApplication()).getIntelligence(new IntelligenceListener() {
            @Override
            public void onError(IntelligenceError error) {
                answer.set(error);
            }

            @Override
            public void onSuccess(IntelligenceResponse response) {
                answer.set(response);
            }
        });
        assertTrue(Host.waitFor(() -> answer.get() != null, 30_000));
        assertTrue(String.valueOf(answer.get()), answer.get() instanceof IntelligenceResponse);
        assertFalse(Host.intelligence().calls().isEmpty());
    }
}
