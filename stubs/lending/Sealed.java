// A stand-in for the lending backend, for running and testing the app here: the encrypted body of
// the app's API (its AuthInterceptor), opened with the backend's RSA private key and sealed for the
// app's RSA public key, both from settings.
package lending;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** A body as EncryptedReqResDto: AES-256-GCM data, its key and IV wrapped with RSA. */
final class Sealed {
    private final PrivateKey serverKey;
    private final PublicKey appKey;
    private final Gson gson = new Gson();

    /** Keys in Base64 (PKCS#8, X.509); an empty one leaves that direction in plain JSON. */
    Sealed(String serverPrivateKey, String appPublicKey) {
        try {
            KeyFactory rsa = KeyFactory.getInstance("RSA");
            Base64.Decoder decoder = Base64.getDecoder();
            serverKey = serverPrivateKey.isEmpty() ? null
                    : rsa.generatePrivate(new PKCS8EncodedKeySpec(decoder.decode(serverPrivateKey.trim())));
            appKey = appPublicKey.isEmpty() ? null
                    : rsa.generatePublic(new X509EncodedKeySpec(decoder.decode(appPublicKey.trim())));
        } catch (Exception e) {
            throw new IllegalArgumentException("lending.serverPrivateKey / lending.appPublicKey: " + e.getMessage(), e);
        }
    }

    /** The plain JSON of a request body; a body that is not sealed is returned as it is. */
    String open(String body) {
        if (serverKey == null || !body.contains("\"encryptedData\"")) return body;
        try {
            JsonObject dto = gson.fromJson(body, JsonObject.class);
            Base64.Decoder decoder = Base64.getDecoder();
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, serverKey);
            SecretKey aesKey = new SecretKeySpec(rsa.doFinal(decoder.decode(dto.get("encryptedKey").getAsString())), "AES");
            byte[] iv = rsa.doFinal(decoder.decode(dto.get("encryptedIv").getAsString()));
            Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
            aes.init(Cipher.DECRYPT_MODE, aesKey, new GCMParameterSpec(128, iv));
            return new String(aes.doFinal(decoder.decode(dto.get("encryptedData").getAsString())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("the request body could not be opened: " + e.getMessage(), e);
        }
    }

    /** The reply as the app reads it: sealed for the app's key when one is set. */
    String seal(String json) {
        if (appKey == null) return json;
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            SecretKey aesKey = generator.generateKey();
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
            aes.init(Cipher.ENCRYPT_MODE, aesKey, new GCMParameterSpec(128, iv));
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, appKey);
            Base64.Encoder encoder = Base64.getEncoder();
            JsonObject dto = new JsonObject();
            dto.addProperty("encryptedData", encoder.encodeToString(aes.doFinal(json.getBytes(StandardCharsets.UTF_8))));
            dto.addProperty("encryptedIv", encoder.encodeToString(rsa.doFinal(iv)));
            dto.addProperty("encryptedKey", encoder.encodeToString(rsa.doFinal(aesKey.getEncoded())));
            return gson.toJson(dto);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
