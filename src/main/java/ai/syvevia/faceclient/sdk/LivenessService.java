/*
 * Sends each request as a JSON POST built by Gson, reads the whole answer and turns it into the
 * requested model type or a DTException. All three endpoints share post, so timeouts, headers and
 * error mapping are the same for the config, liveness-check and log calls. SyveViaFL.service
 * creates a new instance on every call, so no state is kept between requests.
 */
package ai.syvevia.faceclient.sdk;

import ai.syvevia.faceclient.exception.DTException;
import ai.syvevia.faceclient.model.FLFMRequestModel;
import ai.syvevia.faceclient.model.FLFMResponseModel;
import ai.syvevia.faceclient.model.LivenessConfigRequestModel;
import ai.syvevia.faceclient.model.LivenessConfigResponseModel;
import ai.syvevia.faceclient.model.UserLogRequestModel;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Blocking calls to the liveness service at the client config's address; run them off the main
 * thread. The client id and secret go in headers. A 401/403 answer is INVALID_CREDENTIALS, any
 * other failed answer SERVER_ERROR, no answer POOR_NETWORK_CONNECTION.
 */
public final class LivenessService {
    private final Gson gson = new Gson();
    private final String baseUrl;
    private final String clientId;
    private final String clientSecret;

    public LivenessService(String baseUrl, String clientId, String clientSecret) {
        this.baseUrl = baseUrl;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    public LivenessConfigResponseModel fetchConfig(LivenessConfigRequestModel request) throws DTException {
        // The paths carry no leading slash because the address from DTFLConfig.getBaseUrl always
        // ends with one.
        return post("v1/liveness/config", request, LivenessConfigResponseModel.class);
    }

    public FLFMResponseModel checkLiveness(FLFMRequestModel request) throws DTException {
        return post("v1/liveness/check", request, FLFMResponseModel.class);
    }

    public void sendLog(UserLogRequestModel log) throws DTException {
        // Object.class lets any JSON answer pass, but an empty body still makes Gson return null
        // and ends as SERVER_ERROR.
        post("v1/liveness/log", log, Object.class);
    }

    private <T> T post(String path, Object body, Class<T> type) throws DTException {
        HttpURLConnection connection = null;
        String answer;
        int code;
        try {
            connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // A missing id or secret is sent as an empty header value rather than left out.
            connection.setRequestProperty("client-id", clientId == null ? "" : clientId);
            connection.setRequestProperty("client-secret", clientSecret == null ? "" : clientSecret);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(gson.toJson(body).getBytes(StandardCharsets.UTF_8));
            }
            code = connection.getResponseCode();
            // Codes of 400 and above deliver their body on the error stream. getErrorStream can
            // return null, which gives an empty answer.
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                answer = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new DTException(DTException.SyveViaSdkErrorCode.POOR_NETWORK_CONNECTION, "Poor network connection, " + e.getLocalizedMessage());
        } finally {
            if (connection != null) {
                // Disconnect runs on every path, the IOException path included, before the status
                // code is judged.
                connection.disconnect();
            }
        }
        // Credential codes are checked before the general range. So 403 gives INVALID_CREDENTIALS,
        // while 500 gives SERVER_ERROR with the message "Server error 500".
        if (code == 401 || code == 403) {
            throw new DTException(DTException.SyveViaSdkErrorCode.INVALID_CREDENTIALS);
        }
        if (code < 200 || code >= 300) {
            throw new DTException(DTException.SyveViaSdkErrorCode.SERVER_ERROR, "Server error " + code);
        }
        try {
            // An empty body makes Gson return null, and malformed JSON makes it throw; both cases
            // fall through to the SERVER_ERROR below.
            T result = gson.fromJson(answer, type);
            if (result != null) {
                return result;
            }
        } catch (RuntimeException e) {
            // an unreadable answer is a server error
        }
        throw new DTException(DTException.SyveViaSdkErrorCode.SERVER_ERROR, "Unreadable answer from " + path);
    }
}
