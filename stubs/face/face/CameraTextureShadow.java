// A stand-in for the phone's camera, for running and testing the face capture client here: the
// preview surface of a TextureView, which Robolectric lacks, showing FaceCamera's picture.
package face;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTextureView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * A TextureView gets its surface soon after a listener is set on it (onSurfaceTextureAvailable on
 * the main looper, as a drawn view would); while a capture session streams (CameraStreamShadow),
 * each surface is told of a new frame every 100 ms, and getBitmap gives FaceCamera's picture at the
 * view's size.
 */
@Implements(TextureView.class)
public class CameraTextureShadow extends ShadowTextureView {
    private static final Set<CameraTextureShadow> SURFACES = new CopyOnWriteArraySet<>();

    @RealObject private TextureView realView;
    private SurfaceTexture surface;
    private TextureView.SurfaceTextureListener listener;

    @Implementation
    protected void setSurfaceTextureListener(TextureView.SurfaceTextureListener listener) {
        reflector(TextureViewReflector.class, realView).setSurfaceTextureListener(listener);
        this.listener = listener;
        if (listener != null && surface == null) {
            // The surface arrives after one main-looper post even for a detached view; Android
            // gives it only once the attached view is drawn with hardware acceleration.
            main().post(() -> {
                if (surface == null && this.listener != null) {
                    surface = new SurfaceTexture(false);
                    SURFACES.add(this);
                    this.listener.onSurfaceTextureAvailable(surface, realView.getWidth(), realView.getHeight());
                }
            });
        } else if (listener == null) {
            SURFACES.remove(this);
        }
    }

    @Implementation
    protected boolean isAvailable() {
        return surface != null;
    }

    @Implementation
    protected SurfaceTexture getSurfaceTexture() {
        return surface;
    }

    @Implementation
    protected Bitmap getBitmap() {
        // A view with width or height 0 still gets a 480 by 640 frame through FaceCamera.frame,
        // where Android's TextureView returns null for a zero size.
        return surface == null ? null : FaceCamera.frame(realView.getWidth(), realView.getHeight());
    }

    /** One frame to every surface that has a listener. */
    static void frameToAll() {
        for (CameraTextureShadow view : SURFACES) {
            TextureView.SurfaceTextureListener l = view.listener;
            if (l != null && view.surface != null && view.realView.isAttachedToWindow()) {
                l.onSurfaceTextureUpdated(view.surface);
            }
        }
    }

    static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    @ForType(TextureView.class)
    interface TextureViewReflector {
        @Direct
        void setSurfaceTextureListener(TextureView.SurfaceTextureListener listener);
    }
}
