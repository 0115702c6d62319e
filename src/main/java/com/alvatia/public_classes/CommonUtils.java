/*
 * Static helpers for several unrelated tasks: envelope encryption and decryption of payloads with
 * an RSA key pair held in the Android keystore, building a DeviceInfo2 from optional Options,
 * precondition checks, packing and clamping text ranges in a long, finding a system emoji font
 * provider, and small array, view and future utilities. encryptPayload and loadPrivateKey read the
 * same keystore alias, so the key pair must already exist there before either is called.
 * decryptPayload reverses encryptPayload's output when given that private key. packTextRange and
 * coerceTextRange share one bit layout, and the public constants are shared instances.
 */
package com.alvatia.public_classes;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.text.TextRange;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.provider.FontRequest;
import androidx.emoji2.text.DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper;
import androidx.emoji2.text.DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper_API28;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import androidx.camera.core.ImageReaderProxys;
import androidx.camera.core.impl.ImageReaderProxy;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.Gson;
import com.alvatia.public_classes.common.Options;
import com.alvatia.public_classes.common.OtpInputType;
import com.alvatia.public_classes.common.PhoneInputType;
import com.alvatia.public_classes.common.UserEventType;

import java.io.Closeable;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import io.sentry.android.core.SentryLogcatAdapter;
import kotlin.jvm.functions.Function0;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class CommonUtils {
    /**
     * Three distinct marker objects that are told apart by identity, each carrying its own name.
     */
    public static final NamedMarker RESUME_TOKEN = new NamedMarker("RESUME_TOKEN", 4);
    public static final NamedMarker NULL = new NamedMarker("NULL", 4);
    public static final NamedMarker UNINITIALIZED = new NamedMarker("UNINITIALIZED", 4);
    /**
     * One shared zero-length array, so callers need not allocate a new empty array each time.
     */
    public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];

    // Packs start into the high 32 bits and end into the low 32 bits.
    public static final long packTextRange(int start, int end) {
        // A negative start or end is reported through Errors.fail before any packing happens.
        if (start < 0 || end < 0) {
            Errors.fail("start and end cannot be negative. [start: " + start + ", end: " + end + "]");
        }
        // For start 3 and end 7 the result is 0x0000000300000007; the mask keeps only the low 32
        // bits of end so they cannot spill into the start half.
        long packed = end & 0xffffffffL | (long) start << 32;
        TextRange.Companion marker = TextRange.Companion;
        return packed;
    }

    // Encrypts the JSON form of the payload with a fresh AES key, which is itself wrapped with the keystore RSA key.
    public static ObjectPair encryptPayload(String payload) throws Exception {
        // Gson serializes the string itself, so the encrypted plaintext is its JSON string
        // literal, quotes and escapes included, not the raw text.
        String json = new Gson().toJson(payload);
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        // A new 256-bit AES key is made on every call, so no key is shared between payloads.
        keyGenerator.init(256);
        Key aesKey = keyGenerator.generateKey();
        Cipher aesCipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The 12-byte IV is random and paired with a 128-bit GCM tag; decryption needs this same
        // IV, so it travels with the wrapped key. Mode 1 is Cipher.ENCRYPT_MODE.
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        aesCipher.init(1, aesKey, new GCMParameterSpec(128, iv));
        Charset charset = StandardCharsets.UTF_8;
        byte[] bytes = json.getBytes(charset);
        // Flag 2 is Base64.NO_WRAP, giving a single line with no breaks; decryptPayload decodes
        // with the same flag.
        String encryptedData = Base64.encodeToString(aesCipher.doFinal(bytes), 2);
        byte[] ivBytes = iv;
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        PublicKey publicKey = null;
        // The AndroidKeyStore must be loaded with a null parameter before its entries can be read.
        keyStore.load(null);
        // The public key comes from the certificate of an existing private key entry under this
        // alias; nothing here creates the key pair.
        KeyStore.Entry entry = keyStore.getEntry("Sign3RSAKey", null);
        if (entry instanceof KeyStore.PrivateKeyEntry) {
            publicKey = ((KeyStore.PrivateKeyEntry) entry).getCertificate().getPublicKey();
        }
        // A missing alias and an entry of another type both end in this exception.
        if (publicKey == null) {
            throw new Exception("RSA public key not found");
        }
        publicKey.toString();
        Cipher rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsaCipher.init(1, publicKey);
        // The raw AES key bytes are RSA-wrapped with PKCS#1 v1.5 padding, so only the matching
        // keystore private key can recover them.
        String encryptedKey = Base64.encodeToString(rsaCipher.doFinal(aesKey.getEncoded()), 2);
        // The ':' separator cannot appear inside Base64 text, so decryptPayload can split the key
        // from the IV without ambiguity.
        String keyAndIv = ExceptionHelper.concat(encryptedKey, ":", Base64.encodeToString(ivBytes, 2));
        // The first value is the ciphertext with its GCM tag appended; the second is the wrapped
        // key and IV.
        return new ObjectPair(encryptedData, keyAndIv);
    }

    /**
     * Each Options field is copied into a DeviceInfo2, and enum fields become their name()
     * strings. A null options object, or a null field, leaves that slot null.
     */
    public static DeviceInfo2 buildRequestData(Options options) {
        String phoneNumber = options != null ? options.getPhoneNumber() : null;
        String userId = options != null ? options.getUserId() : null;
        PhoneInputType phoneInputType;
        String phoneInputTypeName;
        if (options != null && (phoneInputType = options.getPhoneInputType()) != null) {
            phoneInputTypeName = phoneInputType.name();
        } else {
            phoneInputTypeName = null;
        }
        OtpInputType otpInputType;
        String otpInputTypeName;
        if (options != null && (otpInputType = options.getOtpInputType()) != null) {
            otpInputTypeName = otpInputType.name();
        } else {
            otpInputTypeName = null;
        }
        UserEventType userEventType;
        String userEventTypeName;
        if (options != null && (userEventType = options.getUserEventType()) != null) {
            userEventTypeName = userEventType.name();
        } else {
            userEventTypeName = null;
        }
        String sessionId = options != null ? options.getSessionId() : null;
        String merchantId = options != null ? options.getMerchantId() : null;
        Map additionalAttributes = options != null ? options.getAdditionalAttributes() : null;
        return new DeviceInfo2(phoneNumber, userId, phoneInputTypeName, otpInputTypeName, userEventTypeName, sessionId,
                merchantId, additionalAttributes);
    }

    // keyAndIv holds the RSA-wrapped AES key and the GCM IV, separated by ':'.
    public static String decryptPayload(String data, String keyAndIv, PrivateKey privateKey)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Expects the second value produced by encryptPayload: index 0 is the wrapped AES key and
        // index 1 is the IV.
        List parts = StringUtils2.split(keyAndIv, new String[]{":"}, 6);
        String wrappedKey = (String) parts.get(0);
        byte[] iv = Base64.decode((String) parts.get(1), 2);
        // A null key returns null without decrypting anything, which is what happens when
        // loadPrivateKey finds no entry.
        if (privateKey != null) {
            boolean enabled = CryptoFlags.initFlag;
            Cipher rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // Mode 2 is Cipher.DECRYPT_MODE. The RSA step unwraps the 32-byte AES key that
            // encryptPayload wrapped.
            rsaCipher.init(2, privateKey);
            byte[] aesKeyBytes = rsaCipher.doFinal(Base64.decode(wrappedKey, 2));
            SecretKeySpec keySpec = new SecretKeySpec(aesKeyBytes, "AES");
            Cipher aesCipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Tag length and IV must match encryptPayload. Altered data or a wrong IV fails the
            // GCM tag check with AEADBadTagException, which is a BadPaddingException.
            aesCipher.init(2, keySpec, new GCMParameterSpec(128, iv));
            byte[] plainBytes = aesCipher.doFinal(Base64.decode(data, 2));
            Charset charset = StandardCharsets.UTF_8;
            // The result is the JSON text that encryptPayload encrypted, so a string that Gson
            // serialized still carries its surrounding quotes.
            return new String(plainBytes, charset);
        }
        return null;
    }

    /**
     * Reads the same alias that encryptPayload uses. It returns null when the alias is absent or
     * holds something other than a private key entry, and decryptPayload then treats that as
     * having no key.
     */
    public static PrivateKey loadPrivateKey() throws IOException, KeyStoreException, NoSuchAlgorithmException,
            UnrecoverableEntryException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        KeyStore.Entry entry = keyStore.getEntry("Sign3RSAKey", null);
        if (entry instanceof KeyStore.PrivateKeyEntry) {
            return ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
        }
        return null;
    }

    /**
     * Writes two lowercase hex digits per byte, so {0x0a, (byte) 0xff} gives "0aff" and an empty
     * array gives "". Negative bytes print unsigned because the formatter adds 256 to a negative
     * Byte, and the builder is sized to exactly twice the byte count.
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            builder.append(String.format("%02x", Byte.valueOf(bytes[i])));
        }
        return builder.toString();
    }

    public static final byte charToValue(char ch) {
        // Characters below '~' are looked up in TokenTable.CHAR_TO_TOKEN; '~' and every character
        // above it map to 0 without touching the table.
        if (ch < '~') {
            return TokenTable.CHAR_TO_TOKEN[ch];
        }
        return 0;
    }

    public static void checkState(boolean expression) {
        if (expression) {
            return;
        }
        // A false expression is reported through ErrorLog.fail with no message; the two-argument
        // overload goes through Errors.illegalState instead.
        ErrorLog.fail();
    }

    public static void checkArgument(boolean expression, String message) {
        if (expression) {
            return;
        }
        Errors.illegalArgument(message);
    }

    /**
     * Passes only when the calling thread's looper is the handler's looper, so a thread with no
     * looper always fails.
     */
    public static void checkOnHandlerThread(Handler handler) {
        Looper looper = Looper.myLooper();
        if (looper != handler.getLooper()) {
            String currentName;
            if (looper != null) {
                currentName = looper.getThread().getName();
            } else {
                currentName = "null current looper";
            }
            String handlerName = handler.getLooper().getThread().getName();
            int length = String.valueOf(handlerName).length();
            // 35 is the length of the two fixed pieces, "Must be called on " (18 characters) plus
            // " thread, but got " (17 characters), and the extra 1 covers the closing period.
            int capacity = String.valueOf(currentName).length() + (length + 35);
            StringBuilder builder = new StringBuilder(capacity + 1);
            builder.append("Must be called on ").append(handlerName).append(" thread, but got ").append(currentName);
            Errors.illegalState(builder.append(".").toString());
        }
    }

    public static void checkNotEmpty(String value) {
        // TextUtils.isEmpty treats both null and "" as empty, so either one fails.
        if (!TextUtils.isEmpty(value)) {
            return;
        }
        Errors.illegalArgument("Given String is empty or null");
    }

    public static void checkNotEmpty(String value, String message) {
        if (!TextUtils.isEmpty(value)) {
            return;
        }
        Errors.illegalArgument(message);
    }

    public static void checkNotMainThread(String message) {
        // Fails only when the caller's looper is the main looper; threads without any looper pass.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            return;
        }
        Errors.illegalState(message);
    }

    public static void checkNotNull(Object reference) {
        if (reference != null) {
            return;
        }
        // Without a caller message, the failure text is "null reference".
        NullChecks.fail("null reference");
    }

    public static void checkNotNull(Object reference, String message) {
        if (reference != null) {
            return;
        }
        NullChecks.fail(message);
    }

    public static void checkState(boolean expression, String message) {
        if (expression) {
            return;
        }
        Errors.illegalState(message);
    }

    // Closes the resource; a failure while closing is attached to the given cause when there is one.
    public static final void closeFinally(Closeable closeable, Throwable cause) {
        try {
            // A null closeable does nothing.
            if (closeable != null) {
                if (cause == null) {
                    // With no cause, a failure while closing propagates unchanged through
                    // sneakyThrow, including a checked IOException.
                    closeable.close();
                    return;
                }
                try {
                    closeable.close();
                    return;
                } catch (Throwable closeException) {
                    // With a cause, the close failure is added to it as suppressed and then
                    // swallowed, so the caller's original exception stays the primary one.
                    kotlin.ExceptionsKt.addSuppressed(cause, closeException);
                    return;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Clamps both ends of a packed range into [0, max].
    public static final long coerceTextRange(int max, long range) {
        TextRange.Companion marker = TextRange.Companion;
        // The high 32 bits hold the start, as laid out by packTextRange.
        int rawStart = (int) (range >> 32);
        int coercedEnd = 0;
        int coercedStart;
        // A negative start becomes 0, and a start above max then becomes max.
        if (rawStart < 0) {
            coercedStart = 0;
        } else {
            coercedStart = rawStart;
        }
        if (coercedStart > max) {
            coercedStart = max;
        }
        // The low 32 bits are read as a signed int, so a value with its top bit set counts as
        // negative and clamps to 0.
        int rawEnd = (int) (0xffffffffL & range);
        if (rawEnd >= 0) {
            coercedEnd = rawEnd;
        }
        if (coercedEnd > max) {
            coercedEnd = max;
        }
        // When neither end changed, the original long is returned without repacking. For max 5,
        // range (-2, 8) becomes (0, 5), while (1, 4) comes back as given.
        if (coercedStart == rawStart && coercedEnd == rawEnd) {
            return range;
        }
        return packTextRange(coercedStart, coercedEnd);
    }

    public static long[] toLongArray(Serializable serializable) {
        // An int[] is widened into a new long[] of the same length, a long[] is returned as the
        // same instance, and anything else, including null, gives null.
        if (serializable instanceof int[]) {
            int[] ints = (int[]) serializable;
            long[] longs = new long[ints.length];
            for (int i = 0; i < ints.length; i++) {
                longs[i] = ints[i];
            }
            return longs;
        }
        if (serializable instanceof long[]) {
            return (long[]) serializable;
        }
        return null;
    }

    // Looks for a system-installed provider of the emoji font and builds a config for it.
    public static FontRequestEmojiCompatConfig createEmojiCompatConfig(Context context) {
        // The helper is picked by SDK level and is used later to read the provider package's
        // signing signatures.
        DefaultEmojiCompatConfigHelper key = Build.VERSION.SDK_INT >= 28 ? new DefaultEmojiCompatConfigHelper_API28() : new DefaultEmojiCompatConfigHelper();
        PackageManager packageManager = context.getPackageManager();
        androidx.core.util.Preconditions.checkNotNull(packageManager, "Package manager required to locate emoji font provider");
        Intent intent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        int i = 0;
        // Only content providers that answer the emoji-font action are candidates.
        Iterator<ResolveInfo> iterator = packageManager.queryIntentContentProviders(intent, 0).iterator();
        FontRequestEmojiCompatConfig config;
        ProviderInfo providerInfo;
        while (true) {
            boolean hasNext = iterator.hasNext();
            config = null;
            if (!hasNext) {
                providerInfo = null;
                break;
            }
            providerInfo = iterator.next().providerInfo;
            // Results that carry no provider info are skipped.
            if (providerInfo == null) {
                continue;
            }
            ApplicationInfo applicationInfo = providerInfo.applicationInfo;
            // Flag 1 is ApplicationInfo.FLAG_SYSTEM. The first provider that belongs to a system
            // app is chosen, and if none qualifies the loop ends with providerInfo set to null.
            if (applicationInfo != null && (applicationInfo.flags & 1) == 1) {
                break;
            }
        }
        FontRequest fontRequest;
        if (providerInfo != null) {
            try {
                String authority = providerInfo.authority;
                String packageName = providerInfo.packageName;
                // The bytes of each signature become one certificate in a single certificate set.
                // If the package cannot be found by then, the error is logged and no request is
                // built.
                Signature[] signatures = key.getSigningSignatures(packageManager, packageName);
                ArrayList certificates = new ArrayList<>();
                int length = signatures.length;
                for (; i < length; i++) {
                    certificates.add(signatures[i].toByteArray());
                }
                List certificateSets = Collections.singletonList(certificates);
                fontRequest = new FontRequest(authority, packageName, "emojicompat-emoji-font", certificateSets);
            } catch (PackageManager.NameNotFoundException e) {
                SentryLogcatAdapter.wtf("emoji2.text.DefaultEmojiConfig", e);
                fontRequest = null;
            }
        } else {
            fontRequest = null;
        }
        // Returns null when no system provider was found or its package lookup failed, because
        // config stays null on every path.
        return fontRequest != null ? new FontRequestEmojiCompatConfig(context, fontRequest) : config;
    }

    public static ImageReaderProxy createImageReader(int width, int height, int format, int maxImages) {
        ImageReaderProxy reader = ImageReaderProxys.createIsolatedReader(width, height, format, maxImages);
        return reader;
    }

    public static final ListenableFuture executeAsync(Executor executor, String name, Function0 block) {
        // The future is settled through the completer that CallbackToFutureAdapter passes to
        // ExecutorResolver, which holds the executor, name and block.
        return CallbackToFutureAdapter.getFuture(new ExecutorResolver(executor, name, block, 6));
    }

    // Searches only the direct children of the given view.
    public static View findChildViewById(View view, int id) {
        // A view that is not a ViewGroup returns null, even when its own id matches.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                // findViewById searches each child and all of its descendants, so deeper matches
                // are found as well. The given view itself is never checked, and the first child
                // in index order that yields a match wins.
                View found = group.getChildAt(i).findViewById(id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static final boolean isSupportedDevice() {
        // Requires API 30 or higher and an S extension version of at least 19. The SDK check runs
        // first, so SdkExtensions is only queried on releases that include it.
        return Build.VERSION.SDK_INT >= 30 && android.os.ext.SdkExtensions.getExtensionVersion(Build.VERSION_CODES.S) >= 19;
    }

    /**
     * Turns token codes into readable names for messages. Any code without a case, such as 0 or 3,
     * reads as "valid token".
     */
    public static final String tokenDescription(byte token) {
        if (token == 1) {
            return "quotation mark '\"'";
        }
        if (token == 2) {
            return "string escape sequence '\\'";
        }
        if (token == 4) {
            return "comma ','";
        }
        if (token == 5) {
            return "colon ':'";
        }
        if (token == 6) {
            return "start of the object '{'";
        }
        if (token == 7) {
            return "end of the object '}'";
        }
        if (token == 8) {
            return "start of the array '['";
        }
        if (token == 9) {
            return "end of the array ']'";
        }
        if (token == 10) {
            return "end of the input";
        }
        if (token == 127) {
            return "invalid token";
        }
        return "valid token";
    }

    public static boolean objectsEqual(Object first, Object second) {
        // The same reference, including two nulls, counts as equal. Otherwise first.equals
        // decides, and a null first with a non-null second is unequal.
        if (first != second) {
            return first != null && first.equals(second);
        }
        return true;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so checked throwables pass through without a throws
        // clause. The RuntimeException return type lets callers write throw sneakyThrow(...),
        // although the method never actually returns.
        throw (T) thrown;
    }
}
