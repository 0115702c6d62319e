/*
 * An ArrayAdapter that reports stable ids and uses each item's position as its id, so the item at
 * position 3 has id 3.
 */
package com.alvatia.public_classes;

import android.content.Context;
import android.widget.ArrayAdapter;

public final class StableIdArrayAdapter extends ArrayAdapter {

    public StableIdArrayAdapter(Context context, int resource, int textViewResourceId, Object[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

}
