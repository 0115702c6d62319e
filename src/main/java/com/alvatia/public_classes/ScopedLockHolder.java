/*
 * Holds a fresh lock object, an empty listener list and a cancelled flag that starts false; the
 * constructor null-checks parent.
 */
package com.alvatia.public_classes;

import java.util.ArrayList;

public final class ScopedLockHolder {
  public boolean cancelled;
  public final Object lock;
  public final ArrayList listeners;

  public ScopedLockHolder(ScopeOwner parent, ScopeListener listener) {
    parent.getClass();
    this.lock = new Object();
    this.listeners = new ArrayList();
  }
}
