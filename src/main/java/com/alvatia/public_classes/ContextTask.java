package com.alvatia.public_classes;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

import java.util.concurrent.Executors;

/** Kind 2 writes the app's profile on a background thread (ProfileInstallerInitializer's delayed step). */
public final class ContextTask implements Runnable {
    public final Context context;
    public final int kind;

    public ContextTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Executors.newSingleThreadExecutor().execute(() -> ProfileInstaller.writeProfile(context));
    }
}
