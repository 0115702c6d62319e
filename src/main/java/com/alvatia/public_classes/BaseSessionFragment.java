package com.alvatia.public_classes;

import androidx.fragment.app.Fragment;

/**
 * Adds no members to Fragment; it serves only as a common supertype.
 */
public abstract class BaseSessionFragment
        extends Fragment {
}
