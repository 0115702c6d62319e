/*
 * Routes one callback for a WebViewActivity, chosen by the int id given at construction. Id 0
 * receives a back-press callback and finishes the activity. Id 1 passes an ApiResult straight to
 * handleDigilockerStatus. Any other id also takes an ApiResult. On a SuccessState it first sets
 * the activity's pollIntervalMs from the response's module timeout, or 3000 when there is none,
 * and then hands the result to handleDigilockerStatus. Every call returns Unit.
 */
package com.alvatia.public_classes;

import com.calletor.models.CStateResponse;
import com.calletor.models.CustomerStateResponse;
import com.calletor.models.Data;
import com.calletor.ui.WebViewActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.activity.OnBackPressedCallback;

public final class WebViewStateCallback implements Function1<Object, Object> {
    /**
     * Selects the branch in invoke; id 2 and any id above 2 or below 0 behave the same.
     */
    public final int callbackId;
    public final WebViewActivity activity;

    public WebViewStateCallback(WebViewActivity activity, int i) {
        this.callbackId = i;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        // Default interval, kept when a success lacks a response, data, module or timeout.
        long j = 3000;
        Unit unit = Unit.INSTANCE;
        WebViewActivity activity = this.activity;
        switch (this.callbackId) {
            case 0:
                OnBackPressedCallback it2 = (OnBackPressedCallback) obj;
                int i = WebViewActivity.NONE;
                activity.finish();
                break;
            case 1:
                ApiResult<?> it = (ApiResult<?>) obj;
                int i2 = WebViewActivity.NONE;
                activity.handleDigilockerStatus(it);
                break;
            case 2:
                ApiResult<?> event = (ApiResult<?>) obj;
                int i3 = WebViewActivity.NONE;
                // A success value must be a CustomerStateResponse, or the cast below throws
                // ClassCastException.
                if (event instanceof SuccessState) {
                    // Use the module's timeout when the response provides one
                    CStateResponse response = ((CustomerStateResponse) ((SuccessState<?>) event).getValue()).getResponse();
                    // Each level may be null, and any missing link leaves j at 3000. For example,
                    // a module whose timeout is null still sets pollIntervalMs to 3000, while a
                    // timeout of 5000 sets it to 5000.
                    if (response != null) {
                        Data data = response.getData();
                        if (data != null) {
                            com.calletor.models.Module module = data.getModule();
                            if (module != null) {
                                Long timeout = module.getTimeout();
                                if (timeout != null) {
                                    j = timeout.longValue();
                                }
                            }
                        }
                    }
                    // Set only for successes and before the handler runs; other results leave the
                    // previous interval in place.
                    activity.pollIntervalMs = j;
                }
                activity.handleDigilockerStatus(event);
                break;
            // Matches case 2: any id other than 0, 1 or 2 takes this path.
            default:
                ApiResult<?> event2 = (ApiResult<?>) obj;
                int i4 = WebViewActivity.NONE;
                if (event2 instanceof SuccessState) {
                    CStateResponse response2 = ((CustomerStateResponse) ((SuccessState<?>) event2).getValue()).getResponse();
                    if (response2 != null) {
                        Data data2 = response2.getData();
                        if (data2 != null) {
                            com.calletor.models.Module module2 = data2.getModule();
                            if (module2 != null) {
                                Long timeout2 = module2.getTimeout();
                                if (timeout2 != null) {
                                    j = timeout2.longValue();
                                }
                            }
                        }
                    }
                    activity.pollIntervalMs = j;
                }
                activity.handleDigilockerStatus(event2);
                break;
        }
        // Unit is returned on every branch, since Function1 must return a value.
        return unit;
    }
}
