/*
 * Static one-call wrappers around platform APIs: notification delegates, RenderNode layers,
 * Typeface and FontFamily builders, and Intent identifiers. Each method forwards its arguments
 * unchanged, except the two layer factories, which fix the node name, and setLayerSize, which pins
 * the origin at 0,0. No state is kept between calls.
 */
package com.alvatia.public_classes;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.RenderNode;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;

public abstract class ApiCompatHelper {
  public static void noOp() {}

  public static void clearNotificationDelegate(NotificationManager notificationManager) {
    // Passing null removes any delegate set earlier, such as the one setGmsNotificationDelegate
    // installs.
    notificationManager.setNotificationDelegate(null);
  }

  public static void enableOverlappingRendering(RenderNode renderNode) {
    renderNode.setHasOverlappingRendering(true);
  }

  public static RenderNode createMainLayer() {
    return new RenderNode("OffscreenLayer.main");
  }

  public static Typeface.CustomFallbackBuilder createCustomFallbackBuilder(FontFamily fontFamily) {
    return new Typeface.CustomFallbackBuilder(fontFamily);
  }

  public static FontFamily.Builder createFontFamilyBuilder(Font font) {
    return new FontFamily.Builder(font);
  }

  public static void emptyHook() {}

  public static void setGmsNotificationDelegate(NotificationManager notificationManager) {
    // Installs a fixed package name as the delegate allowed to post notifications on this app's
    // behalf.
    notificationManager.setNotificationDelegate("com.google.android.gms");
  }

  public static void setIntentIdentifier(Intent intent, String str) {
    intent.setIdentifier(str);
  }

  public static void setLayerAlpha(RenderNode renderNode, float f) {
    renderNode.setAlpha(f);
  }

  public static void setLayerSize(RenderNode renderNode, int i, int i2) {
    // The arguments are width and height, so (100, 50) gives the rect 0,0,100,50.
    renderNode.setPosition(0, 0, i, i2);
  }

  public static void setLayerBounds(RenderNode renderNode, int i, int i2, int i3, int i4) {
    // The arguments are left, top, right and bottom, not a size, so (10, 20, 110, 70) is a 100 by
    // 50 layer.
    renderNode.setPosition(i, i2, i3, i4);
  }

  public static void addFontFallback(Typeface.CustomFallbackBuilder builder, FontFamily fontFamily) {
    builder.addCustomFallback(fontFamily);
  }

  public static void setSystemFallbackName(Typeface.CustomFallbackBuilder customFallbackBuilder, String str) {
    customFallbackBuilder.setSystemFallback(str);
  }

  public static RenderNode createShadowLayer() {
    return new RenderNode("OffscreenLayer.shadow");
  }

  public static FontFamily.Builder createFontFamilyBuilderAlt(Font font) {
    return new FontFamily.Builder(font);
  }
}
