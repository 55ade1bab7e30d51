/*
 * Stand-in backend (see StandInServer): course/*, courseLib/*, video/view and videoCheck/*.
 * A user's courses are the required courses of the projects the user is authorised in, the
 * electives chosen there, and the city-level electives chosen (from "3").
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.Store.array;
import static server.Store.has;
import static server.Store.s;

class CourseApi {
    static final String CITY = "city";

    static void register(Map<String, StandInServer.Handler> routes) {
        routes.put("course/home1", CourseApi::home);
        routes.put("courseLib/change", r -> {
            JsonObject u = r.user();
            String uid = s(u, "id");
            Integer at = r.store.batch.get(uid);
            r.store.batch.put(uid, (at == null ? 0 : at) + batchSize(r.store));
            return recommended(r.store, uid);
        });
        routes.put("courseLib/search", CourseApi::search);
        routes.put("courseLib/cate", r -> {
            r.user();
            return r.store.seed.get("categories");
        });
        routes.put("courseLib/info", r -> {
            JsonObject u = r.user();
            JsonObject c = r.store.courses.get(r.p("courseid"));
            if (c == null || s(c, "lib").isEmpty()) {
                throw new StandInServer.Fail("404", "课程不存在");
            }
            String[] e = enrolment(r.store, s(u, "id"), s(c, "id"), "");
            return courseInfo(r.store, u, c, e);
        });
        routes.put("course/bedone", r -> {
            JsonObject u = r.user();
            return array(Store.page(unfinished(r.store, s(u, "id")), r.num("page", 1), 10));
        });
        routes.put("course/apply", r -> {
            JsonObject u = r.user();
            if (r.store.courses.get(r.p("courseId")) == null) {
                throw new StandInServer.Fail("404", "课程不存在");
            }
            if (r.p("name").isEmpty() || r.p("phone").isEmpty()) {
                throw new StandInServer.Fail("400", "请填写姓名和电话");
            }
            JsonObject a = new JsonObject();
            for (String k : new String[]{"courseName", "courseId", "name", "phone", "content"}) {
                a.addProperty(k, r.p(k));
            }
            a.addProperty("user", s(u, "id"));
            a.addProperty("time", String.valueOf(Store.now()));
            r.store.applies.add(a);
            return null;
        });
        routes.put("course/index", CourseApi::index);
        routes.put("course/bjindex", r -> {
            JsonObject u = r.user();
            JsonObject city = r.store.seed.getAsJsonObject("city");
            JsonArray a = new JsonArray();
            for (String key : r.store.chosenOf(s(u, "id"))) {
                if (key.startsWith(CITY + ":")) {
                    JsonObject c = r.store.courses.get(key.substring(CITY.length() + 1));
                    JsonObject o = new JsonObject();
                    o.addProperty("id", s(c, "id"));
                    o.addProperty("from", "3");
                    o.addProperty("name", s(c, "name"));
                    o.addProperty("photo", s(c, "photo"));
                    o.addProperty("isAuth", "1");
                    o.addProperty("field", "");
                    o.addProperty("startTime", s(city, "startTime"));
                    o.addProperty("endTime", s(city, "endTime"));
                    o.addProperty("pYear", "");
                    o.addProperty("pTerm", "");
                    a.add(o);
                }
            }
            return a;
        });
        routes.put("course/list", r -> {
            JsonObject u = r.user();
            JsonObject p = project(r, s(u, "id"));
            JsonArray a = new JsonArray();
            for (String cid : projectCourses(r.store, p, s(u, "id"))) {
                JsonObject c = r.store.courses.get(cid);
                JsonObject o = new JsonObject();
                o.addProperty("courseid", cid);
                o.addProperty("name", s(c, "name"));
                o.addProperty("photo", s(c, "photo"));
                o.addProperty("length", String.valueOf(length(c)));
                o.addProperty("process", process(r.store, s(u, "id"), c));
                a.add(o);
            }
            return a;
        });
        routes.put("course/bjlist", r -> {
            JsonObject u = r.user();
            return electives(r.store, s(u, "id"), r.store.seed.getAsJsonObject("city"), CITY);
        });
        routes.put("course/all", r -> {
            JsonObject u = r.user();
            JsonObject p = project(r, s(u, "id"));
            return electives(r.store, s(u, "id"), p, s(p, "id"));
        });
        routes.put("course/chose", r -> {
            JsonObject u = r.user();
            JsonObject owner = "3".equals(r.p("from")) ? r.store.seed.getAsJsonObject("city") : project(r, s(u, "id"));
            String key = "3".equals(r.p("from")) ? CITY : s(owner, "id");
            List<String> ids = new ArrayList<>();
            for (String id : r.p("courseids").split(",")) {
                if (!id.trim().isEmpty()) {
                    if (!has(owner, "electives", id.trim())) {
                        throw new StandInServer.Fail("400", "课程" + id.trim() + "不可选");
                    }
                    ids.add(id.trim());
                }
            }
            if (ids.isEmpty()) {
                throw new StandInServer.Fail("400", "请选择课程");
            }
            for (String id : ids) {
                r.store.chosenOf(s(u, "id")).add(key + ":" + id);
            }
            return null;
        });
        routes.put("course/info", r -> {
            JsonObject u = r.user();
            JsonObject c = r.store.courses.get(r.p("courseid"));
            String[] e = c == null ? null : enrolment(r.store, s(u, "id"), s(c, "id"), r.p("from"));
            if (e == null) {
                throw new StandInServer.Fail("403", "您未报名该课程，不能学习");
            }
            return courseInfo(r.store, u, c, e);
        });
        routes.put("course/questionInfo", r -> {
            JsonObject u = r.user();
            JsonObject q = questionnaire(r, r.p("quId"));
            List<String> answers = votesOf(r.store, s(u, "id")).get(r.p("quId"));
            JsonArray items = new JsonArray();
            JsonArray content = q.getAsJsonArray("content");
            for (int i = 0; i < content.size(); i++) {
                JsonObject item = content.get(i).getAsJsonObject().deepCopy();
                if (answers != null) {
                    item.addProperty("answer", answers.get(i));
                }
                items.add(item);
            }
            JsonObject o = new JsonObject();
            o.add("content", items);
            return o;
        });
        routes.put("course/questionVote", CourseApi::vote);
        routes.put("video/view", CourseApi::view);
        routes.put("videoCheck/set", r -> {
            JsonObject u = r.user();
            r.store.watching.put(s(u, "id"), new String[]{r.p("token"), r.p("videoId")});
            return null;
        });
        routes.put("videoCheck/check", r -> {
            JsonObject u = r.user();
            String[] w = r.store.watching.get(s(u, "id"));
            // "stop" when a later videoCheck/set came from another session, else "play".
            return new JsonPrimitive(w != null && !w[0].equals(r.p("token")) ? "stop" : "play");
        });
    }

    // ---- what the user has ----

    static List<JsonObject> userProjects(Store st, String uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : st.projects) {
            if (has(p, "users", uid)) {
                list.add(p);
            }
        }
        return list;
    }

    static boolean authorised(JsonObject p, String uid) {
        return !has(p, "unauth", uid);
    }

    static List<String> projectCourses(Store st, JsonObject p, String uid) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : p.getAsJsonArray("courses")) {
            ids.add(e.getAsString());
        }
        for (JsonElement e : p.getAsJsonArray("electives")) {
            if (st.chosenOf(uid).contains(s(p, "id") + ":" + e.getAsString())) {
                ids.add(e.getAsString());
            }
        }
        return ids;
    }

    /** Every course the user may study: {courseId, projectId or "city", from, project name}. */
    static List<String[]> enrolments(Store st, String uid) {
        List<String[]> list = new ArrayList<>();
        for (JsonObject p : userProjects(st, uid)) {
            if (authorised(p, uid)) {
                for (String cid : projectCourses(st, p, uid)) {
                    list.add(new String[]{cid, s(p, "id"), s(p, "from"), s(p, "name")});
                }
            }
        }
        for (JsonElement e : st.seed.getAsJsonObject("city").getAsJsonArray("electives")) {
            if (st.chosenOf(uid).contains(CITY + ":" + e.getAsString())) {
                list.add(new String[]{e.getAsString(), CITY, "3", "市级课程"});
            }
        }
        return list;
    }

    /** The user's enrolment in a course (the one with the given from, if several), or null. */
    static String[] enrolment(Store st, String uid, String cid, String from) {
        String[] found = null;
        for (String[] e : enrolments(st, uid)) {
            if (e[0].equals(cid) && (found == null || e[2].equals(from))) {
                found = e;
            }
        }
        return found;
    }

    /** The user's courses, each once, as SearchInfo. */
    static List<JsonObject> myCourses(Store st, String uid) {
        Map<String, JsonObject> map = new LinkedHashMap<>();
        for (String[] e : enrolments(st, uid)) {
            if (!map.containsKey(e[0])) {
                map.put(e[0], searchInfo(st, uid, st.courses.get(e[0]), e));
            }
        }
        return new ArrayList<>(map.values());
    }

    static List<JsonObject> unfinished(Store st, String uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : myCourses(st, uid)) {
            if (!finished(st, uid, st.courses.get(s(o, "courseid")))) {
                list.add(o);
            }
        }
        return list;
    }

    static int length(JsonObject c) {
        int n = 0;
        for (JsonElement v : c.getAsJsonArray("video")) {
            n += (int) Double.parseDouble(s(v.getAsJsonObject(), "length"));
        }
        return n;
    }

    static double studied(Store st, String uid, JsonObject video) {
        Double d = st.studyOf(uid).get(s(video, "videoId"));
        return d == null ? 0 : Math.min(d, Double.parseDouble(s(video, "length")));
    }

    static int process(Store st, String uid, JsonObject c) {
        double done = 0;
        for (JsonElement v : c.getAsJsonArray("video")) {
            done += studied(st, uid, v.getAsJsonObject());
        }
        int total = length(c);
        return total == 0 ? 0 : (int) (done * 100 / total);
    }

    static boolean finished(Store st, String uid, JsonObject c) {
        for (JsonElement v : c.getAsJsonArray("video")) {
            JsonObject video = v.getAsJsonObject();
            if (studied(st, uid, video) < Double.parseDouble(s(video, "length"))) {
                return false;
            }
        }
        return true;
    }

    static int learners(Store st, String cid) {
        int n = 0;
        for (JsonObject u : st.users) {
            if (enrolment(st, s(u, "id"), cid, "") != null) {
                n++;
            }
        }
        return n;
    }

    static JsonObject searchInfo(Store st, String uid, JsonObject c, String[] e) {
        JsonObject o = new JsonObject();
        o.addProperty("courseid", s(c, "id"));
        o.addProperty("from", e != null ? e[2] : s(c, "from"));
        o.addProperty("name", s(c, "name"));
        o.addProperty("photo", s(c, "photo"));
        o.addProperty("length", String.valueOf(length(c)));
        o.addProperty("spv", String.valueOf(learners(st, s(c, "id"))));
        o.addProperty("pv", s(c, "pv"));
        o.addProperty("pName", e != null ? e[3] : s(c, "thirdName"));
        o.addProperty("process", process(st, uid, c));
        return o;
    }

    private static int batchSize(Store st) {
        return st.seed.get("recommendBatch").getAsInt();
    }

    /** The batch of recommended library courses at the user's offset (HomeCategoryInfo). */
    static JsonArray recommended(Store st, String uid) {
        List<JsonObject> rec = new ArrayList<>();
        for (JsonObject c : st.courses.values()) {
            if ("1".equals(s(c, "lib"))) {
                rec.add(c);
            }
        }
        JsonArray a = new JsonArray();
        Integer at = st.batch.get(uid);
        for (int i = 0; i < Math.min(batchSize(st), rec.size()); i++) {
            JsonObject c = rec.get(((at == null ? 0 : at) + i) % rec.size());
            JsonObject o = new JsonObject();
            o.addProperty("courseId", s(c, "id"));
            o.addProperty("from", s(c, "from"));
            o.addProperty("courseName", s(c, "name"));
            o.addProperty("courseDesc", s(c, "desc").replaceAll("<[^>]*>", ""));
            o.addProperty("coursePhoto", s(c, "photo"));
            o.addProperty("thirdName", s(c, "thirdName"));
            o.addProperty("thirdPic", s(c, "thirdPic"));
            a.add(o);
        }
        return a;
    }

    // ---- handlers ----

    private static JsonElement home(StandInServer.Req r) throws StandInServer.Fail {
        JsonObject u = r.user();
        String uid = s(u, "id");
        List<JsonObject> news = new ArrayList<>();
        for (JsonElement e : r.store.seed.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            n.addProperty("showTime", Store.day(s(n, "date")));
            news.add(n);
        }
        JsonObject o = new JsonObject();
        o.add("banner", r.store.seed.get("banners"));
        o.add("classes", array(Store.page(unfinished(r.store, uid), 1, 10)));
        o.add("area", recommended(r.store, uid));
        o.add("message", array(Store.page(news, r.num("page", 1), 10)));
        return o;
    }

    private static JsonElement search(StandInServer.Req r) throws StandInServer.Fail {
        JsonObject u = r.user();
        String uid = s(u, "id");
        String kw = r.p("keyword");
        List<JsonObject> list = new ArrayList<>();
        if ("1".equals(r.p("type"))) {
            for (JsonObject o : myCourses(r.store, uid)) {
                if (s(o, "name").contains(kw)) {
                    list.add(o);
                }
            }
        } else {
            String classType = r.p("classType");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject c : r.store.courses.values()) {
                if (!s(c, "lib").isEmpty() && s(c, "name").contains(kw)
                        && (r.p("classId").isEmpty() || r.p("classId").equals(s(c, "cate")))
                        && (classType.isEmpty() || "0".equals(classType) || classType.equals(s(c, "lib")))) {
                    found.add(c);
                }
            }
            final int sign = "1".equals(r.p("pv")) ? 1 : "2".equals(r.p("pv")) ? -1 : 0;
            if (sign != 0) {
                Collections.sort(found, (a, b) -> sign * Integer.compare(a.get("pv").getAsInt(), b.get("pv").getAsInt()));
            }
            for (JsonObject c : found) {
                list.add(searchInfo(r.store, uid, c, enrolment(r.store, uid, s(c, "id"), "")));
            }
        }
        return array(Store.page(list, r.num("page", 1), r.num("limit", 10)));
    }

    /** Projects in progress (type "0") or finished ("1"), latest end first, paged by the last end time. */
    private static JsonElement index(StandInServer.Req r) throws StandInServer.Fail {
        JsonObject u = r.user();
        String uid = s(u, "id");
        boolean over = "1".equals(r.p("type"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : userProjects(r.store, uid)) {
            if ((Long.parseLong(s(p, "endTime")) < Store.now()) == over) {
                list.add(p);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.get("endTime").getAsLong(), a.get("endTime").getAsLong()));
        int page = r.num("page", 1);
        int limit = r.num("limit", 10);
        List<JsonObject> shown;
        if (page > 1 && !r.p("time").isEmpty()) {
            shown = new ArrayList<>();
            for (JsonObject p : list) {
                if (Long.parseLong(s(p, "endTime")) < Long.parseLong(r.p("time")) && shown.size() < limit) {
                    shown.add(p);
                }
            }
        } else {
            shown = Store.page(list, page, limit);
        }
        JsonArray a = new JsonArray();
        for (JsonObject p : shown) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "from", "name", "photo", "field", "startTime", "endTime", "pYear", "pTerm"}) {
                o.addProperty(k, s(p, k));
            }
            o.addProperty("isAuth", authorised(p, uid) ? "1" : "0");
            a.add(o);
        }
        return a;
    }

    private static JsonObject project(StandInServer.Req r, String uid) throws StandInServer.Fail {
        for (JsonObject p : userProjects(r.store, uid)) {
            if (s(p, "id").equals(r.p("id"))) {
                if (!authorised(p, uid)) {
                    throw new StandInServer.Fail("403", "无权限学习该项目");
                }
                return p;
            }
        }
        throw new StandInServer.Fail("404", "项目不存在");
    }

    private static JsonArray electives(Store st, String uid, JsonObject owner, String key) {
        JsonArray a = new JsonArray();
        for (JsonElement e : owner.getAsJsonArray("electives")) {
            JsonObject c = st.courses.get(e.getAsString());
            JsonObject o = new JsonObject();
            o.addProperty("courseid", s(c, "id"));
            o.addProperty("name", s(c, "name"));
            o.addProperty("photo", s(c, "photo"));
            o.addProperty("length", String.valueOf(length(c)));
            o.addProperty("studyHour", s(c, "studyHour"));
            o.addProperty("elect", st.chosenOf(uid).contains(key + ":" + s(c, "id")) ? "1" : "0");
            a.add(o);
        }
        return a;
    }

    /** CourseInfo of a course; e is the user's enrolment, or null (trial viewing). */
    private static JsonObject courseInfo(Store st, JsonObject u, JsonObject c, String[] e) {
        String uid = s(u, "id");
        c.addProperty("pv", c.get("pv").getAsInt() + 1);
        JsonObject o = new JsonObject();
        o.addProperty("id", e != null ? e[1] : "");
        o.addProperty("tcourseId", s(c, "id"));
        o.addProperty("from", e != null ? e[2] : s(c, "from"));
        o.addProperty("pName", e != null ? e[3] : s(c, "thirdName"));
        o.addProperty("length", String.valueOf(length(c)));
        o.addProperty("isMe", e != null ? "1" : "0");
        for (String k : new String[]{"name", "desc", "studyHour", "elective", "creditType", "cSecondType", "credit",
                "creditMode", "speakIntro", "isPublic"}) {
            o.addProperty(k, s(c, k));
        }
        o.add("thread", c.get("thread"));
        o.add("expert", c.get("expert"));
        JsonArray questions = new JsonArray();
        for (JsonElement q : c.getAsJsonArray("question")) {
            JsonObject qn = st.questionnaires.get(q.getAsString());
            JsonObject x = new JsonObject();
            x.addProperty("quId", s(qn, "quId"));
            x.addProperty("title", s(qn, "title"));
            x.addProperty("status", votesOf(st, uid).containsKey(s(qn, "quId")) ? "2" : "1");
            questions.add(x);
        }
        o.add("question", questions);
        JsonArray videos = new JsonArray();
        for (JsonElement v : c.getAsJsonArray("video")) {
            JsonObject video = v.getAsJsonObject();
            JsonObject x = new JsonObject();
            for (String k : new String[]{"videoId", "ccId", "name", "length"}) {
                x.addProperty(k, s(video, k));
            }
            x.addProperty("img", video.has("img") ? s(video, "img") : s(c, "photo"));
            x.addProperty("sId", video.has("sId") ? s(video, "sId") : "1");
            x.addProperty("sName", video.has("sName") ? s(video, "sName") : "必学");
            x.addProperty("credit", video.has("credit") ? s(video, "credit") : s(c, "credit"));
            x.addProperty("creditType", video.has("creditType") ? s(video, "creditType") : s(c, "creditType"));
            double t = e != null ? studied(st, uid, video) : 0;
            x.addProperty("studyTime", t == Math.floor(t) ? String.valueOf((long) t) : String.valueOf(t));
            videos.add(x);
        }
        o.add("video", videos);
        return o;
    }

    /** Stores study time: the furthest position reported; status "3" marks the video finished. */
    private static JsonElement view(StandInServer.Req r) throws StandInServer.Fail {
        JsonObject u = r.user();
        String uid = s(u, "id");
        JsonObject c = r.store.courses.get(r.p("courseId"));
        if (c == null || enrolment(r.store, uid, s(c, "id"), r.p("from")) == null) {
            throw new StandInServer.Fail("403", "您未报名该课程");
        }
        JsonObject video = null;
        for (JsonElement v : c.getAsJsonArray("video")) {
            if (s(v.getAsJsonObject(), "videoId").equals(r.p("videoId"))) {
                video = v.getAsJsonObject();
            }
        }
        if (video == null) {
            throw new StandInServer.Fail("404", "视频不存在");
        }
        double length = Double.parseDouble(s(video, "length"));
        double t;
        if ("3".equals(r.p("status"))) {
            t = length;
        } else {
            try {
                t = Math.min(length, Double.parseDouble(r.p("length")));
            } catch (NumberFormatException ex) {
                throw new StandInServer.Fail("400", "学习时长有误");
            }
        }
        boolean wasFinished = finished(r.store, uid, c);
        Double old = r.store.studyOf(uid).get(s(video, "videoId"));
        r.store.studyOf(uid).put(s(video, "videoId"), Math.max(old == null ? 0 : old, t));
        if (!wasFinished && finished(r.store, uid, c) && !s(c, "credit").isEmpty() && !credited(r.store, uid, c)) {
            addCredit(r.store, uid, c);
        }
        return null;
    }

    private static boolean credited(Store st, String uid, JsonObject c) {
        for (JsonObject rec : st.credits) {
            if (s(rec, "user").equals(uid) && s(rec, "courseName").equals(s(c, "name"))) {
                return true;
            }
        }
        return false;
    }

    /** A finished course earns its credit, recorded in the school year and term of today. */
    private static void addCredit(Store st, String uid, JsonObject c) {
        Calendar cal = Calendar.getInstance();
        int month = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);
        JsonObject rec = new JsonObject();
        rec.addProperty("recordId", st.newId());
        rec.addProperty("user", uid);
        rec.addProperty("courseName", s(c, "name"));
        rec.addProperty("credit", s(c, "credit"));
        rec.addProperty("createtime", String.valueOf(Store.now()));
        rec.addProperty("year", month >= 8 ? year : year - 1);
        rec.addProperty("term", month >= 8 || month == 1 ? "1" : "2");
        rec.addProperty("creditType", s(c, "creditType"));
        rec.addProperty("cSecondType", s(c, "cSecondType"));
        st.credits.add(rec);
    }

    static Map<String, List<String>> votesOf(Store st, String uid) {
        Map<String, List<String>> m = st.votes.get(uid);
        if (m == null) {
            m = new LinkedHashMap<>();
            st.votes.put(uid, m);
        }
        return m;
    }

    private static JsonObject questionnaire(StandInServer.Req r, String id) throws StandInServer.Fail {
        JsonObject q = r.store.questionnaires.get(id);
        if (q == null) {
            throw new StandInServer.Fail("404", "问卷不存在");
        }
        return q;
    }

    /**
     * answer: a JSON array with one string per question, in order: the option id (single choice),
     * option ids joined by "," (multiple choice) or the text (fill-in).
     */
    private static JsonElement vote(StandInServer.Req r) throws StandInServer.Fail {
        JsonObject u = r.user();
        JsonObject q = questionnaire(r, r.p("qId"));
        if (votesOf(r.store, s(u, "id")).containsKey(r.p("qId"))) {
            throw new StandInServer.Fail("400", "您已提交过该问卷");
        }
        JsonArray given;
        try {
            given = JsonParser.parseString(r.p("answer")).getAsJsonArray();
        } catch (JsonSyntaxException | IllegalStateException ex) {
            throw new StandInServer.Fail("400", "答案格式有误");
        }
        JsonArray items = q.getAsJsonArray("content");
        if (given.size() != items.size()) {
            throw new StandInServer.Fail("400", "答案数与题目数不符");
        }
        List<String> answers = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            JsonObject item = items.get(i).getAsJsonObject();
            String a = given.get(i).isJsonNull() ? "" : given.get(i).getAsString().trim();
            if (a.isEmpty() && "1".equals(s(item, "isRequired"))) {
                throw new StandInServer.Fail("400", "第" + (i + 1) + "题为必答题");
            }
            String type = s(item, "type");
            if (!a.isEmpty() && ("1".equals(type) || "2".equals(type))) {
                String[] ids = a.split(",");
                if ("1".equals(type) && ids.length > 1) {
                    throw new StandInServer.Fail("400", "第" + (i + 1) + "题为单选题");
                }
                for (String id : ids) {
                    boolean ok = false;
                    for (JsonElement op : item.getAsJsonArray("options")) {
                        ok |= s(op.getAsJsonObject(), "opId").equals(id.trim());
                    }
                    if (!ok) {
                        throw new StandInServer.Fail("400", "第" + (i + 1) + "题的选项有误");
                    }
                }
            }
            answers.add(a);
        }
        votesOf(r.store, s(u, "id")).put(r.p("qId"), answers);
        return null;
    }
}
