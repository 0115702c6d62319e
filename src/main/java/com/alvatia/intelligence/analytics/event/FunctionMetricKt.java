/*
 * Holds one private constant, the event name string "function_metric".
 */
package com.alvatia.intelligence.analytics.event;

public final class FunctionMetricKt {
    private static final String EVENT_FUNCTION_METRIC = "function_metric";
}
