/*
 * Static pass-throughs to Android framework calls, so callers reach these platform methods through
 * one class instead of calling them directly. Each method does one framework call and adds no
 * state. The Icon helpers take Object so callers need not name Icon themselves.
 */
package com.alvatia.public_classes;

import android.app.Application;
import android.app.Notification;
import android.app.job.JobParameters;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Icon;
import android.icu.text.DecimalFormatSymbols;
import android.net.Network;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.PrecomputedText;
import android.view.DisplayCutout;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.concurrent.Executor;

public abstract class ApiCompat {
    public static boolean postDelayedWithToken(Handler handler, Runnable runnable,
                                               long delayMillis) {
        // Posts with a fixed token object, so every callback posted through here can later be
        // removed as a group by passing that same token to the handler.
        return handler.postDelayed(runnable, "retry_token", delayMillis);
    }

    public static Executor getMainExecutor(Context context) {
        return context.getMainExecutor();
    }

    public static String[] getDigitStrings(DecimalFormatSymbols decimalFormatSymbols) {
        return decimalFormatSymbols.getDigitStrings();
    }

    public static Typeface createTypeface(Typeface typeface, int n, boolean bl) {
        // The typeface gives the family, n is the weight and bl chooses italic.
        return Typeface.create(typeface, n, bl);
    }

    public static void setFirstBaselineToTop(
            TextView textView, int n) {
        // n is the distance in pixels from the top of the view to the first line's baseline.
        textView.setFirstBaselineToTopHeight(n);
    }

    public static Network getNetwork(
            JobParameters jobParameters) {
        return jobParameters.getNetwork();
    }

    public static Uri getIconUri(Object icon) {
        // A non-Icon argument throws ClassCastException, here and in the other Icon helpers.
        return ((Icon) icon).getUri();
    }

    public static String getIconResPackage(
            Object icon) {
        return ((Icon) icon).getResPackage();
    }

    public static int getIconResId(Object icon) {
        return ((Icon) icon).getResId();
    }

    /**
     * The four safe-inset helpers return the pixels that content should keep clear of on that edge
     * because of the cutout.
     */
    public static int getSafeInsetLeft(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetLeft();
    }

    public static boolean shouldShowMenuShortcuts(ViewConfiguration viewConfiguration) {
        return viewConfiguration.shouldShowMenuShortcutsWhenKeyboardPresent();
    }

    public static String getProcessName() {
        String processName = Application.getProcessName();
        // getClass() throws NullPointerException when the process name is null, so callers never
        // receive null from this method.
        processName.getClass();
        return processName;
    }

    public static int getSafeInsetBottom(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetBottom();
    }

    public static int getSafeInsetRight(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetRight();
    }

    public static int getIconType(Object icon) {
        return ((Icon) icon).getType();
    }

    public static int getSafeInsetTop(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetTop();
    }

    public static void setSemanticActionNone(Notification.Action.Builder builder) {
        // Zero is the framework's value for no semantic action.
        builder.setSemanticAction(0);
    }

    public static Handler createAsyncHandler(Looper looper) {
        // Messages on an async handler are not held back by synchronization barriers, such as
        // those used while views are laid out.
        return Handler.createAsync(looper);
    }

    public static PrecomputedText.Params getTextMetricsParams(AppCompatTextView appCompatTextView) {
        // The returned params describe how this view lays out text, so PrecomputedText built from
        // them matches the view.
        return appCompatTextView.getTextMetricsParams();
    }

    public static Handler createAsyncHandlerCompat(Looper looper) {
        // Performs the same call as createAsyncHandler.
        return Handler.createAsync(looper);
    }
}
