/*
 * Abstract class with no members, so subclasses gain no behavior from it.
 */
package com.alvatia.public_classes;

public abstract class BaseMarker {}
