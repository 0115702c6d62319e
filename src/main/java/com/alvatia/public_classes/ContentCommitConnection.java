package com.alvatia.public_classes;

import android.content.ClipData;
import android.content.ClipDescription;
import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

/**
 * Wraps an InputConnection so IME content commits reach the dispatcher's target as ClipData. The
 * wrapped connection handles a commit only when that path returns non-null or requesting
 * permission fails.
 */
public final class ContentCommitConnection extends InputConnectionWrapper {
    public final TaggedDispatcher dispatcher;

    public ContentCommitConnection(InputConnection connection, TaggedDispatcher dispatcher){
        // With false, the target cannot be replaced later through setTarget.
        super(connection, false);
        this.dispatcher = dispatcher;
    }

    @Override
    public final boolean commitContent(InputContentInfo info, int flags, Bundle opts) {
        MultiTypeWrapper wrapper;
        if (info == null) {
            wrapper = null;
        } else {
            wrapper = new MultiTypeWrapper(new MultiAdapter(20, info));
        }

        EditTextBase target = (EditTextBase)this.dispatcher.target;
        Bundle extras;
        // Flag 1 is INPUT_CONTENT_GRANT_READ_URI_PERMISSION. Permission is requested before the
        // content is handed on. On failure it logs and delegates to the wrapped connection.
        if ((flags & 1) != 0) {
            try {
                ((InputContentInfo)((MultiAdapter)wrapper.wrapped).delegate).requestPermission();
            } catch (Exception e) {
                io.sentry.android.core.m0.k("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return super.commitContent(info, flags, opts);
            }

            InputContentInfo contentInfo = (InputContentInfo)((MultiAdapter)wrapper.wrapped).delegate;
            Bundle bundle;
            if (opts == null) {
                bundle = new Bundle();
            } else {
                // opts is copied, so the caller's Bundle is not modified.
                bundle = new Bundle(opts);
            }

            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", contentInfo);
            extras = bundle;
        } else {
            extras = opts;
        }

        InputContentInfo content = (InputContentInfo)((MultiAdapter)wrapper.wrapped).delegate;
        ClipDescription description = content.getDescription();
        android.content.ClipData.Item item = new android.content.ClipData.Item(content.getContentUri());
        ClipData clip = new ClipData(description, item);
        ContentInfoBuilder builder;
        // API 31 and above build through MultiTypeWrapper, older levels fill
        // ContentInfoBuilderImpl directly. Source 2 is used in both.
        if (Build.VERSION.SDK_INT >= 31) {
            builder = new MultiTypeWrapper(clip, 2);
        } else {
            ContentInfoBuilderImpl builderImpl = new ContentInfoBuilderImpl();
            builder = builderImpl;
            builderImpl.clip = clip;
            builderImpl.source = 2;
        }

        builder.setLinkUri(content.getLinkUri());
        builder.setExtras(extras);
        // A null result means the target took the content, so true is returned.
        return TransitionMap.commit(target, builder.build()) == null ? true : super.commitContent(info, flags, opts);
    }
}
