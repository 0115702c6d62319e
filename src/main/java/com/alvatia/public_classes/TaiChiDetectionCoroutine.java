/*
 * Coroutine body with four variants, chosen by caseIndex, that look for signs of TaiChi: loadable
 * class names, existing file paths, set system properties and installed packages, each read from
 * TaiChiSignatures. create copies the variant and detector into a fresh instance for each launch,
 * and invoke builds one and runs it at once with Unit. Variants 0, 1 and 3 return the names that
 * matched, and variant 2 returns a Boolean. An Exception during a scan is caught, an SdkError is
 * built for it, and a fallback result is returned instead.
 */
package com.alvatia.public_classes;

import android.content.pm.PackageManager;

import com.alvatia.intelligence.analytics.event.SdkError;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.collections.EmptyList;

import java.io.File;
import java.util.ArrayList;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.collections.EmptyList;

public final class TaiChiDetectionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ContextHelperAlt detector;
    /**
     * 0 checks classes, 1 checks files, 2 checks properties, any other value checks packages.
     */
    public final int caseIndex;

    public TaiChiDetectionCoroutine(ContextHelperAlt contextHelper, Continuation continuation, int i) {
        super(2, continuation);
        this.caseIndex = i;
        this.detector = contextHelper;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each branch passes its own index on, so a value above 3 becomes 3, which still selects
        // the package check.
        switch (this.caseIndex) {
            case 0:
                return new TaiChiDetectionCoroutine(this.detector, continuation, 0);
            case 1:
                return new TaiChiDetectionCoroutine(this.detector, continuation, 1);
            case 2:
                return new TaiChiDetectionCoroutine(this.detector, continuation, 2);
            default:
                return new TaiChiDetectionCoroutine(this.detector, continuation, 3);
        }
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        // Every branch does the same thing: a new instance for this scope is run immediately with
        // Unit.
        switch (this.caseIndex) {
            case 0:
                return ((TaiChiDetectionCoroutine) create((CoroutineScope) value, (Continuation) value2)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((TaiChiDetectionCoroutine) create((CoroutineScope) value, (Continuation) value2)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((TaiChiDetectionCoroutine) create((CoroutineScope) value, (Continuation) value2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((TaiChiDetectionCoroutine) create((CoroutineScope) value, (Continuation) value2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object value) {
        switch (this.caseIndex) {
            case 0: {
                // Rethrows if the coroutine was resumed with a failure; otherwise the Unit
                // argument is ignored.
                ResultKt.throwOnFailure(value);
                // A missing class is skipped; any other failure yields the empty result.
                Object result = EmptyList.INSTANCE;
                ArrayList arrayList = new ArrayList();
                try {
                    String[] classNames = TaiChiSignatures.classNames;
                    // Checks exactly the first three names; with fewer entries the index error is
                    // caught below and the empty list is returned. Class.forName also initialises
                    // any class it finds.
                    for (int i = 0; i < 3; i++) {
                        String str = classNames[i];
                        try {
                            Class.forName(str);
                            arrayList.add(str);
                        } catch (ClassNotFoundException unused) {
                        }
                    }
                    result = arrayList;
                } catch (Exception e) {
                    new SdkError("TaiChiDetector", "hasTaiChiClassPresent: " + e.getMessage(), null, null);
                    SdkInstance sdkInstance = SdkInstance.instance;
                }
                return result;
            }
            case 1: {
                ResultKt.throwOnFailure(value);
                Object result2 = EmptyList.INSTANCE;
                ArrayList arrayList2 = new ArrayList();
                try {
                    String[] filePaths = TaiChiSignatures.filePaths;
                    // Checks exactly eleven paths; an index error from a shorter array also leaves
                    // the empty list.
                    for (int i = 0; i < 11; i++) {
                        String str2 = filePaths[i];
                        // A path the process cannot inspect reads as absent and is not listed.
                        if (new File(str2).exists()) {
                            arrayList2.add(str2);
                        }
                    }
                    result2 = arrayList2;
                } catch (Exception e2) {
                    new SdkError("TaiChiDetector", "hasTaiChiFiles: " + e2.getMessage(), null, null);
                    SdkInstance sdkInstance = SdkInstance.instance;
                }
                return result2;
            }
            case 2:
                ResultKt.throwOnFailure(value);
                try {
                    String[] systemProperties = TaiChiSignatures.systemProperties;
                    // Checks four properties; the first one that is set returns TRUE and the rest
                    // are skipped.
                    for (int i = 0; i < 4; i++) {
                        if (System.getProperty(systemProperties[i]) != null) {
                            return Boolean.TRUE;
                        }
                    }
                    return Boolean.FALSE;
                } catch (Exception e3) {
                    new SdkError("TaiChiDetector", "hasTaiChiRuntimeIndicators: " + e3.getMessage(), null, null);
                    SdkInstance sdkInstance = SdkInstance.instance;
                    return Boolean.FALSE;
                }
            default: {
                ResultKt.throwOnFailure(value);
                ContextHelperAlt detector = this.detector;
                ArrayList arrayList3 = new ArrayList();
                try {
                    PackageManager packageManager = detector.context.getPackageManager();
                    String[] packageNames = TaiChiSignatures.packageNames;
                    // Checks seven package names; getPackageInfo throws NameNotFoundException for
                    // a package that is not installed or not visible to this app, and that name is
                    // skipped.
                    for (int i = 0; i < 7; i++) {
                        String next = packageNames[i];
                        try {
                            packageManager.getPackageInfo(next, 0);
                            arrayList3.add(next);
                        } catch (PackageManager.NameNotFoundException unused2) {
                        }
                    }
                } catch (Exception e4) {
                    new SdkError("TaiChiDetector", "isTaiChiInstalled: " + e4.getMessage(), null, null);
                    SdkInstance sdkInstance = SdkInstance.instance;
                }
                // Unlike variants 0 and 1, names found before a failure are still returned,
                // because this list is returned directly.
                return arrayList3;
            }
        }
    }
}
