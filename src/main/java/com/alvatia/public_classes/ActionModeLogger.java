/*
 * Wraps an EditText's text-selection ActionMode callback so that copy, cut and paste menu clicks
 * are recorded as ClipboardEvent entries in the shared SdkInstance's pending-event list before
 * each click is handed to the wrapped callback. Every callback method forwards to the delegate
 * when one is set. With no delegate, the mode is still created, but prepare and item clicks report
 * nothing handled.
 */
package com.alvatia.public_classes;

import android.os.SystemClock;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

public final class ActionModeLogger implements ActionMode.Callback {
    public final EditText editText;
    public final ActionMode.Callback delegate;

    /**
     * editText is required, and a null one throws NullPointerException. A null callback is allowed
     * and makes every method fall back to its default result.
     */
    public ActionModeLogger(EditText editText, ActionMode.Callback callback) {
        if (editText != null) {
            this.editText = editText;
            this.delegate = callback;
            return;
        }
        throw new NullPointerException();
    }

    @Override
    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        int actionType;
        if (menuItem != null) {
            int itemId = menuItem.getItemId();
            View view = this.editText;
            // Both paste items map to the same type, so plain-text pastes are logged like ordinary
            // ones. Any other item, such as select-all, maps to 4 and is not logged.
            switch (itemId) {
                case android.R.id.copy:
                    actionType = 1;
                    break;
                case android.R.id.cut:
                    actionType = 3;
                    break;
                case android.R.id.paste:
                    actionType = 2;
                    break;
                case android.R.id.pasteAsPlainText:
                    actionType = 2;
                    break;
                default:
                    actionType = 4;
                    break;
            }
            if (actionType != 4) {
                SdkInstance sdkInstance = SdkInstance.instance;
                // Nothing is recorded while no SdkInstance exists, but the click still reaches the
                // delegate.
                if (sdkInstance != null) {
                    ArrayList arrayList = sdkInstance.getPendingEvents();
                    int id = view.getId();
                    String resourceEntryName;
                    try {
                        // A view with no resource id, or an id that is not a resource entry, makes
                        // this lookup throw, so the event falls back to the name "unknown".
                        resourceEntryName = view.getResources().getResourceEntryName(view.getId());
                    } catch (Exception e) {
                        e.getMessage();
                        resourceEntryName = "unknown";
                    }
                    String simpleName = view.getClass().getSimpleName();
                    String action;
                    switch (actionType) {
                        case 1:
                            action = "COPY";
                            break;
                        case 2:
                            action = "PASTE";
                            break;
                        case 3:
                            action = "";
                            break;
                        case 4:
                            action = "UNKNOWN";
                            break;
                        default:
                            throw null;
                    }
                    // The timestamp comes from elapsedRealtime, which counts time since boot, so
                    // events keep their order even if the wall clock is changed.
                    arrayList.add(new ClipboardEvent(id, resourceEntryName, simpleName, action, SystemClock.elapsedRealtime()));
                }
            }
        }
        ActionMode.Callback callback = this.delegate;
        return callback != null ? callback.onActionItemClicked(actionMode, menuItem) : false;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        ActionMode.Callback callback = this.delegate;
        if (callback != null) {
            return callback.onCreateActionMode(actionMode, menu);
        }
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode actionMode) {
        ActionMode.Callback callback = this.delegate;
        if (callback != null) {
            callback.onDestroyActionMode(actionMode);
        }
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        ActionMode.Callback callback = this.delegate;
        if (callback != null) {
            return callback.onPrepareActionMode(actionMode, menu);
        }
        return false;
    }
}
