/*
 * Drives the system-message and notice screens against the server that Host.api() reaches, through
 * Robolectric. Each test logs in first, since the screens and the unread helper use the stored
 * token. It then opens a screen and runs the main looper until the list adapter holds an expected
 * row count. Only then does it check row texts, date headers, read colours, paging, the end bar
 * and the screen each row opens. Reflection sets private fields (the activity's token,
 * BaseActivity's pageNo, SwipeRefreshLayout's listener) to force a refused page, the page cap and
 * a pull-to-refresh without a touch gesture.
 */
package com.calvenix.yanxun;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvenix.yanxun.model.bean.MessageInfo;
import com.calvenix.yanxun.model.bean.MessageInfo1;
import com.calvenix.yanxun.ui.activity.BaseActivity;
import com.calvenix.yanxun.ui.activity.message.MessageActivity;
import com.calvenix.yanxun.ui.activity.message.MessageNoticeActivity;
import com.calvenix.yanxun.ui.activity.message.MessageNoticeEduActivity;
import com.calvenix.yanxun.ui.activity.message.MessageSystemActivity;
import com.calvenix.yanxun.ui.activity.message.NoticeActivity;
import com.calvenix.yanxun.util.Constants;
import com.calvenix.yanxun.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static com.calvenix.yanxun.QuestionTest.find;
import static com.calvenix.yanxun.QuestionTest.row;
import static com.calvenix.yanxun.QuestionTest.scrollDown;
import static com.calvenix.yanxun.QuestionTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** System messages and notices; user "msg" has its own messages (seed ids msgs*, msgn*). */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /**
     * Blocks on markMessageRead and parses its data string as an integer, so a non-numeric answer
     * throws NumberFormatException. The first test only compares two of these values, before and
     * after a message is opened, and expects them to differ by one.
     */
    static int unread(String token) {
        return Integer.parseInt(Host.api().markMessageRead(token).toBlocking().single().getData());
    }

    /**
     * Runs the main looper until the adapter holds exactly rows items. A count that skips past
     * rows never matches, so the wait ends in Host's timeout rather than passing.
     */
    static RecyclerView list(Activity a, int rows) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.study_rv);
        Host.idleUntil(() -> rv.getAdapter().getItemCount() == rows);
        return rv;
    }

    /**
     * The title's current text colour is how read state shows: the first test expects #333333 for
     * an unopened row and #999999 once it is opened.
     */
    static int titleColour(RecyclerView rv, int i) {
        return ((TextView) row(rv, i).findViewById(R.id.mesfragment_item2_title)).getCurrentTextColor();
    }

    /** Scrolls to the end twice: the last page comes, then the end bar with its text shows. */
    static void toTheEnd(Activity a, RecyclerView rv, int rows, String footer) {
        // The wait between the two scrolls makes sure the last page has been added before the
        // second scroll. That second scroll is the one expected to show the end bar with the
        // footer text.
        scrollDown(rv);
        Host.idleUntil(() -> rv.getAdapter().getItemCount() == rows);
        scrollDown(rv);
        assertEquals(View.VISIBLE, a.findViewById(R.id.base_menu_bottom).getVisibility());
        assertEquals(footer, text(a.findViewById(R.id.base_menu_bottom), R.id.item_textview));
    }

    @Test
    public void systemMessagesGroupByDayPageAndOpeningOneMarksItRead() throws Exception {
        // The unread number is taken before anything is opened, so the later check can require a
        // drop of exactly one after message msgs1 is shown.
        String token = Host.login("msg");
        int unread = unread(token);
        MessageActivity a = Host.open(MessageActivity.class);
        RecyclerView rv = list(a, 10);
        assertEquals("msg 系统消息1", text(row(rv, 0), R.id.mesfragment_item2_title));
        assertEquals("系统消息", text(row(rv, 0), R.id.mesfragment_item2_content));
        // a day's first row carries the date header, the next row of that day none
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.rl_title).getVisibility());
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.rl_title).getVisibility());
        assertEquals(View.VISIBLE, row(rv, 2).findViewById(R.id.rl_title).getVisibility());
        assertEquals("2026-12-05", text(row(rv, 2), R.id.txt_date_time));
        // the title is the row's own, shown with the day's header or without it
        assertTrue(row(rv, 1).findViewById(R.id.mesfragment_item2_title).isShown());
        assertEquals("msg 系统消息2", text(row(rv, 1), R.id.mesfragment_item2_title));
        assertTrue(row(rv, 2).findViewById(R.id.txt_date_time).isShown());
        assertEquals(Color.parseColor("#333333"), titleColour(rv, 0));
        // page 2 refused once: the next scroll asks for it again
        Field storedToken = MessageActivity.class.getDeclaredField("token");
        storedToken.setAccessible(true);
        storedToken.set(a, "expired");
        scrollDown(rv);
        Host.idleUntil(() -> "登录已失效，请重新登录".equals(Host.toast()));
        storedToken.set(a, token);
        toTheEnd(a, rv, 11, "已加载全部");

        // The grey colour is checked right after the click, with no looper run in between. The
        // started intent carries the row's MessageInfo1 under "messageInfo1".
        row(rv, 0).performClick();
        assertEquals(Color.parseColor("#999999"), titleColour(rv, 0));
        Intent next = Host.next(a);
        assertEquals(MessageSystemActivity.class.getName(), next.getComponent().getClassName());
        MessageInfo1 info = (MessageInfo1) next.getSerializableExtra("messageInfo1");
        assertEquals("msgs1", info.getId());
        // The detail content arrives asynchronously, hence the wait. Only after that is the unread
        // number expected to be one lower.
        MessageSystemActivity sys = Host.open(MessageSystemActivity.class, next);
        assertEquals("msg 系统消息1", text(sys.getWindow().getDecorView(), R.id.notice_title));
        Host.idleUntil(() -> text(sys.getWindow().getDecorView(), R.id.notice_content).trim().equals("msg 内容1"));
        assertEquals(unread - 1, unread(token));

        // mListener is private in SwipeRefreshLayout, so it is read by reflection and called
        // directly. The list falls back to its first 10 rows and the end bar hides again.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(a.findViewById(R.id.study_refresh))).onRefresh();
        Host.idleUntil(() -> rv.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, a.findViewById(R.id.base_menu_bottom).getVisibility());

        // a fresh list takes the read state from the server
        RecyclerView fresh = list(Host.open(MessageActivity.class), 10);
        // A second screen instance shows row 0 grey and row 1 dark, matching the read state the
        // server now reports.
        assertEquals(Color.parseColor("#999999"), titleColour(fresh, 0));
        assertEquals(Color.parseColor("#333333"), titleColour(fresh, 1));
    }

    @Test
    public void systemMessagesStopAfterTenPagesAndShowErrors() throws Exception {
        Host.login("msg");
        MessageActivity a = Host.open(MessageActivity.class);
        RecyclerView rv = list(a, 10);
        // pageNo is declared in BaseActivity, not in MessageActivity, so the field is looked up
        // there. With it at 10, the next scroll shows the footer that points to the computer site
        // instead of loading, and the list stays at 10 rows.
        Field pageNo = BaseActivity.class.getDeclaredField("pageNo");
        pageNo.setAccessible(true);
        pageNo.setInt(a, 10); // as after ten pages
        scrollDown(rv);
        Host.idleUntil(() -> "更多信息请去电脑端查看".equals(text(a.findViewById(R.id.base_menu_bottom), R.id.item_textview)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.base_menu_bottom).getVisibility());
        assertEquals(10, rv.getAdapter().getItemCount());

        // Screens opened from here on start with the refused token. The loop runs the same failure
        // checks on both list screens.
        SpUtils.putString(RuntimeEnvironment.getApplication(), Constants.KEY_TOKEN, "expired");
        for (Class<? extends Activity> screen : new Class[]{MessageActivity.class, NoticeActivity.class}) {
            Activity failed = Host.open(screen);
            View root = failed.getWindow().getDecorView();
            // The error view is found by its text. It must appear together with the expired toast
            // while the refresh layout is hidden. Clicking it hides it at once, and the repeated
            // refusal shows it again.
            Host.idleUntil(() -> find(root, "网络出错了，点击重试").getVisibility() == View.VISIBLE);
            assertEquals("登录已失效，请重新登录", Host.toast());
            assertFalse(failed.findViewById(R.id.study_refresh).isShown());
            find(root, "网络出错了，点击重试").performClick(); // retries: loading, then the error again
            assertEquals(View.GONE, find(root, "网络出错了，点击重试").getVisibility());
            Host.idleUntil(() -> find(root, "网络出错了，点击重试").getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void noticesPageAndOpenTheirDetailWithAttachments() {
        Host.login("msg");
        NoticeActivity a = Host.open(NoticeActivity.class);
        RecyclerView rv = list(a, 10);
        // Notices page like system messages: 10 rows first, then one more row and the end bar.
        assertEquals("关于开展2024年全员培训的通知", text(row(rv, 0), R.id.mesfragment_tvtab1_title));
        toTheEnd(a, rv, 11, "已加载全部");

        row(rv, 0).performClick();
        // Row 0 carries MessageInfo id "1" to MessageNoticeActivity. That screen fills its
        // content, its organiser and a two-item attachment list after its request returns.
        Intent next = Host.next(a);
        assertEquals(MessageNoticeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", ((MessageInfo) next.getSerializableExtra("messageInfo")).getId());
        View notice = Host.open(MessageNoticeActivity.class, next).getWindow().getDecorView();
        Host.idleUntil(() -> text(notice, R.id.notice_content).trim().equals("请各位老师于本学期内完成必修课程学习。"));
        assertEquals("研修中心", text(notice, R.id.notice_tissue));
        RecyclerView attach = (RecyclerView) notice.findViewById(R.id.listview);
        assertEquals(2, attach.getAdapter().getItemCount());
        assertNotNull(find(row(attach, 1), "日程.png"));

        // A row whose source is "3" routes to MessageNoticeEduActivity instead of the plain notice
        // screen.
        row(rv, 1).performClick(); // source "3"
        next = Host.next(a);
        assertEquals(MessageNoticeEduActivity.class.getName(), next.getComponent().getClassName());
        View edu = Host.open(MessageNoticeEduActivity.class, next).getWindow().getDecorView();
        Host.idleUntil(() -> text(edu, R.id.notice_content).trim().equals("请认真学习师德规范。"));
    }
}
