/*
 * Stand-in backend (see StandInServer): the in-memory state, loaded at start from the seed file
 * stubs/server/seed.json (system property "standin.seed" names another file). Callers hold its lock.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

class Store {
    final JsonObject seed;
    final List<JsonObject> users = new ArrayList<>();
    final List<JsonObject> projects = new ArrayList<>();
    final Map<String, JsonObject> courses = new LinkedHashMap<>();
    final List<JsonObject> messages = new ArrayList<>();
    final List<JsonObject> groups = new ArrayList<>();
    final List<JsonObject> posts = new ArrayList<>();
    final List<JsonObject> replies = new ArrayList<>();
    final List<JsonObject> credits = new ArrayList<>();
    final Map<String, JsonObject> questionnaires = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();

    /** token → user id. */
    final Map<String, String> sessions = new HashMap<>();
    /** reset code → user id (user/code). */
    final Map<String, String> resetCodes = new HashMap<>();
    /** user id → {type, value, code} (my/getcode). */
    final Map<String, String[]> contactCodes = new HashMap<>();
    /** user id → electives chosen, as "projectId:courseId" ("city:courseId" for city level). */
    final Map<String, Set<String>> chosen = new HashMap<>();
    /** user id → video id → seconds studied. */
    final Map<String, Map<String, Double>> study = new HashMap<>();
    /** user id → ids of the messages read. */
    final Map<String, Set<String>> read = new HashMap<>();
    /** user id → questionnaire id → the answers given. */
    final Map<String, Map<String, List<String>>> votes = new HashMap<>();
    /** user id → {token, videoId} of the session that watches now. */
    final Map<String, String[]> watching = new HashMap<>();
    /** user id → offset of the recommended batch shown. */
    final Map<String, Integer> batch = new HashMap<>();
    final List<JsonObject> applies = new ArrayList<>();
    final List<JsonObject> feedbacks = new ArrayList<>();
    final Random random = new Random();
    private int nextId = 1000;

    private Store(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            users.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("projects")) {
            projects.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("courses")) {
            courses.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        addAll(messages, "messages");
        addAll(groups, "groups");
        addAll(posts, "posts");
        addAll(replies, "replies");
        addAll(credits, "credits");
        for (JsonElement e : seed.getAsJsonArray("questionnaires")) {
            questionnaires.put(s(e.getAsJsonObject(), "quId"), e.getAsJsonObject());
        }
        JsonObject city = seed.getAsJsonObject("city").getAsJsonObject("chosen");
        for (Map.Entry<String, JsonElement> en : city.entrySet()) {
            for (JsonElement c : en.getValue().getAsJsonArray()) {
                chosenOf(en.getKey()).add("city:" + c.getAsString());
            }
        }
        for (Map.Entry<String, JsonElement> en : seed.getAsJsonObject("study").entrySet()) {
            for (Map.Entry<String, JsonElement> v : en.getValue().getAsJsonObject().entrySet()) {
                studyOf(en.getKey()).put(v.getKey(), v.getValue().getAsDouble());
            }
        }
        for (Map.Entry<String, JsonElement> en : seed.getAsJsonObject("files").entrySet()) {
            String v = en.getValue().getAsString();
            files.put(en.getKey(), v.startsWith("#") && en.getKey().endsWith(".png")
                    ? png(Integer.parseInt(v.substring(1), 16)) : v.getBytes(StandardCharsets.UTF_8));
        }
        // A news item whose page is not in the seed gets a plain page made from its title.
        for (JsonElement e : seed.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            String page = s(n, "url").replaceFirst("^files/", "");
            if (!files.containsKey(page)) {
                files.put(page, ("<html><head><meta charset=\"utf-8\"></head><body><h2>" + s(n, "title")
                        + "</h2><p>" + s(n, "author") + " " + day(s(n, "date")) + "</p></body></html>")
                        .getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private void addAll(List<JsonObject> list, String key) {
        for (JsonElement e : seed.getAsJsonArray(key)) {
            list.add(e.getAsJsonObject());
        }
    }

    static Store load() throws IOException {
        String path = System.getProperty("standin.seed");
        InputStream in;
        if (path != null) {
            in = new FileInputStream(path);
        } else {
            in = Store.class.getResourceAsStream("/server/seed.json");
            if (in == null) {
                File f = new File("stubs/server/seed.json");
                if (!f.exists()) {
                    f = new File(new File(Store.class.getProtectionDomain().getCodeSource().getLocation().getPath()),
                            "../../stubs/server/seed.json");
                }
                in = new FileInputStream(f);
            }
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(r).getAsJsonObject());
        }
    }

    // ---- small helpers ----

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static boolean has(JsonObject o, String arrayKey, String value) {
        JsonElement a = o.get(arrayKey);
        if (a == null || !a.isJsonArray()) {
            return false;
        }
        for (JsonElement e : a.getAsJsonArray()) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String day(String seconds) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(seconds) * 1000));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    String newId() {
        return String.valueOf(++nextId);
    }

    /** Items page (1-based) of a list, limit a page. */
    static <T> List<T> page(List<T> list, int page, int limit) {
        int from = Math.min(list.size(), (page - 1) * limit);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + limit)));
    }

    static JsonArray array(List<? extends JsonElement> list) {
        JsonArray a = new JsonArray();
        for (JsonElement e : list) {
            a.add(e);
        }
        return a;
    }

    // ---- users and sessions ----

    JsonObject userById(String id) {
        for (JsonObject u : users) {
            if (s(u, "id").equals(id)) {
                return u;
            }
        }
        return null;
    }

    JsonObject userByName(String name) {
        for (JsonObject u : users) {
            if (s(u, "username").equals(name)) {
                return u;
            }
        }
        return null;
    }

    JsonObject userByToken(String token) {
        String id = sessions.get(token);
        return id == null ? null : userById(id);
    }

    String newToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, s(user, "id"));
        return token;
    }

    String code() {
        return String.format("%06d", random.nextInt(1000000));
    }

    Set<String> chosenOf(String uid) {
        Set<String> set = chosen.get(uid);
        if (set == null) {
            set = new HashSet<>();
            chosen.put(uid, set);
        }
        return set;
    }

    Set<String> readOf(String uid) {
        Set<String> set = read.get(uid);
        if (set == null) {
            set = new HashSet<>();
            read.put(uid, set);
        }
        return set;
    }

    Map<String, Double> studyOf(String uid) {
        Map<String, Double> m = study.get(uid);
        if (m == null) {
            m = new HashMap<>();
            study.put(uid, m);
        }
        return m;
    }

    /** A solid-colour PNG (placeholder art for the seeded images). */
    static byte[] png(int rgb) {
        int w = 160;
        int h = 100;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] ihdr = {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        int n = data.length;
        out.write(new byte[]{(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n}, 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c}, 0, 4);
    }
}
