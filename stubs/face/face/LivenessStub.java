// A stand-in for the face-liveness service, for running and testing the face capture client here: a
// small working server on loopback that answers the client's LivenessService calls (camera config,
// liveness check, user log), computing each answer from the request.
package face;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.imageio.ImageIO;

/**
 * Start it with new LivenessStub(0).start() and point the client at baseUrl() with the setting
 * syvevia.liveness.url. Every call must carry the client-id and client-secret headers equal to
 * the settings calletor.syveviaClientId and calletor.syveviaClientSecret (what the native
 * stand-in gives the app), else it answers 401.
 * <ul>
 * <li>POST v1/liveness/config: the camera config: the camera2 session on a frame thread of its
 *     own, a face 20% to 80% of the frame wide, manual capture; the client's ids echoed.</li>
 * <li>POST v1/liveness/check: the liveness of the "person" image (Base64 JPEG): its faces found as
 *     skin-toned blobs (Faces); dark on average is low light; no sharp edge is blurry; a face
 *     blob less than half filled is occluded; off the middle third is not aligned; live is one
 *     face, lit, sharp and unoccluded. Eyes and masks it cannot see: never closed, never masked.
 *     An image that does not decode is a 400.</li>
 * <li>POST v1/liveness/log: kept (logs()).</li>
 * </ul>
 */
public final class LivenessStub {
    private final Gson gson = new Gson();
    private final HttpServer server;
    private final List<JsonObject> logs = new ArrayList<>();
    private final List<JsonObject> checks = new ArrayList<>();

    public LivenessStub(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The user logs the client sent. */
    public synchronized List<JsonObject> logs() {
        return new ArrayList<>(logs);
    }

    /** The liveness answers given, last one last. */
    public synchronized List<JsonObject> checks() {
        return new ArrayList<>(checks);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        Object answer;
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            String id = System.getProperty("calletor.syveviaClientId", ""), secret = System.getProperty("calletor.syveviaClientSecret", "");
            JsonObject body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            if (!"POST".equals(exchange.getRequestMethod())) {
                code = 405;
                answer = error("Method not allowed");
            } else if (id.isEmpty() || !id.equals(exchange.getRequestHeaders().getFirst("client-id"))
                    || !secret.equals(exchange.getRequestHeaders().getFirst("client-secret"))) {
                code = 401;
                answer = error("Invalid client credentials");
            } else if (path.equals("v1/liveness/config")) {
                answer = config(body);
            } else if (path.equals("v1/liveness/check")) {
                answer = check(body);
                if (answer == null) {
                    code = 400;
                    answer = error("The person image could not be read");
                }
            } else if (path.equals("v1/liveness/log")) {
                synchronized (this) {
                    logs.add(body);
                }
                answer = map("statusCode", "200", "status", "success");
            } else {
                code = 404;
                answer = error("No such path: " + path);
            }
        } catch (RuntimeException e) {
            code = 400;
            answer = error("Bad request: " + e.getMessage());
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object config(JsonObject request) {
        Map<String, Object> result = map("camera_type", "1", "camera_background_thread", "1",
                "bounding_box_min_percent", "20", "bounding_box_max_percent", "80", "capture_sensor_data", "1",
                "trigger_type", "manual", "log_state", "1", "expiry_time", "3600", "fallback", "0");
        return map("statusCode", "200", "status", "success", "message", "Camera config for " + str(request, "client_ref_id"),
                "result", result);
    }

    private synchronized Object check(JsonObject request) {
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(str(request, "person"))));
        } catch (IOException | IllegalArgumentException e) {
            image = null;
        }
        if (image == null) return null;
        int width = image.getWidth(), height = image.getHeight();
        int[] rgb = image.getRGB(0, 0, width, height, null, 0, width);
        long light = 0;
        int sharpest = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int l = luminance(rgb[y * width + x]);
                light += l;
                if (x > 0) sharpest = Math.max(sharpest, Math.abs(l - luminance(rgb[y * width + x - 1])));
            }
        }
        List<Faces.Face> faces = Faces.find(rgb, width, height);
        Faces.Face face = faces.size() == 1 ? faces.get(0) : null;
        boolean lowLight = light / ((long) width * height) < 60;
        boolean blurry = sharpest < 24;
        boolean occluded = face != null && face.fill < 0.5;
        double centre = face == null ? 0 : (face.left + face.right) / 2.0 / width;
        boolean aligned = face != null && centre > 1 / 3.0 && centre < 2 / 3.0;
        boolean live = face != null && !lowLight && !blurry && !occluded;
        JsonObject result = gson.toJsonTree(map("is_live", live, "eye_closed", false, "has_mask", false,
                "is_low_light_image", lowLight, "multiple_face_detected", faces.size() > 1, "is_face_aligned", aligned,
                "is_person_image_blurry", blurry, "person_image_correctly_identified", face != null,
                "is_face_occluded", occluded, "face_count", faces.size(),
                "client_ref_id", str(request, "clientRefId"), "trigger_type", str(request, "trigger_type"))).getAsJsonObject();
        checks.add(result);
        return map("statusCode", "200", "status", "success", "reqId", UUID.randomUUID().toString(),
                "modelVersion", "stand-in-1", "result", result);
    }

    private static int luminance(int rgb) {
        return ((rgb >> 16 & 255) * 299 + (rgb >> 8 & 255) * 587 + (rgb & 255) * 114) / 1000;
    }

    private static String str(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : "";
    }

    private static Map<String, Object> error(String message) {
        return map("statusCode", "error", "status", "failed", "error", message, "message", message);
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }
}
