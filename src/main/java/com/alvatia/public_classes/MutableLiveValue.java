/*
 * The cast to T is unchecked, so a mismatched value is stored and fails only where an observer
 * uses it; as with LiveData, call setValue on the main thread.
 */
package com.alvatia.public_classes;

import androidx.lifecycle.MutableLiveData;

/**
 * A MutableLiveData whose setValue takes whatever a repository call returned (ApiRepository
 * returns Any), so that a stream typed for one result can be fed it directly.
 */
public class MutableLiveValue<T> extends MutableLiveData<T> {
    @SuppressWarnings("unchecked")
    @Override
    public void setValue(Object value) {
        super.setValue((T) value);
    }
}
