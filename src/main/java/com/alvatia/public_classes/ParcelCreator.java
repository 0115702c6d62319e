/*
 * Abstract Parcelable.Creator base with no members of its own.
 */
package com.alvatia.public_classes;

import android.os.Parcelable;

public abstract class ParcelCreator implements Parcelable.Creator {
}
