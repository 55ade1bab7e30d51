/*
 * Stand-in backend (not the product's server, which can't be had): a small working replacement for
 * the API that model/api/ApiEndpoints and ApiService call, written from those callers. Plain Java on
 * the JDK's HTTP server with Gson, listening on 127.0.0.1. Every call is a form POST (multipart for
 * answer/add and answer/addReview) answered by {status, info, data}; status "200" is success.
 * State lives in memory, loaded at start from stubs/server/seed.json.
 *
 * Base URL: http://127.0.0.1:PORT/ (the app's base URL has no path, so endpoints sit at the root;
 * seeded and uploaded files are served under files/).
 *
 * Seed accounts (password 123456 for all):
 *   teacher  - ordinary user (isUser 1), projects in progress, finished and not authorised
 *   bjedu    - education-bureau user (isBjedu 1) with isUser 1 and isYx 1
 *   bjedu2   - education-bureau user (isBjedu 1) without isUser/isYx
 *   jwuser   - IsJw 1 user (account changes barred in the app)
 *   pconly   - login answers status "203" (must log in on a computer first)
 *
 * Start: java server.StandInServer [port]  (prints the base URL); in tests StandInServer.start(0).
 * Verification codes (user/code, my/getcode) are written to stdout, as a mail or SMS would carry them.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    /** A failure answered as {status, info}. */
    static class Fail extends Exception {
        final String status;

        Fail(String status, String info) {
            super(info);
            this.status = status;
        }
    }

    interface Handler {
        JsonElement handle(Req r) throws Fail;
    }

    /** An uploaded file part. */
    static class Part {
        final String filename;
        final String type;
        final byte[] bytes;

        Part(String filename, String type, byte[] bytes) {
            this.filename = filename;
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** One request: its form fields, its file parts and the store. */
    static class Req {
        final Store store;
        final Map<String, String> form = new HashMap<>();
        final Map<String, Part> files = new LinkedHashMap<>();

        Req(Store store) {
            this.store = store;
        }

        String p(String name) {
            String v = form.get(name);
            return v == null ? "" : v.trim();
        }

        int num(String name, int def) {
            try {
                int n = Integer.parseInt(p(name));
                return n > 0 ? n : def;
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The user the token belongs to; a missing or unknown token fails. */
        JsonObject user() throws Fail {
            String token = p("token");
            if (token.isEmpty()) {
                throw new Fail("401", "请先登录");
            }
            JsonObject u = store.userByToken(token);
            if (u == null) {
                throw new Fail("401", "登录已失效，请重新登录");
            }
            return u;
        }
    }

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private StandInServer(int port) throws IOException {
        store = Store.load();
        UserApi.register(routes);
        CourseApi.register(routes);
        AnswerApi.register(routes);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        http.start();
    }

    /** Starts the server on the port (0 = any free port). */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            Req r = new Req(store);
            readBody(ex, r);
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                parseForm(query, r.form);
            }
            if (path.startsWith("files/")) {
                serveFile(ex, path.substring("files/".length()), r);
                return;
            }
            Handler h = routes.get(path);
            if (h == null) {
                send(ex, 404, "application/json; charset=utf-8", envelope("404", "没有这个接口：" + path, null));
                return;
            }
            JsonObject answer;
            try {
                JsonElement data;
                synchronized (store) {
                    data = h.handle(r);
                }
                answer = envelopeObject("200", "成功", data);
            } catch (Fail f) {
                answer = envelopeObject(f.status, f.getMessage(), null);
            }
            send(ex, 200, "application/json; charset=utf-8",
                    gson.toJson(rewriteUrls(answer, baseUrl())).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", envelope("500", "服务器错误：" + e, null));
        } finally {
            ex.close();
        }
    }

    private byte[] envelope(String status, String info, JsonElement data) {
        return gson.toJson(envelopeObject(status, info, data)).getBytes(StandardCharsets.UTF_8);
    }

    private static JsonObject envelopeObject(String status, String info, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("info", info);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    /** A copy of the answer in which seeded and stored paths (files/...) are absolute URLs. */
    private static JsonElement rewriteUrls(JsonElement e, String base) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                o.add(en.getKey(), rewriteUrls(en.getValue(), base));
            }
            return o;
        } else if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(rewriteUrls(x, base));
            }
            return a;
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("files/")) {
            return new JsonPrimitive(base + e.getAsString());
        }
        return e;
    }

    /** Files under att/ are attachments: they answer only a request that carries a valid token. */
    private void serveFile(HttpExchange ex, String name, Req r) throws IOException {
        byte[] body;
        synchronized (store) {
            if (name.startsWith("att/") && store.userByToken(r.p("token")) == null) {
                send(ex, 403, "application/json; charset=utf-8", envelope("401", "请先登录", null));
                return;
            }
            body = store.files.get(name);
        }
        if (body == null) {
            send(ex, 404, "application/json; charset=utf-8", envelope("404", "文件不存在", null));
            return;
        }
        send(ex, 200, contentType(name), body);
    }

    static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) {
            return "image/png";
        } else if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (n.endsWith(".html")) {
            return "text/html; charset=utf-8";
        } else if (n.endsWith(".doc") || n.endsWith(".docx")) {
            return "application/msword";
        } else if (n.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void readBody(HttpExchange ex, Req r) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) {
            return;
        }
        if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) {
                parseMultipart(body, m.group(1), r);
            }
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), r.form);
        }
    }

    static void parseForm(String s, Map<String, String> form) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                form.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                form.put(k, v);
            }
        }
    }

    /** Splits a multipart body: text parts go to the form, parts with a filename to the files. */
    static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the next boundary
            byte[] data = new byte[Math.max(0, dataEnd - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, data, 0, data.length);
            Matcher name = NAME.matcher(head);
            if (name.find()) {
                Matcher file = FILENAME.matcher(head);
                if (file.find()) {
                    Matcher ct = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
                    r.files.put(name.group(1), new Part(file.group(1), ct.find() ? ct.group(1).trim() : "", data));
                } else {
                    r.form.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
