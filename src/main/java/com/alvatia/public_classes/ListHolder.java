/*
 * Pairs a list, passed to the ListContainer base, with a ListCallback held in a final field.
 */
package com.alvatia.public_classes;

import java.util.List;

public final class ListHolder extends ListContainer
{
    public final ListCallback callback;

    public ListHolder(List reference, ListCallback c) {
        super(reference);
        callback = c;
    }
}
