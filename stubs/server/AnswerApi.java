/*
 * Stand-in backend (see StandInServer): answer/* (Q&A groups, posts, replies, attachments) and
 * message/* (notices type 1, system messages type 2, read marks per user).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static server.Store.array;
import static server.Store.s;

class AnswerApi {

    static void register(Map<String, StandInServer.Handler> routes) {
        routes.put("answer/index", r -> {
            String uid = s(r.user(), "id");
            JsonArray a = new JsonArray();
            for (JsonObject g : r.store.groups) {
                if (role(g, uid) != null) {
                    JsonObject o = new JsonObject();
                    for (String k : new String[]{"threadId", "title", "from"}) {
                        o.addProperty(k, s(g, k));
                    }
                    o.addProperty("num", String.valueOf(g.getAsJsonObject("members").size()));
                    o.addProperty("bssNum", String.valueOf(postsIn(r.store, s(g, "threadId")).size()));
                    o.addProperty("identity", role(g, uid));
                    a.add(o);
                }
            }
            return a;
        });
        routes.put("answer/list", AnswerApi::list);
        routes.put("answer/info", r -> {
            String uid = s(r.user(), "id");
            JsonObject p = post(r.store, r.p("did"), uid);
            p.addProperty("clicks", p.get("clicks").getAsInt() + 1);
            return p.get("attach");
        });
        routes.put("answer/reply", r -> {
            String uid = s(r.user(), "id");
            JsonObject p = post(r.store, r.p("did"), uid);
            JsonObject g = group(r.store, s(p, "threadId"));
            boolean good = "1".equals(r.p("expert"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject x : repliesTo(r.store, s(p, "did"))) {
                if (!good || "1".equals(s(x, "good"))) {
                    JsonObject author = r.store.userById(s(x, "author"));
                    JsonObject o = new JsonObject();
                    for (String k : new String[]{"rid", "content", "posttime"}) {
                        o.addProperty(k, s(x, k));
                    }
                    o.addProperty("photo", s(author, "photo"));
                    o.addProperty("uname", s(author, "realName"));
                    o.addProperty("identity", identity(g, s(x, "author")));
                    o.addProperty("isMe", uid.equals(s(x, "author")) ? "Y" : "N");
                    o.add("attach", x.get("attach"));
                    list.add(o);
                }
            }
            return array(Store.page(list, r.num("page", 1), r.num("limit", 10)));
        });
        routes.put("answer/add", r -> {
            String uid = s(r.user(), "id");
            JsonObject g = group(r.store, r.p("threadId"));
            if (role(g, uid) == null) {
                throw new StandInServer.Fail("403", "您不是该答疑组成员");
            }
            if (r.p("title").isEmpty()) {
                throw new StandInServer.Fail("400", "标题不能为空");
            }
            if (r.p("content").isEmpty()) {
                throw new StandInServer.Fail("400", "答疑内容不能为空");
            }
            JsonObject p = new JsonObject();
            p.addProperty("did", r.store.newId());
            p.addProperty("threadId", s(g, "threadId"));
            p.addProperty("author", uid);
            // the title comes HTML-style (QuesAnswerActivity sends " " as "&nbsp;" and "\n" as "<br/>")
            // but the screens show it as plain text: it is kept as typed; the content as sent
            p.addProperty("name", r.p("title").replace("&nbsp;", " ").replace("<br/>", "\n"));
            p.addProperty("content", r.p("content"));
            p.addProperty("posttime", String.valueOf(Store.now()));
            p.addProperty("clicks", 0);
            p.addProperty("isEssence", "N");
            p.addProperty("isTop", "0");
            p.add("attach", store(r, "p" + s(p, "did")));
            r.store.posts.add(p);
            return null;
        });
        routes.put("answer/addReview", r -> {
            String uid = s(r.user(), "id");
            JsonObject p = post(r.store, r.p("did"), uid);
            if (r.p("content").isEmpty()) {
                throw new StandInServer.Fail("400", "评论内容不能为空");
            }
            JsonObject x = new JsonObject();
            x.addProperty("rid", r.store.newId());
            x.addProperty("did", s(p, "did"));
            x.addProperty("author", uid);
            x.addProperty("content", r.p("content"));
            x.addProperty("posttime", String.valueOf(Store.now()));
            x.addProperty("good", "0");
            x.add("attach", store(r, "r" + s(x, "rid")));
            r.store.replies.add(x);
            return null;
        });
        routes.put("answer/del", r -> {
            String uid = s(r.user(), "id");
            JsonObject p = post(r.store, r.p("did"), uid);
            if (!uid.equals(s(p, "author"))) {
                throw new StandInServer.Fail("403", "只能删除自己的答疑");
            }
            r.store.posts.remove(p);
            r.store.replies.removeAll(repliesTo(r.store, s(p, "did")));
            return null;
        });
        routes.put("answer/delReview", r -> {
            String uid = s(r.user(), "id");
            for (Iterator<JsonObject> it = r.store.replies.iterator(); it.hasNext(); ) {
                JsonObject x = it.next();
                if (s(x, "rid").equals(r.p("rid"))) {
                    if (!uid.equals(s(x, "author"))) {
                        throw new StandInServer.Fail("403", "只能删除自己的评论");
                    }
                    it.remove();
                    return null;
                }
            }
            throw new StandInServer.Fail("404", "评论不存在");
        });

        routes.put("message/index", r -> {
            String uid = s(r.user(), "id");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : messagesFor(r.store, uid, r.p("type"))) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"id", "title", "from", "posttime", "source"}) {
                    o.addProperty(k, s(m, k));
                }
                o.addProperty("isRead", r.store.readOf(uid).contains(s(m, "id")) ? "1" : "0");
                list.add(o);
            }
            return array(Store.page(list, r.num("page", 1), r.num("limit", 10)));
        });
        routes.put("message/info", r -> {
            String uid = s(r.user(), "id");
            for (JsonObject m : messagesFor(r.store, uid, "")) {
                if (s(m, "id").equals(r.p("id"))) {
                    r.store.readOf(uid).add(s(m, "id"));
                    JsonObject o = new JsonObject();
                    o.addProperty("content", s(m, "content"));
                    o.add("attach", m.get("attach"));
                    return o;
                }
            }
            throw new StandInServer.Fail("404", "消息不存在");
        });
        // The unread count of the system messages (the list and the dot that message/read serves).
        routes.put("message/read", r -> {
            String uid = s(r.user(), "id");
            int n = 0;
            for (JsonObject m : messagesFor(r.store, uid, "2")) {
                if (!r.store.readOf(uid).contains(s(m, "id"))) {
                    n++;
                }
            }
            return new JsonPrimitive(String.valueOf(n));
        });
    }

    // ---- groups, posts and replies ----

    /** The user's role in the group ("1".."5"), or null for a non-member. */
    static String role(JsonObject g, String uid) {
        JsonElement e = g.getAsJsonObject("members").get(uid);
        return e == null ? null : e.getAsString();
    }

    /** A role for display: non-members show as "4" (学员). */
    static String identity(JsonObject g, String uid) {
        String role = g == null ? null : role(g, uid);
        return role == null ? "4" : role;
    }

    static JsonObject group(Store st, String threadId) throws StandInServer.Fail {
        for (JsonObject g : st.groups) {
            if (s(g, "threadId").equals(threadId)) {
                return g;
            }
        }
        throw new StandInServer.Fail("404", "答疑组不存在");
    }

    /** A post the user may see (a member of its group, or its author). */
    static JsonObject post(Store st, String did, String uid) throws StandInServer.Fail {
        for (JsonObject p : st.posts) {
            if (s(p, "did").equals(did)) {
                if (role(group(st, s(p, "threadId")), uid) == null && !uid.equals(s(p, "author"))) {
                    throw new StandInServer.Fail("403", "您不是该答疑组成员");
                }
                return p;
            }
        }
        throw new StandInServer.Fail("404", "答疑不存在");
    }

    static List<JsonObject> postsIn(Store st, String threadId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : st.posts) {
            if (s(p, "threadId").equals(threadId)) {
                list.add(p);
            }
        }
        return list;
    }

    static List<JsonObject> repliesTo(Store st, String did) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject x : st.replies) {
            if (s(x, "did").equals(did)) {
                list.add(x);
            }
        }
        return list;
    }

    static List<JsonObject> postsBy(Store st, String uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : st.posts) {
            if (s(p, "author").equals(uid)) {
                list.add(p);
            }
        }
        newestFirst(list, "posttime");
        return list;
    }

    /** Posts the user replied to, by the user's latest reply first. */
    static List<JsonObject> postsRepliedBy(Store st, String uid) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject x : st.replies) {
            if (s(x, "author").equals(uid)) {
                mine.add(x);
            }
        }
        newestFirst(mine, "posttime");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject x : mine) {
            for (JsonObject p : st.posts) {
                if (s(p, "did").equals(s(x, "did")) && !list.contains(p)) {
                    list.add(p);
                }
            }
        }
        return list;
    }

    /** Sorts newest first; of two at the same time, the one added later comes first. */
    static void newestFirst(List<JsonObject> list, String key) {
        Collections.reverse(list);
        Collections.sort(list, (a, b) -> Long.compare(Long.parseLong(s(b, key)), Long.parseLong(s(a, key))));
    }

    /** The fields a post row shows (AnswerListInfo / MyQuestionList). */
    static JsonObject row(Store st, JsonObject p, String uid) {
        JsonObject g = null;
        try {
            g = group(st, s(p, "threadId"));
        } catch (StandInServer.Fail ignored) {
            // a post outside any group shows default roles
        }
        JsonObject author = st.userById(s(p, "author"));
        JsonObject o = new JsonObject();
        for (String k : new String[]{"did", "name", "content", "posttime", "clicks", "isEssence", "isTop"}) {
            o.addProperty(k, s(p, k));
        }
        o.addProperty("from", g == null ? "" : s(g, "from"));
        o.addProperty("identity", identity(g, s(p, "author")));
        o.addProperty("uphoto", s(author, "photo"));
        o.addProperty("uname", s(author, "realName"));
        o.addProperty("review", String.valueOf(repliesTo(st, s(p, "did")).size()));
        o.addProperty("isMe", uid.equals(s(p, "author")) ? "Y" : "N");
        return o;
    }

    static JsonArray myList(Store st, String uid, List<JsonObject> posts, int page) {
        JsonArray a = new JsonArray();
        for (JsonObject p : Store.page(posts, page, 10)) {
            JsonObject o = row(st, p, uid);
            String me = null;
            for (JsonObject g : st.groups) {
                if (s(g, "threadId").equals(s(p, "threadId"))) {
                    me = role(g, uid);
                }
            }
            o.addProperty("identityme", me == null ? "" : me);
            a.add(o);
        }
        return a;
    }

    /** A group's posts: essence "1" only essence posts, type "1" only top posts; order "1" by views,
     *  "2" by replies, else top posts first and then the newest; 10 a page. */
    private static JsonElement list(StandInServer.Req r) throws StandInServer.Fail {
        final Store st = r.store;
        String uid = s(r.user(), "id");
        JsonObject g = group(st, r.p("threadId"));
        if (role(g, uid) == null) {
            throw new StandInServer.Fail("403", "您不是该答疑组成员");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : postsIn(st, s(g, "threadId"))) {
            if ((!"1".equals(r.p("essence")) || "Y".equals(s(p, "isEssence")))
                    && (!"1".equals(r.p("type")) || "1".equals(s(p, "isTop")))) {
                list.add(p);
            }
        }
        newestFirst(list, "posttime");
        if ("1".equals(r.p("order"))) {
            Collections.sort(list, (a, b) -> Integer.compare(b.get("clicks").getAsInt(), a.get("clicks").getAsInt()));
        } else if ("2".equals(r.p("order"))) {
            Collections.sort(list, (a, b) -> Integer.compare(repliesTo(st, s(b, "did")).size(), repliesTo(st, s(a, "did")).size()));
        } else {
            Collections.sort(list, (a, b) -> Boolean.compare("1".equals(s(b, "isTop")), "1".equals(s(a, "isTop"))));
        }
        JsonArray a = new JsonArray();
        for (JsonObject p : Store.page(list, r.num("page", 1), 10)) {
            a.add(row(st, p, uid));
        }
        return a;
    }

    /** Keeps the request's file parts as attachments under att/{dir}/ (served with a token). */
    private static JsonArray store(StandInServer.Req r, String dir) {
        JsonArray a = new JsonArray();
        int i = 0;
        for (StandInServer.Part part : r.files.values()) {
            String name = part.filename.replaceAll("[/\\\\]", "_");
            if (name.isEmpty()) {
                name = "file.png";
            }
            String path = "att/" + dir + "/" + (i++) + "_" + name;
            r.store.files.put(path, part.bytes);
            JsonObject o = new JsonObject();
            o.addProperty("realname", name);
            o.addProperty("url", "files/" + path);
            a.add(o);
        }
        return a;
    }

    // ---- messages ----

    /** Messages of a type ("" = both) addressed to everyone or to the user, newest first. */
    static List<JsonObject> messagesFor(Store st, String uid, String type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : st.messages) {
            if ((type.isEmpty() || type.equals(s(m, "type")))
                    && (m.getAsJsonArray("to").size() == 0 || Store.has(m, "to", uid))) {
                list.add(m);
            }
        }
        newestFirst(list, "posttime");
        return list;
    }
}
