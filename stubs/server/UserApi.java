/*
 * Stand-in backend (see StandInServer): user/* (login, logout, contact, reset codes, update record)
 * and my/* (counts, credits, own posts and replies, password, contact change, feedback).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static server.Store.s;

class UserApi {

    static void register(Map<String, StandInServer.Handler> routes) {
        routes.put("user/login", r -> {
            JsonObject u = r.store.userByName(r.p("username"));
            if (u == null || !s(u, "password").equals(r.p("password"))) {
                throw new StandInServer.Fail("201", "用户名或密码错误");
            }
            if (!s(u, "loginStatus").isEmpty()) {
                throw new StandInServer.Fail(s(u, "loginStatus"), s(u, "loginInfo"));
            }
            JsonObject o = new JsonObject();
            o.addProperty("token", r.store.newToken(u));
            for (String k : new String[]{"username", "realName", "photo", "isUser", "isYx", "isJw", "isBjedu", "isRegister"}) {
                o.addProperty(k, s(u, k));
            }
            return o;
        });
        routes.put("user/logout", r -> {
            r.store.sessions.remove(r.p("token"));
            return null;
        });
        routes.put("user/contact", r -> {
            JsonObject u = known(r.store, r.p("username"));
            JsonObject o = new JsonObject();
            o.addProperty("email", s(u, "email"));
            o.addProperty("mobile", s(u, "mobile"));
            return o;
        });
        routes.put("user/code", r -> {
            JsonObject u = known(r.store, r.p("username"));
            String to = s(u, "2".equals(r.p("type")) ? "email" : "mobile");
            if (to.isEmpty()) {
                throw new StandInServer.Fail("400", "2".equals(r.p("type")) ? "该账号未绑定邮箱" : "该账号未绑定手机");
            }
            String code;
            do {
                code = r.store.code();
            } while (r.store.resetCodes.containsKey(code));
            r.store.resetCodes.values().remove(s(u, "id"));
            r.store.resetCodes.put(code, s(u, "id"));
            send(to, "找回密码验证码：" + code);
            return null;
        });
        routes.put("user/modifyPwd", r -> {
            String uid = r.store.resetCodes.get(r.p("code"));
            if (uid == null) {
                throw new StandInServer.Fail("400", "验证码错误");
            }
            checkNew(r.p("password"), r.p("password1"));
            r.store.userById(uid).addProperty("password", r.p("password"));
            r.store.resetCodes.remove(r.p("code"));
            return null;
        });
        routes.put("user/checkupdate", r -> r.store.seed.get("update"));

        routes.put("my/index", r -> {
            JsonObject u = r.user();
            JsonObject o = new JsonObject();
            o.addProperty("quesNum", String.valueOf(AnswerApi.postsBy(r.store, s(u, "id")).size()));
            o.addProperty("answerNum", String.valueOf(AnswerApi.postsRepliedBy(r.store, s(u, "id")).size()));
            return o;
        });
        routes.put("my/scoreStat", r -> {
            JsonObject u = r.user();
            BigDecimal total = BigDecimal.ZERO;
            for (JsonObject c : credits(r.store, s(u, "id"), "", "")) {
                total = total.add(new BigDecimal(s(c, "credit")));
            }
            JsonObject o = new JsonObject();
            o.addProperty("total", total.stripTrailingZeros().toPlainString());
            return o;
        });
        routes.put("my/scoreList", r -> {
            JsonObject u = r.user();
            Map<Integer, JsonObject> years = new TreeMap<>(Collections.<Integer>reverseOrder());
            for (JsonObject c : credits(r.store, s(u, "id"), r.p("creditType"), r.p("cSecondType"))) {
                int year = c.get("year").getAsInt();
                JsonObject y = years.get(year);
                if (y == null) {
                    y = new JsonObject();
                    y.addProperty("year", year);
                    y.add("term1", new JsonArray());
                    y.add("term2", new JsonArray());
                    years.put(year, y);
                }
                JsonObject t = new JsonObject();
                for (String k : new String[]{"recordId", "courseName", "credit", "createtime"}) {
                    t.addProperty(k, s(c, k));
                }
                y.getAsJsonArray("2".equals(s(c, "term")) ? "term2" : "term1").add(t);
            }
            return Store.array(new ArrayList<>(years.values()));
        });
        routes.put("my/scoreInfo", r -> {
            JsonObject u = r.user();
            for (JsonObject c : credits(r.store, s(u, "id"), "", "")) {
                if (s(c, "recordId").equals(r.p("recordId"))) {
                    JsonObject o = new JsonObject();
                    for (String k : new String[]{"courseName", "credit", "createtime"}) {
                        o.addProperty(k, s(c, k));
                    }
                    return o;
                }
            }
            throw new StandInServer.Fail("404", "学分记录不存在");
        });
        routes.put("my/question", r -> {
            JsonObject u = r.user();
            return AnswerApi.myList(r.store, s(u, "id"), AnswerApi.postsBy(r.store, s(u, "id")), r.num("page", 1));
        });
        routes.put("my/answer", r -> {
            JsonObject u = r.user();
            return AnswerApi.myList(r.store, s(u, "id"), AnswerApi.postsRepliedBy(r.store, s(u, "id")), r.num("page", 1));
        });
        routes.put("my/modPwd", r -> {
            JsonObject u = r.user();
            if (!s(u, "password").equals(r.p("pwdold"))) {
                throw new StandInServer.Fail("400", "原密码错误");
            }
            checkNew(r.p("pwdnew"), r.p("pwdnew1"));
            u.addProperty("password", r.p("pwdnew"));
            return null;
        });
        routes.put("my/getcode", r -> {
            JsonObject u = r.user();
            String field = contactField(r.p("type"));
            String value = r.p("value");
            if ("email".equals(field) ? !value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") : !value.matches("1\\d{10}")) {
                throw new StandInServer.Fail("400", "email".equals(field) ? "邮箱格式有误" : "手机号码格式有误");
            }
            String code = r.store.code();
            r.store.contactCodes.put(s(u, "id"), new String[]{field, value, code});
            send(value, "绑定验证码：" + code);
            return null;
        });
        routes.put("my/modContact", r -> {
            JsonObject u = r.user();
            String field = contactField(r.p("type"));
            if (!s(u, "password").equals(r.p("password"))) {
                throw new StandInServer.Fail("400", "密码错误");
            }
            String[] sent = r.store.contactCodes.get(s(u, "id"));
            if (sent == null || !sent[0].equals(field) || !sent[1].equals(r.p("value")) || !sent[2].equals(r.p("code"))) {
                throw new StandInServer.Fail("400", "验证码错误");
            }
            u.addProperty(field, r.p("value"));
            r.store.contactCodes.remove(s(u, "id"));
            return null;
        });
        routes.put("my/feedback", r -> {
            JsonObject u = r.user();
            if (r.p("content").isEmpty()) {
                throw new StandInServer.Fail("400", "请填写反馈内容");
            }
            JsonObject f = new JsonObject();
            f.addProperty("user", s(u, "id"));
            for (String k : new String[]{"title", "content", "contract"}) {
                f.addProperty(k, r.p(k));
            }
            f.addProperty("time", String.valueOf(Store.now()));
            r.store.feedbacks.add(f);
            return null;
        });
    }

    private static JsonObject known(Store st, String username) throws StandInServer.Fail {
        JsonObject u = st.userByName(username);
        if (u == null) {
            throw new StandInServer.Fail("404", "用户不存在");
        }
        return u;
    }

    private static void checkNew(String pwd, String again) throws StandInServer.Fail {
        if (pwd.length() < 6) {
            throw new StandInServer.Fail("400", "密码长度不能小于6位");
        }
        if (!pwd.equals(again)) {
            throw new StandInServer.Fail("400", "两次的密码不一致");
        }
    }

    /** type "1" is the mobile, "2" the e-mail (as in user/code). */
    private static String contactField(String type) throws StandInServer.Fail {
        if ("1".equals(type)) {
            return "mobile";
        } else if ("2".equals(type)) {
            return "email";
        }
        throw new StandInServer.Fail("400", "类型有误");
    }

    /** What a mail or SMS would carry goes to the log. */
    private static void send(String to, String text) {
        System.out.println("[stand-in server] to " + to + ": " + text);
    }

    /** The user's credit records, of a credit type and second type when given ("" or "0" = all). */
    private static List<JsonObject> credits(Store st, String uid, String type, String second) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : st.credits) {
            if (s(c, "user").equals(uid)
                    && (type.isEmpty() || "0".equals(type) || type.equals(s(c, "creditType")))
                    && (second.isEmpty() || "0".equals(second) || second.equals(s(c, "cSecondType")))) {
                list.add(c);
            }
        }
        return list;
    }
}
