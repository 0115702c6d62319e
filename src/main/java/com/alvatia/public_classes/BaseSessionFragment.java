package com.alvatia.public_classes;

/**
 * Adds no members to BaseFragment; it serves only as a common supertype.
 */
public abstract class BaseSessionFragment
        extends BaseFragment {
}
