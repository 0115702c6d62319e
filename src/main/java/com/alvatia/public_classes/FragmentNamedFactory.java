/*
 * Fragment strict-mode Violation that carries the fragment and the given string, both passed
 * straight to the Violation constructor.
 */
package com.alvatia.public_classes;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.strictmode.Violation;

public final class FragmentNamedFactory extends Violation {

    public FragmentNamedFactory(Fragment fragment, String fragmentName) {
        super(fragment, fragmentName);
    }
}
