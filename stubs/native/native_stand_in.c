/*
 * Stand-in for the app's native libraries native_keys (NativeKeyProvider) and native-lib
 * (SslPinning), which cannot be had here. Each getter returns a setting: the Java system property
 * named beside it, or "" when it is not set. Nothing is stored, hidden or decoded here.
 * tools/build-native.sh builds it twice, as libnative_keys.so and libnative-lib.so.
 */
#include <jni.h>

static jstring setting(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, name), (*env)->NewStringUTF(env, ""));
}

#define GETTER(cls, method, property) \
    JNIEXPORT jstring JNICALL Java_com_calletor_utils_##cls##_##method(JNIEnv *env, jobject self) { \
        return setting(env, property); \
    }

GETTER(NativeKeyProvider, getAppPrivateKey, "calletor.appPrivateKey")
GETTER(NativeKeyProvider, getServerPublicKey, "calletor.serverPublicKey")
GETTER(SslPinning, getSyveviaClientId, "calletor.syveviaClientId")
GETTER(SslPinning, getSyveviaClientSecret, "calletor.syveviaClientSecret")
GETTER(SslPinning, getSign3ClientId, "calletor.sign3ClientId")
GETTER(SslPinning, getSign3ClientSecret, "calletor.sign3ClientSecret")
