/*
 * One class used in several ways, chosen by kind. Kind 0 instances are the named constants TINK,
 * CRUNCHY and NO_PREFIX, whose toString is just the name. Kind 1 resolves a bucket name against a
 * Context, and kind 3 holds a keystore key alias. As a RemoteCall, accept writes a callback binder
 * and the name into a parcel and sends it to the client's service with transaction code 11.
 */
package com.alvatia.public_classes;

import android.content.Context;
import android.os.Parcel;
import android.security.keystore.KeyGenParameterSpec;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public final class KeyVariant implements RemoteCall {

    public static final KeyVariant TINK = new KeyVariant("TINK", 0);

    public static final KeyVariant CRUNCHY = new KeyVariant("CRUNCHY", 0);

    public static final KeyVariant NO_PREFIX = new KeyVariant("NO_PREFIX", 0);

    public static volatile LazyValue instance;

    public static final Object lock = new Object();

    public final String name;
    public final int kind;

    public KeyVariant(String variantName, int kind) {
        this.kind = kind;
        this.name = variantName;
    }

    /**
     * The bucket name goes through the Context resolver only when the source says it needs
     * resolution; otherwise its value is used as is.
     */
    public KeyVariant(Context context, NameSource bucketName) {
        this.kind = 1;
        this.name = bucketName.needsResolution() ? ContextResolver.resolve(context, bucketName.getValue()) : bucketName.getValue();
    }

    /**
     * Only the alias is stored. The spec is still cast, so an argument that is not a
     * KeyGenParameterSpec throws ClassCastException.
     */
    public KeyVariant(Object keyGenParameterSpec, String keyAlias) {
        this.kind = 3;
        this.name = keyAlias;
        KeyGenParameterSpec spec = (KeyGenParameterSpec) keyGenParameterSpec;
    }

    /**
     * Builds the request parcel in a fixed field order: callback binder, name, empty string, null
     * string. The remote side reads fields in order, so changing the order or count breaks the
     * call.
     */
    @Override
    public void accept(Object sdk, Object callback) {
        TaskSource taskSource = (TaskSource) callback;
        BaseClient client = (ServiceClient) sdk;
        int featureLevel = ClientConstants.FEATURE_LEVEL;
        TaskCallback taskCallback = new TaskCallback(taskSource);
        ServiceProxy service = (RemoteService) client.getService();
        Parcel data = service.obtainData();
        ParcelUtils.writeBinder(data, taskCallback);
        data.writeString(this.name);
        data.writeString("");
        data.writeString(null);
        service.transact(data, 11);
    }

    @Override
    public String toString() {
        String str = this.name;
        switch (this.kind) {
            case 0:
                return str;
            case 3:
                StringBuilder sb = new StringBuilder();
                sb.append("MasterKey{keyAlias=");
                sb.append(str);
                sb.append(", isKeyStoreBacked=");
                boolean isKeyStoreBacked = false;
                // Looks the alias up in the Android keystore. Any keystore, certificate, algorithm
                // or I/O error leaves isKeyStoreBacked false instead of making toString fail.
                // Example: an alias "k" that is present gives MasterKey{keyAlias=k,
                // isKeyStoreBacked=true}.
                try {
                    KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                    keyStore.load(null);
                    isKeyStoreBacked = keyStore.containsAlias(str);
                } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException unused) {
                }
                sb.append(isKeyStoreBacked);
                sb.append("}");
                return sb.toString();
            case 4:
                // Kind 4 builds its text from "<", the name and '>'.
                return StringBuilderUtils.appendAndFinish(new StringBuilder("<"), str, '>');
            default:
                // Kind 1 and any other unhandled kind fall back to Object's default class-and-hash
                // string.
                return super.toString();
        }
    }
}
