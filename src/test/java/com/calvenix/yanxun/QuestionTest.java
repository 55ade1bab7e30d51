/*
 * Checks the question-and-answer screens under Robolectric against the server reached through
 * Host.api(): the groups tab of the home screen, a group's post list, and a post's detail with its
 * attachments and replies. The static helpers at the top lay views out at a fixed 480-pixel width
 * so that RecyclerView rows are bound, find views by id or by shown text, check the next intent a
 * screen started, and call the API directly to add posts or read counts and lists;
 * QuestionPostTest imports them as well. Tests that change data log in as qa and write to group
 * qa1, then compare what the screen shows with what the server returns.
 */
package com.calvenix.yanxun;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvenix.yanxun.model.bean.AnswerAdjunctInfo;
import com.calvenix.yanxun.model.bean.AnswerInfo;
import com.calvenix.yanxun.model.bean.AnswerListInfo;
import com.calvenix.yanxun.model.bean.AnswerReplyInfo;
import com.calvenix.yanxun.ui.activity.home.HomeActivity;
import com.calvenix.yanxun.ui.activity.question.QuesAnswerActivity;
import com.calvenix.yanxun.ui.activity.question.QuesCommitActivity;
import com.calvenix.yanxun.ui.activity.question.QuesDetailActivity;
import com.calvenix.yanxun.ui.activity.question.QuesDiscussActivity;
import com.calvenix.yanxun.ui.activity.question.QuesFileDocActivity;
import com.calvenix.yanxun.ui.activity.question.QuesImageActivity;
import com.calvenix.yanxun.ui.adapter.question.QuesDetailTab1Adapter;
import com.calvenix.yanxun.util.Constants;
import com.calvenix.yanxun.util.SpUtils;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static com.calvenix.yanxun.StudyTest.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Q&A groups, a group's posts, a post with its attachments and replies. Changes go to user and group "qa". */
@RunWith(RobolectricTestRunner.class)
public class QuestionTest {

    /**
     * Measures and lays out at exactly 480 wide and the given height. A RecyclerView binds only
     * the rows that fit in that height, so the height decides which positions can be read
     * afterwards.
     */
    static <T extends View> T laid(T v, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, height);
        return v;
    }

    static RecyclerView list(Activity a, int id) {
        return (RecyclerView) a.findViewById(id);
    }

    static View row(RecyclerView rv, int i) {
        // Lays the list out 5000 high so that rows up to that height are bound; a position outside
        // them has no view holder, and itemView then throws a NullPointerException.
        return laid(rv, 5000).findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view under root showing the text, or null. */
    static View find(View root, String text) {
        // Searches depth first with children in order, so the first match in layout order wins;
        // only an exact match of the whole text counts.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    /** The next screen a started: of the class, with the extras given as name, value pairs. */
    static Intent started(Activity a, Class<?> screen, String... extras) {
        // Host.next gives the next intent started from a. The target class must match, and each
        // pair's value must equal the string extra, so ("threadId", "qa1") requires
        // getStringExtra("threadId") to be "qa1". An extras array of odd length fails with an
        // index error on its last name.
        Intent next = Host.next(a);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        for (int i = 0; i < extras.length; i += 2) assertEquals(extras[i + 1], next.getStringExtra(extras[i]));
        return next;
    }

    static void scrollDown(RecyclerView rv) {
        // Scrolling a 300-high list far past its end brings the last row into view, and the paging
        // tests count on that to load the next page.
        laid(rv, 300).scrollBy(0, 100000);
    }

    static RequestBody plain(String s) {
        // Every text field of a multipart request is sent as a text/plain part built here.
        return RequestBody.create(MediaType.parse("text/plain"), s);
    }

    /** Posts in group qa1 through the API (with one file part when file is given); returns its row. */
    static AnswerListInfo addPost(String token, String title, String file) {
        Map<String, RequestBody> map = new HashMap<>();
        // The title is sent as both title and content, so every post made here has content equal
        // to its title.
        for (String[] kv : new String[][]{{"token", token}, {"threadId", "qa1"}, {"from", "1"}, {"title", title}, {"content", title}}) {
            map.put(kv[0], plain(kv[1]));
        }
        // The quotes inside the key let the part header carry a filename next to the part name
        // image0; the body is the single character x. The reply-paging test then finds note.pdf
        // shown as an attachment.
        if (file != null) map.put("image0\";filename=\"" + file, plain("x"));
        // The status is compared as the string "200"; any other status fails the helper at once.
        assertEquals("200", Host.api().addAnswer(map).toBlocking().single().getStatus());
        // The new post is expected first in the list, which the tests that use the returned row
        // depend on.
        return posts(token, "qa1").get(0);
    }

    static List<AnswerListInfo> posts(String token, String thread) {
        return Host.api().fetchAnswerList(token, thread, "0", "0", "0", "1", "1").toBlocking().single().getData();
    }

    static List<AnswerReplyInfo> replies(String token, String did, int expert) {
        // expert is passed as given: the detail test reads 0 for the full reply list and 1 for the
        // shorter good-replies list.
        return Host.api().fetchAnswerReplies(token, did, expert, "1", "1", "50").toBlocking().single().getData();
    }

    static int bssNum(String token, String thread) {
        for (AnswerInfo g : Host.api().fetchAnswerIndex(token).toBlocking().single().getData()) {
            // bssNum comes back as a string and is parsed here; a group missing from the user's
            // index gives -1.
            if (g.getThreadId().equals(thread)) return Integer.parseInt(g.getBssNum());
        }
        return -1;
    }

    static AnswerListInfo post(String token, String thread, String did) {
        for (AnswerListInfo p : posts(token, thread)) if (p.getDid().equals(did)) return p;
        // A missing post fails the test at the lookup instead of returning null to the caller.
        throw new AssertionError("no post " + did);
    }

    static QuesDetailActivity detail(AnswerListInfo post) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), QuesDetailActivity.class);
        // Opens the detail with identity "4", then waits until the list has at least its first
        // row.
        QuesDetailActivity a = Host.open(QuesDetailActivity.class, i.putExtra("answerListInfo", post).putExtra("identity", "4"));
        Host.idleUntil(() -> count(list(a, R.id.quesdetail_rv)) > 0);
        return a;
    }

    static View quesTab(HomeActivity home) {
        Host.click(home, R.id.home_bottomtab_ques);
        // The fragment tagged "2" is the one shown once the bottom tab has been clicked, so the
        // click has to come first.
        return home.getSupportFragmentManager().findFragmentByTag("2").getView();
    }

    @Test
    public void groupsShowCountsRefreshAndOpenTheirPosts() throws Exception {
        String token = Host.login("qa");
        HomeActivity home = Host.open(HomeActivity.class);
        View tab = quesTab(home);
        RecyclerView rv = (RecyclerView) tab.findViewById(R.id.questionfragment_rv);
        // The qa user belongs to exactly one group, so the list settles at one row.
        Host.idleUntil(() -> count(rv) == 1);
        assertEquals("qa 答疑组", text(row(rv, 0), R.id.questionfragment_item_title));
        assertEquals("组织成员：1人", text(row(rv, 0), R.id.questionfragment_item_member));
        int before = bssNum(token, "qa1");
        assertEquals("讨论帖子：" + before + "个", text(row(rv, 0), R.id.questionfragment_item_post));

        // A post added through the API only shows on the tab after a refresh.
        addPost(token, "qa 刷新", null);
        // SwipeRefreshLayout keeps its listener in the private field mListener; calling onRefresh
        // on it directly runs the refresh without a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(tab.findViewById(R.id.fragment_ques_refresh))).onRefresh();
        Host.idleUntil(() -> text(row(rv, 0), R.id.questionfragment_item_post).equals("讨论帖子：" + (before + 1) + "个"));

        row(rv, 0).performClick();
        // Tapping the group starts its post list with threadId qa1, identity 1 and from 1.
        started(home, QuesDiscussActivity.class, "threadId", "qa1", "identity", "1", "from", "1");
    }

    @Test
    public void groupsTabShowsEmptyAndErrorPanels() {
        // The qanone user has no groups, so the tab shows the empty panel.
        String token = Host.login("qanone");
        View tab = quesTab(Host.open(HomeActivity.class));
        Host.idleUntil(() -> "暂无答疑".equals(text(tab, R.id.nullContenttext)));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.common_default).getVisibility());

        // An expired token makes the load fail with the error panel and the expired-login toast;
        // restoring the token and tapping the panel loads again.
        SpUtils.putString(RuntimeEnvironment.getApplication(), Constants.KEY_TOKEN, "expired");
        View failed = quesTab(Host.open(HomeActivity.class));
        Host.idleUntil(() -> "网络出错了，点击刷新".equals(text(failed, R.id.nullContenttext)));
        assertEquals("登录已失效，请重新登录", Host.toast());
        SpUtils.putString(RuntimeEnvironment.getApplication(), Constants.KEY_TOKEN, token);
        failed.findViewById(R.id.common_default).performClick();
        Host.idleUntil(() -> "暂无答疑".equals(text(failed, R.id.nullContenttext)));
    }

    @Test
    public void refreshAfterAFailedFirstLoadShowsTheGroups() throws Exception {
        String token = Host.login("qa");
        // The first load fails with the token replaced; after the real token is restored, a
        // refresh through the listener fills the list and hides the panel.
        SpUtils.putString(RuntimeEnvironment.getApplication(), Constants.KEY_TOKEN, "expired");
        View tab = quesTab(Host.open(HomeActivity.class));
        Host.idleUntil(() -> "网络出错了，点击刷新".equals(text(tab, R.id.nullContenttext)));
        SpUtils.putString(RuntimeEnvironment.getApplication(), Constants.KEY_TOKEN, token);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(tab.findViewById(R.id.fragment_ques_refresh))).onRefresh();
        RecyclerView rv = (RecyclerView) tab.findViewById(R.id.questionfragment_rv);
        Host.idleUntil(() -> count(rv) == 1);
        assertEquals(View.GONE, tab.findViewById(R.id.common_default).getVisibility());
    }

    static QuesDiscussActivity discuss(String thread, String identity) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), QuesDiscussActivity.class)
                .putExtra("threadId", thread).putExtra("identity", identity).putExtra("from", "1");
        QuesDiscussActivity a = Host.open(QuesDiscussActivity.class, i);
        // Waits until the post list shows at least one row.
        Host.idleUntil(() -> count(list(a, R.id.quesdiscuss_rv)) > 0);
        return a;
    }

    @Test
    public void postsShowMarksAndOpenDetailOrComposer() {
        String token = Host.login("teacher");
        QuesDiscussActivity a = discuss("1", "4");
        RecyclerView rv = list(a, R.id.quesdiscuss_rv);
        List<AnswerListInfo> server = posts(token, "1");
        assertEquals(server.size(), count(rv));
        // the essence and top post first, with both icons; only one's own posts can be deleted
        assertEquals("1", server.get(0).getDid());
        TextView title = (TextView) row(rv, 0).findViewById(R.id.quesactivity_rv_tab1_title);
        // The two ImageSpans in the first title are its two marks, essence and top.
        assertEquals(2, ((Spanned) title.getText()).getSpans(0, title.length(), ImageSpan.class).length);
        assertEquals("(版主)", text(row(rv, 0), R.id.quesactivity_rv_tab1_identity));
        for (int i = 0; i < server.size(); i++) {
            // The delete button is shown only where the server marks the post with isMe "Y".
            assertEquals("Y".equals(server.get(i).getIsMe()) ? View.VISIBLE : View.GONE,
                    row(rv, i).findViewById(R.id.quesactivity_rv_tab1_del).getVisibility());
        }
        row(rv, 0).performClick();
        // Tapping a post starts the detail with identity "4" and the tapped post passed as the
        // answerListInfo extra.
        Intent next = started(a, QuesDetailActivity.class, "identity", "4");
        assertEquals("1", ((AnswerListInfo) next.getSerializableExtra("answerListInfo")).getDid());
        Host.click(a, R.id.quesdiscuss_post);
        started(a, QuesAnswerActivity.class, "threadId", "1", "from", "1");
    }

    @Test
    public void ownPostsAreDeletedAfterConfirm() {
        String token = Host.login("qa");
        addPost(token, "qa 删除1", null);
        addPost(token, "qa 删除2", null);
        RecyclerView rv = list(discuss("qa1", "1"), R.id.quesdiscuss_rv);
        // The row count before any delete; each confirmed delete must lower it by exactly one.
        int count = count(rv);
        assertEquals("qa 删除2", text(row(rv, 0), R.id.quesactivity_rv_tab1_title));
        row(rv, 0).findViewById(R.id.quesactivity_rv_tab1_del).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您确定要删除此答疑?", text(dialog.getWindow().getDecorView(), R.id.dialog_play_title));
        // Cancelling closes the dialog and leaves every row in place.
        dialog.findViewById(R.id.dialog_play_canle).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(count, count(rv));

        // two in a row: each removes its own row, here and on the server
        for (int k = 0; k < 2; k++) {
            // With 5 rows at the start, the loop waits first for 4 and then for 3.
            final int left = count - 1 - k;
            row(rv, 0).findViewById(R.id.quesactivity_rv_tab1_del).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_play_confirm).performClick();
            Host.idleUntil(() -> count(rv) == left);
        }
        // The server is polled until neither test post is left.
        Host.idleUntil(() -> posts(token, "qa1").stream().noneMatch(p -> p.getName().startsWith("qa 删除")));
        List<AnswerListInfo> shown = ((QuesDetailTab1Adapter) rv.getAdapter()).getAnswers();
        assertEquals(count - 2, shown.size());
        List<AnswerListInfo> server = posts(token, "qa1");
        // What remains on screen matches the server list post by post, in the same order.
        for (int i = 0; i < shown.size(); i++) assertEquals(server.get(i).getDid(), shown.get(i).getDid());
    }

    @Test
    public void aPostStaysWhenTheServerRefusesItsDelete() {
        String token = Host.login("qa");
        addPost(token, "qa 未删", null);
        RecyclerView rv = list(discuss("qa1", "1"), R.id.quesdiscuss_rv);
        int count = count(rv);
        // Logging the token out on the server makes the delete fail with the expired-login toast,
        // and the row stays where it was.
        Host.api().logout(token).toBlocking().single();
        row(rv, 0).findViewById(R.id.quesactivity_rv_tab1_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_play_confirm).performClick();
        Host.idleUntil(() -> "登录已失效，请重新登录".equals(Host.toast()));
        assertEquals(count, count(rv));
        assertEquals("qa 未删", text(row(rv, 0), R.id.quesactivity_rv_tab1_title));
    }

    @Test
    public void postsLoadPageByPageUntilNoMore() {
        String token = Host.login("qa");
        while (bssNum(token, "qa1") < 11) addPost(token, "qa 分页", null);
        int total = bssNum(token, "qa1");
        QuesDiscussActivity a = discuss("qa1", "1");
        RecyclerView rv = list(a, R.id.quesdiscuss_rv);
        assertEquals(10, count(rv));
        scrollDown(rv);
        Host.idleUntil(() -> count(rv) == total);
        // A second scroll with nothing left to load shows the bottom panel, and the count stays at
        // the total.
        scrollDown(rv);
        Host.idleUntil(() -> a.findViewById(R.id.base_menu_bottom).getVisibility() == View.VISIBLE);
        assertEquals(total, count(rv));
    }

    @Test
    public void detailShowsPostAttachmentsRepliesAndTabs() throws Exception {
        String token = Host.login("teacher");
        QuesDetailActivity a = detail(post(token, "1", "1"));
        RecyclerView rv = list(a, R.id.quesdetail_rv);
        List<AnswerReplyInfo> all = replies(token, "1", 0);
        // The rows are the post head plus one per reply.
        Host.idleUntil(() -> count(rv) == 1 + all.size());
        View head = row(rv, 0);
        assertEquals("作文批改有什么好方法？ . .", text(head, R.id.quesactivity_rv_tab1_title));
        // Tapping an image attachment starts the image viewer with the attachments in the url
        // extra, and tapping a doc attachment starts the doc viewer.
        find(head, "批改示例.png").performClick();
        Intent image = started(a, QuesImageActivity.class);
        assertEquals("批改示例.png", ((AnswerAdjunctInfo) ((ArrayList<?>) image.getSerializableExtra("url")).get(0)).getRealname());
        find(head, "评价量表.doc").performClick();
        Intent doc = started(a, QuesFileDocActivity.class);

        // without the storage permission: the message, and the screen closes
        assertTrue(Host.open(QuesImageActivity.class, image).isFinishing());
        // The storage flag is not set yet, so each viewer shows this toast and closes itself.
        assertEquals("您没有授予SD卡权限，请重新登录根据提示授予！！", Host.toast());
        assertTrue(Host.open(QuesFileDocActivity.class, doc).isFinishing());
        // with it: downloaded with the token, then shown
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "storagb", true);
        ImageView page = (ImageView) Host.open(QuesImageActivity.class, image).findViewById(R.id.activity_iv_see);
        Host.idleUntil(() -> page.getDrawable() != null);
        QuesFileDocActivity docs = Host.open(QuesFileDocActivity.class, doc);
        assertEquals("评价量表.doc", text(docs.getWindow().getDecorView(), R.id.commom_iv_title));
        WebView web = (WebView) docs.findViewById(R.id.activity_filedoc);
        Host.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/yanxun/评价量表.doc"));
        assertTrue(new String(Files.readAllBytes(Paths.get(url.substring(7))), "UTF-8").contains("作文评价量表"));
        // an expired session: the server's error page is neither saved nor shown
        SpUtils.putString(RuntimeEnvironment.getApplication(), Constants.KEY_TOKEN, "expired");
        WebView refused = (WebView) Host.open(QuesFileDocActivity.class, doc).findViewById(R.id.activity_filedoc);
        Host.idleUntil(() -> "403 Forbidden".equals(Host.toast()) || shadowOf(refused).getLastLoadedUrl() != null);
        // With the expired token nothing is loaded, and the file saved earlier still holds its old
        // text.
        assertEquals(null, shadowOf(refused).getLastLoadedUrl());
        assertTrue(new String(Files.readAllBytes(Paths.get(url.substring(7))), "UTF-8").contains("作文评价量表"));
        SpUtils.putString(RuntimeEnvironment.getApplication(), Constants.KEY_TOKEN, token);

        for (int i = 0; i < all.size(); i++) {
            View r = row(rv, i + 1);
            // In each reply row the delete button follows isMe; rid 1 shows the tutor label, and
            // rid 2's image opens the viewer with exactly one image.
            assertEquals("Y".equals(all.get(i).getIsMe()) ? View.VISIBLE : View.GONE,
                    r.findViewById(R.id.quesdetialactivity_rv_tab2_del).getVisibility());
            if ("1".equals(all.get(i).getRid())) assertEquals("辅导老师", text(r, R.id.quesdetialactivity_rv_tab2_banzhu));
            if ("2".equals(all.get(i).getRid())) {
                find(r, "互评表.png").performClick();
                assertEquals(1, ((ArrayList<?>) started(a, QuesImageActivity.class).getSerializableExtra("url")).size());
            }
        }
        head.findViewById(R.id.quesactivity_rv_tab1_goodCommom).performClick();
        int good = replies(token, "1", 1).size();
        // The good-replies tab reloads the list with the head plus only the filtered replies,
        // fewer than the full list.
        Host.idleUntil(() -> count(rv) == 1 + good);
        assertTrue(good < all.size());
        Host.click(a, R.id.quesdetail_reply);
        // The reply button starts the reply composer with did 1 and from 1.
        started(a, QuesCommitActivity.class, "did", "1", "from", "1");

        // from "3": no good-replies tab
        View head3 = row(list(detail(post(token, "2", "4")), R.id.quesdetail_rv), 0);
        // Post 4 of group 2 is the one opened from "3".
        assertEquals(View.GONE, head3.findViewById(R.id.quesactivity_rv_tab1_goodCommom).getVisibility());
    }

    @Test
    public void docCutOffMidwayIsNotShown() throws Exception {
        Host.login("teacher");
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "storagb", true);
        // announces 1000 bytes and breaks off after a few
        HttpServer cut = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Reads the whole request first, then announces 1000 bytes, writes far fewer and closes,
        // so the client's read ends early.
        cut.createContext("/", ex -> {
            while (ex.getRequestBody().read() != -1) ;
            ex.sendResponseHeaders(200, 1000);
            ex.getResponseBody().write("<html>作文".getBytes("UTF-8"));
            ex.getResponseBody().flush();
            ex.close();
        });
        cut.start();
        try {
            // Gson accepts the single-quoted JSON here; the attachment's url points to the local
            // server's random port.
            AnswerAdjunctInfo doc = new Gson().fromJson("{realname: '断开.doc', url: 'http://127.0.0.1:"
                    + cut.getAddress().getPort() + "/'}", AnswerAdjunctInfo.class);
            Intent i = new Intent(RuntimeEnvironment.getApplication(), QuesFileDocActivity.class).putExtra("url", doc);
            WebView web = (WebView) Host.open(QuesFileDocActivity.class, i).findViewById(R.id.activity_filedoc);
            // Waits for either the failure toast or a load; the assertion then requires that no
            // URL was loaded.
            Host.idleUntil(() -> "unexpected end of stream".equals(Host.toast()) || shadowOf(web).getLastLoadedUrl() != null);
            assertEquals(null, shadowOf(web).getLastLoadedUrl());
        } finally {
            // Stopping in finally frees the port even when an assertion above fails.
            cut.stop(0);
        }
    }

    @Test
    public void repliesLoadPageByPageAndOwnReplyIsDeleted() {
        String token = Host.login("qa");
        // A post whose attachment is named note.pdf, followed by 11 replies, one more than a first
        // page.
        AnswerListInfo post = addPost(token, "qa 评论分页", "note.pdf");
        for (int i = 0; i < 11; i++) {
            Map<String, RequestBody> map = new HashMap<>();
            map.put("token", plain(token));
            map.put("did", plain(post.getDid()));
            map.put("from", plain("1"));
            map.put("content", plain("qa 评论" + i));
            Host.api().addAnswerReview(map).toBlocking().single();
        }
        RecyclerView rv = list(detail(post), R.id.quesdetail_rv);
        // 11 rows are the head plus the first 10 replies; scrolling loads the 11th reply, making
        // 12.
        Host.idleUntil(() -> count(rv) == 11);
        scrollDown(rv);
        Host.idleUntil(() -> count(rv) == 12);
        // Row 11 shows the reply at index 10 of the server's list.
        assertEquals(replies(token, post.getDid(), 0).get(10).getContent(), text(row(rv, 11), R.id.quesdetialactivity_rv_tab2_content));

        find(row(rv, 0), "note.pdf").performClick();
        // A pdf attachment is not opened; tapping it only shows the toast.
        assertEquals("暂不支持pdf格式附件的查看,请到PC端查看。", Host.toast());

        row(rv, 1).findViewById(R.id.quesdetialactivity_rv_tab2_del).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您确定要删除此评论?", text(dialog.getWindow().getDecorView(), R.id.dialog_play_title));
        dialog.findViewById(R.id.dialog_play_confirm).performClick();
        // The row leaves the list at once, from 12 to 11, while the server's count is polled until
        // it drops to 10.
        assertEquals(11, count(rv));
        Host.idleUntil(() -> replies(token, post.getDid(), 0).size() == 10);
    }
}
