/*
 * Future node whose pending description reads its completer through a reference that may be
 * cleared. While the completer exists, the text is tag=[...] with its tag. After collection a
 * fixed message says the future will fail.
 */
package com.alvatia.public_classes;

public final class CompleterFuture extends FutureNode {
    public final CompleterRef completer;

    public CompleterFuture(CompleterRef completer) {
        this.completer = completer;
    }

    @Override
    public final String pendingToString() {
        FutureCompleter futureCompleter = (FutureCompleter) this.completer.reference.get();
        if (futureCompleter == null) {
            return "Completer object has been garbage collected, future will fail soon";
        }

        StringBuilder sb = new StringBuilder();
        sb.append("tag=[");
        sb.append(futureCompleter.tag);
        sb.append("]");
        return sb.toString();
    }
}
