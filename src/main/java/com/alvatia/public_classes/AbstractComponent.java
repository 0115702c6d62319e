/*
 * Declares an empty abstract base class with no fields or methods.
 */
package com.alvatia.public_classes;

public abstract class AbstractComponent {}
