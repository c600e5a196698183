/*
 * Stand-in for the app's back end. A plain HTTP server on loopback that
 * answers the paths the app's Retrofit interfaces and URL constants name, in the JSON envelope that
 * com.app.base.net.Response parses ({"errCode":0,"errMsg":"","data":...}). It keeps in memory what
 * the app sends and answers from that state and from the seed files in stubs/server/seed.
 * It is not part of the app's classes: it builds with the tests.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** The system property the app reads its base URL from. */
    public static final String BASE_URL_PROPERTY = "tpbb.base_url";

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** Billing answers "not paid" unless a test sets this (from src/test only). */
    public static volatile boolean paymentsPaid;

    /** Answers one request; returns the envelope's data, or throws {@link Fail}. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** An answer with an error code, or (with an HTTP status) a plain HTTP error. */
    public static class Fail extends RuntimeException {
        public final int code;
        public final int httpStatus;

        public Fail(int code, String message) {
            this(code, message, 200);
        }

        public Fail(int code, String message, int httpStatus) {
            super(message);
            this.code = code;
            this.httpStatus = httpStatus;
        }
    }

    /** An answer sent as it is, outside the envelope. */
    public static class Raw {
        public final String contentType;
        public final byte[] body;

        public Raw(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final byte[] body;

        Request(String method, String path, byte[] body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        public int intParam(String name, int fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value.trim());
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as JSON, or an empty object when there is none. */
        public JsonElement json() {
            String text = bodyText().trim();
            return text.isEmpty() ? new com.google.gson.JsonObject() : JsonParser.parseString(text);
        }

        /** A path segment counted from the end (0 = last), for paths such as detail/{id}. */
        public String pathTail(int fromEnd) {
            String[] parts = path.split("/");
            return parts[parts.length - 1 - fromEnd];
        }
    }

    private static StandInServer running;
    /** The running server's base URL, for the image URLs in the seeds. */
    private static String imageBase;

    private final Map<String, Handler> exact = new LinkedHashMap<>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();
    private HttpServer http;

    /** Starts the server once per JVM and points the app's base-URL setting at it. */
    public static synchronized StandInServer start() throws IOException {
        if (running == null) {
            StandInServer server = new StandInServer();
            server.bind();
            // each part of the back end registers its paths here
            BaseRoutes.register(server);
            AppRoutes.register(server);
            LongInsuranceRoutes.register(server);
            LongInsuranceOrderRoutes.register(server);
            QuickClaimRoutes.register(server);
            GssdkRoutes.register(server);
            server.http.start();
            running = server;
        }
        System.setProperty(BASE_URL_PROPERTY, running.baseUrl());
        return running;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Registers a handler for a path (no leading slash); a path ending in "/*" matches any tail. */
    public void on(String path, Handler handler) {
        if (path.endsWith("/*")) {
            prefixes.put(path.substring(0, path.length() - 1), handler);
        } else {
            exact.put(path, handler);
        }
    }

    /** Takes a free port, so the base URL is known while the parts register and read their seeds. */
    private void bind() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        imageBase = baseUrl();
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        }));
    }

    private Handler find(String path) {
        Handler handler = exact.get(path);
        if (handler != null) {
            return handler;
        }
        String best = null;
        for (String prefix : prefixes.keySet()) {
            if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        return best == null ? null : prefixes.get(best);
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Request request = new Request(exchange.getRequestMethod(), path, body);
        exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        String type = request.headers.getOrDefault("content-type", "");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(request.bodyText(), request.params);
        }
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] answer;
        Handler handler = find(path);
        try {
            if (handler == null) {
                throw new Fail(404, "no such path: " + path, 404);
            }
            Object data = handler.handle(request);
            if (data instanceof Raw) {
                contentType = ((Raw) data).contentType;
                answer = ((Raw) data).body;
            } else {
                answer = envelope(0, "", data);
            }
        } catch (Fail fail) {
            status = fail.httpStatus;
            answer = envelope(fail.code, fail.getMessage(), null);
        } catch (Exception e) {
            status = 500;
            answer = envelope(500, String.valueOf(e), null);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static byte[] envelope(int code, String message, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("errCode", code);
        map.put("errMsg", message);
        map.put("data", data);
        return GSON.toJson(map).getBytes(StandardCharsets.UTF_8);
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Reads a seed file from stubs/server/seed as JSON. A value that names one of the server's
     * placeholder images ("img/banner.png", see BaseRoutes) comes back as its absolute URL.
     */
    public static JsonElement seed(String name) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed", name)),
                    StandardCharsets.UTF_8).replace("\"img/", "\"" + imageBase + "img/"));
        } catch (IOException e) {
            throw new IllegalStateException("seed file " + name, e);
        }
    }
}
