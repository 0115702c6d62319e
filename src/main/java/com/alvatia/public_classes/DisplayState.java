/*
 * Holds two shared singletons, this class's instance and one MetricsDecorator, both created when
 * the class loads.
 */
package com.alvatia.public_classes;

/** Entry to the window-metrics calculation. */
public final class DisplayState {
    public static final DisplayState instance = new DisplayState();
    public static final MetricsDecorator decorator = new MetricsDecorator();
}
