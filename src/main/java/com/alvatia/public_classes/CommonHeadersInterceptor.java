/*
 * OkHttp interceptor that copies each outgoing request and adds fixed client headers, app details
 * from AppInfo and the current time. It then forwards the copy down the chain. Any exception is
 * rethrown unchanged after an SdkError is built.
 */
package com.alvatia.public_classes;

import android.os.Build;

import com.alvatia.intelligence.analytics.event.SdkError;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class CommonHeadersInterceptor implements Interceptor {
  public final String authToken;
  public final AppInfo appInfo;

  public CommonHeadersInterceptor(String authToken, AppInfo appInfo) {
    this.authToken = authToken;
    this.appInfo = appInfo;
  }

  @Override
  public final Response intercept(Interceptor.Chain chain) throws IOException {
    AppInfo appInfo = this.appInfo;
    try {
      Request.Builder newBuilder = chain.request().newBuilder();
      // addHeader appends, so a header of the same name already on the request is kept and this
      // one is sent beside it.
      newBuilder.addHeader("Content-Type", "text/plain");
      newBuilder.addHeader("Authorization", this.authToken);
      newBuilder.addHeader("app-client", "consumer-android");
      newBuilder.addHeader("os-version", String.valueOf(Build.VERSION.SDK_INT));
      newBuilder.addHeader("app-identifier", appInfo.getIdentifier());
      newBuilder.addHeader("app-version-code", String.valueOf(appInfo.getVersionCode()));
      newBuilder.addHeader("app-version-name", appInfo.getVersionName());
      newBuilder.addHeader("sdk-version-code", String.valueOf(66));
      newBuilder.addHeader("sdk-version-name", "5.2.0");
      // The time is read on each call, so each request passing through this interceptor carries
      // its own timestamp.
      newBuilder.addHeader("client-ts-millis", String.valueOf(System.currentTimeMillis()));
      return chain.proceed(newBuilder.build());
    } catch (Exception e) {
      new SdkError("CommonHeadersInterceptor", "Retrofit Error - " + e.getMessage(), null, null);
      SdkInstance instance = SdkInstance.instance;
      throw e;
    }
  }
}
