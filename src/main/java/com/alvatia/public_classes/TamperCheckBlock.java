/*
 * Packs eight small suspend blocks into one class, with caseIndex choosing the block and captured
 * holding the object it works on. create and invoke both build a fresh instance with the same
 * index and object; invoke then runs invokeSuspend at once with Unit. No case suspends: each
 * finishes in one pass, returning a Boolean, a line of text, an IntegrityToken or Unit. The blocks
 * check for a system proxy, a debugger or debuggable build, and the result of detectFrida, and
 * also record an event, register a worker receiver, read one line and open a PDF view action mode.
 */
package com.alvatia.public_classes;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Debug;

import androidx.pdf.view.PdfView;

import com.calletor.CalletorApp;
import com.calletor.utils.AntiFridaUtil;
import com.alvatia.intelligence.workmanager.Sign3AppRunningWorker;

import java.io.BufferedReader;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class TamperCheckBlock extends SuspendLambda2 implements Function2<Object, Object, Object> {

    /**
     * Cases 0 to 6 have their own branches, and every other value takes the ContextSource branch.
     */
    public final int caseIndex;

    /**
     * Each branch casts this to its own type, so an index paired with the wrong object fails with
     * ClassCastException when the block runs.
     */
    public final Object captured;

    public TamperCheckBlock(Object target, Continuation completion, int i) {
        // Arity 2 matches Function2, whose two arguments are the scope and the continuation.
        super(2, completion);
        this.caseIndex = i;
        this.captured = target;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The value argument is ignored; only the index, the captured object and the new
        // completion carry over.
        switch (this.caseIndex) {
            case 0:
                return new TamperCheckBlock((ProxyDetector) this.captured, completion, 0);
            case 1:
                return new TamperCheckBlock((CalletorApp) this.captured, completion, 1);
            case 2:
                return new TamperCheckBlock((ReportEvent) this.captured, completion, 2);
            case 3:
                return new TamperCheckBlock((Sign3AppRunningWorker) this.captured, completion, 3);
            case 4:
                return new TamperCheckBlock((BufferedReader) this.captured, completion, 4);
            case 5:
                return new TamperCheckBlock((PdfView) this.captured, completion, 5);
            case 6:
                return new TamperCheckBlock((AppContextHolder) this.captured, completion, 6);
            default:
                return new TamperCheckBlock((ContextSource) this.captured, completion, 7);
        }
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        int i = this.caseIndex;
        Object target = this.captured;
        Unit unit = Unit.INSTANCE;
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation continuation = (Continuation) completion;
        // Cases 0, 4, 6 and 7 return what invokeSuspend produces, while 1, 2, 3 and 5 return Unit,
        // which is all those branches produce anyway.
        switch (i) {
            case 0:
                return new TamperCheckBlock((ProxyDetector) target, continuation, 0).invokeSuspend(unit);
            case 1:
                ((TamperCheckBlock) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 2:
                new TamperCheckBlock((ReportEvent) target, continuation, 2).invokeSuspend(unit);
                return unit;
            case 3:
                new TamperCheckBlock((Sign3AppRunningWorker) target, continuation, 3).invokeSuspend(unit);
                return unit;
            case 4:
                return new TamperCheckBlock((BufferedReader) target, continuation, 4).invokeSuspend(unit);
            case 5:
                ((TamperCheckBlock) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            case 6:
                return new TamperCheckBlock((AppContextHolder) target, continuation, 6).invokeSuspend(unit);
            default:
                return new TamperCheckBlock((ContextSource) target, continuation, 7).invokeSuspend(unit);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Any throwable, checked or not, leaves this method through sneakyThrow unchanged.
        try {
            boolean clean = false;
            Unit unit = Unit.INSTANCE;
            Object target = this.captured;
            switch (this.caseIndex) {
                case 0:
                    // Whether a system-wide proxy is configured.
                    ExceptionHelper.throwOnFailure(result);
                    Object systemService = ((ProxyDetector) target).getContext().getSystemService("connectivity");
                    // getClass() throws NullPointerException here when no connectivity service is
                    // returned, before the cast.
                    systemService.getClass();
                    // TRUE when getDefaultProxy returns any proxy, FALSE when it returns null.
                    return Boolean.valueOf(((ConnectivityManager) systemService).getDefaultProxy() != null);
                case 1:
                    ExceptionHelper.throwOnFailure(result);
                    CalletorApp calletorApp = (CalletorApp) target;
                    AntiFridaUtil antiFridaUtil = AntiFridaUtil.INSTANCE;
                    // A true result ends this process by its own pid, so unit is returned only
                    // when detectFrida reports false.
                    if (antiFridaUtil.detectFrida(calletorApp)) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                    return unit;
                case 2:
                    ExceptionHelper.throwOnFailure(result);
                    ReportEvent reportEvent = (ReportEvent) target;
                    // Records the event's source and message through FileCache, with a new
                    // CaptureConfig of 10, 0L and null as the remaining arguments.
                    FileCache.record(new CaptureConfig(10), reportEvent, reportEvent.source, 0L, (String) reportEvent.message, null);
                    return unit;
                case 3:
                    ExceptionHelper.throwOnFailure(result);
                    ((Sign3AppRunningWorker) target).registerReceiverWithRetry(5);
                    return unit;
                case 4:
                    ExceptionHelper.throwOnFailure(result);
                    // Returns the next line, or null at end of stream; an IOException passes out
                    // through sneakyThrow.
                    return ((BufferedReader) target).readLine();
                case 5:
                    ExceptionHelper.throwOnFailure(result);
                    PdfView pdfView = (PdfView) target;
                    // Reads the private selectionActionModeCallback field by reflection; if the
                    // field is absent, NoSuchFieldException is rethrown unchecked.
                    java.lang.reflect.Field callbackField = PdfView.class.getDeclaredField("selectionActionModeCallback");
                    callbackField.setAccessible(true);
                    // Type 1 is ActionMode.TYPE_FLOATING, so the view opens a floating action mode
                    // with that callback.
                    pdfView.startActionMode((android.view.ActionMode.Callback) callbackField.get(pdfView), 1);
                    return unit;
                case 6:
                    // True when a debugger is attached or the app is built debuggable.
                    ExceptionHelper.throwOnFailure(result);
                    Context context = ((AppContextHolder) target).getContext();
                    context.getClass();
                    // extraFlag stays 0, so the first test depends only on whether a debugger is
                    // connected.
                    Number extraFlag = 0;
                    try {
                        int i = Debug.isDebuggerConnected() ? 1 : 0;
                        // Replaces the process-wide default uncaught-exception handler every time
                        // this branch runs.
                        Thread.setDefaultUncaughtExceptionHandler(new UncaughtHandler(0, "call0"));
                        if ((extraFlag.intValue() | i) > 0) {
                            throw new DebugDetectedException("Run in debuggable mode");
                        }
                        // Flag bit 2 is ApplicationInfo.FLAG_DEBUGGABLE, so a debuggable build
                        // throws here even without a debugger.
                        if ((context.getApplicationInfo().flags & 2) != 0) {
                            throw new DebugDetectedException("Run in debug mode checked by ApplicationInfo. Flags=" + context.getApplicationInfo().flags);
                        }
                        // Reached only when neither test threw; a caught DebugDetectedException
                        // leaves clean false.
                        clean = true;
                    } catch (DebugDetectedException unused) {
                    }
                    // Inverts clean, so a connected debugger makes the first test throw, clean
                    // stays false, and TRUE is returned.
                    return Boolean.valueOf(clean ^ true);
                default:
                    ExceptionHelper.throwOnFailure(result);
                    ContextSource contextSource = (ContextSource) target;
                    // Wraps the holder's context in a new IntegrityToken and returns it as the
                    // result.
                    return new IntegrityToken(contextSource.getContext());
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable is thrown as it is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
