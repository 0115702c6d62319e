// A gap of the Robolectric host: the SDK extension levels that a phone's build properties carry
// (build.version.extensions.*), which Robolectric's android-all leaves at 0.
package host;

import android.os.Build;
import android.os.ext.SdkExtensions;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** An Android 15 phone's levels: extension 13 for R to V (the level Android 15 shipped with). */
@Implements(SdkExtensions.class)
public class SdkExtensionsShadow {
    private static final int LEVEL = 13;

    @Implementation
    protected static int getExtensionVersion(int extension) {
        if (extension < Build.VERSION_CODES.R) throw new IllegalArgumentException("not a valid extension: " + extension);
        // Every extension number from R through V reports the same fixed level and any higher
        // number reports 0, whereas on a phone each extension's level is read separately from the
        // build properties, so the levels there can differ.
        return extension <= Build.VERSION_CODES.VANILLA_ICE_CREAM ? LEVEL : 0;
    }
}
