/*
 * Runs one of eight small environment checks as a Kotlin suspend lambda, and kind selects the
 * check. Both create and invoke build a fresh instance with the same kind, and that instance's
 * invokeSuspend holds the check bodies. Kinds 1, 2, 5 and 6 look for listed files, system
 * properties or loaded library names and return what they find. Kind 0 delegates to a CheckTask.
 * Kinds 3, 4 and 7 only hand a TaskCoroutine to CoroutineLauncher and yield Unit. Kinds 1, 2, 5
 * and 6 catch their own exceptions and return an empty list or false.
 */
package com.alvatia.public_classes;

import com.alvatia.intelligence.analytics.event.SdkError;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlin.collections.EmptyList;

import java.io.File;
import java.util.ArrayList;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.collections.EmptyList;

public final class EnvironmentDetectionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Selects the check; in create, invoke and invokeSuspend alike, any value outside 0 to 6
     * behaves as 7.
     */
    public final int kind;

    public EnvironmentDetectionCoroutine(int i, Continuation continuation, int i2) {
        // The 2 passed in by create and invoke is the lambda's arity, matching the scope and
        // continuation arguments of invoke.
        super(i, continuation);
        this.kind = i2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The receiver obj is ignored; the copy keeps only the kind and the new continuation.
        int i = this.kind;
        switch (i) {
            case 0:
                return new EnvironmentDetectionCoroutine(2, continuation, 0);
            case 1:
                return new EnvironmentDetectionCoroutine(2, continuation, 1);
            case 2:
                return new EnvironmentDetectionCoroutine(2, continuation, 2);
            case 3:
                return new EnvironmentDetectionCoroutine(2, continuation, 3);
            case 4:
                return new EnvironmentDetectionCoroutine(2, continuation, 4);
            case 5:
                return new EnvironmentDetectionCoroutine(2, continuation, 5);
            case 6:
                return new EnvironmentDetectionCoroutine(2, continuation, 6);
            default:
                return new EnvironmentDetectionCoroutine(2, continuation, 7);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        CoroutineScope coroutineScope2 = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        // Kinds 3, 4 and 7 discard what invokeSuspend returns and always yield Unit; the other
        // kinds pass its result back unchanged.
        switch (i) {
            case 0:
                return new EnvironmentDetectionCoroutine(2, continuation, 0).invokeSuspend(unit);
            case 1:
                return new EnvironmentDetectionCoroutine(2, continuation, 1).invokeSuspend(unit);
            case 2:
                return new EnvironmentDetectionCoroutine(2, continuation, 2).invokeSuspend(unit);
            case 3:
                new EnvironmentDetectionCoroutine(2, continuation, 3).invokeSuspend(unit);
                return unit;
            case 4:
                new EnvironmentDetectionCoroutine(2, continuation, 4).invokeSuspend(unit);
                return unit;
            case 5:
                return new EnvironmentDetectionCoroutine(2, continuation, 5).invokeSuspend(unit);
            case 6:
                return new EnvironmentDetectionCoroutine(2, continuation, 6).invokeSuspend(unit);
            default:
                new EnvironmentDetectionCoroutine(2, continuation, 7).invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean z = false;
        switch (this.kind) {
            case 0:
                // throwOnFailure rethrows if the coroutine was resumed with a failure result, so
                // the check runs only on success.
                ResultKt.throwOnFailure(obj);
                // Boolean.FALSE is the fallback value handed to callOrDefault along with the task
                // and the "call2" string.
                return AndroidUtils.callOrDefault(new CheckTask(7), Boolean.FALSE, "call2");
            case 1: {
                ResultKt.throwOnFailure(obj);
                ArrayList list = new ArrayList();
                Object obj2 = list;
                try {
                    String[] strArr = DetectionPaths.virtualXposedFiles;
                    // Only the first ten paths are checked. The result lists each path that
                    // exists, so two existing paths give a two-item list and no hits give an empty
                    // ArrayList.
                    for (int i = 0; i < 10; i++) {
                        String str = strArr[i];
                        if (new File(str).exists()) {
                            list.add(str);
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                    new SdkError("VirtualXposedDetector", "hasVirtualXposedFiles: " + e.getMessage(), null, null);
                    SdkInstance intelligenceSdk = SdkInstance.instance;
                    // On any exception, the partly filled list is dropped and the shared empty
                    // list is returned instead.
                    obj2 = EmptyList.INSTANCE;
                }
                return obj2;
            }
            case 2:
                ResultKt.throwOnFailure(obj);
                try {
                    String[] strArr2 = DetectionPaths.xposedProperties;
                    // The scan stops at the first of the first thirteen property names that
                    // System.getProperty reports as set; an exception leaves the result false.
                    for (int i2 = 0; i2 < 13; i2++) {
                        if (System.getProperty(strArr2[i2]) != null) {
                            z = true;
                            break;
                        }
                    }
                } catch (Exception e2) {
                    e2.getMessage();
                    new SdkError("VirtualXposedDetector", "hasVirtualXposedFiles: " + e2.getMessage(), null, null);
                    SdkInstance intelligenceSdk = SdkInstance.instance;
                }
                return Boolean.valueOf(z);
            case 3: {
                ResultKt.throwOnFailure(obj);
                CoroutineDispatcher dispatcher = Dispatchers.getDefault();
                // The check is not run here. A new scope on the default dispatcher is passed,
                // together with a TaskCoroutine of kind 17, to CoroutineLauncher.launch, and Unit
                // is returned right after. Kinds 4 and 7 do the same with kinds 18 and 19.
                CoroutineLauncher.launch(CoroutineScopeKt.CoroutineScope(dispatcher), new TaskCoroutine(2, (Continuation) null, 17));
                return Unit.INSTANCE;
            }
            case 4: {
                ResultKt.throwOnFailure(obj);
                CoroutineDispatcher dispatcher = Dispatchers.getDefault();
                CoroutineLauncher.launch(CoroutineScopeKt.CoroutineScope(dispatcher), new TaskCoroutine(2, (Continuation) null, 18));
                return Unit.INSTANCE;
            }
            case 5: {
                ResultKt.throwOnFailure(obj);
                Object obj2;
                try {
                    Iterable libraries;
                    // loadedLibraries is read while holding LoadedLibraries.lock.
                    synchronized (LoadedLibraries.lock) {
                        libraries = LoadedLibraries.list();
                    }
                    ArrayList list = new ArrayList();
                    obj2 = list;
                    // The library list is filtered outside the lock, and each name that
                    // StringUtils2.contains matches against "sandhook" is kept.
                    for (Object obj4 : libraries) {
                        if (StringUtils2.contains((String) obj4, "sandhook", true)) {
                            list.add(obj4);
                        }
                    }
                } catch (Exception e3) {
                    e3.getMessage();
                    new SdkError("SandHookDetector", "hasSandHookLibraries: " + e3.getMessage(), null, null);
                    SdkInstance intelligenceSdk = SdkInstance.instance;
                    // As in the file checks, an exception replaces any partial matches with the
                    // empty list.
                    obj2 = EmptyList.INSTANCE;
                }
                return obj2;
            }
            case 6: {
                ResultKt.throwOnFailure(obj);
                ArrayList list = new ArrayList();
                Object obj2 = list;
                try {
                    String[] strArr3 = DetectionPaths.sandHookPaths;
                    // Only the first two sandHookPaths entries are checked, and each one is kept
                    // in the result when the file exists.
                    for (int i3 = 0; i3 < 2; i3++) {
                        String str2 = strArr3[i3];
                        if (new File(str2).exists()) {
                            list.add(str2);
                        }
                    }
                } catch (Exception e4) {
                    e4.getMessage();
                    new SdkError("SandHookDetector", "isSandHookFilePathPresent: " + e4.getMessage(), null, null);
                    SdkInstance intelligenceSdk = SdkInstance.instance;
                    obj2 = EmptyList.INSTANCE;
                }
                return obj2;
            }
            default: {
                ResultKt.throwOnFailure(obj);
                CoroutineDispatcher dispatcher = Dispatchers.getDefault();
                CoroutineLauncher.launch(CoroutineScopeKt.CoroutineScope(dispatcher), new TaskCoroutine(2, (Continuation) null, 19));
                return Unit.INSTANCE;
            }
        }
    }
}
