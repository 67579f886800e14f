/*
 * Stand-in for the app's backend (the service behind base/ApiService): a small working replacement
 * for local runs and tests, not the real service. It answers the four ApiService calls plus the
 * banner images and the user agreement and privacy pages (static/html/), from backend-data.json and
 * static/ in its data folder. The data file is read again on every request, so edits take effect at
 * once. A static file asked for with "Range: bytes=N-" comes back as HTTP does: 206 with the bytes
 * from N on, or 416 once N reaches its length. Feedback is appended to feedback.log in the data folder.
 *
 * Start (from the project folder):
 *   mvn -B -q compile exec:java -Dexec.mainClass=standin.backend.BackendStandIn -Dexec.arguments=8080,stubs/standin/backend
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendStandIn {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final Path dataDir;
    private final List<String[]> feedback = new ArrayList<>();
    private volatile Path feedbackFile;

    private BackendStandIn(HttpServer server, ExecutorService executor, Path dataDir) {
        this.server = server;
        this.executor = executor;
        this.dataDir = dataDir;
        this.feedbackFile = dataDir.resolve("feedback.log");
    }

    /** Starts on 127.0.0.1:port (0 = any free port) serving dataDir; returns once it is listening. */
    public static BackendStandIn start(int port, Path dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService executor = Executors.newCachedThreadPool();
        BackendStandIn standIn = new BackendStandIn(server, executor, dataDir.toAbsolutePath().normalize());
        server.createContext("/", standIn::handle);
        server.setExecutor(executor);
        server.start();
        return standIn;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Where each accepted feedback is appended as one JSON line; null writes no file. */
    public void setFeedbackFile(Path file) {
        this.feedbackFile = file;
    }

    /** The feedback received so far, oldest first, as {phone, content} pairs. */
    public List<String[]> feedback() {
        synchronized (feedback) {
            List<String[]> copy = new ArrayList<>();
            for (String[] f : feedback) copy.add(f.clone());
            return copy;
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            if ("GET".equals(method) && path.equals("/api/serviceTime")) {
                JsonObject data = new JsonObject();
                data.addProperty("time", nowSeconds());
                reply(ex, 200, 200, "ok", data);
            } else if ("GET".equals(method) && path.equals("/api/banner")) {
                JsonElement list = readData().getAsJsonObject("banners").get(String.valueOf(query.get("type")));
                JsonArray out = new JsonArray();
                if (list != null && list.isJsonArray()) {
                    for (JsonElement e : list.getAsJsonArray()) {
                        JsonObject banner = e.getAsJsonObject().deepCopy();
                        JsonElement pic = banner.get("pic");
                        if (pic != null && pic.isJsonPrimitive() && pic.getAsString().startsWith("/")) {
                            banner.addProperty("pic", hostUrl(ex) + pic.getAsString());
                        }
                        out.add(banner);
                    }
                }
                reply(ex, 200, 200, "ok", out);
            } else if ("POST".equals(method) && path.equals("/api/feedback")) {
                byte[] body = ex.getRequestBody().readAllBytes();
                Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
                String phone = form.getOrDefault("phone", "");
                String content = form.get("content");
                if (content == null || content.isBlank()) {
                    reply(ex, 200, 400, "反馈内容不能为空", null);
                    return;
                }
                recordFeedback(phone, content);
                reply(ex, 200, 200, "ok", null);
            } else if ("GET".equals(method) && path.equals("/api/versionCheck")) {
                JsonElement version = readData().get("version");
                JsonObject data = version != null && version.isJsonObject()
                        ? version.getAsJsonObject().deepCopy() : new JsonObject();
                data.addProperty("serverTime", nowSeconds());
                reply(ex, 200, 200, "ok", data);
            } else if ("GET".equals(method) && path.startsWith("/static/")) {
                serveStatic(ex, path.substring("/static/".length()));
            } else {
                reply(ex, 404, 404, "not found: " + method + " " + path, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                reply(ex, 500, 500, "stand-in error: " + e, null);
            } catch (IOException | RuntimeException ignored) {
                // headers were already sent; nothing more to tell the client
            }
        } finally {
            ex.close();
        }
    }

    private void recordFeedback(String phone, String content) throws IOException {
        synchronized (feedback) {
            feedback.add(new String[]{phone, content});
            JsonObject line = new JsonObject();
            line.addProperty("time", nowSeconds());
            line.addProperty("phone", phone);
            line.addProperty("content", content);
            String json = GSON.toJson(line);
            System.out.println("[BackendStandIn] feedback " + json);
            Path file = feedbackFile;
            if (file != null) {
                Files.write(file, (json + "\n").getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
        }
    }

    private void serveStatic(HttpExchange ex, String name) throws IOException {
        Path root = dataDir.resolve("static").normalize();
        Path file = root.resolve(name).normalize();
        if (name.isEmpty() || !file.startsWith(root) || !Files.isRegularFile(file)) {
            reply(ex, 404, 404, "not found: /static/" + name, null);
            return;
        }
        String lower = name.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png" : lower.endsWith(".mp4") ? "video/mp4"
                : lower.endsWith(".gif") ? "image/gif" : lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                ? "image/jpeg" : lower.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
        byte[] bytes = Files.readAllBytes(file);
        ex.getResponseHeaders().set("Content-Type", type);
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher from = Pattern.compile("bytes=(\\d+)-").matcher(range == null ? "" : range.trim());
        int start = 0;
        if (from.matches()) {
            start = (int) Math.min(Long.parseLong(from.group(1)), bytes.length);
            if (start == bytes.length) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (bytes.length - 1) + "/" + bytes.length);
        }
        ex.sendResponseHeaders(from.matches() ? 206 : 200, bytes.length - start);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes, start, bytes.length - start);
        }
    }

    private JsonObject readData() throws IOException {
        String text = new String(Files.readAllBytes(dataDir.resolve("backend-data.json")), StandardCharsets.UTF_8);
        JsonObject data = JsonParser.parseString(text).getAsJsonObject();
        if (!data.has("banners") || !data.get("banners").isJsonObject()) data.add("banners", new JsonObject());
        return data;
    }

    private String hostUrl(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) host = "127.0.0.1:" + server.getAddress().getPort();
        return "http://" + host;
    }

    private static void reply(HttpExchange ex, int status, int code, String msg, JsonElement data) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        body.add("data", data);
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static long nowSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    /** Args: [port=8080] [dataDir=stubs/standin/backend]. Prints the base URL and runs until killed. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dir = Paths.get(args.length > 1 ? args[1] : "stubs/standin/backend");
        BackendStandIn standIn = start(port, dir);
        System.out.println("BackendStandIn serving " + standIn.dataDir + " at " + standIn.baseUrl());
        Thread.currentThread().join();
    }
}
