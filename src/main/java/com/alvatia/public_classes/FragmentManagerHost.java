/*
 * Final FragmentManager subclass that adds no members and overrides nothing.
 */
package com.alvatia.public_classes;

import androidx.fragment.app.FragmentManager;

public final class FragmentManagerHost extends FragmentManager {
}
