/*
 * An abstract base that declares no state or methods; subclasses supply everything.
 */
package com.alvatia.public_classes;

public abstract class Presenter {
}
