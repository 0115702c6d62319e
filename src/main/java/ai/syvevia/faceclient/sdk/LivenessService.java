package ai.syvevia.faceclient.sdk;

import ai.syvevia.faceclient.exception.DTException;
import ai.syvevia.faceclient.model.FLFMRequestModel;
import ai.syvevia.faceclient.model.FLFMResponseModel;
import ai.syvevia.faceclient.model.LivenessConfigRequestModel;
import ai.syvevia.faceclient.model.LivenessConfigResponseModel;
import ai.syvevia.faceclient.model.UserLogRequestModel;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking calls to the liveness service at the client config's address; run them off the main
 * thread. The client id and secret go in headers. A 401/403 answer is INVALID_CREDENTIALS, any
 * other failed answer SERVER_ERROR, no answer POOR_NETWORK_CONNECTION.
 */
public final class LivenessService {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();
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
        return post("v1/liveness/config", request, LivenessConfigResponseModel.class);
    }

    public FLFMResponseModel checkLiveness(FLFMRequestModel request) throws DTException {
        return post("v1/liveness/check", request, FLFMResponseModel.class);
    }

    public void sendLog(UserLogRequestModel log) throws DTException {
        post("v1/liveness/log", log, Object.class);
    }

    private <T> T post(String path, Object body, Class<T> type) throws DTException {
        Request request = new Request.Builder()
                .url(baseUrl + path)
                .header("client-id", clientId == null ? "" : clientId)
                .header("client-secret", clientSecret == null ? "" : clientSecret)
                .post(RequestBody.create(gson.toJson(body), JSON))
                .build();
        try (Response response = client.newCall(request).execute()) {
            if (response.code() == 401 || response.code() == 403) {
                throw new DTException(DTException.SyveViaSdkErrorCode.INVALID_CREDENTIALS);
            }
            if (!response.isSuccessful() || response.body() == null) {
                throw new DTException(DTException.SyveViaSdkErrorCode.SERVER_ERROR, "Server error " + response.code());
            }
            T result = gson.fromJson(response.body().string(), type);
            if (result == null) {
                throw new DTException(DTException.SyveViaSdkErrorCode.SERVER_ERROR, "Empty answer from " + path);
            }
            return result;
        } catch (IOException e) {
            throw new DTException(DTException.SyveViaSdkErrorCode.POOR_NETWORK_CONNECTION, "Poor network connection, " + e.getLocalizedMessage());
        } catch (RuntimeException e) {
            throw new DTException(DTException.SyveViaSdkErrorCode.SERVER_ERROR, "Unreadable answer from " + path);
        }
    }
}
