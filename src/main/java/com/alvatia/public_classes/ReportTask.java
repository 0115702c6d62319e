/*
 * Runs one of three Riru checks as a coroutine body, chosen by caseIndex. Case 0 scans this
 * process's memory map for mapped paths containing "riru". Case 1 tests a fixed list of Riru
 * paths, and any other value reads the native bridge system property. create builds a fresh copy
 * for each new continuation, and invoke starts that copy with Unit. Every branch reports its
 * exception as an SdkError under "RiruDetector" and then returns an empty list or false instead of
 * throwing.
 */
package com.alvatia.public_classes;

import com.alvatia.intelligence.analytics.event.SdkError;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

/**
 * The Riru checks, chosen by caseIndex: 0 finds Riru libraries mapped into this process, 1 finds
 * Riru files, and any other value tests whether Riru's loader is set as the native bridge.
 */
public final class ReportTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Case 1 checks these paths in this order and returns each existing one exactly as written, so
     * its result keeps the same order.
     */
    private static final String[] RIRU_FILES = {
            "/data/adb/riru", "/data/misc/riru", "/data/adb/modules/riru-core", "/system/lib/libriruloader.so",
            "/system/lib64/libriruloader.so", "/system/lib/libriru.so", "/system/lib64/libriru.so"
    };

    public final ContextHelper detector;
    public final int caseIndex;

    public ReportTask(ContextHelper contextHelper, Continuation continuation, int i) {
        super(2, continuation);
        this.caseIndex = i;
        this.detector = contextHelper;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Any index above 1 becomes 2, so the copy runs the same check.
        switch (this.caseIndex) {
            case 0:
                return new ReportTask(this.detector, continuation, 0);
            case 1:
                return new ReportTask(this.detector, continuation, 1);
            default:
                return new ReportTask(this.detector, continuation, 2);
        }
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        // The coroutine machinery calls this with the scope and the continuation; create ignores
        // the scope, and the copy runs at once on Unit.
        return ((ReportTask) create((CoroutineScope) value, (Continuation) value2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // A failed result handed in on resume is rethrown here, before any check runs.
        ResultKt.throwOnFailure(value);
        switch (this.caseIndex) {
            case 0: {
                ArrayList libraries = new ArrayList();
                // Each line of the memory map ends in the mapped file's path, if it has one. For
                // example, a line ending in /data/adb/riru/lib/libriru.so is kept, because the
                // lowercased line contains "riru".
                try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/maps"))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Lines with no slash have no path; they give -1 here and are skipped.
                        int start = line.indexOf('/');
                        // Each mapped library is listed once, by its path.
                        if (start >= 0 && line.toLowerCase().contains("riru") && !libraries.contains(line.substring(start))) {
                            libraries.add(line.substring(start));
                        }
                    }
                } catch (Exception e) {
                    // The SdkError is created and not kept. Whatever paths were collected before
                    // the exception are dropped in favour of an empty list.
                    new SdkError("RiruDetector", "hasRiruLibraries: " + e.getMessage(), null, null);
                    SdkInstance sdkInstance = SdkInstance.instance;
                    return EmptyList.INSTANCE;
                }
                return libraries;
            }
            case 1: {
                ArrayList files = new ArrayList();
                try {
                    // File.exists returns false for a missing path rather than throwing, so this
                    // loop only fails on errors such as a refused access check.
                    for (String path : RIRU_FILES) {
                        if (new File(path).exists()) {
                            files.add(path);
                        }
                    }
                } catch (Exception e2) {
                    new SdkError("RiruDetector", "hasRiruFiles: " + e2.getMessage(), null, null);
                    SdkInstance sdkInstance = SdkInstance.instance;
                    return EmptyList.INSTANCE;
                }
                return files;
            }
            default:
                // SystemProperties is reached through reflection. Any failure to find the class or
                // method, or to call it, ends in the catch below.
                try {
                    // Riru loads itself as the zygote's native bridge.
                    Object bridge = Class.forName("android.os.SystemProperties").getMethod("get", String.class)
                            .invoke(null, "ro.dalvik.vm.native.bridge");
                    // A null value, or one without "riru", gives false. Unlike case 0, this test
                    // is case-sensitive.
                    return Boolean.valueOf(bridge != null && bridge.toString().contains("riru"));
                } catch (Exception e3) {
                    new SdkError("RiruDetector", "hasRiruNativeBridge: " + e3.getMessage(), null, null);
                    SdkInstance sdkInstance = SdkInstance.instance;
                    return Boolean.FALSE;
                }
        }
    }
}
