package com.alvatia.public_classes;

import android.app.Application;
import android.os.SystemClock;

import com.calletor.CalletorApp;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class BaseApplication extends Application implements GeneratedComponentManager<Object> {
  public final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(() -> new AppComponent(new ApplicationContextModule(this)));

  @Override
  public final Object generatedComponent() {
    return this.componentManager.generatedComponent();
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
      AppComponent component = (AppComponent) generatedComponent();
      CalletorApp app = (CalletorApp) this;
      component.getClass();
    }

    super.onCreate();
    io.sentry.android.core.performance.f.d(this);
  }
}
