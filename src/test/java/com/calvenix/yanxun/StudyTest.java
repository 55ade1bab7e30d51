/*
 * Robolectric tests for the Study tab of HomeActivity, the city and district course centres, a
 * project's course list and elective selection. Static helpers give views a fixed 1080-px-wide
 * layout so pagers and lists create their children, then read rows, texts, visibility and
 * drawables. studyTab, project and courseList log a user in and reach a screen. Every check of
 * loaded data waits with Host.idleUntil because server replies are asynchronous. Failures are
 * forced in three ways: by storing the token "expired", by logging out on the server, or by
 * withoutSession, which removes a session from the server's internal map through reflection and
 * restores it afterwards.
 */
package com.calvenix.yanxun;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvenix.yanxun.model.bean.CourseAllInfo;
import com.calvenix.yanxun.model.bean.CourseIndexInfo;
import com.calvenix.yanxun.model.bean.CourseListInfo;
import com.calvenix.yanxun.play.player.QuestionMpActivity;
import com.calvenix.yanxun.ui.activity.home.HomeActivity;
import com.calvenix.yanxun.ui.activity.study.CourseEduActivity;
import com.calvenix.yanxun.ui.activity.study.CourseUserActivity;
import com.calvenix.yanxun.ui.activity.study.SelectCourseActivity;
import com.calvenix.yanxun.ui.activity.study.StudyCourseActivity;
import com.calvenix.yanxun.ui.adapter.study.StudyCourseAdapter;
import com.calvenix.yanxun.util.Constants;
import com.calvenix.yanxun.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Study tab, the course lists and the choice of electives. */
@RunWith(RobolectricTestRunner.class)
public class StudyTest {

    /**
     * Gives the view an exact 1080 × height frame at the origin so its children are measured,
     * created and positioned. A taller frame binds more list rows.
     */
    static void layout(View v, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, height);
    }

    /** The pages of the screen's ViewPager (laid out as a frame would), in tab order. */
    static View page(View any, int i) {
        // The pager is looked up from the root view, so any view on the screen can be passed in.
        View pager = any.getRootView().findViewById(R.id.fragment_study_viewpager);
        // The pager is waited for until it is shown, then the whole window is laid out at 1920 px
        // so the pager builds its pages.
        Host.idleUntil(pager::isShown);
        layout(pager.getRootView(), 1920);
        return ((ViewPager) pager).getChildAt(i);
    }

    static RecyclerView list(View root, int id) {
        return (RecyclerView) root.findViewById(id);
    }

    static View row(RecyclerView rv, int i) {
        // A 4000-px frame binds every row that fits; a row beyond that has no holder, and the
        // lookup below then throws.
        layout(rv, 4000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static int count(RecyclerView rv) {
        return rv.getAdapter().getItemCount();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int tick(RecyclerView.ViewHolder h) {
        // Returns the resource id the tick image's drawable came from, so tests can compare it
        // with R.mipmap ids.
        return shadowOf(((ImageView) h.itemView.findViewById(R.id.selectcourse_boolean)).getDrawable()).getCreatedFromResId();
    }

    static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Scrolls a short viewport of the list to its end, as a finger would. */
    static void scrollToEnd(RecyclerView rv) {
        // A 200-px viewport scrolled by 10000 px always reaches the last row, which is what
        // triggers the list's load-more.
        layout(rv, 200);
        rv.scrollBy(0, 10000);
    }

    static void pullToRefresh(View refresh) throws Exception {
        // Reads SwipeRefreshLayout's private listener and calls onRefresh directly, as a finished
        // pull gesture would. This depends on the support library's field name mListener.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(refresh)).onRefresh();
    }

    static String nextScreen(Activity a) {
        // Throws if the activity started no screen.
        return Host.next(a).getComponent().getClassName();
    }

    static Fragment studyTab(String user) {
        // Logs the user in before Home opens, so the tab loads with that user's token.
        Host.login(user);
        HomeActivity home = Host.open(HomeActivity.class);
        Host.click(home, R.id.home_bottomtab_study);
        while (Host.next(home) != null) ;
        // "1" is the tag under which the study fragment is looked up.
        return home.getSupportFragmentManager().findFragmentByTag("1");
    }

    static CourseIndexInfo project(String user, String id) {
        String token = Host.login(user);
        // Searches the first page of up to 20 projects returned for the token, and fails the test
        // if the id is not among them.
        for (CourseIndexInfo p : Host.api().fetchCourseIndex(token, "0", "1", "", "20").toBlocking().single().getData()) {
            if (p.getId().equals(id)) return p;
        }
        throw new AssertionError("no project " + id);
    }

    static List<CourseListInfo> shownCourses(Activity a) {
        return ((StudyCourseAdapter) list(a.getWindow().getDecorView(), R.id.studtactivity_rv_course).getAdapter()).getCourseList();
    }

    /** StudyCourseActivity as a project card opens it, after its list has come. */
    static ActivityController<StudyCourseActivity> courseList(CourseIndexInfo p) {
        // setup() takes the activity through create, start and resume. The controller is returned
        // so a test can pause and resume it later.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), StudyCourseActivity.class).putExtra("courseIndexInfo", p);
        ActivityController<StudyCourseActivity> c = Robolectric.buildActivity(StudyCourseActivity.class, i).setup();
        // Returns only after the first course list has been shown.
        Host.idleUntil(() -> !shownCourses(c.get()).isEmpty());
        return c;
    }

    @Test
    public void studyTabListsProjectsAndOpensAuthorisedOnes() {
        Fragment tab = studyTab("teacher");
        RecyclerView process = list(page(tab.getView(), 0), R.id.study_rv);
        RecyclerView over = list(page(tab.getView(), 1), R.id.study_rv);
        // Both tabs load separately, so the test waits until each has rows.
        Host.idleUntil(() -> count(process) > 0 && count(over) > 0);
        assertEquals(3, count(process));
        assertEquals("2024年中小学教师全员培训", text(row(process, 0), R.id.studyfragment_rv_title));
        assertEquals("2022年新教师入职培训", text(row(over, 0), R.id.studyfragment_rv_title));
        // The first project opens StudyCourseActivity with that project, id "1", passed as the
        // courseIndexInfo extra.
        row(process, 0).performClick();
        Intent next = Host.next(tab.getActivity());
        assertEquals(StudyCourseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", ((CourseIndexInfo) next.getSerializableExtra("courseIndexInfo")).getId());
        // 骨干教师研修班 is not authorised for teacher
        assertTrue(shown(row(process, 2), R.id.studyfragment_rv_default));
        assertNotNull(((ImageView) row(process, 2).findViewById(R.id.studyfragment_rv_default)).getDrawable());
        // Tapping an unauthorised project shows a toast and starts no screen.
        row(process, 2).performClick();
        assertEquals("无权限学习该项目", Host.toast());
        assertEquals(null, Host.next(tab.getActivity()));
    }

    @Test
    public void studyTabPagesByEndTimeUntilAShortPageAndRefreshes() throws Exception {
        // "elect" has 11 in-progress projects and none finished: a first page of 10, then a page
        // of 1.
        Fragment tab = studyTab("elect");
        View processPage = page(tab.getView(), 0);
        View overPage = page(tab.getView(), 1);
        RecyclerView process = list(processPage, R.id.study_rv);
        Host.idleUntil(() -> count(process) == 10 && shown(overPage, R.id.common_default));
        // nothing finished: the empty view
        assertEquals("暂无需要学习的课程", text(overPage, R.id.nullContenttext));
        // Reaching the end asks for the second page.
        scrollToEnd(process);
        // the other tab's refresh, sent while the next page is on its way, leaves that page appended
        pullToRefresh(overPage.findViewById(R.id.study_refresh));
        Host.idleUntil(() -> count(process) != 10);
        // The appended row is the eleventh, at index 10.
        assertEquals(11, count(process));
        assertEquals("elect 项目11", text(row(process, 10), R.id.studyfragment_rv_title));
        // the short page ended paging: the next scroll asks for nothing and shows the footer
        scrollToEnd(process);
        // Scrolling again shows the bottom footer instead of the loading one, and the count stays
        // at 11.
        Host.idleUntil(() -> shown(processPage, R.id.base_menu_bottom));
        assertEquals(11, count(process));
        // Refreshing reloads only the first page, so the count drops back to 10 and the footer is
        // hidden.
        pullToRefresh(processPage.findViewById(R.id.study_refresh));
        Host.idleUntil(() -> count(process) == 10);
        assertFalse(shown(processPage, R.id.base_menu_bottom));
    }

    /** Runs step while the stand-in server refuses the token, as after a dropped session. */
    @SuppressWarnings("unchecked")
    static void withoutSession(String token, Runnable step) throws Exception {
        // The server's store and its sessions map (token to user id) are reached by their private
        // field names.
        Field f = StandInServer.class.getDeclaredField("store");
        f.setAccessible(true);
        Object store = f.get(TestApp.server());
        Field s = store.getClass().getDeclaredField("sessions");
        s.setAccessible(true);
        Map<String, String> sessions = (Map<String, String>) s.get(store);
        String uid;
        // The map is changed only while holding the store's monitor.
        synchronized (store) {
            uid = sessions.remove(token);
        }
        try {
            step.run();
        } finally {
            synchronized (store) {
                sessions.put(token, uid);
            }
        }
    }

    /** A load-more that fails lets the next scroll to the end of that page ask again. */
    static void loadMoreAgainAfterAFailure(View page) throws Exception {
        RecyclerView rv = list(page, R.id.study_rv);
        // The toast count is taken before the failing load, so the wait below cannot be satisfied
        // by an older toast.
        int toasts = ShadowToast.shownToastCount();
        withoutSession(Host.token(), () -> {
            scrollToEnd(rv);
            Host.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        });
        assertEquals("登录已失效，请重新登录", Host.toast());
        // Scrolling up and back to the end shows the loading footer again. This proves a failed
        // load-more does not end paging; the session is back by now, so that request can succeed.
        rv.scrollBy(0, -100);
        scrollToEnd(rv);
        assertTrue(shown(page, R.id.base_menu_load));
    }

    @Test
    public void loadMoreAsksAgainAfterAFailureOnBothTabs() throws Exception {
        View processPage = page(studyTab("elect").getView(), 0);
        RecyclerView process = list(processPage, R.id.study_rv);
        Host.idleUntil(() -> count(process) == 10);
        loadMoreAgainAfterAFailure(processPage);
        // The retried request brings the eleventh row.
        Host.idleUntil(() -> count(process) == 11);
        View overPage = page(studyTab("ended").getView(), 1);
        Host.idleUntil(() -> count(list(overPage, R.id.study_rv)) == 10);
        loadMoreAgainAfterAFailure(overPage);
        // The retried page on the finished tab is short, so the bottom footer appears.
        Host.idleUntil(() -> shown(overPage, R.id.base_menu_bottom));
    }

    @Test
    public void studyTabFailureOffersRetry() {
        Host.login("teacher");
        // The stored token is replaced after login, so every request from the tab is refused.
        SpUtils.putString(RuntimeEnvironment.getApplication(), Constants.KEY_TOKEN, "expired");
        HomeActivity home = Host.open(HomeActivity.class);
        Host.click(home, R.id.home_bottomtab_study);
        View processPage = page(home.getWindow().getDecorView(), 0);
        Host.idleUntil(() -> shown(processPage, R.id.common_default));
        assertEquals("登录已失效，请重新登录", Host.toast());
        assertEquals("网络出错了，点击刷新", text(processPage, R.id.nullContenttext));
        int toasts = ShadowToast.shownToastCount();
        // Tapping the error view loads again; the token is still refused, so another toast
        // appears.
        processPage.findViewById(R.id.common_default).performClick();
        Host.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void bureauTabOpensCityAndDistrictLists() {
        View tab = studyTab("bjedu").getView();
        // Bureau users get level buttons instead of a project list: city opens CourseEduActivity
        // and district opens CourseUserActivity.
        tab.findViewById(R.id.city_level).performClick();
        Activity home = (Activity) tab.getContext();
        assertEquals(CourseEduActivity.class.getName(), nextScreen(home));
        tab.findViewById(R.id.district_level).performClick();
        assertEquals(CourseUserActivity.class.getName(), nextScreen(home));
        // neither isUser nor isYx: city level only
        assertFalse(shown(studyTab("bjedu2").getView(), R.id.district_level));
    }

    @Test
    public void cityCourseCentreOpensPlayerAndSelection() {
        Host.login("bjedu");
        CourseEduActivity a = Host.open(CourseEduActivity.class);
        RecyclerView rv = list(a.getWindow().getDecorView(), R.id.study_rv);
        Host.idleUntil(() -> count(rv) > 0);
        assertEquals("首都教育发展专题", text(row(rv, 0), R.id.studyfragment_rv_title));
        // A course opens QuestionMpActivity with courseid "8" and from "3".
        row(rv, 0).performClick();
        Intent player = Host.next(a);
        assertEquals(QuestionMpActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("8", player.getStringExtra("courseid"));
        assertEquals("3", player.getStringExtra("from"));
        // At city level the select icon passes an empty id with from "3".
        Host.click(a, R.id.commom_iv_select);
        Intent select = Host.next(a);
        assertEquals(SelectCourseActivity.class.getName(), select.getComponent().getClassName());
        assertEquals("", select.getStringExtra("id"));
        assertEquals("3", select.getStringExtra("from"));
    }

    @Test
    public void districtListShowsBothTabs() {
        Host.login("bjedu");
        CourseUserActivity a = Host.open(CourseUserActivity.class);
        RecyclerView process = list(page(a.getWindow().getDecorView(), 0), R.id.study_rv);
        RecyclerView over = list(page(a.getWindow().getDecorView(), 1), R.id.study_rv);
        Host.idleUntil(() -> count(process) > 0 && count(over) > 0);
        assertEquals("2024年中小学教师全员培训", text(row(process, 0), R.id.studyfragment_rv_title));
        assertEquals("2022年新教师入职培训", text(row(over, 0), R.id.studyfragment_rv_title));
        // The first finished project has id "4".
        row(over, 0).performClick();
        assertEquals("4", ((CourseIndexInfo) Host.next(a).getSerializableExtra("courseIndexInfo")).getId());
        // The back icon finishes the screen.
        Host.click(a, R.id.fragment_study_iv_back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void courseCentresStopTheSpinnerWhenLoadsFail() {
        Host.login("bjedu");
        // With a refused token the course centres must hide the loading spinner once they show the
        // error view.
        SpUtils.putString(RuntimeEnvironment.getApplication(), Constants.KEY_TOKEN, "expired");
        View city = Host.open(CourseEduActivity.class).getWindow().getDecorView();
        Host.idleUntil(() -> shown(city, R.id.common_default));
        assertFalse(shown(city, R.id.loading_login));
        View district = Host.open(CourseUserActivity.class).getWindow().getDecorView();
        // The district screen reports its failure on the first page of its pager.
        View processPage = page(district, 0);
        Host.idleUntil(() -> shown(processPage, R.id.common_default));
        assertFalse(shown(district, R.id.loading_login));
    }

    @Test
    public void districtListAsksAgainAfterAFailedPage() {
        String token = Host.login("elect");
        CourseUserActivity a = Host.open(CourseUserActivity.class);
        RecyclerView process = list(page(a.getWindow().getDecorView(), 0), R.id.study_rv);
        Host.idleUntil(() -> count(process) == 10);
        // the session ends on the server: each scroll to the end asks, and fails
        Host.api().logout(token).toBlocking().single();
        for (int k = 0; k < 2; k++) {
            int toasts = ShadowToast.shownToastCount();
            // Scrolling up first means each pass reaches the end afresh and asks again; each
            // request fails with the session toast.
            process.scrollBy(0, -100);
            scrollToEnd(process);
            Host.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("登录已失效，请重新登录", Host.toast());
        }
    }

    @Test
    public void projectCourseListShowsHeaderCoursesAndOpensPlayer() {
        StudyCourseActivity a = courseList(project("teacher", "1")).get();
        RecyclerView rv = list(a.getWindow().getDecorView(), R.id.studtactivity_rv_course);
        // Row 0 of the list is a header for the project, and row 1 holds a nested list of its
        // courses.
        View header = row(rv, 0);
        assertEquals("2024年中小学教师全员培训", text(header, R.id.studycourse_title));
        // The expected dates are formatted with the same pattern and the default time zone, so the
        // check does not depend on the zone.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        assertEquals("起止时间：" + day.format(new Date(1725120000000L)) + "—" + day.format(new Date(2082931200000L)),
                text(header, R.id.studycourse_time));
        assertEquals("学期：2024秋季", text(header, R.id.studycourse_domain));
        RecyclerView courses = list(row(rv, 1), R.id.homefragment_rv_item1);
        // Project "1" has two courses; the second one is checked.
        assertEquals(2, count(courses));
        View card = row(courses, 1);
        assertEquals("班级管理实务", text(card, R.id.homefragment_title));
        assertEquals("课程时长：08:00", text(card, R.id.homefragment_time));
        List<CourseListInfo> server = Host.api().fetchCourseList(Host.token(), "1", "1").toBlocking().single().getData();
        // The progress bar shows the server's process value cast to int.
        assertEquals((int) server.get(1).getProcess(), ((ProgressBar) card.findViewById(R.id.homefragment_progress)).getProgress());
        card.performClick();
        Intent player = Host.next(a);
        assertEquals("2", player.getStringExtra("courseid"));
        // Courses from a project open the player with from "1".
        assertEquals("1", player.getStringExtra("from"));
        Host.click(a, R.id.commom_iv_select);
        Intent select = Host.next(a);
        // The select icon passes the project id and from "1".
        assertEquals("1", select.getStringExtra("id"));
        assertEquals("1", select.getStringExtra("from"));
        // a kindergarten project shows its teaching field instead of the term
        View field = row(list(courseList(project("teacher", "2")).get().getWindow().getDecorView(), R.id.studtactivity_rv_course), 0);
        assertEquals("教学领域：社会", text(field, R.id.studycourse_domain));
    }

    @Test
    public void projectCourseListFailureRetriesWithTheStoredToken() {
        CourseIndexInfo p = project("teacher", "1");
        String token = Host.token();
        SpUtils.putString(RuntimeEnvironment.getApplication(), Constants.KEY_TOKEN, "expired");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), StudyCourseActivity.class).putExtra("courseIndexInfo", p);
        StudyCourseActivity a = Host.open(StudyCourseActivity.class, i);
        View root = a.getWindow().getDecorView();
        // The error view is taken as the second child of the refresh layout's parent.
        View empty = ((ViewGroup) root.findViewById(R.id.activity_studt_refresh).getParent()).getChildAt(1);
        Host.idleUntil(() -> empty.isShown());
        assertEquals("网络出错了，点击刷新", text(empty, R.id.nullContenttext));
        // The good token is stored again before the retry. Success shows that the retry reads the
        // stored token afresh instead of reusing the refused one.
        SpUtils.putString(RuntimeEnvironment.getApplication(), Constants.KEY_TOKEN, token);
        empty.performClick();
        Host.idleUntil(() -> !shownCourses(a).isEmpty());
        assertFalse(empty.isShown());
    }

    @Test
    public void choosingElectivesEnrolsInThem() {
        ActivityController<StudyCourseActivity> courses = courseList(project("elect", "elect"));
        // Before selection, the project "elect" lists one course.
        assertEquals(1, shownCourses(courses.get()).size());
        Host.click(courses.get(), R.id.commom_iv_select);
        SelectCourseActivity select = Host.open(SelectCourseActivity.class, Host.next(courses.get()));
        RecyclerView rv = list(select.getWindow().getDecorView(), R.id.selectcourse);
        Host.idleUntil(() -> count(rv) == 1);
        View elective = row(rv, 0);
        assertEquals("elect 选修课", text(elective, R.id.selectcourse_title));
        assertEquals("课程时长：01:02:05", text(elective, R.id.selectcourse_time));
        assertEquals("学时：2", text(elective, R.id.selectcourse_coursetime));
        // Adding with nothing ticked only shows a toast.
        Host.click(select, R.id.selectcourse_add);
        assertEquals("您未选择新课程", Host.toast());
        // Tapping the row ticks it; adding then enrols and finishes the screen.
        elective.performClick();
        Host.click(select, R.id.selectcourse_add);
        Host.idleUntil(select::isFinishing);
        assertEquals("选课成功", Host.toast());
        // back on the project list, which reloads on resume
        courses.pause().resume();
        Host.idleUntil(() -> shownCourses(courses.get()).size() == 2);
        assertEquals("elect 选修课", shownCourses(courses.get()).get(1).getName());

        // city level: from the course centre's select icon
        CourseEduActivity centre = Host.open(CourseEduActivity.class);
        Host.click(centre, R.id.commom_iv_select);
        Intent cityIntent = Host.next(centre);
        SelectCourseActivity city = Host.open(SelectCourseActivity.class, cityIntent);
        RecyclerView cityRv = list(city.getWindow().getDecorView(), R.id.selectcourse);
        // The city selection lists three electives.
        Host.idleUntil(() -> count(cityRv) == 3);
        assertEquals("校园安全管理", text(row(cityRv, 2), R.id.selectcourse_title));
        // Course 2 is ticked, while course 0 is ticked and then unticked.
        row(cityRv, 2).performClick();
        row(cityRv, 0).performClick();
        row(cityRv, 0).performClick();
        // row 2's view reused for course 0 shows and toggles that course's own choice
        RecyclerView.ViewHolder reused = cityRv.findViewHolderForAdapterPosition(2);
        // The holder of row 2 is rebound to course 0. It must show course 0's unticked state, and
        // two taps must leave that course unticked; rebinding to course 2 must still show it
        // ticked. The choice is kept per course, not per view.
        cityRv.getAdapter().bindViewHolder(reused, 0);
        assertEquals(R.mipmap.circledisabled, tick(reused));
        reused.itemView.performClick();
        reused.itemView.performClick();
        cityRv.getAdapter().bindViewHolder(reused, 2);
        assertEquals(R.mipmap.circleselect, tick(reused));
        Host.click(city, R.id.selectcourse_add);
        Host.idleUntil(city::isFinishing);
        // On the server only course 2 is now chosen: elect is "1" for it and "0" for course 0.
        List<CourseAllInfo> all = Host.api().fetchBjCourseList(Host.token()).toBlocking().single().getData();
        assertEquals("0", all.get(0).getElect());
        assertEquals("1", all.get(2).getElect());
        // The city centre then lists just the chosen course.
        RecyclerView centreRv = list(Host.open(CourseEduActivity.class).getWindow().getDecorView(), R.id.study_rv);
        Host.idleUntil(() -> count(centreRv) == 1);
        assertEquals("校园安全管理", text(row(centreRv, 0), R.id.studyfragment_rv_title));
        // a chosen elective can no longer be ticked
        SelectCourseActivity again = Host.open(SelectCourseActivity.class, cityIntent);
        RecyclerView againRv = list(again.getWindow().getDecorView(), R.id.selectcourse);
        Host.idleUntil(() -> count(againRv) == 3);
        // A chosen elective shows a chosen label instead of a tick.
        assertEquals("已选", text(row(againRv, 2), R.id.selectcourse_item2_boolean));
    }

    @Test
    public void selectionShowsNoElectivesAndServerFailures() {
        Host.login("elect");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SelectCourseActivity.class);
        // The project "elect3" has no electives, so the empty message shows and the add button is
        // hidden.
        SelectCourseActivity none = Host.open(SelectCourseActivity.class, new Intent(i).putExtra("id", "elect3").putExtra("from", ""));
        View root = none.getWindow().getDecorView();
        Host.idleUntil(() -> shown(root, R.id.common_default));
        assertEquals("暂无选修课可以学习", text(root, R.id.nullContenttext));
        assertFalse(shown(root, R.id.selectcourse_add));
        // a project the user is not in
        SelectCourseActivity other = Host.open(SelectCourseActivity.class, new Intent(i).putExtra("id", "1").putExtra("from", "1"));
        View otherRoot = other.getWindow().getDecorView();
        Host.idleUntil(() -> shown(otherRoot, R.id.common_default));
        // The server rejects a project the user is not in; the toast comes from the server and the
        // error view offers a retry.
        assertEquals("项目不存在", Host.toast());
        assertEquals("网络出错了，点击刷新", text(otherRoot, R.id.nullContenttext));
    }
}
