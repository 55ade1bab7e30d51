/*
 * Drives the My tab of HomeActivity and each screen it opens: profile counts, credits grouped by
 * year, the user's own questions with paging and deletion, password and phone changes, feedback
 * and help pages. Small helpers read texts, type into fields, read the next started screen, and
 * lay out a RecyclerView at a fixed size so its rows get bound view holders. Tests log in through
 * Host where a screen needs a token and wait on the main looper with Host.idleUntil for server
 * answers. Several tests change server state (logout, deletion, password, contact), so each uses
 * the user its assertions are written for.
 */
package com.calvenix.yanxun;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvenix.yanxun.model.bean.MyQuestionList;
import com.calvenix.yanxun.ui.activity.home.HomeActivity;
import com.calvenix.yanxun.ui.activity.my.MyAnswerActivity;
import com.calvenix.yanxun.ui.activity.my.MyHelpActivity;
import com.calvenix.yanxun.ui.activity.my.MyIdeaActivity;
import com.calvenix.yanxun.ui.activity.my.MyQuestionActivity;
import com.calvenix.yanxun.ui.activity.my.MySafeActivity;
import com.calvenix.yanxun.ui.activity.my.MyScoreActivity;
import com.calvenix.yanxun.ui.activity.my.MyScoreTab2Activity;
import com.calvenix.yanxun.ui.activity.my.MySettingActivity;
import com.calvenix.yanxun.ui.activity.question.QuesDetailActivity;
import com.calvenix.yanxun.ui.adapter.my.MyQuestionAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The My tab and its screens: counts, credits, own posts, account security, feedback. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    /**
     * Casts the found view to TextView, so an id that is missing or not a text view throws instead
     * of returning an empty string.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /**
     * Measures and lays out the list at width 1080 and the given height, which lets RecyclerView
     * bind holders for the rows that fit. Heights of 2000 to 5000 bind every row the tests read. A
     * height of 300 leaves the list short enough that scrollBy reaches its bottom.
     */
    static RecyclerView laidOut(Activity a, int id, int height) {
        RecyclerView rv = (RecyclerView) a.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, height);
        return rv;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position with no bound holder. This
     * throws NullPointerException unless the list was laid out with row i in view.
     */
    static View row(RecyclerView rv, int i) {
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Each call removes one intent from Robolectric's started-activity queue and returns its class
     * name, or null when none is queued.
     */
    static String nextScreen(Activity a) {
        Intent next = Host.next(a);
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Logs in, opens the home screen and switches to the My tab. The empty loop then drains every
     * started intent still queued, so the test's later nextScreen calls see only what its own
     * clicks start.
     */
    static HomeActivity myTab(String user) {
        Host.login(user);
        HomeActivity home = Host.open(HomeActivity.class);
        Host.click(home, R.id.home_bottomtab_my);
        while (Host.next(home) != null) ;
        return home;
    }

    @Test
    public void myTabShowsProfileCountsAndOpensEachRow() throws Exception {
        final HomeActivity home = myTab("myuser");
        // The question count is the value waited for. The other profile fields are read straight
        // after it, once it shows 11.
        Host.idleUntil(() -> "11".equals(text(home, R.id.fragmentmy_tv_quesNum)));
        assertEquals("1", text(home, R.id.fragmentmy_tv_answerNum));
        assertEquals("孙丽", text(home, R.id.fragmentmy_tv_name));
        assertEquals("myuser", text(home, R.id.fragmentmy_tv_phone));
        assertEquals(View.VISIBLE, home.findViewById(R.id.fragmentmy_rl_score).getVisibility());
        int[] rows = {R.id.fragmentmy_rl_score, R.id.fragmentmy_rl_ques, R.id.fragmentmy_rl_answer,
                R.id.fragmentmy_rl_safe, R.id.fragmentmy_rl_setting, R.id.fragmentmy_rl_retroaction, R.id.fragmentmy_rl_help};
        Class<?>[] screens = {MyScoreActivity.class, MyQuestionActivity.class, MyAnswerActivity.class,
                MySafeActivity.class, MySettingActivity.class, MyIdeaActivity.class, MyHelpActivity.class};
        // The two arrays are matched by index: clicking rows[i] must start screens[i]. Because
        // nextScreen removes the intent, each pass sees only its own click.
        for (int i = 0; i < rows.length; i++) {
            Host.click(home, rows[i]);
            assertEquals(screens[i].getName(), nextScreen(home));
        }
        // Pull to refresh asks again; a token the server no longer knows shows its answer and stops the spinner.
        Host.api().logout(Host.token()).toBlocking().single();
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) home.findViewById(R.id.fragment_my_refresh);
        refresh.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        Host.idleUntil(() -> !refresh.isRefreshing());
        assertEquals("登录已失效，请重新登录", Host.toast());
    }

    /** Opens a tab of the home screen and leaves the screen at once, its first request still on its way; the toasts after. */
    static int toastsAfterLeavingATabAtOnce(String user, int tab) {
        Host.login(user);
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        c.get().findViewById(tab).performClick();
        // Running pending fragment transactions attaches the tab's fragment now, so its first
        // request is already sent when the screen is destroyed on the next lines.
        c.get().getSupportFragmentManager().executePendingTransactions();
        // The toast count taken before teardown is the baseline. The return value counts only
        // toasts that appear after the screen is gone.
        int toasts = ShadowToast.shownToastCount();
        c.pause().stop().destroy();
        // Idles for about one second so that a reply to the outstanding request is delivered to
        // the main looper if it comes in that time.
        long end = System.currentTimeMillis() + 1000;
        Host.idleUntil(() -> System.currentTimeMillis() > end);
        return ShadowToast.shownToastCount() - toasts;
    }

    @Test
    public void leavingBeforeTheCountsArriveShowsNothing() {
        assertEquals(0, toastsAfterLeavingATabAtOnce("teacher", R.id.home_bottomtab_my));
    }

    @Test
    public void scoreRowAndSafetyFollowTheUserFlags() {
        // The score row's visibility depends on the logged-in user: it is hidden for bjedu2. For
        // jwuser the account-security row starts no screen and shows a notice dialog, which its
        // confirm button closes.
        HomeActivity home = myTab("bjedu2");
        assertEquals(View.GONE, home.findViewById(R.id.fragmentmy_rl_score).getVisibility());
        home = myTab("jwuser");
        Host.click(home, R.id.fragmentmy_rl_safe);
        assertNull(nextScreen(home));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("烦请您去市教委平台（teacher.bjedu.gov.cn）修改账号相关信息!",
                text(notice.getWindow().getDecorView(), R.id.dialog_play_title));
        notice.findViewById(R.id.dialog_play_confirm).performClick();
        assertFalse(notice.isShowing());
    }

    @Test
    public void creditsShowEachYearFilterAndOpenARecord() {
        Host.login("myuser");
        final MyScoreActivity score = Host.open(MyScoreActivity.class);
        // Two waits are needed: the year list and the total text fill on their own, and either may
        // arrive first.
        Host.idleUntil(() -> ((RecyclerView) score.findViewById(R.id.myscore_rv)).getAdapter().getItemCount() == 2);
        Host.idleUntil(() -> text(score, R.id.myscore_total).length() > 0);
        assertEquals("总学分：4.5分", text(score, R.id.myscore_total));
        // A 3000-pixel height binds both year rows at once, so their inner term lists can be read.
        RecyclerView years = laidOut(score, R.id.myscore_rv, 3000);
        // The expected texts per year are in inner-row order. Each inner row adds the texts of
        // whichever of the four ids it holds, so heading rows and course rows mix in one sequence.
        // For example, 2023 gives "2023秋季,共计1.0分,my课程三,+1,".
        String[][] shown = {{"2025秋季", "共计2.0分", "my课程一", "+2", "2025春季", "共计1.5分", "my课程二", "+1.5"},
                {"2023秋季", "共计1.0分", "my课程三", "+1"}};
        for (int y = 0; y < 2; y++) {
            RecyclerView terms = (RecyclerView) row(years, y).findViewById(R.id.myscore_item1);
            StringBuilder texts = new StringBuilder();
            // This counts laid-out children, not adapter items, so an inner row that is not laid
            // out would drop out of the joined text.
            for (int i = 0; i < terms.getChildCount(); i++) {
                View r = terms.getChildAt(i);
                int[] ids = {R.id.myscore_tv_time, R.id.myscore_tv_total, R.id.myscore_tab1_title, R.id.myscore_tab1_score};
                for (int id : ids) {
                    if (r.findViewById(id) != null) texts.append(text(r, id)).append(',');
                }
            }
            assertEquals(String.join(",", shown[y]) + ",", texts.toString());
        }
        // A year without records keeps the list and says so; a year with records narrows it.
        Host.click(score, R.id.myscore_year);
        pickYear("2024");
        assertEquals("您在2024还没有学习内容", Host.toast());
        assertEquals(2, years.getAdapter().getItemCount());
        Host.click(score, R.id.myscore_year);
        pickYear("2023");
        assertEquals("2023", text(score, R.id.myscore_year));
        years = laidOut(score, R.id.myscore_rv, 3000);
        assertEquals(1, years.getAdapter().getItemCount());
        RecyclerView terms = (RecyclerView) row(years, 0).findViewById(R.id.myscore_item1);
        // Row 1 of the 2023 inner list opens record my3. The detail then fills course and credit
        // asynchronously.
        row(terms, 1).performClick();
        Intent record = Host.next(score);
        assertEquals(MyScoreTab2Activity.class.getName(), record.getComponent().getClassName());
        assertEquals("my3", record.getStringExtra("recordId"));
        final MyScoreTab2Activity detail = Host.open(MyScoreTab2Activity.class, record);
        Host.idleUntil(() -> text(detail, R.id.myscoretab2_course).length() > 0);
        assertEquals("my课程三", text(detail, R.id.myscoretab2_course));
        assertEquals("学分：1分", text(detail, R.id.myscoretab2_credit));
        // The same intent is reused with recordId "none" to check the toast for a record the
        // server does not know.
        record.putExtra("recordId", "none");
        Host.open(MyScoreTab2Activity.class, record);
        Host.idleUntil(() -> "学分记录不存在".equals(Host.toast()));
    }

    /**
     * Finds the year by equality with the dialog's adapter items, so the items must be the year
     * strings themselves. After the click it runs the main looper so the choice takes effect
     * before returning. A year not listed fails the test.
     */
    private static void pickYear(String year) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (year.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no year " + year);
    }

    @Test
    public void myQuestionsPageMarkAndOpenMyAnswersHaveNoDelete() {
        Host.login("myuser");
        final MyQuestionActivity list = Host.open(MyQuestionActivity.class);
        // Rows 0 and 2 carry a time header and row 1 does not, so rows 0 and 1 fall in one group.
        // Row 0's title holds two image spans and shows a delete button.
        Host.idleUntil(() -> ((RecyclerView) list.findViewById(R.id.study_rv)).getAdapter().getItemCount() == 10);
        RecyclerView rv = laidOut(list, R.id.study_rv, 5000);
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.myquestion_time).getVisibility());
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.myquestion_time).getVisibility());
        assertEquals(View.VISIBLE, row(rv, 2).findViewById(R.id.myquestion_time).getVisibility());
        Spanned title = (Spanned) ((TextView) row(rv, 0).findViewById(R.id.quesactivity_rv_tab1_title)).getText();
        assertEquals(2, title.getSpans(0, title.length(), ImageSpan.class).length);
        assertEquals("浏览10次", text(row(rv, 0), R.id.quesactivity_rv_tab1_scan));
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.quesactivity_rv_tab1_del).getVisibility());
        row(rv, 0).performClick();
        // Opening row 0 passes the whole MyQuestionList under "did" (id my10) and identity "4".
        Intent detail = Host.next(list);
        assertEquals(QuesDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("my10", ((MyQuestionList) detail.getSerializableExtra("did")).getDid());
        assertEquals("4", detail.getStringExtra("identity"));
        // Reaching the bottom loads page 2 (one row, the last page); the next reach shows the end bar.
        rv = laidOut(list, R.id.study_rv, 300);
        rv.scrollBy(0, 100000);
        final RecyclerView shown = rv;
        Host.idleUntil(() -> shown.getAdapter().getItemCount() == 11);
        laidOut(list, R.id.study_rv, 300).scrollBy(0, 100000);
        assertEquals(View.VISIBLE, list.findViewById(R.id.base_menu_bottom).getVisibility());
        assertEquals(11, rv.getAdapter().getItemCount());

        final MyAnswerActivity answers = Host.open(MyAnswerActivity.class);
        // The answers screen reuses the same list id and title view. Its rows hide the delete
        // button.
        Host.idleUntil(() -> ((RecyclerView) answers.findViewById(R.id.study_rv)).getAdapter().getItemCount() == 1);
        rv = laidOut(answers, R.id.study_rv, 2000);
        assertEquals("我的答疑", text(answers, R.id.commom_iv_title));
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.quesactivity_rv_tab1_del).getVisibility());
    }

    @Test
    public void deletingAQuestionRemovesTheRowOnlyWhenTheServerAgrees() {
        final String token = Host.login("mydel");
        final MyQuestionActivity list = Host.open(MyQuestionActivity.class);
        final RecyclerView rv = (RecyclerView) list.findViewById(R.id.study_rv);
        Host.idleUntil(() -> rv.getAdapter().getItemCount() == 2);
        // Row 0 is already gone on the server: the answer is shown and the row stays.
        Host.api().deleteAnswer(token, "my13", "1").toBlocking().single();
        laidOut(list, R.id.study_rv, 2000);
        row(rv, 0).findViewById(R.id.quesactivity_rv_tab1_del).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您确定要删除此答疑?", text(ask.getWindow().getDecorView(), R.id.dialog_play_title));
        ask.findViewById(R.id.dialog_play_confirm).performClick();
        Host.idleUntil(() -> "答疑不存在".equals(Host.toast()));
        assertEquals(2, rv.getAdapter().getItemCount());
        // The list is laid out again before row 1 is read, so its holder is bound. A successful
        // delete leaves one row and brings the server's question count to "0".
        laidOut(list, R.id.study_rv, 2000);
        row(rv, 1).findViewById(R.id.quesactivity_rv_tab1_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_play_confirm).performClick();
        Host.idleUntil(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("0", Host.api().fetchMyIndex(token).toBlocking().single().getData().getQuesNum());
    }

    @Test
    public void twoDeletesInARowEachRemoveTheirOwnQuestion() {
        final String token = Host.login("qa");
        // Three added posts make sure at least two rows exist to delete.
        for (int i = 0; i < 3; i++) QuestionTest.addPost(token, "qa 我的" + i, null);
        final MyQuestionActivity list = Host.open(MyQuestionActivity.class);
        final RecyclerView rv = (RecyclerView) list.findViewById(R.id.study_rv);
        Host.idleUntil(() -> rv.getAdapter().getItemCount() >= 3);
        final int count = rv.getAdapter().getItemCount();
        laidOut(list, R.id.study_rv, 5000);
        // Both deletes are confirmed back to back with no looper run between them. After both
        // finish, the shown rows must match the server's first page did for did, in order. That
        // shows each delete removed the row it was clicked on.
        for (int i = 0; i < 2; i++) {
            row(rv, i).findViewById(R.id.quesactivity_rv_tab1_del).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_play_confirm).performClick();
        }
        Host.idleUntil(() -> rv.getAdapter().getItemCount() == count - 2);
        List<MyQuestionList> server = Host.api().fetchMyQuestions(token, "1").toBlocking().single().getData();
        List<MyQuestionList> shown = ((MyQuestionAdapter) rv.getAdapter()).getQuestions();
        for (int i = 0; i < shown.size(); i++) assertEquals(server.get(i).getDid(), shown.get(i).getDid());
    }

    @Test
    public void accountSecurityChangesPasswordAndBindsAPhone() {
        Host.login("mysafe");
        final MySafeActivity safe = Host.open(MySafeActivity.class);
        // Each row gives old, new and confirm passwords and the expected toast. The toast is read
        // with no wait, so these checks happen before any request.
        String[][] tries = {{"", "", "", "请填写原密码"}, {"123456", "", "", "请填写新密码"},
                {"123456", "12345", "12345", "密码长度不能小于6位"}, {"123456", "654321", "", "请确认密码"},
                {"123456", "654321", "654320", "两次的密码不一致"}};
        for (String[] t : tries) {
            type(safe, R.id.mysafe_oldpwd, t[0]);
            type(safe, R.id.mysafe_newpwd, t[1]);
            type(safe, R.id.mysafe_confirmpwd, t[2]);
            Host.click(safe, R.id.mysafe_savepwd);
            assertEquals(t[3], Host.toast());
        }
        // The new-password field still holds 654321 from the last row, so only old and confirm are
        // retyped. The server refuses the wrong old password and the screen stays open.
        type(safe, R.id.mysafe_oldpwd, "111111");
        type(safe, R.id.mysafe_confirmpwd, "654321");
        Host.click(safe, R.id.mysafe_savepwd);
        Host.idleUntil(() -> "原密码错误".equals(Host.toast()));
        assertFalse(safe.isFinishing());
        type(safe, R.id.mysafe_oldpwd, "123456");
        Host.click(safe, R.id.mysafe_savepwd);
        Host.idleUntil(safe::isFinishing);
        assertEquals("修改密码成功", Host.toast());
        // A second login with the new password shows the change took effect on the server.
        Host.login("mysafe", "654321");

        final MySafeActivity bind = Host.open(MySafeActivity.class);
        Host.click(bind, R.id.mysafe_sendcode);
        assertEquals("请填写手机号", Host.toast());
        // System.out is redirected to catch the line that carries the sent code, and it is
        // restored in finally even if the wait times out. The regex then takes the digits after
        // the phone number.
        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream sent = new java.io.ByteArrayOutputStream();
        System.setOut(new java.io.PrintStream(sent, true));
        try {
            type(bind, R.id.mysafe_value, "13900000011");
            Host.click(bind, R.id.mysafe_sendcode);
            Host.idleUntil(() -> "发送验证码成功，请注意查收".equals(Host.toast()));
        } finally {
            System.setOut(out);
        }
        java.util.regex.Matcher code = java.util.regex.Pattern.compile("13900000011: 绑定验证码：(\\d+)").matcher(sent.toString());
        assertTrue(code.find());
        // The missing code and missing password are checked with no wait. The code with an "x" in
        // front reaches the server and is refused. The real code finishes the screen and changes
        // the stored mobile.
        Host.click(bind, R.id.mysafe_savecontact);
        assertEquals("请填写验证码", Host.toast());
        type(bind, R.id.mysafe_code, "x" + code.group(1));
        Host.click(bind, R.id.mysafe_savecontact);
        assertEquals("请填写登录密码", Host.toast());
        type(bind, R.id.mysafe_password, "654321");
        Host.click(bind, R.id.mysafe_savecontact);
        Host.idleUntil(() -> "验证码错误".equals(Host.toast()));
        type(bind, R.id.mysafe_code, code.group(1));
        Host.click(bind, R.id.mysafe_savecontact);
        Host.idleUntil(bind::isFinishing);
        assertEquals("修改成功", Host.toast());
        assertEquals("13900000011", Host.api().fetchContact("mysafe").toBlocking().single().getData().getMobile());
    }

    @Test
    public void feedbackChecksItsFormAndIsSent() {
        final MyIdeaActivity idea = Host.open(MyIdeaActivity.class);
        // The title and then the content are checked with no wait. The complete form is only
        // refused by the server, because no login has happened yet, and the screen stays open.
        // After login the same form finishes the screen.
        Host.click(idea, R.id.myidea_submit);
        assertEquals("请填写标题", Host.toast());
        type(idea, R.id.myidea_title, "建议");
        Host.click(idea, R.id.myidea_submit);
        assertEquals("请填写反馈内容", Host.toast());
        type(idea, R.id.myidea_content, "希望增加离线下载");
        Host.click(idea, R.id.myidea_submit);
        Host.idleUntil(() -> "请先登录".equals(Host.toast()));
        assertFalse(idea.isFinishing());
        Host.login("myuser");
        final MyIdeaActivity sent = Host.open(MyIdeaActivity.class);
        type(sent, R.id.myidea_title, "建议");
        type(sent, R.id.myidea_content, "希望增加离线下载");
        Host.click(sent, R.id.myidea_submit);
        Host.idleUntil(sent::isFinishing);
        assertEquals("提交成功，感谢您的反馈", Host.toast());
    }

    @Test
    public void helpTopicsOpenTheirPages() {
        MyHelpActivity help = Host.open(MyHelpActivity.class);
        Host.click(help, R.id.commom_iv_select);
        assertEquals(MyIdeaActivity.class.getName(), nextScreen(help));
        java.util.Set<String> titles = new java.util.HashSet<>();
        java.util.Set<String> pages = new java.util.HashSet<>();
        // Topics are found by resource names activity_rl_help1 to 11, and topic i passes position
        // i - 1. Collecting titles and URLs into sets and requiring 11 of each proves every topic
        // opens a different page.
        for (int i = 1; i <= 11; i++) {
            int id = help.getResources().getIdentifier("activity_rl_help" + i, "id", help.getPackageName());
            Host.click(help, id);
            Intent topic = Host.next(help);
            assertEquals(String.valueOf(i - 1), topic.getStringExtra("position"));
            Activity page = Host.open(com.calvenix.yanxun.ui.activity.my.MyDataActivity.class, topic);
            titles.add(text(page, R.id.commom_iv_title));
            pages.add(org.robolectric.Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
            if (i == 1) assertEquals("如何找回密码", text(page, R.id.commom_iv_title));
        }
        assertEquals(11, titles.size());
        assertEquals(11, pages.size());
        // the help centre has no route, but its manifest entry and layout still make a screen
        Activity centre = Host.open(com.calvenix.yanxun.ui.activity.my.MyHelpCenterActivity.class);
        assertEquals("帮助中心", text(centre, R.id.commom_iv_title));
        // The help centre's WebView is the first child of the web_view container. Its loaded URL
        // must be an http or https address.
        android.webkit.WebView web = (android.webkit.WebView) ((android.view.ViewGroup) centre.findViewById(R.id.web_view)).getChildAt(0);
        assertTrue(android.webkit.URLUtil.isNetworkUrl(org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl()));
    }
}
