/*
 * Runs one of three root checks as a Kotlin suspend lambda, each with access to OnboardingFlags
 * and a RequestContext. Kind 0 scans property lines for flagged values of ro.debuggable and
 * ro.secure. Kind 1 scans mount lines for read-write options on listed mount points, and kind 2
 * runs "which su". Both create and invoke copy the detector, context and kind into a fresh
 * instance whose invokeSuspend does the work. Each check catches its own failures and returns what
 * it has gathered so far, or false.
 */
package com.alvatia.public_classes;

import com.alvatia.intelligence.analytics.event.SdkError;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.collections.EmptyList;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.collections.EmptyList;

public final class RootDetectionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int kind;
    public final OnboardingFlags detector;
    public final RequestContext context;

    public RootDetectionCoroutine(OnboardingFlags onboardingFlags, RequestContext requestContext, Continuation continuation, int i) {
        // The 2 is the lambda arity, matching the scope and continuation arguments of invoke.
        super(2, continuation);
        this.kind = i;
        this.detector = onboardingFlags;
        this.context = requestContext;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        int i = this.kind;
        RequestContext requestContext = this.context;
        OnboardingFlags onboardingFlags = this.detector;
        switch (i) {
            case 0:
                return new RootDetectionCoroutine(onboardingFlags, requestContext, continuation, 0);
            case 1:
                return new RootDetectionCoroutine(onboardingFlags, requestContext, continuation, 1);
            default:
                return new RootDetectionCoroutine(onboardingFlags, requestContext, continuation, 2);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        RequestContext requestContext = this.context;
        OnboardingFlags onboardingFlags = this.detector;
        CoroutineScope coroutineScope2 = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        // Every kind returns the result of invokeSuspend: a list of strings for kinds 0 and 1, and
        // a Boolean otherwise.
        switch (i) {
            case 0:
                return new RootDetectionCoroutine(onboardingFlags, requestContext, continuation, 0).invokeSuspend(unit);
            case 1:
                return new RootDetectionCoroutine(onboardingFlags, requestContext, continuation, 1).invokeSuspend(unit);
            default:
                return new RootDetectionCoroutine(onboardingFlags, requestContext, continuation, 2).invokeSuspend(unit);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.kind;
        List emptyList = EmptyList.INSTANCE;
        boolean z = false;
        RequestContext requestContext = this.context;
        // Any kind other than 0 or 1 runs the su check.
        switch (i) {
            case 0:
                ResultKt.throwOnFailure(obj);
                MutableStateFlow stateFlowImpl = OnboardingFlags.stateFlow;
                ArrayList arrayList = new ArrayList();
                try {
                    // Property values that indicate a debuggable or insecure build
                    HashMap hashMap = new HashMap();
                    hashMap.put("ro.debuggable", "1");
                    hashMap.put("ro.secure", "0");
                    List propLines = OnboardingFlags.readPropLines(requestContext);
                    // A null result from readPropLines is treated as no lines.
                    Iterator it = (propLines != null ? propLines : emptyList).iterator();
                    while (it.hasNext()) {
                        String str = (String) it.next();
                        for (String str2 : (Set<String>) hashMap.keySet()) {
                            // A match needs both the key and its bracketed value on the same line,
                            // so "[ro.debuggable]: [1]" adds "[1]" while "[ro.debuggable]: [0]"
                            // adds nothing. The list holds the bracketed values, not the property
                            // names, so a line flagging ro.secure adds "[0]".
                            if (StringUtils2.contains(str, str2, false)) {
                                String bracketed = "[" + (String) hashMap.get(str2) + "]";
                                if (StringUtils2.contains(str, bracketed, false)) {
                                    arrayList.add(bracketed);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Values matched before an exception stay in the returned list.
                    new SdkError("RootDetector", "checkForDangerousPropsFailed: " + e.getMessage(), null, null);
                    SdkInstance intelligenceSdk = SdkInstance.instance;
                }
                return arrayList;
            case 1:
                ResultKt.throwOnFailure(obj);
                MutableStateFlow stateFlowImpl2 = OnboardingFlags.stateFlow;
                ArrayList arrayList2 = new ArrayList();
                try {
                    List mountLines = OnboardingFlags.readMountLines(requestContext);
                    Iterator it2 = (mountLines != null ? mountLines : emptyList).iterator();
                    while (it2.hasNext()) {
                        String str3 = (String) it2.next();
                        // Empty lines are skipped, and the rest are split on spaces with a limit
                        // of 6. Index 2 is read as the mount point and index 5 as the option list.
                        // For example, "/dev/block/dm-0 on /system type ext4 (rw,seclabel)" gives
                        // "/system" and "(rw,seclabel)". A line with fewer parts makes get throw,
                        // which ends the scan through the catch below.
                        if (str3.length() != 0) {
                            List parts = StringUtils2.split(str3, new String[]{" "}, 6);
                            String str4 = (String) parts.get(2);
                            String str5 = (String) parts.get(5);
                            String[] strArr = RootIndicators.mountPaths;
                            // Only the first seven mountPaths entries are compared. On a match,
                            // the parentheses are removed and the options are split on commas, so
                            // "(rw,seclabel)" yields "rw" and "seclabel" and one "rw" is added.
                            // The list holds only "rw" strings, one per match.
                            for (int i2 = 0; i2 < 7; i2++) {
                                if (StringUtils2.textEquals(str4, strArr[i2])) {
                                    str5 = StringUtils2.replace(StringUtils2.replace(str5, "(", ""), ")", "");
                                    for (String str6 : (String[]) StringUtils2.split(str5, new String[]{","}, 6).toArray(new String[0])) {
                                        if (StringUtils2.textEquals(str6, "rw")) {
                                            arrayList2.add(str6);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e2) {
                    // Matches found before an exception are kept in the returned list, and the
                    // error carries the request id.
                    new SdkError("RootDetector", "checkForRWPaths : " + e2.getMessage(), null, requestContext.getRequestId());
                    SdkInstance intelligenceSdk2 = SdkInstance.instance;
                }
                return arrayList2;
            default:
                ResultKt.throwOnFailure(obj);
                MutableStateFlow stateFlowImpl3 = OnboardingFlags.stateFlow;
                Process process = null;
                try {
                    // Any output from "which su" means an su binary is on the path
                    process = Runtime.getRuntime().exec(new String[]{"which", "su"});
                    if (new BufferedReader(new InputStreamReader(process.getInputStream())).readLine() != null) {
                        z = true;
                    }
                } catch (Exception e3) {
                    new SdkError("RootDetector", "checkSuExistsFailed: " + e3.getMessage(), null, requestContext.getRequestId());
                    SdkInstance intelligenceSdk3 = SdkInstance.instance;
                } finally {
                    if (process != null) {
                        // The child process is destroyed on every path, including after an
                        // exception.
                        process.destroy();
                    }
                }
                return Boolean.valueOf(z);
        }
    }
}
