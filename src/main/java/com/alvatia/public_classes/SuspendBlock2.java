/*
 * One coroutine-lambda class serves eight unrelated suspend blocks, chosen by selector. invoke(p1,
 * p2) makes a fresh block, through create or directly for selectors 4, 6 and 7, and runs its
 * invokeSuspend with Unit. For selectors 0, 1, 2, 3 and 5 create stores p1 as the new block's
 * receiver; for 4, 6 and 7 the receiver is the object captured by the four-argument constructor.
 * invokeSuspend then branches on selector to compare cache timestamps, run a blocking sessions
 * call, attach a lifecycle observer, describe a camera, check required keys, report an error or
 * read keyguard security.
 */
package com.alvatia.public_classes;

import android.app.KeyguardManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import androidx.lifecycle.LifecycleCoroutineScopeImpl;

import com.google.firebase.sessions.api.FirebaseSessionsDependencies;
import com.alvatia.intelligence.analytics.event.SdkError;
import com.alvatia.public_classes.common.IntelligenceError;
import com.alvatia.public_classes.common.IntelligenceListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.CoroutineContext;

public final class SuspendBlock2 extends SuspendLambda2 implements Function2<Object, Object, Object> {
    /**
     * Branch index shared by create, invoke and invokeSuspend; values outside 0 to 6 all take the
     * default branch, which create rebuilds with selector 7.
     */
    public final int selector;
    /**
     * Value captured when the block was built and copied into every block that create makes.
     */
    public final Object argument;
    /**
     * Either the value passed to create or, for selectors 4, 6 and 7, the object given to the
     * four-argument constructor.
     */
    public Object receiver;

    public SuspendBlock2(Object argument, Continuation completion, int selector) {
        super(2, completion);
        this.selector = selector;
        this.argument = argument;
    }

    public SuspendBlock2(Object receiver, Object argument, Continuation completion, int selector) {
        super(2, completion);
        this.selector = selector;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        int selector = this.selector;
        Object argument = this.argument;
        switch(selector) {
            case 0: {
                SuspendBlock2 block = new SuspendBlock2((CacheEntry)argument, completion, 0);
                block.receiver = value;
                return block;
            }
            case 1: {
                SuspendBlock2 block = new SuspendBlock2((com.google.firebase.sessions.api.a)argument, completion, 1);
                block.receiver = value;
                return block;
            }
            case 2: {
                SuspendBlock2 block = new SuspendBlock2((LifecycleCoroutineScopeImpl)argument, completion, 2);
                block.receiver = value;
                return block;
            }
            case 3: {
                SuspendBlock2 block = new SuspendBlock2((AssetReader)argument, completion, 3);
                block.receiver = value;
                return block;
            }
            case 4:
                return new SuspendBlock2((CameraManager) this.receiver, (String)argument, completion, 4);
            case 5: {
                SuspendBlock2 block = new SuspendBlock2((Set)argument, completion, 5);
                block.receiver = value;
                return block;
            }
            case 6:
                return new SuspendBlock2((IntelligenceCallback) this.receiver, (Throwable) argument, completion, 6);
            default:
                return new SuspendBlock2((FactoryResetDetector) this.receiver, (RequestContext)argument, completion, 7);
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int selector = this.selector;
        Object argument = this.argument;
        Unit unit = Unit.INSTANCE;
        switch(selector) {
            case 0:
                // Selector 0 expects p1 to be a CacheEntry and selector 5 a TextValueMap; the
                // other selectors expect a CoroutineScope.
                return ((SuspendBlock2) this.create((CacheEntry)p1, (Continuation)p2)).invokeSuspend(unit);
            case 1:
                return ((SuspendBlock2) this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(unit);
            case 2:
                ((SuspendBlock2) this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(unit);
                return unit;
            case 3:
                ((SuspendBlock2) this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(unit);
                throw null;
            case 4: {
                // Selectors 4, 6 and 7 ignore p1 and build the block from this block's receiver
                // and argument.
                CoroutineScope scope = (CoroutineScope)p1;
                Continuation completion = (Continuation)p2;
                return (new SuspendBlock2((CameraManager) this.receiver, (String)argument, completion, 4)).invokeSuspend(unit);
            }
            case 5:
                return ((SuspendBlock2) this.create((TextValueMap)p1, (Continuation)p2)).invokeSuspend(unit);
            case 6: {
                CoroutineScope scope = (CoroutineScope)p1;
                Continuation completion = (Continuation)p2;
                (new SuspendBlock2((IntelligenceCallback) this.receiver, (Throwable) argument, completion, 6)).invokeSuspend(unit);
                return unit;
            }
            default: {
                CoroutineScope scope = (CoroutineScope)p1;
                Continuation completion = (Continuation)p2;
                return (new SuspendBlock2((FactoryResetDetector) this.receiver, (RequestContext)argument, completion, 7)).invokeSuspend(unit);
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            // Each branch calls throwOnFailure on result before doing its work.
            int selector = this.selector;
            Unit unit = Unit.INSTANCE;
            switch(selector) {
                case 0: {
                    ExceptionHelper.throwOnFailure(result);
                    CacheEntry current = (CacheEntry) this.receiver;
                    // True only when the receiver is a CacheResult whose timestamp is not later
                    // than the captured entry's: receiver 100 against argument 150 gives true, 200
                    // against 150 gives false, and a receiver that is not a CacheResult gives
                    // false.
                    return current instanceof CacheResult
                            && !(((CacheResult) current).timestamp > ((CacheResult) (CacheEntry) this.argument).timestamp);
                }
                case 1: {
                    ExceptionHelper.throwOnFailure(result);
                    CoroutineContext context = ((CoroutineScope) this.receiver).getCoroutineContext();
                    com.google.firebase.sessions.api.a sessionsApi = (com.google.firebase.sessions.api.a) this.argument;

                    try {
                        if (false) {
                            throw new InterruptedException();
                        }

                        BlockingCompletion completion = new BlockingCompletion();
                        // The scope's context must carry a Job under JOB_KEY, otherwise
                        // IllegalStateException is thrown; the completion handle is attached to
                        // that Job before the state loop starts.
                        CoroutineJob job = (CoroutineJob) context.get(MultiRoleHelper.JOB_KEY);
                        if (job == null) {
                            throw new IllegalStateException(("Current context doesn't contain Job in it: " + context).toString());
                        }

                        completion.handle = MapFactory.createAttachHandle(job, true, completion);
                        // STATE_UPDATER reads and swaps the completion's state field atomically.
                        AtomicIntegerFieldUpdater stateUpdater = BlockingCompletion.STATE_UPDATER;

                        // Runs the blocking call once the completion is in state 0 (claimed), 2 or 3
                        while(true) {
                            int state = stateUpdater.get(completion);
                            if (state != 0) {
                                if (state != 2 && state != 3) {
                                    BlockingCompletion.invalidState(state);
                                    throw null;
                                }
                            } else if (!stateUpdater.compareAndSet(completion, state, 0)) {
                                continue;
                            }

                            try {
                                // The sessions call's result is the block's value, and release
                                // runs in finally so the completion is released whether the call
                                // returns or throws.
                                return FirebaseSessionsDependencies.a(sessionsApi.R);
                            } finally {
                                completion.release();
                            }
                        }
                    } catch (InterruptedException e) {
                        // An interrupt during the blocking call becomes a CancellationException
                        // that keeps the InterruptedException as its cause.
                        CancellationException cancellation = new CancellationException("Blocking call was interrupted due to parent cancellation");
                        cancellation.initCause(e);
                        throw (Throwable) cancellation;
                    }
                }
                case 2: {
                    ExceptionHelper.throwOnFailure(result);
                    CoroutineScope scope = (CoroutineScope) this.receiver;
                    LifecycleCoroutineScopeImpl scopeImpl = (LifecycleCoroutineScopeImpl) this.argument;
                    ObservableLifecycle lifecycle = scopeImpl.R;
                    // When the lifecycle's state is at least INITIALIZED the scope registers as
                    // its observer; otherwise the scope's Job, if any, is cancelled with no cause.
                    if (((androidx.lifecycle.a) lifecycle).i.compareTo(LifecycleState.INITIALIZED) >= 0) {
                        lifecycle.addObserver(scopeImpl);
                    } else {
                        CoroutineJob job = (CoroutineJob) scope.getCoroutineContext().get(MultiRoleHelper.JOB_KEY);
                        if (job != null) {
                            job.cancelWith(null);
                        }
                    }

                    return unit;
                }
                case 3: {
                    ExceptionHelper.throwOnFailure(result);
                    CoroutineScope scope = (CoroutineScope) this.receiver;
                    throw null;
                }
                case 4: {
                    String cameraId = (String) this.argument;
                    ExceptionHelper.throwOnFailure(result);
                    CameraInfo cameraInfo;

                    try {
                        CameraCharacteristics cameraCharacteristics = ((CameraManager) this.receiver).getCameraCharacteristics(cameraId);
                        cameraCharacteristics.getClass();
                        // A missing LENS_FACING becomes -1 and a missing SENSOR_ORIENTATION
                        // becomes 0.
                        Integer lensFacingValue = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                        int lensFacing;
                        if (lensFacingValue != null) {
                            lensFacing = lensFacingValue;
                        } else {
                            lensFacing = -1;
                        }

                        Integer orientationValue = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                        int orientation;
                        if (orientationValue != null) {
                            orientation = orientationValue;
                        } else {
                            orientation = 0;
                        }

                        String facing;
                        // LENS_FACING values 0 and 1 are the platform's front and back constants;
                        // any other value, including the -1 fallback, is reported as unknown.
                        if (lensFacing != 0) {
                            if (lensFacing != 1) {
                                facing = "unknown";
                            } else {
                                facing = "back";
                            }
                        } else {
                            facing = "front";
                        }

                        // For a back camera with orientation 90 the result is (cameraId, "back",
                        // "90").
                        cameraInfo = new CameraInfo(Objects.requireNonNull(cameraId), facing, String.valueOf(orientation));
                    } catch (AssertionError e) {
                        e.getMessage();
                        cameraInfo = new CameraInfo(Objects.requireNonNull(cameraId), "unknown", "unknown");
                    } catch (Exception e) {
                        e.getMessage();
                        cameraInfo = new CameraInfo(Objects.requireNonNull(cameraId), "unknown", "unknown");
                    }

                    return cameraInfo;
                }
                case 5: {
                    ExceptionHelper.throwOnFailure(result);
                    Iterable keys = (Iterable) ((TextValueMap) this.receiver).getValues().keySet();
                    // Collects the value string of each key in the receiver's map, in a list sized
                    // by computeCapacity.
                    ArrayList names = new ArrayList(CollectionUtils.computeCapacity(keys, 10));

                    for (TextValue key : (Iterable<TextValue>) keys) {
                        names.add(key.value);
                    }

                    // True for the shared empty set, or when any required name is missing
                    Set required = (Set) this.argument;
                    // With names {a, b}: required {a, c} gives true because c is missing, required
                    // {a} gives false, and an empty set that is not the shared EMPTY also gives
                    // false.
                    if (required != EmptySetHolder.EMPTY) {
                        Iterable requiredNames = (Iterable) required;
                        if (!(requiredNames instanceof Collection) || !((Collection) requiredNames).isEmpty()) {
                            Iterator iterator = requiredNames.iterator();

                            while(iterator.hasNext()) {
                                if (!names.contains((String) iterator.next())) {
                                    return true;
                                }
                            }
                        }

                        return false;
                    }

                    return true;
                }
                case 6: {
                    ExceptionHelper.throwOnFailure(result);
                    IntelligenceCallback callback = (IntelligenceCallback) this.receiver;
                    // The error gets a fresh random UUID as its id and the throwable's message
                    // through String.valueOf, so a null message is sent as "null".
                    IntelligenceError error = new IntelligenceError(Objects.requireNonNull(UUID.randomUUID().toString()), String.valueOf(((Throwable) this.argument).getMessage()));
                    ((IntelligenceListener) callback.listener).onError(error);
                    return unit;
                }
                default: {
                    ExceptionHelper.throwOnFailure(result);

                    Boolean deviceSecure;
                    try {
                        // Returns KeyguardManager.isDeviceSecure when the keyguard service is
                        // available.
                        Object systemService = ((FactoryResetDetector) this.receiver).context.getSystemService("keyguard");
                        systemService.getClass();
                        KeyguardManager keyguardManager = (KeyguardManager) systemService;
                        deviceSecure = keyguardManager.isDeviceSecure();
                    } catch (Exception e) {
                        new SdkError("FactoryResetDetector", StringUtils.concatenate("isFactoryReset : ", e.getMessage()), null, ((RequestContext) argument).requestId);
                        SdkInstance sdkInstance = SdkInstance.instance;
                        deviceSecure = Boolean.FALSE;
                    }

                    return deviceSecure;
                }
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
