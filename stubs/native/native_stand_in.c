/*
 * Stand-in for the app's native libraries native_keys (NativeKeyProvider) and native-lib
 * (SslPinning, AntiFridaUtil), which cannot be had here. Each getter returns a setting: the Java
 * system property named beside it, or "" when it is not set. Nothing is stored, hidden or decoded
 * here. detectFridaNative looks for Frida for real: its agent or gadget mapped into this process,
 * its injector among the open files, or its server listening on its default port on this machine.
 * tools/build-native.sh builds it twice, as libnative_keys.so and libnative-lib.so.
 */
#include <jni.h>
#include <arpa/inet.h>
#include <dirent.h>
#include <fcntl.h>
#include <stdio.h>
#include <string.h>
#include <sys/select.h>
#include <sys/socket.h>
#include <unistd.h>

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

static int file_mentions_frida(const char *path) {
    FILE *file = fopen(path, "r");
    char line[512];
    int found = 0;
    if (file == NULL) return 0;
    while (!found && fgets(line, sizeof line, file) != NULL) {
        found = strstr(line, "frida") != NULL || strstr(line, "gadget") != NULL;
    }
    fclose(file);
    return found;
}

static int fd_mentions_frida(void) {
    DIR *dir = opendir("/proc/self/fd");
    struct dirent *entry;
    char path[300], target[512];
    int found = 0;
    if (dir == NULL) return 0;
    while (!found && (entry = readdir(dir)) != NULL) {
        snprintf(path, sizeof path, "/proc/self/fd/%s", entry->d_name);
        ssize_t length = readlink(path, target, sizeof target - 1);
        if (length > 0) {
            target[length] = 0;
            found = strstr(target, "frida") != NULL || strstr(target, "linjector") != NULL;
        }
    }
    closedir(dir);
    return found;
}

static int server_listening(int port) {
    struct sockaddr_in address = {0};
    struct timeval timeout = {0, 200000};
    fd_set writable;
    int error = 0, open_port = 0;
    socklen_t size = sizeof error;
    int sock = socket(AF_INET, SOCK_STREAM, 0);
    if (sock < 0) return 0;
    fcntl(sock, F_SETFL, O_NONBLOCK);
    address.sin_family = AF_INET;
    address.sin_port = htons(port);
    address.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
    if (connect(sock, (struct sockaddr *) &address, sizeof address) == 0) {
        open_port = 1;
    } else {
        FD_ZERO(&writable);
        FD_SET(sock, &writable);
        if (select(sock + 1, NULL, &writable, NULL, &timeout) == 1
                && getsockopt(sock, SOL_SOCKET, SO_ERROR, &error, &size) == 0 && error == 0) {
            open_port = 1;
        }
    }
    close(sock);
    return open_port;
}

JNIEXPORT jboolean JNICALL Java_com_calletor_utils_AntiFridaUtil_detectFridaNative(JNIEnv *env, jobject self) {
    return file_mentions_frida("/proc/self/maps") || fd_mentions_frida() || server_listening(27042)
            ? JNI_TRUE : JNI_FALSE;
}
