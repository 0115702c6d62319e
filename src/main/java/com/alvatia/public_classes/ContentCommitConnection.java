/*
 * Offers rich content that an input method commits to a view through
 * ViewCompat.performReceiveContent before the wrapped connection sees it. commitContent turns the
 * InputContentInfo into a ClipData-based ContentInfoCompat, requesting URI read permission first
 * when the flags ask for it. It falls back to the wrapped connection's commitContent only when
 * that permission request fails or the view leaves content unconsumed.
 */
package com.alvatia.public_classes;

import android.content.ClipData;
import android.content.ClipDescription;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

public final class ContentCommitConnection extends InputConnectionWrapper {
    /**
     * View whose receive-content handling gets the first chance at committed content.
     */
    public final View dispatcher;

    public ContentCommitConnection(InputConnection connection, View dispatcher){
        super(connection, false);
        this.dispatcher = dispatcher;
    }

    @Override
    public final boolean commitContent(InputContentInfo info, int flags, Bundle opts) {
        InputContentInfoCompat wrapper;
        if (info == null) {
            wrapper = null;
        } else {
            wrapper = InputContentInfoCompat.wrap(info);
        }

        View target = this.dispatcher;
        Bundle extras;
        // Bit 1 of flags is InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION; when set,
        // permission is requested before the view reads the URI, and opts is copied into a new
        // Bundle so adding the content-info extra never changes the caller's bundle.
        if ((flags & 1) != 0) {
            try {
                ((InputContentInfo) wrapper.unwrap()).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return super.commitContent(info, flags, opts);
            }

            InputContentInfo contentInfo = (InputContentInfo) wrapper.unwrap();
            Bundle bundle;
            if (opts == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(opts);
            }

            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", contentInfo);
            extras = bundle;
        } else {
            extras = opts;
        }

        InputContentInfo content = (InputContentInfo) wrapper.unwrap();
        ClipDescription description = content.getDescription();
        android.content.ClipData.Item item = new android.content.ClipData.Item(content.getContentUri());
        ClipData clip = new ClipData(description, item);
        ContentInfoCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= 31) {
            // Source 2 is ContentInfoCompat.SOURCE_INPUT_METHOD.
            builder = new ContentInfoCompat.Builder(clip, 2);
        } else {
            ContentInfoCompat.Builder builderImpl = new ContentInfoCompat.Builder(clip, 2);
            builder = builderImpl;
            builderImpl.setClip(clip);
            builderImpl.setSource(2);
        }

        builder.setLinkUri(content.getLinkUri());
        builder.setExtras(extras);
        // performReceiveContent returns whatever part the view did not consume; null means
        // everything was taken, so the commit reports true, otherwise the wrapped connection gets
        // the original arguments.
        return ViewCompat.performReceiveContent(target, builder.build()) == null ? true : super.commitContent(info, flags, opts);
    }
}
