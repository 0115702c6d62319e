/*
 * Holds one boolean flag, off by default, registered in the default flag registry under the given
 * key.
 */
package com.alvatia.public_classes;

public final class MeasurementFlags {
    public static final BooleanFlag removeConflictingFirstPartyApisFlag = FlagRegistry.DEFAULT.booleanFlag("measurement.remove_conflicting_first_party_apis.dev", false);
}
