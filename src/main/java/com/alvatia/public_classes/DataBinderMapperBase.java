package com.alvatia.public_classes;

import android.view.View;

import java.util.Collections;
import java.util.List;

/** Base of the data binder mappers: creates the binding for a layout's root view. */
public abstract class DataBinderMapperBase {
  /** The mappers this one depends on; none by default. */
  public List<DataBinderMapperBase> createDependencies() {
    return Collections.emptyList();
  }

  /** The binding for view inflated from layoutId, or null when this mapper has none for it. */
  public abstract SnackbarHost getDataBinder(View view, int layoutId);
}
