/*
 * Declares a single-method callback that receives a FragmentActivity.
 */
package com.alvatia.public_classes;

import androidx.fragment.app.FragmentActivity;

public interface ActivityCallback {

    void onActivityReady(FragmentActivity activity);
}
