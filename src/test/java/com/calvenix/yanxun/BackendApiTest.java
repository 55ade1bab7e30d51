/*
 * Calls the backend through the ApiService from Host.api() and blocks on each RxJava Observable,
 * checking the status string of every TopResponse. ok asserts "200" and unwraps the data. status
 * returns the code for the cases that must be refused. code captures what the backend writes to
 * stdout during a call and reads the six-digit code from it. Some changes are undone within the
 * same test, such as the password, the contact number and the added post. answerAndMessageCalls
 * compares post counts with a count taken at its start rather than a fixed number.
 */
package com.calvenix.yanxun;

import com.calvenix.yanxun.model.api.ApiService;
import com.calvenix.yanxun.model.bean.AnswerListInfo;
import com.calvenix.yanxun.model.bean.CourseAllInfo;
import com.calvenix.yanxun.model.bean.MessageInfo1;
import com.calvenix.yanxun.model.bean.TopResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The stand-in backend through the app's own ApiService: one answer of each kind. Mutations use the "api" seed data. */
@RunWith(RobolectricTestRunner.class)
public class BackendApiTest {
    /**
     * JUnit builds a new test instance per test method, so each test gets its own ApiService from
     * Host.api().
     */
    final ApiService api = Host.api();

    /** The data of a "200" answer. */
    static <T> T ok(Observable<TopResponse<T>> call) {
        // single() blocks for exactly one emission and throws when the Observable completes empty
        // or emits more than once; an error from the call propagates as an exception.
        TopResponse<T> r = call.toBlocking().single();
        // The response's info text becomes the failure message.
        assertEquals(r.getInfo(), "200", r.getStatus());
        return r.getData();
    }

    static String status(Observable<? extends TopResponse<?>> call) {
        return call.toBlocking().single().getStatus();
    }

    String login(String user, String password) {
        return ok(api.login(user, password)).getToken();
    }

    /** The code the server "sends" to the address while the call runs (it goes to stdout). */
    static String code(String to, Observable<? extends TopResponse<?>> call) throws Exception {
        // System.out is swapped only around the call and restored in finally, so a failing status
        // assertion does not leave output captured.
        PrintStream out = System.out;
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sent, true, "UTF-8"));
        try {
            assertEquals("200", status(call));
        } finally {
            System.setOut(out);
        }
        // Finds the quoted address, ": ", any non-digits, then six digits. In a line such as
        // "13800000051: code 123456" the match is "123456". find() takes the first such match.
        Matcher m = Pattern.compile(Pattern.quote(to) + ": \\D*(\\d{6})").matcher(sent.toString("UTF-8"));
        assertTrue(m.find());
        return m.group(1);
    }

    /**
     * Plain-text parts for the multipart maps that addAnswer and addAnswerReview take.
     */
    static RequestBody text(String s) {
        return RequestBody.create(MediaType.parse("text/plain"), s);
    }

    static Map<String, RequestBody> form(String... kv) {
        Map<String, RequestBody> map = new HashMap<>();
        // Arguments are key, value pairs; an odd count throws on the last key, and a repeated key
        // keeps the later value.
        for (int i = 0; i < kv.length; i += 2) map.put(kv[i], text(kv[i + 1]));
        return map;
    }

    @Test
    public void userCallsAndRefusals() throws Exception {
        // A wrong password is answered with "201" rather than "200".
        assertEquals("201", status(api.login("api", "wrong")));
        String token = login("api", "123456");
        assertEquals("13800000051", ok(api.fetchContact("api")).getMobile());
        // The code goes to the account's mobile number. A wrong code is refused with "400", and
        // the valid one then sets the password to its existing value, which leaves later logins
        // working.
        String code = code("13800000051", api.fetchVerificationCode("api", "1"));
        assertEquals("400", status(api.modifyPassword("x", "123456", "123456")));
        ok(api.modifyPassword(code, "123456", "123456"));
        assertEquals("11", ok(api.checkUpdate("android")).getVersion());
        // An empty token gets "401", and the same happens to a token once it has been logged out.
        assertEquals("401", status(api.fetchMyIndex("")));
        ok(api.logout(token));
        assertEquals("401", status(api.fetchMyIndex(token)));
    }

    @Test
    public void courseCalls() {
        String token = login("api", "123456");
        assertEquals("api 必修课", ok(api.fetchCourseHomeTwo(token, "1")).getClasses().get(0).getName());
        assertEquals(3, ok(api.changeCourseLib(token)).size());
        assertFalse(ok(api.searchCourseLib(token, "1", "10", "2", "", "", "0", "0")).get(0).getName().isEmpty());
        assertFalse(ok(api.fetchCategories(token)).get(0).getChild().isEmpty());
        assertEquals("家庭教育指导", ok(api.fetchCourseLibInfo(token, "13")).getName());
        assertEquals("apic1", ok(api.fetchCoursesDone(token, "1")).get(0).getCourseid());
        ok(api.applyCourse(token, "api 选修课", "apic2", "接口测试", "13800000051", "api"));
        assertEquals("api", ok(api.fetchCourseIndex(token, "0", "1", "", "10")).get(0).getId());
        // This call uses a token from a separate account, not the "api" one.
        assertEquals("3", ok(api.fetchBjCourseIndex(login("bjedu", "123456"))).get(0).getFrom());
        assertEquals("apic1", ok(api.fetchCourseList(token, "api", "1")).get(0).getCourseid());
        assertEquals(3, ok(api.fetchBjCourseList(token)).size());
        ok(api.chooseCourses(token, "api", "1", "apic2"));
        List<CourseAllInfo> all = ok(api.fetchAllCourses(token, "api", "1"));
        // After chooseCourses, apic2 is read back as the first course with elect "1".
        assertEquals("apic2", all.get(0).getCourseid());
        assertEquals("1", all.get(0).getElect());
        // An unknown course id is refused with "403", while apic1 below is served.
        assertEquals("403", status(api.fetchCourseInfo(token, "1", "1")));
        assertEquals(3, ok(api.fetchCourseQuestionnaire(token, "1")).getContent().size());
        assertEquals("1", ok(api.fetchCourseInfo(token, "apic1", "1")).getQuestion().get(0).getStatus());
        // The vote is sent as a JSON array string with one entry per questionnaire item. The
        // question's status is read before the vote as "1" and after it as "2".
        ok(api.voteCourseQuestion(token, "1", "[\"1\",\"\",\"\"]"));
        assertEquals("2", ok(api.fetchCourseInfo(token, "apic1", "1")).getQuestion().get(0).getStatus());
        // The reported study time of 30 is read back from the course info.
        ok(api.reportVideoView(token, "1", "30", "apic1", "apiv1", "1", "api"));
        assertEquals("30", ok(api.fetchCourseInfo(token, "apic1", "1")).getVideo().get(0).getStudyTime());
        ok(api.setVideo(token, "apiv1"));
        assertEquals("play", ok(api.checkVideo(token, "apiv1")));
        // A second login of the same account produces a new token, and for that token checkVideo
        // answers "stop" where the token that called setVideo gets "play".
        assertEquals("stop", ok(api.checkVideo(login("api", "123456"), "apiv1")));
    }

    @Test
    public void answerAndMessageCalls() throws Exception {
        String token = login("api", "123456");
        assertEquals("api", ok(api.fetchAnswerIndex(token)).get(0).getThreadId());
        // Count before the test's own post is added; it is restored at the end by deleting that
        // post.
        List<AnswerListInfo> posts = ok(api.fetchAnswerList(token, "api", "0", "0", "0", "1", "1"));
        String url = ok(api.fetchAnswerInfo(token, "apip1")).get(0).getUrl();
        assertEquals("apir1", ok(api.fetchAnswerReplies(token, "apip1", 0, "1", "1", "10")).get(0).getRid());
        ok(api.addAnswer(form("token", token, "threadId", "api", "from", "1", "title", "api 提问", "content", "api")));
        // The post just added is read back as the first entry of the list.
        AnswerListInfo mine = ok(api.fetchAnswerList(token, "api", "0", "0", "0", "1", "1")).get(0);
        assertEquals(posts.size() + 1, ok(api.fetchAnswerList(token, "api", "0", "0", "0", "1", "1")).size());
        ok(api.addAnswerReview(form("token", token, "did", mine.getDid(), "from", "1", "content", "api 评论")));
        String rid = ok(api.fetchAnswerReplies(token, mine.getDid(), 0, "1", "1", "10")).get(0).getRid();
        // Deleting the seed reply and the seed post is refused with "403", while the test's own
        // reply and post can be deleted.
        assertEquals("403", status(api.deleteAnswerReview(token, "apir1", "1")));
        ok(api.deleteAnswerReview(token, rid, "1"));
        assertEquals("403", status(api.deleteAnswer(token, "apip1", "1")));
        ok(api.deleteAnswer(token, mine.getDid(), "1"));
        assertEquals(posts.size(), ok(api.fetchAnswerList(token, "api", "0", "0", "0", "1", "1")).size());

        // The url from fetchAnswerInfo is fetched directly with OkHttp and a token form field. A
        // valid token gets a non-empty body and an empty token gets 403; try-with-resources closes
        // each response.
        OkHttpClient http = new OkHttpClient();
        try (Response r = http.newCall(new Request.Builder().url(url)
                .post(new FormBody.Builder().add("token", token).build()).build()).execute()) {
            assertEquals(200, r.code());
            assertTrue(r.body().bytes().length > 0);
        }
        try (Response r = http.newCall(new Request.Builder().url(url)
                .post(new FormBody.Builder().add("token", "").build()).build()).execute()) {
            assertEquals(403, r.code());
        }

        assertFalse(ok(api.fetchMessages(token, "1", "1", "10")).get(0).getTitle().isEmpty());
        // markMessageRead returns the unread count as a string. Opening one unread message should
        // lower it by one. The loop keeps the id of the last unread summary, and stays null when
        // there is none.
        int unread = Integer.parseInt(ok(api.markMessageRead(token)));
        String id = null;
        for (MessageInfo1 m : ok(api.fetchMessageSummaries(token, "2", "1", "10"))) {
            if ("0".equals(m.getIsRead())) id = m.getId();
        }
        assertFalse(ok(api.fetchMessageInfo(token, id, "2", "")).getContent().isEmpty());
        assertEquals(unread - 1, Integer.parseInt(ok(api.markMessageRead(token))));
    }

    @Test
    public void myCalls() throws Exception {
        String token = login("api", "123456");
        assertEquals("2", ok(api.fetchScoreStat(token)).getTotal());
        assertEquals(2025, ok(api.fetchScoreList(token, "0", "0")).get(0).getYear());
        assertEquals("api 课程", ok(api.fetchScoreInfo(token, "api1")).getCourseName());
        ok(api.addAnswerReview(form("token", token, "did", "apip1", "from", "1", "content", "api 我的回答")));
        ok(api.addAnswer(form("token", token, "threadId", "api", "from", "1", "title", "api 我的提问", "content", "api")));
        assertEquals("api 我的提问", ok(api.fetchMyQuestions(token, "1")).get(0).getName());
        assertEquals("apip1", ok(api.fetchMyAnswers(token, "1")).get(0).getDid());
        assertTrue(Integer.parseInt(ok(api.fetchMyIndex(token)).getQuesNum()) > 0);
        // The password is changed and then changed back, so the seed login still works afterwards.
        ok(api.changeMyPassword(token, "123456", "654321", "654321"));
        ok(api.changeMyPassword(token, "654321", "123456", "123456"));
        // A code is sent to the new number, used to switch the contact, and then a fresh code sent
        // to the old number switches it back.
        String code = code("13900000051", api.fetchMyCode(token, "1", "13900000051"));
        ok(api.modifyContact(token, "123456", "1", "13900000051", code));
        assertEquals("13900000051", ok(api.fetchContact("api")).getMobile());
        ok(api.modifyContact(token, "123456", "1", "13800000051", code("13800000051", api.fetchMyCode(token, "1", "13800000051"))));
        ok(api.submitFeedback(token, "api", "api 反馈", "13800000051"));
    }
}
