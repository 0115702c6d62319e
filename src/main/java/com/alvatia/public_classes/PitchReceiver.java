/*
 * Holds one public pitch value, which reads 0 until something sets it.
 */
package com.alvatia.public_classes;

public class PitchReceiver implements OrientationListener {
    public float pitch;
}
