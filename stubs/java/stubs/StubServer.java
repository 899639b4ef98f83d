/*
 * Stand-in for the app's server, written for tests and local runs; it is not part of the app.
 * StubServer is the HTTP side: it listens on 127.0.0.1, reads the query, form-encoded and
 * multipart fields of each request, hands them to Store under the raw path as sent (so
 * "/api/attendance//v2.0/additional" keeps its double slash) and wraps the answer in the
 * BaseResponse envelope: {"code":1,"message":"成功","body":...} or {"code":0,"message":reason}.
 * Uploaded files are served back at /files/<name>.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private volatile Store store;
    private final Map<String, Integer> requests = new ConcurrentHashMap<>();

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        store = new Store(loadSeed(), url());
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts on the given port of 127.0.0.1; 0 takes any free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** e.g. "http://127.0.0.1:54321", to put in place of the app's scheme and host. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Drops every change and starts again from the seed. */
    public void reset() {
        try {
            store = new Store(loadSeed(), url());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** How many requests came to this path since the start (resets don't clear it). */
    public int requests(String path) {
        return requests.getOrDefault(path, 0);
    }

    /** The feedbacks kept since the last reset, each as user id, message, contact. */
    public List<List<String>> feedbacks() {
        return store.feedbacks;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server at " + stub.url());
    }

    /** The classpath resource /data.json, else the file stubs/data.json. */
    private static String loadSeed() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/data.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        return Files.readString(Path.of("stubs", "data.json"), StandardCharsets.UTF_8);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            requests.merge(path, 1, Integer::sum);
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/files/")) {
                Store.Upload file = store.file(path.substring("/files/".length()));
                if (file == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, contentType(file), file.bytes);
                return;
            }
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            type = type == null ? "" : type;
            Store.Upload file = null;
            if (type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            } else if (type.toLowerCase().startsWith("multipart/form-data")) {
                file = parseMultipart(body, type, params);
            }
            int status = 200;
            Map<String, Object> answer;
            try {
                answer = Store.m("code", 1, "message", "成功", "body", store.call(path, params, file));
            } catch (Store.Fail e) {
                answer = Store.m("code", 0, "message", e.getMessage());
            } catch (Store.NotFound e) {
                status = 404;
                answer = Store.m("code", 0, "message", "接口不存在: " + path);
            } catch (RuntimeException e) {
                status = 500;
                answer = Store.m("code", 0, "message", "服务器错误: " + e);
            }
            send(ex, status, "application/json;charset=UTF-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) ex.getResponseBody().write(bytes);
    }

    /** Decodes a=b&c=d (UTF-8, '+' as space) into params; a later key replaces an earlier one. */
    private static void parseForm(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /**
     * Puts the plain fields into params and answers the file part named "imageUpload", or null.
     * The body is read as ISO-8859-1 so each char stands for one byte.
     */
    private static Store.Upload parseMultipart(byte[] body, String type, Map<String, String> params) {
        Matcher b = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(type);
        if (!b.find()) return null;
        String delimiter = "--" + b.group(1);
        String all = new String(body, StandardCharsets.ISO_8859_1);
        Store.Upload upload = null;
        int at = all.indexOf(delimiter);
        while (at >= 0) {
            int start = at + delimiter.length();
            if (all.startsWith("--", start)) break;
            start = all.indexOf("\r\n", start) + 2;
            int end = all.indexOf("\r\n" + delimiter, start);
            int split = all.indexOf("\r\n\r\n", start);
            if (start < 2 || end < 0 || split < 0 || split > end) break;
            String headers = new String(all.substring(start, split).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            byte[] content = all.substring(split + 4, end).getBytes(StandardCharsets.ISO_8859_1);
            Matcher name = NAME.matcher(headers.replace("\r\n", ";"));
            Matcher fileName = FILE_NAME.matcher(headers);
            if (name.find()) {
                if (fileName.find()) {
                    if ("imageUpload".equals(name.group(1))) {
                        upload = new Store.Upload();
                        upload.fileName = fileName.group(1);
                        Matcher ct = Pattern.compile("(?im)^content-type:\\s*(\\S+)").matcher(headers);
                        upload.contentType = ct.find() ? ct.group(1) : "";
                        upload.bytes = content;
                    }
                } else {
                    params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            at = end + 2;
        }
        return upload;
    }

    /** The part's own type when it is a real one; the app sends e.g. "image/.jpg", so else by name. */
    private static String contentType(Store.Upload file) {
        if (file.contentType.matches("[\\w.+-]+/[\\w+-][\\w.+-]*")) return file.contentType;
        String name = file.fileName.toLowerCase();
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "image/jpeg";
        if (name.endsWith(".gif")) return "image/gif";
        if (name.endsWith(".webp")) return "image/webp";
        return "application/octet-stream";
    }
}
