/*
 * A mutable holder that a builder fills in; a dialog stays cancelable unless the flag is set
 * false.
 */
package com.alvatia.public_classes;

/** Title, message and cancelable flag of a dialog that AppDialogBuilder builds. */
public final class DialogParams {
    public CharSequence title;
    public CharSequence message;
    public boolean cancelable = true;
}
