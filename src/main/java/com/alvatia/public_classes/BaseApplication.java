package com.alvatia.public_classes;

import android.app.Application;
import android.os.SystemClock;

import com.calletor.CalletorApp;

public abstract class BaseApplication extends Application implements ComponentManagerOwner {
  public final ComponentManager componentManager =
      new ComponentManager(new MultiTypeWrapper(this));

  @Override
  public final Object getComponent() {
    return this.componentManager.getComponent();
  }
  public boolean injected = false;

  @Override
  public void onCreate() {
    // record the start of Application.onCreate once for the startup metrics
    long uptimeMillis = SystemClock.uptimeMillis();
    io.sentry.android.core.performance.f startMetrics = io.sentry.android.core.performance.f.c();
    io.sentry.android.core.performance.g onCreateSpan = startMetrics.W;
    // T is 0 until a start time is stored, so only the first call records it.
    if (onCreateSpan.T == 0L) {
      onCreateSpan.f(uptimeMillis);
      startMetrics.h(this);
    }
    // The flag limits the component lookup to once per instance, and it runs before
    // super.onCreate().
    if (!this.injected) {
      this.injected = true;
      AppComponent component = (AppComponent) getComponent();
      CalletorApp app = (CalletorApp) this;
      component.getClass();
    }

    super.onCreate();
    io.sentry.android.core.performance.f.d(this);
  }
}
