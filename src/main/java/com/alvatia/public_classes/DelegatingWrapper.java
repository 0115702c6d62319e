/*
 * Final class whose only code hands its w31 delegate to the s31 constructor.
 */
package com.alvatia.public_classes;

public final class DelegatingWrapper extends s31 {
    public DelegatingWrapper(w31 delegate2) {
        super(delegate2);
    }
}
