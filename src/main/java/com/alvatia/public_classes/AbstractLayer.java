/*
 * Abstract subtype of Presenter that declares no members of its own.
 */
package com.alvatia.public_classes;

public abstract class AbstractLayer extends Presenter {
}
