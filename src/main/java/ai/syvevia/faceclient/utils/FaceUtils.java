/*
 * Supports the face-capture screen: chooseBestSize picks a camera output size for a preview view,
 * the two display helpers read rotation and size from an activity, and cropFace cuts a face with
 * margins out of a captured frame. None of these methods read sensorOrientation, which is a public
 * static shared across the process.
 */
package ai.syvevia.faceclient.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Camera and image helpers of the capture screen.
 */
public final class FaceUtils {
    private static final FaceUtils INSTANCE = new FaceUtils();
    /** Degrees the captured frame is turned from the display, set when the camera opens. */
    public static int sensorOrientation;

    public static FaceUtils getInstance() {
        return INSTANCE;
    }

    /** The face with a 30% margin each side, clamped to the frame; the whole frame without a face. */
    public Bitmap cropFace(Bitmap frame, Rect face) {
        if (face == null) {
            return frame.copy(Bitmap.Config.ARGB_8888, false);
        }
        // Margins round down, so a 100x80 face gets 30 px left and right and 24 px above and
        // below.
        int marginX = face.width() * 3 / 10;
        int marginY = face.height() * 3 / 10;
        // For example, face (50,40)-(150,120) in a 640x480 frame gives crop (20,16)-(180,144),
        // which is 160x128. Near an edge the margin is cut off rather than the box being shifted.
        Rect crop = new Rect(Math.max(0, face.left - marginX), Math.max(0, face.top - marginY),
                Math.min(frame.getWidth(), face.right + marginX), Math.min(frame.getHeight(), face.bottom + marginY));
        // A face wholly outside the frame, say left 700 and right 800 in a 640-wide frame, gives
        // left 670 and right 640. That negative width would make createBitmap throw.
        if (crop.width() <= 0 || crop.height() <= 0) {
            return frame.copy(Bitmap.Config.ARGB_8888, false);
        }
        return Bitmap.createBitmap(frame, crop.left, crop.top, crop.width(), crop.height());
    }

    public static int getDisplayRotation(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getRotation();
    }

    public static void getScreenSize(Activity activity, Point point) {
        activity.getWindowManager().getDefaultDisplay().getSize(point);
    }

    /**
     * The smallest size at least as large as the view that fits max and has the aspect ratio of
     * aspect; else the largest smaller one with that ratio; else the first choice.
     */
    public static Size chooseBestSize(Size[] choices, int viewWidth, int viewHeight, int maxWidth, int maxHeight, Size aspect) {
        List<Size> bigEnough = new ArrayList<>();
        List<Size> notBigEnough = new ArrayList<>();
        int w = aspect.getWidth();
        int h = aspect.getHeight();
        for (Size option : choices) {
            // The ratio test uses integer division. With aspect 4:3, 640x480 passes because
            // 640*3/4 = 480, and 1280x720 fails. An aspect width of 0 throws ArithmeticException
            // as soon as an option within max is tested.
            if (option.getWidth() <= maxWidth && option.getHeight() <= maxHeight
                    && option.getHeight() == option.getWidth() * h / w) {
                if (option.getWidth() >= viewWidth && option.getHeight() >= viewHeight) {
                    bigEnough.add(option);
                } else {
                    notBigEnough.add(option);
                }
            }
        }
        Comparator<Size> byArea = Comparator.comparingLong(s -> (long) s.getWidth() * s.getHeight());
        if (!bigEnough.isEmpty()) {
            // For a 1080x810 view with max 1920x1080, both 1280x960 and 1440x1080 cover the view,
            // and 1280x960 wins as the smaller area.
            return Collections.min(bigEnough, byArea);
        }
        if (!notBigEnough.isEmpty()) {
            return Collections.max(notBigEnough, byArea);
        }
        // This fallback ignores both max and ratio, and an empty choices array throws
        // ArrayIndexOutOfBoundsException here.
        return choices[0];
    }
}
