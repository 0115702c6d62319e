/*
 * Adds nothing to IInterface, so implementers supply only asBinder.
 */
package com.alvatia.public_classes;

import android.os.IInterface;

public interface RemoteServiceInterface extends IInterface {}
