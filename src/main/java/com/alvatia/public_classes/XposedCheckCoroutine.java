/*
 * Runs one of four Xposed detection checks as a suspending lambda, chosen by checkIndex. The
 * checks are a no-op that yields false, a scan of system properties, a probe for loadable classes
 * and a lookup of installed packages, the last three each driven by a list in XposedSignatures.
 * create and invoke make a copy with the same index, and invokeSuspend produces the check's
 * answer. Exceptions inside the last three checks are caught, turned into an SdkError and answered
 * with an empty, partial or false result instead of being rethrown.
 */
package com.alvatia.public_classes;

import android.content.pm.PackageManager;

import com.alvatia.intelligence.analytics.event.SdkError;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.collections.EmptyList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.Result;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function2;

public final class XposedCheckCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // 0: no check, 1: system properties, 2: loadable classes, other: installed packages
    public final int checkIndex;
    public final ContextHelperSecond contextHelper;

    public XposedCheckCoroutine(ContextHelperSecond contextHelperSecond, Continuation continuation, int checkIndex) {
        super(2, continuation);
        this.checkIndex = checkIndex;
        this.contextHelper = contextHelperSecond;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Any index other than 0, 1 or 2 becomes 3, so every out-of-range value runs the
        // installed-package check.
        int i = this.checkIndex;
        ContextHelperSecond contextHelperSecond = this.contextHelper;
        switch (i) {
            case 0:
                return new XposedCheckCoroutine(contextHelperSecond, continuation, 0);
            case 1:
                return new XposedCheckCoroutine(contextHelperSecond, continuation, 1);
            case 2:
                return new XposedCheckCoroutine(contextHelperSecond, continuation, 2);
            default:
                return new XposedCheckCoroutine(contextHelperSecond, continuation, 3);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.checkIndex;
        Unit unit = Unit.INSTANCE;
        ContextHelperSecond contextHelperSecond = this.contextHelper;
        Continuation continuation = (Continuation) obj2;
        switch (i) {
            case 0:
                // The index 0 result is discarded and FALSE is returned directly; invokeSuspend
                // returns FALSE for that index too.
                new XposedCheckCoroutine(contextHelperSecond, continuation, 0).invokeSuspend(unit);
                return Boolean.FALSE;
            case 1:
                return new XposedCheckCoroutine(contextHelperSecond, continuation, 1).invokeSuspend(unit);
            case 2:
                return new XposedCheckCoroutine(contextHelperSecond, continuation, 2).invokeSuspend(unit);
            default:
                return new XposedCheckCoroutine(contextHelperSecond, continuation, 3).invokeSuspend(unit);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.checkIndex;
        boolean found = false;
        switch (i) {
            case 0:
                // throwOnFailure rethrows when the lambda was resumed with a failed Result; each
                // branch starts with it.
                ResultKt.throwOnFailure(obj);
                return Boolean.FALSE;
            case 1: {
                ResultKt.throwOnFailure(obj);
                ArrayList arrayList = new ArrayList<>();
                Object result = arrayList;
                try {
                    for (String str : (List<String>) XposedSignatures.SYSTEM_PROPERTIES) {
                        if (System.getProperty(str) != null) {
                            arrayList.add(str);
                        }
                    }
                } catch (Exception e10) {
                    // On any exception the partial matches are thrown away and an empty list is
                    // returned; for example, a failure after two matching properties still yields
                    // no names.
                    e10.getMessage();
                    new SdkError("XposedDetector", "hasXposedSystemProperties: " + e10.getMessage(), null, null);
                    SdkInstance intelligenceSdk = SdkInstance.instance;
                    result = EmptyList.INSTANCE;
                }
                return result;
            }
            case 2:
                ResultKt.throwOnFailure(obj);
                classCheck: {
                    try {
                        List list = XposedSignatures.CLASS_NAMES;
                        // A null list throws at iterator() and is caught below, leaving found
                        // false; an empty list skips the loop and also returns false.
                        if (list == null || !list.isEmpty()) {
                            Iterator iterator = list.iterator();
                            Object loaded;
                            do {
                                if (!iterator.hasNext()) {
                                    break classCheck;
                                }
                                String str = (String) iterator.next();
                                try {
                                    // Class.forName both loads and initialises the class, and any
                                    // Throwable, including linkage errors, counts as not loadable.
                                    Class.forName(str);
                                    loaded = Boolean.TRUE;
                                } catch (Throwable e) {
                                    loaded = ResultKt.createFailure(e);
                                }
                                if (loaded instanceof Result.Failure) {
                                    loaded = Boolean.FALSE;
                                }
                            } while (!(Boolean) loaded);
                            // Reached at the first class that loads; for example, with three names
                            // where only the second loads, the third is never tried and found
                            // becomes true.
                            found = true;
                        }
                    } catch (Exception e7) {
                        e7.getMessage();
                        new SdkError("XposedDetector", "isXposedActive: " + e7.getMessage(), null, null);
                        SdkInstance intelligenceSdk2 = SdkInstance.instance;
                    }
                }
                return found;
            default: {
                ResultKt.throwOnFailure(obj);
                ContextHelperSecond contextHelperSecond = this.contextHelper;
                ArrayList arrayList2 = new ArrayList<>();
                try {
                    PackageManager packageManager = contextHelperSecond.context.getPackageManager();
                    for (String str2 : (List<String>) XposedSignatures.PACKAGE_NAMES) {
                        try {
                            // Flags 0 requests no extra package details; a missing package throws
                            // NameNotFoundException, which skips only that name.
                            packageManager.getPackageInfo(str2, 0);
                            arrayList2.add(str2);
                        } catch (PackageManager.NameNotFoundException e) {
                        }
                    }
                } catch (Exception e11) {
                    // Unlike the property check, packages found before the exception are kept and
                    // returned.
                    e11.getMessage();
                    new SdkError("XposedDetector", "isXposedInstalled: " + e11.getMessage(), null, null);
                    SdkInstance intelligenceSdk3 = SdkInstance.instance;
                }
                return arrayList2;
            }
        }
    }
}
