/*
 * FilenameFilter whose behaviour is picked by classId: 0 calls a static helper in FileStore with
 * obj as a String, 1 calls a on obj, and any other value treats obj as a target for timestamped
 * frame files.
 */
package com.alvatia.public_classes;

import com.google.firebase.crashlytics.internal.persistence.FileStore;

import java.io.File;
import java.io.FilenameFilter;

public final class FileNameFilter implements FilenameFilter {
    /**
     * Picks the branch in accept; obj must have the type that branch casts to, or accept throws
     * ClassCastException.
     */
    public final int classId;
    public final Object obj;

    public FileNameFilter(int i, Object obj) {
        this.classId = i;
        this.obj = obj;
    }

    @Override
    public final boolean accept(File file, String str) {
        switch (this.classId) {
            case 0:
                return FileStore.a((String) this.obj, file, str);
            case 1:
                return ((io.sentry.z) this.obj).a(str);
            default:
                // Hands each .jpg frame named by its timestamp to the target; no file is accepted.
                io.sentry.android.replay.k target = (io.sentry.android.replay.k) this.obj;
                if (StringExtensions.endsWith(str, ".jpg", false)) {
                    File frameFile = new File(file, str);
                    String name = frameFile.getName();
                    int dotIndex = StringExtensions.lastIndexOf(6, name, ".");
                    // Removes the last extension, so 1700000000000.jpg gives 1700000000000, while
                    // frame.jpg gives null and is skipped.
                    Long timestamp = StringExtensions.toLongOrNull(dotIndex != -1 ? name.substring(0, dotIndex) : name);
                    if (timestamp != null) {
                        target.h(frameFile, null, timestamp);
                    }
                }
                return false;
        }
    }
}
