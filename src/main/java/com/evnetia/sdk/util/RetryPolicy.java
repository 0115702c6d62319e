/*
 * Decides whether to retry and how long to wait. It retries only status 0 or codes of 500 and
 * above, while the attempt number stays below maxRetries.
 */
package com.evnetia.sdk.util;

/** Retry strategy with capped exponential backoff. */
public class RetryPolicy {
    private final int maxRetries;
    private final long baseDelayMs;
    private final long maxDelayMs;

    public RetryPolicy(int maxRetries) {
        this.maxRetries = maxRetries;
        this.baseDelayMs = 1000L;
        this.maxDelayMs = 16000L;
    }

    public boolean shouldRetry(int attemptNumber, int statusCode) {
        if (attemptNumber >= maxRetries) {
            return false;
        }
        return statusCode >= 500 || statusCode == 0;
    }

    public long getDelayMs(int attemptNumber) {
        // The shift is capped at 10, so the long cannot overflow. Examples: attempt 0 waits 1000
        // ms, 3 waits 8000 ms, and 4 or more wait 16000 ms.
        long delay = baseDelayMs * (1L << Math.min(attemptNumber, 10));
        return Math.min(delay, maxDelayMs);
    }

    public int getMaxRetries() {
        return maxRetries;
    }
}
