/*
 * Covers the home tab feed (banners, class and area lists, news rows) on the phone and tablet
 * layouts, its paging, refresh, failure and retry, the unread dot, the resume bar and the header
 * buttons. It also holds static helpers that HomeKindsSearchListsTest imports. row scrolls a
 * position into view before returning its view, and more triggers a load-more. refresh fires the
 * SwipeRefreshLayout listener through reflection, inserted records insert ranges, and opened
 * checks where the next started intent goes. Expected titles, urls and sizes come from the same
 * API the app calls, through server. Row counts and a few names are fixed numbers.
 */
package com.calvenix.yanxun;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvenix.yanxun.model.bean.HomeTwoInfo;
import com.calvenix.yanxun.model.bean.MessageBean;
import com.calvenix.yanxun.play.player.QuestionMpActivity;
import com.calvenix.yanxun.ui.activity.home.BannersActivity;
import com.calvenix.yanxun.ui.activity.home.HomeActivity;
import com.calvenix.yanxun.ui.activity.home.InformationActivity;
import com.calvenix.yanxun.ui.activity.home.SearchActivity;
import com.calvenix.yanxun.ui.activity.kinds.KindsActivity;
import com.calvenix.yanxun.ui.activity.message.MessageActivity;
import com.calvenix.yanxun.ui.activity.message.NoticeActivity;
import com.calvenix.yanxun.ui.adapter.home.HomeAdapter;
import com.calvenix.yanxun.ui.adapter.home.HomePhoneAdapter;
import com.calvenix.yanxun.ui.fragment.HomeFragment;
import com.calvenix.yanxun.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Home tab (HomeFragment in HomeActivity) and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeKindsSearchTest {
    /**
     * Scrolls position i into view and idles the main looper 100 ms so the list lays it out.
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, and the
     * .itemView call would then throw.
     */
    static View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Where the adapter will say rows went in, and how many: {start, count}. */
    static int[] inserted(RecyclerView rv) {
        // The array is filled later, when the adapter reports an insert. Callers register before
        // the change and read after waiting, and only the last insertion is kept.
        int[] range = new int[2];
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                range[0] = start;
                range[1] = count;
            }
        });
        return range;
    }

    static void more(RecyclerView rv) {
        // A small upward scroll first means the large downward scroll always moves the list, and
        // so reaches the end as a real scroll, even when the list already sits at the bottom.
        rv.scrollBy(0, -100);
        rv.scrollBy(0, 30000);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static RecyclerView inner(View v, int id) {
        return v.findViewById(id);
    }

    static void refresh(SwipeRefreshLayout layout) throws Exception {
        // Reads the listener from the private mListener field and calls onRefresh directly,
        // skipping the pull gesture and leaving isRefreshing as it was.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }

    static void idleFor(int ms) {
        // Advances the looper in 50 ms steps and rounds up to a whole step, so 4000 gives 80 steps
        // and 30 gives one.
        for (int i = 0; i < ms; i += 50) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static Intent opened(android.app.Activity a, Class<?> screen) {
        // Takes the next started intent and asserts its target class.
        Intent next = Host.next(a);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    static HomeFragment home(HomeActivity a) {
        // The home tab's fragment is registered under tag "0". Waiting for rows lets callers read
        // the feed at once.
        HomeFragment f = (HomeFragment) a.getSupportFragmentManager().findFragmentByTag("0");
        Host.idleUntil(() -> f.recyclerView.getAdapter().getItemCount() > 0);
        return f;
    }

    static HomeTwoInfo server(String token, String page) {
        // Runs the same request the app makes, blocking, to get the expected data for the page.
        return Host.api().fetchCourseHomeTwo(token, page).toBlocking().single().getData();
    }

    /** 换一批 shows the server's batch, which stays when the feed scrolls away and back. */
    static void changeBatch(HomeActivity a, String token) {
        // Takes the area list from the header row, reads its first title, then taps 换一批 and waits
        // for that title to change.
        RecyclerView feed = home(a).recyclerView;
        RecyclerView area = inner(row(feed, 0), R.id.homefragment_rv_item2);
        String before = text(row(area, 0), R.id.homefragment_title);
        row(feed, 0).findViewById(R.id.homefragment_tv_changeClass).performClick();
        Host.idleUntil(() -> !before.equals(text(row(area, 0), R.id.homefragment_title)));
        String batch = server(token, "1").getArea().get(0).getCourseName();
        assertEquals(batch, text(row(area, 0), R.id.homefragment_title));
        // Scrolling far down and back recycles the header, so the re-read row shows what the
        // adapter keeps, not the old view.
        feed.scrollBy(0, 30000);
        feed.scrollBy(0, -30000);
        assertEquals(batch, text(row(inner(row(feed, 0), R.id.homefragment_rv_item2), 0), R.id.homefragment_title));
    }

    /** Home info again without the banner whose dot is lit: the new first dot is lit. */
    static void fewerBanners(HomeActivity a, String token) {
        RecyclerView feed = home(a).recyclerView;
        ViewPager vp = row(feed, 0).findViewById(R.id.banners_vp);
        HomeTwoInfo info = server(token, "1");
        int n = info.getBanner().size();
        // Moves the pager to the last banner of the current cycle: current − current mod n + n −
        // 1. For example, current 12 with n 3 gives 12 − 0 + 2 = 14, and 14 mod 3 = 2 is the last
        // index.
        vp.setCurrentItem(vp.getCurrentItem() - vp.getCurrentItem() % n + n - 1);
        // Drops the banner whose dot is lit and rebinds the info. The checks expect one dot left,
        // which means n is 2 here.
        info.getBanner().remove(n - 1);
        // The feed uses HomeAdapter or HomePhoneAdapter depending on the layout; both take new
        // info through setHomeInfo.
        if (feed.getAdapter() instanceof HomeAdapter) ((HomeAdapter) feed.getAdapter()).setHomeInfo(info);
        else ((HomePhoneAdapter) feed.getAdapter()).setHomeInfo(info);
        ViewGroup dots = row(feed, 0).findViewById(R.id.points);
        assertEquals(1, dots.getChildCount());
        assertEquals(R.mipmap.pic_circle_white, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void feedLoadsPagesNewsRefreshesAndGoesBackToTop() throws Exception {
        String token = Host.login("teacher");
        HomeActivity a = Host.open(HomeActivity.class);
        RecyclerView rv = home(a).recyclerView;
        HomeTwoInfo info = server(token, "1");
        List<MessageBean> more = server(token, "2").getMessage();
        // On the phone layout the feed is a header plus one row per news item, with message 0 in
        // row 1: 11 rows on page 1.
        assertEquals(11, rv.getAdapter().getItemCount());
        View head = row(rv, 0);
        assertEquals(info.getBanner().size(), ((ViewGroup) head.findViewById(R.id.points)).getChildCount());
        assertEquals(info.getClasses().size(), inner(head, R.id.homefragment_rv_item1).getAdapter().getItemCount());
        assertEquals(info.getArea().size(), inner(head, R.id.homefragment_rv_item2).getAdapter().getItemCount());
        assertEquals(info.getMessage().get(0).getTitle(), text(row(rv, 1), R.id.homefragment_item3_tab_desc));
        more(rv);
        Host.idleUntil(() -> rv.getAdapter().getItemCount() == 11 + more.size());
        // Page 2 appends one row per message after the 11, so row 12 holds its message 1.
        assertEquals(more.get(1).getTitle(), text(row(rv, 12), R.id.homefragment_item3_tab_desc));
        assertEquals(View.GONE, a.findViewById(R.id.base_menu_load).getVisibility());
        // With no page left, a load-more shows the bottom footer and the back-to-top button, and
        // that button starts a smooth scroll.
        more(rv);
        assertEquals(View.VISIBLE, a.findViewById(R.id.base_menu_bottom).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.back_top).getVisibility());
        a.findViewById(R.id.back_top).performClick();
        assertTrue(rv.getLayoutManager().isSmoothScrolling());
        // the refresh starts on a list at rest, so no scroll of the old list runs into the new one
        Host.idleUntil(() -> !rv.getLayoutManager().isSmoothScrolling());
        refresh((SwipeRefreshLayout) a.findViewById(R.id.home_refreshlayout));
        Host.idleUntil(() -> rv.getAdapter().getItemCount() == 11);
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletFeedShowsTwoNewsARowAndOpensTheRightOne() {
        String token = Host.login("teacher");
        HomeActivity a = Host.open(HomeActivity.class);
        RecyclerView rv = home(a).recyclerView;
        List<MessageBean> news = server(token, "1").getMessage();
        // The tablet layout puts two news items in a row: a header plus five rows. Row 1's second
        // slot (rl2_onclick, desc1) holds news 1, so row k pairs news 2(k − 1) and 2(k − 1) + 1.
        assertEquals(6, rv.getAdapter().getItemCount());
        View r1 = row(rv, 1);
        assertEquals(news.get(1).getTitle(), text(r1, R.id.homefragment_item3_tab_desc1));
        r1.findViewById(R.id.rl2_onclick).performClick();
        Intent next = opened(a, InformationActivity.class);
        assertEquals(news.get(1).getUrl(), next.getStringExtra("url"));
        assertEquals(news.get(1).getTitle(), next.getStringExtra("title"));
        int[] added = inserted(rv);
        more(rv);
        Host.idleUntil(() -> rv.getAdapter().getItemCount() == 7);
        // Page 2 adds a single row at position 6, and its second slot holds page 2's news 1.
        assertArrayEquals(new int[]{6, 1}, added);
        View last = row(rv, 6);
        assertEquals(server(token, "2").getMessage().get(1).getTitle(), text(last, R.id.homefragment_item3_tab_desc1));
        changeBatch(a, token);
        fewerBanners(a, token);
    }

    @Test
    public void firstLoadFailureShowsErrorViewAndTapRetries() {
        String token = Host.login("teacher");
        // The token is spoiled before opening, so the very first load fails.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "token", "expired");
        HomeActivity a = Host.open(HomeActivity.class);
        HomeFragment f = (HomeFragment) a.getSupportFragmentManager().findFragmentByTag("0");
        ViewGroup state = (ViewGroup) f.getView();
        // The error view is the last child of the fragment's root.
        View error = state.getChildAt(state.getChildCount() - 1);
        Host.idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("登录已失效，请重新登录", Host.toast());
        assertEquals(0, f.recyclerView.getAdapter().getItemCount());
        SpUtils.putString(RuntimeEnvironment.getApplication(), "token", token);
        error.performClick();
        Host.idleUntil(() -> f.recyclerView.getAdapter().getItemCount() == 11);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void failedLoadMoreLetsTheNextScrollLoadAgain() {
        String token = Host.login("teacher");
        HomeActivity a = Host.open(HomeActivity.class);
        RecyclerView rv = home(a).recyclerView;
        // Page 2's size is fetched while the token is still good.
        int page2 = server(token, "2").getMessage().size();
        SpUtils.putString(RuntimeEnvironment.getApplication(), "token", "expired");
        more(rv);
        Host.idleUntil(() -> "登录已失效，请重新登录".equals(Host.toast()));
        SpUtils.putString(RuntimeEnvironment.getApplication(), "token", token);
        more(rv);
        // The retry shows base_menu_load while it runs, and the count reaching 11 + page2 shows
        // the failed page was asked again.
        assertEquals(View.VISIBLE, a.findViewById(R.id.base_menu_load).getVisibility());
        Host.idleUntil(() -> rv.getAdapter().getItemCount() == 11 + page2);
    }

    @Test
    public void unreadDotFollowsTheServerCountOnResume() {
        String token = Host.login("homeuser");
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity a = c.get();
        View head = row(home(a).recyclerView, 0);
        // For homeuser the header's homefragment_tv_title1 is hidden, and the unread dot appears
        // once the count arrives.
        assertEquals(View.GONE, head.findViewById(R.id.homefragment_tv_title1).getVisibility());
        Host.idleUntil(() -> a.findViewById(R.id.home_mes_circle).getVisibility() == View.VISIBLE);
        for (String id : new String[]{"12", "13"}) {
            // Fetching messages 12 and 13 through the API; after that, pause and resume fetch the
            // count again and the dot turns INVISIBLE.
            Host.api().fetchMessageInfo(token, id, "2", "1").toBlocking().single();
        }
        c.pause().resume();
        Host.idleUntil(() -> a.findViewById(R.id.home_mes_circle).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void bannersPageWithDotsAndOpenTheirPage() throws Exception {
        String token = Host.login("teacher");
        HomeActivity a = Host.open(HomeActivity.class);
        View head = row(home(a).recyclerView, 0);
        ViewPager vp = head.findViewById(R.id.banners_vp);
        ViewGroup dots = head.findViewById(R.id.points);
        int start = vp.getCurrentItem();
        assertEquals(R.mipmap.pic_circle_white, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        // The banner pager turns on its own: after 4 s it has moved one page, and the lit dot
        // moved from 0 to 1.
        idleFor(4000);
        assertEquals(start + 1, vp.getCurrentItem());
        assertEquals(R.mipmap.pic_circle_white, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.pic_circle_empty, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        View page = null;
        // The current page's view is found through the private position field of
        // ViewPager.LayoutParams, and not by child index.
        Field pos = ViewPager.LayoutParams.class.getDeclaredField("position");
        pos.setAccessible(true);
        for (int i = 0; i < vp.getChildCount(); i++) {
            if (pos.getInt(vp.getChildAt(i).getLayoutParams()) == vp.getCurrentItem()) page = vp.getChildAt(i);
        }
        page.performClick();
        Intent next = opened(a, BannersActivity.class);
        String url = server(token, "1").getBanner().get(1).getUrl();
        assertEquals(url, next.getStringExtra("url"));
        BannersActivity b = Host.open(BannersActivity.class, next);
        assertEquals(server(token, "1").getBanner().get(1).getTitle(), text(b.getWindow().getDecorView(), R.id.commom_iv_title));
        assertEquals(url, shadowOf((android.webkit.WebView) b.findViewById(R.id.webview)).getLastLoadedUrl());
        // With no active network, tapping the banner shows a toast instead of opening it.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        page.performClick();
        assertEquals("网络不可用，请检查网络！", Host.toast());
        // Runs fewerBanners on the phone feed as well.
        fewerBanners(a, token);
    }

    @Test
    public void newsRowOpensTheArticle() {
        String token = Host.login("teacher");
        HomeActivity a = Host.open(HomeActivity.class);
        // On the phone layout row 2 holds message 1.
        row(home(a).recyclerView, 2).performClick();
        MessageBean m = server(token, "1").getMessage().get(1);
        Intent next = Host.next(a);
        assertEquals(m.getUrl(), next.getStringExtra("url"));
        InformationActivity info = Host.open(InformationActivity.class, next);
        assertEquals(m.getTitle(), text(info.getWindow().getDecorView(), R.id.commom_iv_title));
        assertEquals(m.getShowTime(), text(info.getWindow().getDecorView(), R.id.information_time));
    }

    @Test
    public void classesRecommendedChangeBatchAndViewMore() {
        String token = Host.login("teacher");
        HomeActivity a = Host.open(HomeActivity.class);
        View head = row(home(a).recyclerView, 0);
        HomeTwoInfo info = server(token, "1");
        row(inner(head, R.id.homefragment_rv_item1), 0).performClick();
        Intent next = opened(a, QuestionMpActivity.class);
        assertEquals(info.getClasses().get(0).getCourseid(), next.getStringExtra("courseid"));
        assertEquals(info.getClasses().get(0).getFrom(), next.getStringExtra("from"));
        // Classes rows open the course with its from value and without isTrySee, while area rows
        // open as a trial.
        assertNull(next.getStringExtra("isTrySee"));
        RecyclerView area = inner(head, R.id.homefragment_rv_item2);
        row(area, 0).performClick();
        next = Host.next(a);
        assertEquals(info.getArea().get(0).getCourseId(), next.getStringExtra("courseid"));
        assertEquals("1", next.getStringExtra("isTrySee"));
        changeBatch(a, token);
        head.findViewById(R.id.homefragment_tv_checkmore).performClick();
        next = opened(a, KindsActivity.class);
        // View-more opens the list in mode 1.
        assertEquals(1, next.getIntExtra("where", 0));
    }

    @Test
    public void resumeBarOpensLastVideoClosesAndHidesAfterTenSeconds() {
        Host.login("teacher");
        Context app = RuntimeEnvironment.getApplication();
        // The stored title and video ids make the resume bar show on open. Tapping it opens the
        // player with those ids and hides the bar.
        SpUtils.putString(app, "title", "第一讲 教学目标");
        SpUtils.putString(app, "videocourseid", "1");
        SpUtils.putString(app, "videofrom", "1");
        HomeActivity a = Host.open(HomeActivity.class);
        View bar = a.findViewById(R.id.home_video_rl);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("第一讲 教学目标", text(a.getWindow().getDecorView(), R.id.home_title));
        Host.click(a, R.id.home_video_rl);
        Intent next = opened(a, QuestionMpActivity.class);
        assertEquals("1", next.getStringExtra("courseid"));
        assertEquals("1", next.getStringExtra("from"));
        assertEquals(View.GONE, bar.getVisibility());
        HomeActivity b = Host.open(HomeActivity.class);
        // The bar's cancel button hides it at once.
        Host.click(b, R.id.home_cancle);
        assertEquals(View.GONE, b.findViewById(R.id.home_video_rl).getVisibility());
        HomeActivity c = Host.open(HomeActivity.class);
        // Left alone, the bar is still there after 9 s and gone by 11 s.
        idleFor(9000);
        assertEquals(View.VISIBLE, c.findViewById(R.id.home_video_rl).getVisibility());
        idleFor(2000);
        assertEquals(View.GONE, c.findViewById(R.id.home_video_rl).getVisibility());
    }

    @Test
    public void headerButtonsOpenNoticesMessagesAndSearch() {
        Host.login("teacher");
        HomeActivity a = Host.open(HomeActivity.class);
        Host.click(a, R.id.home_message);
        opened(a, NoticeActivity.class);
        Host.click(a, R.id.home_notifiy_rl);
        opened(a, MessageActivity.class);
        Host.click(a, R.id.home_search);
        opened(a, SearchActivity.class);
    }
}
