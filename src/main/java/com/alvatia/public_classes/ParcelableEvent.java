/*
 * Parcelable base carrying an int type, whose writeToParcel serializes the two known subclasses
 * itself, each prefixed by a tag int.
 */
package com.alvatia.public_classes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class ParcelableEvent implements Parcelable {
    /**
     * Shared creator built with index 17; reading must consume the tag and fields in the order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<ParcelableEvent> CREATOR = new IndexedParcelCreator(17);
    public final int type;

    public ParcelableEvent(int type) {
        this.type = type;
    }

    @Override
    public abstract int hashCode();

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Throws NullPointerException early if dest is null.
        dest.getClass();

        if (this instanceof HighlightSavedState) {
            // Tag 1 marks HighlightSavedState: type, bounds, highlight count, then each highlight
            // that is a ParcelableHighlight; tag 2 marks TypedListEvent and tag -1 any other
            // subclass.
            dest.writeInt(1);
            HighlightSavedState state = (HighlightSavedState) this;
            dest.writeInt(state.type);
            state.bounds.writeToParcel(dest, flags);
            ArrayList highlights = state.highlights;
            dest.writeInt(highlights.size());
            Iterator iterator = highlights.iterator();

            while(iterator.hasNext()) {
                HighlightItem highlight = (HighlightItem)iterator.next();
                if (highlight instanceof ParcelableHighlight) {
                    ((ParcelableHighlight)highlight).writeToParcel(dest, flags);
                }
            }
        } else if (this instanceof TypedListEvent) {
            dest.writeInt(2);
            TypedListEvent event = (TypedListEvent)this;
            dest.writeInt(event.type);
            dest.writeTypedList(event.items);
            dest.writeInt(event.count);
        } else {
            dest.writeInt(-1);
        }

    }
}
