// A stand-in for the phone's camera, for running and testing the face capture client here: a
// camera2 capture session that, while its repeating (preview) request runs, streams FaceCamera's
// picture to the preview surfaces.
package face;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.impl.CameraCaptureSessionImpl;
import android.os.Handler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;

/** Frames every 100 ms on the main looper from setRepeatingRequest until the session closes. */
@Implements(CameraCaptureSessionImpl.class)
public class CameraStreamShadow extends ShadowCameraCaptureSessionImpl {
    private volatile boolean streaming;

    @Implementation
    @Override
    protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler)
            throws CameraAccessException {
        if (!streaming) {
            streaming = true;
            CameraTextureShadow.main().post(this::tick);
        }
        return super.setRepeatingRequest(request, callback, handler);
    }

    @Implementation
    @Override
    protected void close() {
        streaming = false;
        super.close();
    }

    private void tick() {
        if (streaming) {
            // Every attached TextureView with a listener gets the frame, whatever surfaces the
            // request targets, unlike a real capture session, which fills only the request's
            // target surfaces.
            CameraTextureShadow.frameToAll();
            CameraTextureShadow.main().postDelayed(this::tick, 100);
        }
    }
}
