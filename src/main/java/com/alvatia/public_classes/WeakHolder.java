/*
 * Abstract WeakReference whose referent is always null from construction.
 */
package com.alvatia.public_classes;

import java.lang.ref.WeakReference;

public abstract class WeakHolder extends WeakReference {

  protected WeakHolder() {
    super(null);
  }
}
