/*
 * Routes several unrelated callback interfaces through one object: the integer kind picks a
 * branch, and state carries the object that branch casts and uses. accept writes a request into a
 * Parcel for a binder proxy and completes or hands off a TaskSource, get resolves a value,
 * onComplete forwards a finished task to a continuation or a latch, onResponse passes a successful
 * prefetch config to a background task, and update mixes an Integer into a digest. Methods that
 * don't switch on kind assume the type of state outright, so a state of the wrong type fails with
 * ClassCastException.
 */
package com.alvatia.public_classes;

import ai.syvevia.faceclient.model.PrefetchConfigResponseModel;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Parcel;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CallbackHub implements DataLoaderFactory, DigestUpdater, ClientCall, Callback, CompletionListener, MessageLayoutFactory, ValueProvider {
    /**
     * Picks the branch in accept, get and onComplete; it must agree with the runtime type of
     * state, since each branch casts state without checking.
     */
    public final int kind;
    public final Object state;


    public CallbackHub(int i, Object obj) {
        this.kind = i;
        this.state = obj;
    }

    /**
     * Kind 4 with a 4-byte buffer, exactly one int wide, which is the state update writes the
     * Integer into.
     */
    public CallbackHub() {
        this.kind = 4;
        this.state = ByteBuffer.allocate(4);
    }

    @Override
    public void update(byte[] bArr, Object obj, MessageDigest messageDigest) {
        final Integer num = (Integer) obj;
        // A null value contributes nothing: the method returns before the bytes are hashed too, so
        // bArr is also left out of the digest.
        if (num == null) {
            return;
        }
        messageDigest.update(bArr);
        final ByteBuffer byteBuffer = (ByteBuffer) this.state;
        // The buffer is shared by every call on this instance, so the lock keeps the position
        // reset and putInt of two threads from interleaving. Resetting to 0 is required because
        // putInt advances the position by 4, and a second put into a 4-byte buffer would overflow.
        // For example, 1 yields bytes 00 00 00 01 in the default big-endian order.
        synchronized (byteBuffer) {
            ((Buffer) byteBuffer).position(0);
            messageDigest.update(((ByteBuffer) this.state).putInt(num.intValue()).array());
        }
    }

    @Override
    public void accept(Object obj, Object obj2) {
        // Any Throwable, including a checked one from transact, is rethrown unchecked through
        // sneakyThrow.
        try {
            int i = this.kind;
            Object obj3 = this.state;
            TaskSource taskSource = (TaskSource) obj2;
            switch (i) {
                case 6: {
                    RemoteServiceProxy proxy = (LoggingServiceProxy) ((LoggingClient) obj).getService();
                    LogPayload payload = (LogPayload) obj3;
                    Parcel parcel = Parcel.obtain();
                    // Layout is the interface token, then a presence flag (0 for null, 1 followed
                    // by the payload).
                    parcel.writeInterfaceToken(proxy.descriptor);
                    int parcelState = ParcelCodec.STATE;
                    if (payload == null) {
                        parcel.writeInt(0);
                    } else {
                        parcel.writeInt(1);
                        payload.writeToParcel(parcel, 0);
                    }
                    try {
                        // Flag 1 is IBinder.FLAG_ONEWAY, so there is no reply Parcel, and the task
                        // result is set as soon as the call is sent rather than when the remote
                        // side finishes.
                        proxy.remote.transact(1, parcel, null, 1);
                    } finally {
                        // Recycling in finally returns the Parcel to the pool even when transact
                        // throws.
                        parcel.recycle();
                    }
                    taskSource.setResult(null);
                    return;
                }
                case 8: {
                    ServiceClient client = (PlayServicesClient) obj;
                    ServiceRequest request = (ServiceRequest) obj3;
                    PlayServicesProxy proxy = (PlayServicesProxy) client.getService();
                    // The result arrives later through this callback stub, which wraps taskSource,
                    // so this branch does not set the result itself; write order (request,
                    // callback binder, null string) must match what code 63 reads.
                    ResultCallbackStub callback = new ResultCallbackStub(0, taskSource);
                    Parcel parcel = proxy.obtainRequest();
                    ParcelWriter.writeTyped(parcel, request);
                    parcel.writeStrongBinder(callback);
                    parcel.writeString(null);
                    proxy.dispatch(parcel, 63);
                    return;
                }
                default: {
                    ServiceClient client = (ByteRequestClient) obj;
                    int registryState = ClientRegistry.STATE;
                    // Here the callback binder is written before the serialized request bytes and
                    // sent with code 31.
                    ByteResultCallbackStub callback = new ByteResultCallbackStub(taskSource);
                    ByteServiceProxy proxy = (ByteServiceProxy) client.getService();
                    byte[] bytes = ((SerializedRequest) obj3).toByteArray();
                    Parcel parcel = proxy.obtainRequest();
                    BinderWriter.writeCallback(parcel, callback);
                    parcel.writeByteArray(bytes);
                    proxy.dispatch(parcel, 31);
                    return;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean supportsType(Class cls) {
        for (int i = 0; i < 2; i++) {
            // state must be an array of at least two factories; the type is supported if either of
            // the first two supports it.
            if (((MessageLayoutFactory[]) this.state)[i].supportsType(cls)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object get() {
        Object obj = this.state;
        switch (this.kind) {
            case 11:
                Context context = (Context) ((LocationHolder) obj).value;
                Object result = SharedState.GUARD;
                PackageManager packageManager = context.getPackageManager();
                try {
                    // Looks up the Google Play services package; a found ApplicationInfo is
                    // wrapped as present, while NameNotFoundException yields AbsentValue.
                    result = new PresentValue(Objects.requireNonNull(packageManager.getApplicationInfo("com.google.android.gms", 0)));
                } catch (PackageManager.NameNotFoundException unused) {
                    result = AbsentValue.INSTANCE;
                }
                return result;

            default:
                Object sharedState = SharedState.GUARD;
                // state is another provider here; its value is unwrapped from the optional and
                // cast to ResolvedConfig.
                return (ResolvedConfig) ((OptionalValue) ((ValueProvider) obj).get()).getValue();
        }
    }

    @Override
    public MessageLayout getFactory(Class cls) {
        for (int i = 0; i < 2; i++) {
            MessageLayoutFactory factory = ((MessageLayoutFactory[]) this.state)[i];
            // The first factory that supports the type wins, so the array order decides which of
            // two capable factories is used.
            if (factory.supportsType(cls)) {
                return factory.getFactory(cls);
            }
        }
        // Reached only when neither factory supports the type; null is returned if fail returns.
        Checks.fail("No factory is available for message type: ".concat(cls.getName()));
        return null;

    }

    @Override
    public void onComplete(TaskResult task) {
        switch (this.kind) {
            case 2:
                // The exception is checked first, so a failed task always resumes with a
                // FailureResult and is never reported as canceled.
                Exception exception = task.getException();
                if (exception == null) {
                    boolean canceled = ((TaskResultImpl) task).canceled;
                    ResumableContinuation continuation = (ResumableContinuation) this.state;
                    if (canceled) {
                        continuation.cancel(null);
                        return;
                    } else {
                        continuation.resumeWith(task.getResult());
                        return;
                    }
                }
                ((ResumableContinuation) this.state).resumeWith(new FailureResult(exception));
                return;


            default:
                ((CountDownLatch) this.state).countDown();
                return;
        }
    }

    @Override
    public void onFailure(Call call, Throwable th) {
        // Failures are not propagated: the method returns after at most reading the message.
        if (th == null || th.getLocalizedMessage() == null) {
            return;
        }
        th.getLocalizedMessage();
    }

    @Override
    public void onResponse(Call call, Response response) {
        PrefetchRequest request = (PrefetchRequest) this.state;
        if (!response.isSuccessful()) {
            response.code();
            try {
                if (response.errorBody() != null) {
                    // The error body is closed and any exception from closing is ignored.
                    response.errorBody().close();
                }
                return;
            } catch (Exception unused) {
                return;
            }
        }
        if (response.body() != null) {
            PrefetchConfigResponseModel prefetchConfigResponseModel = (PrefetchConfigResponseModel) response.body();
            try {
                // A fresh single-thread executor per response; shutdown in finally still lets the
                // submitted PrefetchTask run but accepts nothing more, and any Throwable here is
                // swallowed. A null body does nothing.
                ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
                if (newSingleThreadExecutor == null) {
                    return;
                }
                try {
                    newSingleThreadExecutor.execute(new PrefetchTask((String) request.url, (Map) request.headers, prefetchConfigResponseModel, (String) request.tag, request.retries));
                } finally {
                    newSingleThreadExecutor.shutdown();
                }
            } catch (Throwable unused2) {
            }
        }
    }

    @Override
    public DataLoader createResourceLoader(LoaderRegistry registry) {
        // The registry argument is ignored; the loader reads through the held Resources.
        return new ResourceIdLoader((Resources) this.state, IdentityLoaderFactory.INSTANCE);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
