/*
 * Returns null for every view and layout id it is asked about, so a caller never gets a binding
 * from this mapper.
 */
package androidx.databinding.library.baseAdapters;

import android.view.View;

import com.alvatia.public_classes.DataBinderMapperBase;
import com.alvatia.public_classes.SnackbarHost;

/** The base adapters' mapper: that library has no layouts, so it binds none. */
public class DataBinderMapperImpl extends DataBinderMapperBase {
  @Override
  public SnackbarHost getDataBinder(View view, int layoutId) {
    return null;
  }
}
