/*
 * Drives the categories tab, the course list screen opened with a "where" extra, and the search
 * screen, and checks rows, paging, sorting, refresh, error views and the intent each tap starts.
 * The helpers here (kinds, list, title, waitFirst, search, page, tab) build on row, text, more,
 * refresh, inserted and opened from HomeKindsSearchTest, and on Host for logging in, opening
 * activities and idling the main looper. Each test logs in first because the screens read the
 * token from SpUtils. Several tests then swap that token for "expired" so the next request fails,
 * and restore it to show that a retry asks again. The paging checks expect the "home" list to hold
 * 10 rows on page 1 and one more on page 2.
 */
package com.calvenix.yanxun;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.calvenix.yanxun.model.bean.SearchInfo;
import com.calvenix.yanxun.play.player.QuestionMpActivity;
import com.calvenix.yanxun.ui.activity.home.HomeActivity;
import com.calvenix.yanxun.ui.activity.home.SearchActivity;
import com.calvenix.yanxun.ui.activity.kinds.KindsActivity;
import com.calvenix.yanxun.util.SpUtils;
import com.calvenix.yanxun.view.FlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.calvenix.yanxun.HomeKindsSearchTest.inserted;
import static com.calvenix.yanxun.HomeKindsSearchTest.more;
import static com.calvenix.yanxun.HomeKindsSearchTest.opened;
import static com.calvenix.yanxun.HomeKindsSearchTest.refresh;
import static com.calvenix.yanxun.HomeKindsSearchTest.row;
import static com.calvenix.yanxun.HomeKindsSearchTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Categories tab (KindsFragment), course lists (KindsActivity) and search (SearchActivity). */
@RunWith(RobolectricTestRunner.class)
public class HomeKindsSearchListsTest {
    /**
     * Id of the text view that holds a course name in a list row, read as text(row(rv, i), NAME).
     */
    static final int NAME = R.id.homefragment_item3_tab_desc;

    /**
     * Opens KindsActivity in the given where mode. classId, and a fixed title with it, are added
     * only when classId is non-null, so modes 1 to 3 open without them.
     */
    static KindsActivity kinds(int where, String classId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), KindsActivity.class).putExtra("where", where);
        if (classId != null) i.putExtra("classId", classId).putExtra("title", "分页");
        KindsActivity k = Host.open(KindsActivity.class, i);
        // Waits for the loading view rather than for rows, so the same helper serves empty and
        // failed loads where the adapter stays at 0 rows.
        Host.idleUntil(() -> k.findViewById(R.id.loading_login).getVisibility() == View.GONE);
        return k;
    }

    static RecyclerView list(KindsActivity k) {
        return k.findViewById(R.id.questionfragment_rv);
    }

    /**
     * Reads the shared title bar from the decor view, so it works for any activity that includes
     * that bar.
     */
    static String title(android.app.Activity a) {
        return text(a.getWindow().getDecorView(), R.id.commom_iv_title);
    }

    /**
     * Waits until the list has a first row whose text under id equals name. After a sort or a new
     * search the row count alone is often still 10, so the first title is what tells the new rows
     * from the old.
     */
    static void waitFirst(RecyclerView rv, int id, String name) {
        Host.idleUntil(() -> rv.getAdapter().getItemCount() > 0 && name.equals(text(row(rv, 0), id)));
    }

    @Test
    public void categoriesTabShowsCategoriesRefreshesAndOpensLists() throws Exception {
        Host.login("teacher");
        HomeActivity a = Host.open(HomeActivity.class);
        // The categories list has a header at position 0 with the command and public buttons,
        // followed by category rows; 3 rows in all here.
        Host.click(a, R.id.home_bottomtab_mess);
        RecyclerView rv = a.findViewById(R.id.kind_iv_rv);
        Host.idleUntil(() -> rv.getAdapter().getItemCount() == 3);
        View first = row(rv, 1);
        assertEquals("中小学", text(first, R.id.kind_tv));
        RecyclerView children = first.findViewById(R.id.kind_rv);
        assertEquals(3, children.getAdapter().getItemCount());
        // A child category opens the list in mode 4, passing the child's id as classId and its
        // name as title.
        row(children, 0).performClick();
        Intent next = opened(a, KindsActivity.class);
        assertEquals(4, next.getIntExtra("where", 0));
        assertEquals("11", next.getStringExtra("classId"));
        assertEquals("小学", next.getStringExtra("title"));
        View head = row(rv, 0);
        head.findViewById(R.id.kind_iv_command).performClick();
        // Host.next pops the started intents in turn, so each header button is checked against the
        // intent it just started: mode 2, then mode 3.
        assertEquals(2, Host.next(a).getIntExtra("where", 0));
        head.findViewById(R.id.kind_iv_public).performClick();
        assertEquals(3, Host.next(a).getIntExtra("where", 0));
        SwipeRefreshLayout srl = a.findViewById(R.id.refreshLayout);
        // The refresh helper calls the listener directly and leaves the refreshing flag untouched.
        // Setting the flag first gives the wait below a state to see cleared once the reload ends.
        srl.setRefreshing(true);
        refresh(srl);
        Host.idleUntil(() -> !srl.isRefreshing());
        assertEquals(3, rv.getAdapter().getItemCount());
    }

    @Test
    public void leavingBeforeTheCategoriesArriveShowsNothing() {
        // The shared helper leaves the tab at once and returns how many toasts came after; a late
        // reply must raise none.
        assertEquals(0, MyTabTest.toastsAfterLeavingATabAtOnce("teacher", R.id.home_bottomtab_mess));
    }

    @Test
    public void categoryListPagesSortsRefreshesAndOpensATrial() throws Exception {
        Host.login("teacher");
        KindsActivity k = kinds(4, "home");
        RecyclerView rv = list(k);
        assertEquals("分页", title(k));
        // The title comes from the title extra that kinds adds together with classId.
        assertEquals(10, rv.getAdapter().getItemCount());
        assertEquals("home分页课1", text(row(rv, 0), NAME));
        more(rv);
        Host.idleUntil(() -> rv.getAdapter().getItemCount() == 11);
        assertEquals("home分页课11", text(row(rv, 10), NAME));
        // With both pages loaded, a further load-more adds no rows and shows the base_menu_bottom
        // footer instead.
        more(rv);
        assertEquals(View.VISIBLE, k.findViewById(R.id.base_menu_bottom).getVisibility());
        // Refresh goes back to page 1, so the count drops from 11 to 10.
        refresh((SwipeRefreshLayout) k.findViewById(R.id.fragment_ques_refresh));
        Host.idleUntil(() -> rv.getAdapter().getItemCount() == 10);
        // kinds_click puts course 11 first and kinds_iv_click puts course 1 first; clicking
        // kinds_click a second time reverses the list again.
        Host.click(k, R.id.kinds_click);
        waitFirst(rv, NAME, "home分页课11");
        Host.click(k, R.id.kinds_iv_click);
        waitFirst(rv, NAME, "home分页课1");
        Host.click(k, R.id.kinds_click);
        waitFirst(rv, NAME, "home分页课11");
        // paging and refresh keep the sort: the whole list in the server's order, no repeats
        more(rv);
        Host.idleUntil(() -> rv.getAdapter().getItemCount() == 11);
        // In the reversed order row i holds course 11 − i, so row 0 is course 11 and row 10 is
        // course 1. Page 2 therefore appended course 1, and no course shows twice.
        for (int i = 0; i < 11; i++) assertEquals("home分页课" + (11 - i), text(row(rv, i), NAME));
        refresh((SwipeRefreshLayout) k.findViewById(R.id.fragment_ques_refresh));
        Host.idleUntil(() -> rv.getAdapter().getItemCount() == 10);
        assertEquals("home分页课11", text(row(rv, 0), NAME));
        // kinds_all brings back the default order, with course 1 first.
        Host.click(k, R.id.kinds_all);
        waitFirst(rv, NAME, "home分页课1");
        row(rv, 0).performClick();
        Intent next = opened(k, QuestionMpActivity.class);
        assertEquals("homek1", next.getStringExtra("courseid"));
        // Rows of a category list open the player as a trial, with isTrySee "1".
        assertEquals("1", next.getStringExtra("isTrySee"));
        Host.click(k, R.id.commom_iv_back);
        // The back button finishes the list screen.
        assertTrue(k.isFinishing());
    }

    @Test
    public void pendingPublicAndRecommendedListsByWhere() {
        String token = Host.login("teacher");
        KindsActivity k = kinds(1, null);
        // The expected rows come straight from the API with the same token, so the test follows
        // whatever the pending list holds.
        List<SearchInfo> pending = Host.api().fetchCoursesDone(token, "1").toBlocking().single().getData();
        assertEquals("待完成的课程", title(k));
        // Mode 1 hides the isshow view. Its rows open the course without isTrySee, unlike the
        // category list.
        assertEquals(View.GONE, k.findViewById(R.id.isshow).getVisibility());
        assertEquals(pending.size(), list(k).getAdapter().getItemCount());
        row(list(k), 0).performClick();
        Intent next = Host.next(k);
        assertEquals(pending.get(0).getCourseid(), next.getStringExtra("courseid"));
        assertNull(next.getStringExtra("isTrySee"));
        assertEquals("特别推荐", title(kinds(2, null)));
        KindsActivity pub = kinds(3, null);
        assertEquals("公开课", title(pub));
        // The first public course title is checked as a fixed name.
        assertEquals("信息技术与课堂融合", text(row(list(pub), 0), NAME));
    }

    @Test
    public void emptyListAndLoadErrorWithRetry() {
        String token = Host.login("teacher");
        // classId "none" gives an empty list, which shows the common_default view with the
        // empty-list message.
        KindsActivity empty = kinds(4, "none");
        assertEquals(View.VISIBLE, empty.findViewById(R.id.common_default).getVisibility());
        assertEquals("暂无需要学习的课程", text(empty.getWindow().getDecorView(), R.id.nullContenttext));
        // An expired token makes the first load fail with the login toast, and the same
        // common_default view shows the network-error text. Tapping it after the token is restored
        // reloads page 1 and hides the view.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "token", "expired");
        KindsActivity k = kinds(4, "home");
        assertEquals("登录已失效，请重新登录", Host.toast());
        assertEquals(View.VISIBLE, k.findViewById(R.id.common_default).getVisibility());
        assertEquals("网络出错了，点击刷新", text(k.getWindow().getDecorView(), R.id.nullContenttext));
        SpUtils.putString(RuntimeEnvironment.getApplication(), "token", token);
        Host.click(k, R.id.common_default);
        Host.idleUntil(() -> list(k).getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, k.findViewById(R.id.common_default).getVisibility());
        // a failed load-more: the next one asks for the same page
        SpUtils.putString(RuntimeEnvironment.getApplication(), "token", "expired");
        // Clears the earlier toasts so the wait below sees the toast from this failure.
        ShadowToast.reset();
        more(list(k));
        Host.idleUntil(() -> Host.toast() != null);
        SpUtils.putString(RuntimeEnvironment.getApplication(), "token", token);
        more(list(k));
        // Reaching 11 rows shows that page 2 was requested again after the failure rather than
        // skipped.
        Host.idleUntil(() -> list(k).getAdapter().getItemCount() == 11);
    }

    @Test
    public void libraryLoadMoreAfterAFailureAsksForTheSamePage() {
        String token = Host.login("teacher");
        SearchActivity s = Host.open(SearchActivity.class);
        // Tab 1 of the search pager is the course library list.
        RecyclerView lib = tab(s, 1);
        search(s, "home分页");
        // "home分页" matches the same 11 paged courses as the category list.
        waitFirst(lib, R.id.homefragment_title, "home分页课1");
        SpUtils.putString(RuntimeEnvironment.getApplication(), "token", "expired");
        more(lib);
        // The load-more fails on the expired token; the retry after the token is restored must
        // bring the 11th row.
        Host.idleUntil(() -> "登录已失效，请重新登录".equals(Host.toast()));
        SpUtils.putString(RuntimeEnvironment.getApplication(), "token", token);
        more(lib);
        Host.idleUntil(() -> lib.getAdapter().getItemCount() == 11);
    }

    /**
     * Types keyword into the search box and taps canle, which runs the search, then returns the
     * same activity.
     */
    static SearchActivity search(SearchActivity s, String keyword) {
        ((EditText) s.findViewById(R.id.search)).setText(keyword);
        Host.click(s, R.id.canle);
        return s;
    }

    static View page(SearchActivity s, int i) {
        // Takes the pager's i-th child view; these tests treat it as tab i.
        return ((ViewPager) s.findViewById(R.id.viewpager)).getChildAt(i);
    }

    static RecyclerView tab(SearchActivity s, int i) {
        return page(s, i).findViewById(R.id.study_rv);
    }

    @Test
    public void searchFindsMyCoursesAndLibraryAndOpensThem() {
        String token = Host.login("teacher");
        SearchActivity s = Host.open(SearchActivity.class);
        RecyclerView mine = tab(s, 0), lib = tab(s, 1);
        // An empty keyword fills no rows in my courses and stores no history, so getList returns
        // null.
        search(s, "");
        assertEquals(0, mine.getAdapter().getItemCount());
        assertNull(SpUtils.getList("history", String.class));
        // The expected rows are fetched with the keyword alone. The box below holds it with spaces
        // around it, and the counts must still match.
        List<SearchInfo> expected = Host.api().searchCourseLib(token, "1", "", "1", "设计", "", "", "0").toBlocking().single().getData();
        search(s, " 设计 ");
        Host.idleUntil(() -> mine.getAdapter().getItemCount() == expected.size() && lib.getAdapter().getItemCount() == 2);
        // Once a search has run, the history container is hidden.
        assertEquals(View.GONE, s.findViewById(R.id.flowLayout_viewgroup).getVisibility());
        row(mine, 0).performClick();
        Intent next = Host.next(s);
        assertEquals(expected.get(0).getCourseid(), next.getStringExtra("courseid"));
        assertNull(next.getStringExtra("isTrySee"));
        assertEquals("课堂教学设计", text(row(lib, 0), R.id.homefragment_title));
        row(lib, 0).performClick();
        next = opened(s, QuestionMpActivity.class);
        // Library rows open the player as a trial. The my-courses row above opens without
        // isTrySee.
        assertEquals("1", next.getStringExtra("courseid"));
        assertEquals("1", next.getStringExtra("isTrySee"));
    }

    @Test
    public void historyKeepsFiveNewestIsStoredSearchesAgainAndClears() {
        String token = Host.login("teacher");
        SearchActivity s = Host.open(SearchActivity.class);
        // Seven searches with one repeat. History keeps the newest first and caps it at five, so
        // the oldest (设计) is dropped. The repeated 教学 keeps its earlier place and is not moved to
        // the front.
        for (String k : new String[]{"设计", "教学", "管理", "教育", "心理", "教学", "home分页"}) search(s, k);
        assertEquals(Arrays.asList("home分页", "心理", "教育", "管理", "教学"), SpUtils.getList("history", String.class));
        // A new search screen reads the stored history into the flow layout as five chips.
        SearchActivity again = Host.open(SearchActivity.class);
        FlowLayout flow = again.findViewById(R.id.flowLayout);
        assertEquals(5, flow.getChildCount());
        RecyclerView lib = tab(again, 1);
        // Chip 0 (home分页) searches again, and paging works on its results.
        flow.getChildAt(0).performClick();
        Host.idleUntil(() -> lib.getAdapter().getItemCount() == 10);
        more(lib);
        Host.idleUntil(() -> lib.getAdapter().getItemCount() == 11);
        // The last chip puts its word back into the box and searches the library for it.
        flow.getChildAt(4).performClick();
        assertEquals("教学", ((EditText) again.findViewById(R.id.search)).getText().toString());
        List<SearchInfo> found = Host.api().searchCourseLib(token, "1", "", "2", "教学", "", "0", "0").toBlocking().single().getData();
        waitFirst(lib, R.id.homefragment_title, found.get(0).getName());
        assertEquals(found.size(), lib.getAdapter().getItemCount());
        // delete clears the chips and the stored list; the list is then empty rather than null.
        Host.click(again, R.id.delete);
        assertEquals(0, flow.getChildCount());
        assertTrue(SpUtils.getList("history", String.class).isEmpty());
    }

    @Test
    public void libraryKindFilterSortRefreshAndLoadMore() throws Exception {
        Host.login("teacher");
        SearchActivity s = Host.open(SearchActivity.class);
        RecyclerView lib = tab(s, 1);
        View page = page(s, 1);
        // kinds_all opens a popup of kinds with the first option marked. Picking option 2 closes
        // it and puts the kind's name on the button.
        page.findViewById(R.id.kinds_all).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView options = pop.getContentView().findViewById(R.id.pop_rv);
        assertEquals(View.VISIBLE, row(options, 0).findViewById(R.id.isselect).getVisibility());
        row(options, 2).performClick();
        assertFalse(pop.isShowing());
        assertEquals("公开课", text(page, R.id.kinds_all));
        // Letting the kind's own load finish first keeps its reply from landing after the
        // search's.
        Host.idleUntil(() -> page.findViewById(R.id.loading_login).getVisibility() != View.VISIBLE);
        search(s, "home分页");
        // the kind's own list is 10 rows too: wait for the search's rows before paging on
        waitFirst(lib, R.id.homefragment_title, "home分页课1");
        assertEquals(10, lib.getAdapter().getItemCount());
        // The observer is registered before the load-more, so it records that one insertion: start
        // 10, count 1. The new row was appended after the ten, and the list was not rebound.
        int[] added = inserted(lib);
        more(lib);
        Host.idleUntil(() -> lib.getAdapter().getItemCount() == 11);
        assertArrayEquals(new int[]{10, 1}, added);
        // The sort buttons work on the search results too: course 11 first, then course 1 first,
        // with paging and refresh after.
        page.findViewById(R.id.kinds_click).performClick();
        waitFirst(lib, R.id.homefragment_title, "home分页课11");
        assertEquals(10, lib.getAdapter().getItemCount());
        page.findViewById(R.id.kinds_iv_click).performClick();
        waitFirst(lib, R.id.homefragment_title, "home分页课1");
        more(lib);
        Host.idleUntil(() -> lib.getAdapter().getItemCount() == 11);
        refresh((SwipeRefreshLayout) page.findViewById(R.id.study_refresh));
        Host.idleUntil(() -> lib.getAdapter().getItemCount() == 10);
    }
}
