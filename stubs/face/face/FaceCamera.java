// A stand-in for the phone's camera and face detection, for running and testing the face capture
// client here: Robolectric's camera (ShadowCameraManager) with one front camera, the picture it
// sees, and the skin-blob detector; with the liveness service's stand-in (LivenessStub) on loopback.
package face;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.alvatia.public_classes.FaceDetectionProcessor;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Random;
import javax.imageio.ImageIO;

import org.robolectric.shadows.ShadowCameraCharacteristics;

/**
 * install(app) sets the phone up for a face capture: a front camera "1" (sensor turned 270
 * degrees), the camera features, the camera permission granted (the user allows it when asked),
 * the detector, the liveness stand-in, which syvevia.liveness.url points at, and the default
 * picture; call it first in each test, then look(...). The client id and
 * secret are the settings calletor.syveviaClientId / calletor.syveviaClientSecret; when unset,
 * install gives them fixed stand-in values.
 * <p>
 * What the camera sees: look(picture) (a Base64 PNG or JPEG, such as the customer's Aadhaar photo:
 * the person holds the phone up to their face), lookAway() (an empty room); by default a drawn
 * head and shoulders. CameraTextureShadow and CameraStreamShadow (robolectric.properties) carry the
 * picture to the preview surface while a capture session streams.
 */
public final class FaceCamera {
    private static LivenessStub liveness;
    private static volatile int[] picture;
    private static volatile int pictureWidth, pictureHeight;

    static {
        System.setProperty("java.awt.headless", "true");
        lookAtDefault();
    }

    private FaceCamera() {
    }

    /** Sets the phone up for a capture; the liveness stand-in is started once per run. */
    public static synchronized LivenessStub install(Application app) {
        CameraManager cameras = app.getSystemService(CameraManager.class);
        try {
            if (!java.util.Arrays.asList(cameras.getCameraIdList()).contains("1")) {
                // The added camera reports only lens facing and sensor orientation; a real camera
                // also lists stream configurations, hardware level and other characteristics.
                CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
                shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
                shadowOf(front).set(CameraCharacteristics.SENSOR_ORIENTATION, 270);
                shadowOf(cameras).addCamera("1", front);
            }
        } catch (CameraAccessException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera.front", true);
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera.any", true);
        // The permission is granted before the app runs, so no prompt appears; on a real phone a
        // runtime permission stays ungranted until the user accepts the prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        FaceDetectionProcessor.detectorFactory = SkinFaceDetector::new;
        if (System.getProperty("calletor.syveviaClientId", "").isEmpty()) {
            System.setProperty("calletor.syveviaClientId", "calletor-face-client");
            System.setProperty("calletor.syveviaClientSecret", "calletor-face-secret");
        }
        if (liveness == null) {
            liveness = new LivenessStub(0);
            liveness.start();
        }
        System.setProperty("syvevia.liveness.url", liveness.baseUrl());
        lookAtDefault();
        return liveness;
    }

    /** The camera sees this picture (Base64 PNG or JPEG), filling the frame. */
    public static void look(String base64Image) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64Image)));
        if (image == null) throw new IOException("not an image");
        show(image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth()), image.getWidth(), image.getHeight());
    }

    /** The camera sees an empty, evenly lit wall. */
    public static void lookAway() {
        int[] wall = new int[64 * 80];
        java.util.Arrays.fill(wall, 0xD8DEE6);
        show(wall, 64, 80);
    }

    /** A head and shoulders in front of a light wall, drawn with ovals. */
    public static void lookAtDefault() {
        Random random = new Random(7);
        int w = 120, h = 150;
        int[] rgb = new int[w * h];
        int wall = 0xD8DEE6, skin = (150 + random.nextInt(60)) << 16 | (100 + random.nextInt(40)) << 8 | (70 + random.nextInt(20)), cloth = 0x2A3A6A;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double fx = (x - 60) / 25.0, fy = (y - 51) / 31.0, bx = (x - 60) / 50.0, by = (y - 140) / 45.0;
                rgb[y * w + x] = fx * fx + fy * fy <= 1 ? skin : bx * bx + by * by <= 1 ? cloth : wall;
            }
        }
        show(rgb, w, h);
    }

    private static void show(int[] rgb, int width, int height) {
        picture = rgb;
        pictureWidth = width;
        pictureHeight = height;
    }

    /** One preview frame: the picture scaled to cover width x height, centred. */
    public static Bitmap frame(int width, int height) {
        int[] source = picture;
        int sw = pictureWidth, sh = pictureHeight;
        width = width > 0 ? width : 480;
        height = height > 0 ? height : 640;
        double scale = Math.max(width / (double) sw, height / (double) sh);
        double offsetX = (sw * scale - width) / 2, offsetY = (sh * scale - height) / 2;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int sy = Math.min(sh - 1, (int) ((y + offsetY) / scale));
            for (int x = 0; x < width; x++) {
                int sx = Math.min(sw - 1, (int) ((x + offsetX) / scale));
                pixels[y * width + x] = 0xFF000000 | source[sy * sw + sx];
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
