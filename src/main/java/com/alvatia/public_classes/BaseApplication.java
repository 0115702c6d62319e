/*
 * Application base that builds the Hilt dependency-injection component and records the Sentry
 * app-start timing for Application.onCreate. onCreate stores the start time once, sets the
 * injected flag and fetches the component before calling super.onCreate, then tells Sentry that
 * application creation has finished.
 */
package com.alvatia.public_classes;

import android.app.Application;
import android.os.SystemClock;

import com.calletor.CalletorApp;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class BaseApplication extends Application implements GeneratedComponentManager<Object> {
  /**
   * The supplier runs only when generatedComponent is first called, and the manager keeps the
   * component it returns for later calls.
   */
  public final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(() -> new AppComponent(new ApplicationContextModule(this)));

  @Override
  public final Object generatedComponent() {
    return this.componentManager.generatedComponent();
  }
  /**
   * Guards the injection block so it runs at most once, even if onCreate is called again.
   */
  public boolean injected = false;

  @Override
  public void onCreate() {
    // record the start of Application.onCreate once for the startup metrics
    long uptimeMillis = SystemClock.uptimeMillis();
    io.sentry.android.core.performance.AppStartMetrics startMetrics = io.sentry.android.core.performance.AppStartMetrics.getInstance();
    io.sentry.android.core.performance.TimeSpan onCreateSpan = startMetrics.getApplicationOnCreateTimeSpan();
    // The start is 0 until a start time is stored, so only the first call records it.
    if (onCreateSpan.getStartUptimeMs() == 0L) {
      onCreateSpan.setStartedAt(uptimeMillis);
      startMetrics.registerLifecycleCallbacks(this);
    }
    if (!this.injected) {
      this.injected = true;
      AppComponent component = (AppComponent) generatedComponent();
      CalletorApp app = (CalletorApp) this;
      component.getClass();
    }

    super.onCreate();
    // Called after super.onCreate so that the platform's own creation work falls before the point
    // marked as finished.
    io.sentry.android.core.performance.AppStartMetrics.onApplicationPostCreate(this);
  }
}
