/*
 * Carries the six on-screen prompt texts for the face capture flow and makes sure none is empty by
 * falling back to string resources. The String-taking parseThis packs the texts into a Bundle
 * under fixed DT_ keys. The Context-taking parseThis reads those same keys back and passes them to
 * the constructor, so the two methods must use identical key strings. Instances cannot change once
 * built.
 */
package ai.syvevia.faceclient.model;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calletor.R;

public class DescModel {
    /**
     * All six fields are final and hold either the caller's text or the matching resource string,
     * never null or empty.
     */
    private final String faceLiveDesc,
            faceNonLiveDesc,
            faceEyesClosedDesc,
            multipleFacesDesc,
            moveCameraAwayDesc,
            moveCameraClosureDesc;

    /**
     * Values are stored as given, including null or empty; defaulting happens only later in the
     * constructor, when the Bundle is read back.
     */
    public static Bundle parseThis(String faceLiveDesc,
                                   String faceNonLiveDesc,
                                   String faceEyesClosedDesc,
                                   String multipleFacesDesc,
                                   String moveCameraAwayDesc,
                                   String moveCameraClosureDesc) {
        Bundle bundle = new Bundle();
        bundle.putString("DT_FACE_LIVE_DESC", faceLiveDesc);
        bundle.putString("DT_FACE_NON_LIVE_DESC", faceNonLiveDesc);
        bundle.putString("DT_FACE_EYES_CLOSED_DESC", faceEyesClosedDesc);
        bundle.putString("DT_MULTIPLE_FACES_DESC", multipleFacesDesc);
        bundle.putString("DT_MOVE_CAMERA_AWAY_DESC", moveCameraAwayDesc);
        bundle.putString("DT_MOVE_CAMERA_CLOSURE_DESC", moveCameraClosureDesc);
        return bundle;
    }

    public DescModel(Context context,
                     String faceLiveDesc,
                     String faceNonLiveDesc,
                     String faceEyesClosedDesc,
                     String multipleFacesDesc,
                     String moveCameraAwayDesc,
                     String moveCameraClosureDesc) {
        // TextUtils.isEmpty is true for both null and "", so a faceLiveDesc of "" becomes the text
        // of R.string.capture_now, while "Hold still" is kept unchanged.
        this.faceLiveDesc = TextUtils.isEmpty(faceLiveDesc) ? context.getString(R.string.capture_now) : faceLiveDesc;
        this.faceNonLiveDesc = TextUtils.isEmpty(faceNonLiveDesc) ? context.getString(R.string.capture_desc) : faceNonLiveDesc;
        this.faceEyesClosedDesc = TextUtils.isEmpty(faceEyesClosedDesc) ? context.getString(R.string.eyes_closed_desc) : faceEyesClosedDesc;
        this.multipleFacesDesc = TextUtils.isEmpty(multipleFacesDesc) ? context.getString(R.string.multiple_faces_desc) : multipleFacesDesc;
        this.moveCameraAwayDesc = TextUtils.isEmpty(moveCameraAwayDesc) ? context.getString(R.string.move_camera_away_desc) : moveCameraAwayDesc;
        this.moveCameraClosureDesc = TextUtils.isEmpty(moveCameraClosureDesc) ? context.getString(R.string.move_camera_closure_desc) : moveCameraClosureDesc;
    }

    public static DescModel parseThis(Context context, Bundle bundle) {
        // A null Bundle yields a model made entirely of resource defaults, since each empty
        // argument triggers its fallback.
        if (bundle == null) {
            return new DescModel(context, "", "", "", "", "", "");
        }

        // A key that is absent from the Bundle makes getString return null, which the constructor
        // likewise replaces with the resource default.
        final String faceLiveDesc = bundle.getString("DT_FACE_LIVE_DESC");
        final String faceNonLiveDesc = bundle.getString("DT_FACE_NON_LIVE_DESC");
        final String faceEyesClosedDesc = bundle.getString("DT_FACE_EYES_CLOSED_DESC");
        final String multipleFacesDesc = bundle.getString("DT_MULTIPLE_FACES_DESC");
        final String moveCameraAwayDesc = bundle.getString("DT_MOVE_CAMERA_AWAY_DESC");
        final String moveCameraClosureDesc = bundle.getString("DT_MOVE_CAMERA_CLOSURE_DESC");

        return new DescModel(context, faceLiveDesc,
                faceNonLiveDesc,
                faceEyesClosedDesc,
                multipleFacesDesc,
                moveCameraAwayDesc,
                moveCameraClosureDesc);
    }

    public String getFaceEyesClosedDesc() {
        return faceEyesClosedDesc;
    }

    public String getFaceLiveDesc() {
        return faceLiveDesc;
    }

    public String getFaceNonLiveDesc() {
        return faceNonLiveDesc;
    }

    public String getMoveCameraAwayDesc() {
        return moveCameraAwayDesc;
    }

    public String getMoveCameraClosureDesc() {
        return moveCameraClosureDesc;
    }

    public String getMultipleFacesDesc() {
        return multipleFacesDesc;
    }
}
