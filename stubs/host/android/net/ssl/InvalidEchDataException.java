package android.net.ssl;

/**
 * Stand-in, for the Robolectric host only, of an Android API 36 exception that android-all 15 lacks.
 * okhttp-android 5.5 catches it in its TLS set-up; the JVM's verifier needs the class to exist before
 * any call is made, though nothing here ever throws it. It is on the test class path, not the app's.
 */
public class InvalidEchDataException extends java.security.GeneralSecurityException {
}
