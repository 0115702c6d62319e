// A stand-in for the device-intelligence SDK's backend, for running and testing the app here: a
// small working server on loopback that answers every call of the SDK's IngestionApi (config,
// intelligence, intelligence/fetch, behavioural, app-log, integrity-token), each from the request.
package intelligence;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The SDK backend's stand-in. Start it with new IntelligenceStub(port).start() (port 0 takes any
 * free port) and point the SDK at baseUrl() with the setting calletor.sdk.url. Settings come from
 * properties named intelligence.* (see Config).
 *
 * The wire format is the SDK's (IngestionCipher): a request body is the Base64 of the JSON, sealed
 * with AES-256-GCM (Base64 of a 12-byte IV, the ciphertext and its tag) under the key sent Base64
 * in the KEY header; each reply is the JSON sealed the same way under a fresh key, sent Base64 in
 * the TENANT-ID header. Every call must carry the client's Basic credentials.
 */
public final class IntelligenceStub {
    // Flag names as a request's device params may spell them, lower case, without "is" and "_".
    private static final Map<String, Set<String>> FLAGS = Map.ofEntries(
            Map.entry("rooted", Set.of("rooted", "root", "magisk", "superuser", "su")),
            Map.entry("emulator", Set.of("emulator", "emulated")),
            Map.entry("hooking", Set.of("hooked", "hooking", "xposed", "frida", "substrate", "taichi")),
            Map.entry("appTampering", Set.of("tampered", "apptampering", "apptampered")),
            Map.entry("usbDebugging", Set.of("debuggable", "usbdebugging", "adbenabled", "adb")),
            Map.entry("wirelessDebugging", Set.of("wirelessdebugging")),
            Map.entry("developerOptionsEnabled", Set.of("devopton", "developeroptions", "developeroptionsenabled", "devoptions")),
            Map.entry("vpn", Set.of("vpn", "vpnactive", "vpnconnected")),
            Map.entry("proxy", Set.of("proxy", "proxyenabled", "proxyset")),
            Map.entry("geoSpoofed", Set.of("mocklocation", "geospoofed", "locationspoofed", "mocklocationenabled")),
            Map.entry("cloned", Set.of("cloned", "appcloned", "clonedapp")),
            Map.entry("mirroredScreen", Set.of("mirroredscreen", "screenmirrored", "screenmirroring")),
            Map.entry("factoryReset", Set.of("factoryreset")),
            Map.entry("unsecuredWifi", Set.of("unsecuredwifi", "openwifi")));
    private static final List<String> ID_KEYS = List.of("androidid", "gsfid", "widevineid", "drmid", "widevinedrmid", "deviceid",
            "appsetid", "serial", "fingerprint");

    /** The stand-in's settings: each from the property intelligence.NAME, else the default shown. */
    public static final class Config {
        final String clientId, clientSecret;
        final int configVersion;
        final boolean behaviouralEnabled, deviceInfo, lifecycle, background, workManager;
        final List<String> rootPackages, rootPaths, blacklist;

        public Config(Properties p) {
            // The client's credentials: by default those the native stand-in gives the app.
            clientId = p.getProperty("intelligence.clientId", p.getProperty("calletor.sign3ClientId", ""));
            clientSecret = p.getProperty("intelligence.clientSecret", p.getProperty("calletor.sign3ClientSecret", ""));
            configVersion = Integer.parseInt(p.getProperty("intelligence.configVersion", "1"));
            behaviouralEnabled = Boolean.parseBoolean(p.getProperty("intelligence.behaviouralEnabled", "true"));
            deviceInfo = Boolean.parseBoolean(p.getProperty("intelligence.deviceInfo", "true"));
            lifecycle = Boolean.parseBoolean(p.getProperty("intelligence.lifecycle", "true"));
            background = Boolean.parseBoolean(p.getProperty("intelligence.background", "false"));
            workManager = Boolean.parseBoolean(p.getProperty("intelligence.workManager", "false"));
            rootPackages = list(p.getProperty("intelligence.rootPackages",
                    "com.topjohnwu.magisk,eu.chainfire.supersu,com.koushikdutta.superuser,com.noshufou.android.su,de.robv.android.xposed.installer"));
            rootPaths = list(p.getProperty("intelligence.rootPaths",
                    "/system/xbin/su,/system/bin/su,/sbin/su,/system/app/Superuser.apk,/data/adb/magisk"));
            blacklist = list(p.getProperty("intelligence.blacklist", ""));
        }

        private static List<String> list(String value) {
            return value.isBlank() ? List.of() : Arrays.asList(value.split(","));
        }
    }

    /** One call as the stand-in read it: its route, type, and the opened JSON (null for config). */
    public record Call(String route, String type, JsonElement body) {
    }

    private final Config config;
    private final HttpServer server;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> internalData = new HashMap<>();
    private final List<Call> calls = new ArrayList<>();

    public IntelligenceStub(int port) {
        this(port, System.getProperties());
    }

    public IntelligenceStub(int port, Properties settings) {
        config = new Config(settings);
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

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL to give the SDK (calletor.sdk.url). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Runs the stand-in alone: java intelligence.IntelligenceStub [port], settings as -Dintelligence.NAME=value. */
    public static void main(String[] args) {
        IntelligenceStub stub = new IntelligenceStub(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
        stub.start();
        System.out.println("[intelligence stand-in] serving " + stub.baseUrl());
    }

    /** For tests: every call answered so far, in order. */
    public synchronized List<Call> calls() {
        return new ArrayList<>(calls);
    }

    // ---- Dispatch ----

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        Object reply;
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            // The first segment is the API version (v1, v3, v4); the stand-in answers all alike.
            String route = exchange.getRequestMethod() + " " + path.substring(path.indexOf('/') + 1);
            String type = query(exchange.getRequestURI().getRawQuery(), "type");
            if (!authorized(exchange.getRequestHeaders().getFirst("Authorization"))) {
                throw new Refusal(401, "Unknown client");
            }
            JsonElement request = route.startsWith("POST ") ? open(body, exchange.getRequestHeaders().getFirst("KEY")) : null;
            synchronized (this) {
                calls.add(new Call(route, type, request));
                reply = route(route, type, request, exchange.getRemoteAddress().getAddress().getHostAddress());
            }
        } catch (Refusal refusal) {
            code = refusal.code;
            reply = null;
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            byte[] bytes = refusal.getMessage().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            return;
        } catch (RuntimeException | GeneralSecurityException e) {
            code = 500;
            reply = Map.of("message", "Internal error: " + e);
        }
        byte[] key = new byte[32];
        random.nextBytes(key);
        byte[] bytes;
        try {
            bytes = seal(gson.toJson(reply), key).getBytes(StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.getResponseHeaders().set("TENANT-ID", Base64.getEncoder().encodeToString(key));
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object route(String route, String type, JsonElement request, String ip) {
        switch (route) {
            case "GET config": return configValues();
            case "POST intelligence": return intelligence(request.getAsJsonObject(), ip, true);
            case "POST intelligence/fetch": return details(request.getAsJsonObject());
            case "POST behavioural": return behavioural(request.getAsJsonObject(), type);
            case "POST app-log": return Map.of("received", true);
            case "POST integrity-token": return integrity(request.getAsJsonObject());
            default: throw new Refusal(404, "No such call: " + route);
        }
    }

    // ---- Answers ----

    private Object configValues() {
        Map<String, Object> features = new LinkedHashMap<>();
        features.put("enabled", true);
        features.put("deviceInfo", config.deviceInfo);
        features.put("lifecycle", config.lifecycle);
        features.put("background", config.background);
        features.put("workManager", config.workManager);
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("version", config.configVersion);
        values.put("versionCode", config.configVersion);
        values.put("updatedAt", System.currentTimeMillis());
        values.put("timestamp", System.currentTimeMillis());
        values.put("refreshDeviceParams", false);
        values.put("workManagerAllowed", config.workManager);
        values.put("features", features);
        values.put("collection", Map.of("behavioural", config.behaviouralEnabled));
        values.put("packageList", config.rootPackages);
        values.put("suspiciousPackages", config.rootPackages);
        values.put("rootPackages", config.rootPackages);
        values.put("rootPaths", config.rootPaths);
        values.put("locationTimeoutMillis", 5000);
        values.put("geolocationAccuracy", "BALANCED");
        return values;
    }

    /** The intelligence answer: device id and flags from the request's device params (key "c"). */
    private Map<String, Object> intelligence(JsonObject request, String ip, boolean behavioural) {
        JsonElement device = request.get("c");
        String deviceId = deviceId(device);
        boolean newDevice = !internalData.containsKey(deviceId);
        String data = internalData.computeIfAbsent(deviceId, id -> {
            byte[] token = new byte[24];
            random.nextBytes(token);
            return Base64.getEncoder().encodeToString(token);
        });
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("sessionId", string(request, "b"));
        reply.put("requestId", string(request, "a"));
        JsonElement client = request.get("d");
        String userId = client != null && client.isJsonObject() ? string(client.getAsJsonObject(), "b") : null;
        reply.put("clientUserIds", userId == null ? List.of() : List.of(userId));
        reply.put("newDevice", newDevice);
        reply.put("deviceId", deviceId);
        int raised = 0;
        for (String flag : FLAGS.keySet()) {
            boolean on = flag(device, FLAGS.get(flag));
            reply.put(flag, on);
            raised += on ? 1 : 0;
        }
        reply.put("remoteAppProviders", false);
        reply.put("remoteAppProvidersCount", 0);
        reply.put("ip", ip);
        reply.put("factoryResetTime", -1L);
        reply.put("deviceRiskScore", Math.min(100f, 20f * raised));
        reply.put("sessionRiskScore", Math.min(100f, 20f * raised));
        reply.put("genuineInstall", !(Boolean) reply.get("appTampering"));
        reply.put("harmfulAppDetected", false);
        reply.put("blacklistedDevice", config.blacklist.contains(deviceId));
        reply.put("keyloggerDetected", false);
        if (behavioural) {
            JsonElement version = request.get("e");
            int sent = version != null && version.isJsonPrimitive() ? version.getAsInt() : 0;
            reply.put("isEncrypted", true);
            reply.put("internalData", data);
            reply.put("behaviouralEnabled", config.behaviouralEnabled);
            reply.put("configChanged", sent != config.configVersion);
            reply.put("configVersion", config.configVersion);
        }
        return reply;
    }

    private Object details(JsonObject request) {
        Map<String, Object> full = intelligence(request, null, false);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("reference", full.get("deviceId"));
        reply.put("newDevice", full.get("newDevice"));
        reply.put("isRooted", full.get("rooted"));
        reply.put("isEmulator", full.get("emulator"));
        reply.put("isDebuggable", full.get("usbDebugging"));
        reply.put("isHooked", full.get("hooking"));
        reply.put("isTampered", full.get("appTampering"));
        reply.put("isDevOptOn", full.get("developerOptionsEnabled"));
        return reply;
    }

    /** A behavioural batch: how many samples arrived, counted over every list in the device params. */
    private Object behavioural(JsonObject request, String type) {
        JsonElement params = request.get("c");
        JsonObject capture = params != null && params.isJsonObject() && params.getAsJsonObject().get("e") instanceof JsonObject c ? c : null;
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("requestId", string(request, "a"));
        reply.put("type", type);
        reply.put("received", params != null && params.isJsonObject() ? samples(params.getAsJsonObject().get("d")) : 0);
        reply.put("capture", capture);
        return reply;
    }

    /** The stand-in cannot evaluate a Play Integrity token: it answers UNEVALUATED for what was sent. */
    private Object integrity(JsonObject request) {
        if (string(request, "a") == null || string(request, "a").isEmpty()) {
            throw new Refusal(400, "No integrity token");
        }
        Map<String, Object> app = new LinkedHashMap<>();
        app.put("a", "UNEVALUATED");
        app.put("b", string(request, "b"));
        app.put("c", List.of());
        Map<String, Object> details = new LinkedHashMap<>();
        details.put("a", string(request, "b"));
        details.put("b", string(request, "c"));
        details.put("c", String.valueOf(System.currentTimeMillis()));
        Map<String, Object> device = new LinkedHashMap<>();
        device.put("a", List.of());
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("b", app);
        reply.put("c", device);
        reply.put("d", details);
        return reply;
    }

    // ---- Reading requests ----

    private boolean authorized(String header) {
        String expected = "Basic " + Base64.getEncoder().encodeToString(
                (config.clientId + ":" + config.clientSecret).getBytes(StandardCharsets.ISO_8859_1));
        return expected.equals(header);
    }

    /** A stable id for the device: a digest of its identifiers, or of all its params when it sends none. */
    private String deviceId(JsonElement device) {
        List<String> ids = new ArrayList<>();
        collectIds(device, ids);
        String source = config.clientId + "|" + (ids.isEmpty() ? String.valueOf(device) : String.join("|", ids));
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(source.getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(digest, 0, 16);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void collectIds(JsonElement element, List<String> ids) {
        if (element == null || !element.isJsonObject() && !element.isJsonArray()) {
            return;
        }
        if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(e -> collectIds(e, ids));
            return;
        }
        for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
            JsonElement v = e.getValue();
            if (ID_KEYS.contains(normal(e.getKey())) && v.isJsonPrimitive() && !v.getAsString().isEmpty()) {
                ids.add(normal(e.getKey()) + "=" + v.getAsString());
            } else {
                collectIds(v, ids);
            }
        }
    }

    private static boolean flag(JsonElement element, Set<String> names) {
        if (element == null || element.isJsonNull() || element.isJsonPrimitive()) {
            return false;
        }
        if (element.isJsonArray()) {
            for (JsonElement e : element.getAsJsonArray()) {
                if (flag(e, names)) {
                    return true;
                }
            }
            return false;
        }
        for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
            JsonElement v = e.getValue();
            if (names.contains(normal(e.getKey())) && v.isJsonPrimitive() && v.getAsJsonPrimitive().isBoolean()) {
                if (v.getAsBoolean()) {
                    return true;
                }
            } else if (flag(v, names)) {
                return true;
            }
        }
        return false;
    }

    private static int samples(JsonElement element) {
        if (element == null || element.isJsonNull() || element.isJsonPrimitive()) {
            return 0;
        }
        int n = 0;
        if (element.isJsonArray()) {
            for (JsonElement e : element.getAsJsonArray()) {
                n += e.isJsonObject() ? 1 + samples(e) : samples(e);
            }
            return n;
        }
        for (JsonElement e : element.getAsJsonObject().asMap().values()) {
            n += samples(e);
        }
        return n;
    }

    private static String normal(String key) {
        String k = key.toLowerCase().replace("_", "");
        return k.startsWith("is") && k.length() > 2 ? k.substring(2) : k.startsWith("has") && k.length() > 3 ? k.substring(3) : k;
    }

    private static String string(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v != null && v.isJsonPrimitive() ? v.getAsString() : null;
    }

    private static String query(String raw, String name) {
        if (raw == null) {
            return null;
        }
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).equals(name)) {
                return java.net.URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    // ---- The SDK's wire encryption ----

    /** Opens a request body: AES-GCM under the KEY header's key, then the Base64 of the JSON. */
    private JsonElement open(String body, String keyHeader) throws GeneralSecurityException {
        if (keyHeader == null || keyHeader.isEmpty()) {
            throw new Refusal(400, "No KEY header");
        }
        byte[] key = Base64.getDecoder().decode(keyHeader);
        byte[] sealed = Base64.getDecoder().decode(body.trim());
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, sealed, 0, 12));
        String encoded = new String(cipher.doFinal(sealed, 12, sealed.length - 12), StandardCharsets.UTF_8);
        return JsonParser.parseString(new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8));
    }

    private String seal(String json, byte[] key) throws GeneralSecurityException {
        byte[] iv = new byte[12];
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(json.getBytes(StandardCharsets.UTF_8));
        byte[] out = Arrays.copyOf(iv, iv.length + sealed.length);
        System.arraycopy(sealed, 0, out, iv.length, sealed.length);
        return Base64.getEncoder().encodeToString(out);
    }

    private static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
