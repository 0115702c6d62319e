/*
 * Title, message and cancelable flag are copied from params onto the builder only when create
 * runs, so callers can fill params at any point before that.
 */
package com.alvatia.public_classes;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** AlertDialog builder whose title, message and cancelable flag are set through params. */
public final class AppDialogBuilder extends AlertDialog.Builder {
    public final DialogParams params = new DialogParams();

    /**
     * The byte argument is ignored; only the context and theme reach the base builder.
     */
    public AppDialogBuilder(Context context, int theme, byte unused) {
        super(context, theme);
    }

    @Override
    public AlertDialog create() {
        setTitle(params.title);
        setMessage(params.message);
        setCancelable(params.cancelable);
        return super.create();
    }
}
