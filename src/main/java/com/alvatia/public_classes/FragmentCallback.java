package com.alvatia.public_classes;

import androidx.fragment.app.Fragment;

public interface FragmentCallback {

    void onFragmentReady(Fragment fragment);
}
