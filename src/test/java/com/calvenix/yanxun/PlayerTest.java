/*
 * Robolectric tests drive the course player, QuestionMpActivity, and check its screen against the
 * server API. play() builds the activity with course extras, fires surfaceCreated on the fake
 * holder before start and resume, and waits until a video title shows or the activity finishes.
 * Every controller it opens goes into the static OPENED list, which stopPlayers empties after each
 * test. Time moves in two ways: playFor advances the main looper's clock, which moves the player's
 * position, and tick sleeps real time so the player's timer thread fires. Dialog, catalogue, popup
 * and layout helpers let tests reach views that plain lookups would miss.
 */
package com.calvenix.yanxun;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bokecc.sdk.mobile.play.DWIjkMediaPlayer;
import com.calvenix.yanxun.model.bean.CourseInfo;
import com.calvenix.yanxun.model.bean.CourseQuestionNaire;
import com.calvenix.yanxun.play.Alarm.PollingService;
import com.calvenix.yanxun.play.player.QuestionMpActivity;
import com.calvenix.yanxun.play.view.VerticalSeekBar;
import com.calvenix.yanxun.ui.activity.study.CourseInfoActivity;
import com.calvenix.yanxun.ui.activity.study.CourseQuestionCheckActivity;
import com.calvenix.yanxun.ui.adapter.study.CheckAdapter;
import com.calvenix.yanxun.util.DateUtils;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The course player (QuestionMpActivity) over the video-SDK stand-in: playing, study time, the
 * trial limit, the course questionnaire. Data of its own in seed.json: user player, course play1.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Course id that studied() always queries, so study-time checks only make sense for tests that
     * play this course.
     */
    static final String COURSE = "play1";

    /**
     * Filled by play() and by the test that builds its own controller, cleared in stopPlayers, so
     * OPENED.get(0) is always the current test's first player.
     */
    static final List<ActivityController<QuestionMpActivity>> OPENED = new ArrayList<>();

    @Before
    public void wifi() {
        // Each test starts on connected Wi-Fi; followsNetworkChanges relies on this for its first
        // toast.
        net(ConnectivityManager.TYPE_WIFI);
    }

    /** Players left playing would go on into the next test (the host's surface can't be destroyed). */
    /**
     * The host can't destroy a player (its fake surface has no Surface to release), so the players
     * are stopped and their Timer thread, which would go on watching the network into the next
     * test, is cancelled. They also leave the EventBus, as onDestroy would: a later test's
     * EventBusMsgInfo (the Q&A detail's tabs post it too) would else switch a stopped player's
     * video and restart its cancelled Timer.
     */
    @After
    public void stopPlayers() throws Exception {
        // Looked up once for all controllers; a renamed field makes this cleanup throw
        // NoSuchFieldException.
        java.lang.reflect.Field timer = QuestionMpActivity.class.getDeclaredField("timer");
        timer.setAccessible(true);
        for (ActivityController<QuestionMpActivity> c : OPENED) {
            // Lifecycle calls run in Android's order, pause before stop; a controller whose
            // activity called finish() is still paused and stopped here.
            c.pause().stop();
            ((java.util.Timer) timer.get(c.get())).cancel();
            // Checked first because an activity may never have registered, or may already have
            // left the bus.
            if (EventBus.getDefault().isRegistered(c.get())) EventBus.getDefault().unregister(c.get());
        }
        // Emptied so the next test's index 0 is its own first player.
        OPENED.clear();
    }

    /**
     * type is a ConnectivityManager TYPE_ constant, or any negative number for no network, which
     * is how tests go offline.
     */
    static void net(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Negative type clears the active network (null); any other type installs info that is
        // always CONNECTED and available, with subtype 0.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Opens the player as its callers do; the surface is created before the course arrives, as on a device. */
    static QuestionMpActivity play(String courseId, String from, String trySee) {
        // from and courseid are always set; isTrySee only when given, so play(..., null) opens the
        // course as the continue bar does, without a trial flag.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), QuestionMpActivity.class)
                .putExtra("courseid", courseId).putExtra("from", from);
        if (trySee != null) i.putExtra("isTrySee", trySee);
        // Added to OPENED right after create, so cleanup covers the player even when a later step
        // throws.
        ActivityController<QuestionMpActivity> c = Robolectric.buildActivity(QuestionMpActivity.class, i).create();
        OPENED.add(c);
        SurfaceView sv = c.get().findViewById(R.id.playerSurfaceView);
        // The fake holder never creates a surface by itself, so each callback the activity
        // registered in onCreate is called by hand, before start.
        for (SurfaceHolder.Callback cb : shadowOf(sv).getFakeSurfaceHolder().getCallbacks()) cb.surfaceCreated(sv.getHolder());
        // postCreate(null) means there is no saved instance state.
        QuestionMpActivity a = c.start().postCreate(null).resume().visible().get();
        // Ends on either outcome; callers that expect a refused course check isFinishing rather
        // than the title.
        Host.idleUntil(() -> a.isFinishing() || text(a, R.id.videoIdText).length() > 0);
        return a;
    }

    /**
     * Activity overload; the View overload below reads a row or dialog.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Plays on for the given time: the stand-in player's clock is the looper's. */
    static void playFor(long ms) {
        // idleFor advances the looper clock and runs every task that falls due; for example 61500
        // passes the one-minute trial by 1.5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Reads the private player field; a missing field becomes an AssertionError so the test fails
     * instead of erroring.
     */
    static DWIjkMediaPlayer player(QuestionMpActivity a) {
        try {
            java.lang.reflect.Field f = QuestionMpActivity.class.getDeclaredField("player");
            f.setAccessible(true);
            return (DWIjkMediaPlayer) f.get(a);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static boolean playing(QuestionMpActivity a) {
        // Inferred from the centre play icon being hidden, not from the player; tests that need
        // the player's own state use player(a).isPlaying().
        return a.findViewById(R.id.iv_center_play).getVisibility() != View.VISIBLE;
    }

    /** The player's latest dialog still showing (players of earlier tests keep watching the network). */
    static Dialog dialog(Activity a) {
        // Each match overwrites found, so the last showing dialog of the activity in the list
        // wins.
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (c instanceof ContextWrapper && c != a) c = ((ContextWrapper) c).getBaseContext();
            // isShowing is needed because the shown-dialog list keeps dialogs that have since been
            // dismissed.
            if (d.isShowing() && c == a) found = d;
        }
        return found;
    }

    /** The server's study time of a video of the course. */
    static double studied(String token, int video) {
        // Queries with the same from value, "3", that the tests pass to play(); blocks on the
        // single response.
        CourseInfo info = Host.api().fetchCourseInfo(token, COURSE, "3").toBlocking().single().getData();
        // video is a zero-based index; the study time string is parsed as seconds, which is why
        // tests compare it with a position in ms divided by 1000.
        return Double.parseDouble(info.getVideo().get(video).getStudyTime());
    }

    /**
     * The catalogue is the first ListView child of the pager; the other pages hold RecyclerViews.
     */
    static ListView catalogue(QuestionMpActivity a) {
        ViewPager vp = a.findViewById(R.id.media_study_viewpager);
        for (int i = 0; i < vp.getChildCount(); i++) {
            if (vp.getChildAt(i) instanceof ListView) return (ListView) vp.getChildAt(i);
        }
        throw new AssertionError("no catalogue");
    }

    static String state(QuestionMpActivity a, int row) {
        ListView lv = catalogue(a);
        // getView with a null convertView inflates a fresh row, so the text comes from the
        // adapter's data, not from what is on screen.
        return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(R.id.homefragment_item3_tab_state)).getText().toString();
    }

    static View popup() {
        // The application's latest popup; asserting it is showing makes the test fail if the click
        // opened nothing.
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(w.isShowing());
        return w.getContentView();
    }

    @Test
    public void playsCourseSwitchesVideosAndControls() {
        Host.login("player");
        QuestionMpActivity a = play(COURSE, "3", null);
        // The first video of the course loads first.
        assertEquals("play 第一讲", text(a, R.id.videoIdText));
        assertTrue(playing(a));
        TabLayout tabs = a.findViewById(R.id.meida_study_tablayout);
        // This course shows three tabs; the teacher's own course in the trial test shows two.
        assertEquals(3, tabs.getTabCount());
        assertEquals("课程已看完", state(a, 0));
        assertTrue(state(a, 1).startsWith("剩余时间"));
        // Tab 1's page is found by its adapter and laid out, or row 0 would have no view holder.
        View intro = row(laidOut(tab(a, 1, "MediaPlayAdapter"), R.id.play_info), 0);
        assertEquals("play 播放与问卷", text(intro, R.id.mediaplay_title));
        assertEquals("课程属性：选学", text(intro, R.id.mediaplay_attribute));
        // the first video is finished: the resume bar offers the next unfinished one
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll).getVisibility());
        assertEquals("play 第二讲", text(a, R.id.banner_tv_desc));
        Host.click(a, R.id.ll);
        assertEquals("play 第二讲", text(a, R.id.videoIdText));

        // iv_play pauses and the centre icon appears; the centre icon resumes.
        Host.click(a, R.id.iv_play);
        assertFalse(playing(a));
        Host.click(a, R.id.iv_center_play);
        assertTrue(playing(a));
        Host.click(a, R.id.iv_video_next);
        assertEquals("play 第三讲", text(a, R.id.videoIdText));
        Host.click(a, R.id.iv_video_back);
        assertEquals("play 第二讲", text(a, R.id.videoIdText));
        ListView lv = catalogue(a);
        // Row 0's click posts the switch, so the looper is idled before the toast and new title
        // are read.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("切换中，请稍候……", Host.toast());
        assertEquals("play 第一讲", text(a, R.id.videoIdText));
        // The change-video popup is a ListView; item 2 is the third video.
        Host.click(a, R.id.tv_change_video);
        ListView list = (ListView) popup();
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("play 第三讲", text(a, R.id.videoIdText));

        Host.click(a, R.id.iv_top_menu);
        ((RadioGroup) popup()).check(R.id.rb_screensize_75);
        assertEquals("75%", Host.toast());
        // another definition prepares the video again and plays on
        playFor(5000);
        Host.click(a, R.id.tv_definition);
        ((ViewGroup) popup()).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Buffering bar gone and play icon hidden mean the video was prepared again and is
        // playing.
        assertEquals(View.GONE, a.findViewById(R.id.bufferProgressBar).getVisibility());
        assertTrue(playing(a));

        Host.click(a, R.id.iv_download_play);
        assertEquals("手机端暂不支持下载功能", Host.toast());
        Host.click(a, R.id.iv_lock);
        assertEquals("已锁定屏幕", Host.toast());
        Host.click(a, R.id.iv_lock);
        assertEquals("已解开屏幕", Host.toast());
        ((VerticalSeekBar) a.findViewById(R.id.volumeSeekBar)).setProgress(3);
        assertEquals(3, ((AudioManager) a.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
        Host.click(a, R.id.iv_fullscreen);
        // Fullscreen is read back as a landscape orientation request.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
    }

    /**
     * Sends down, move and up with one timestamp; down is at x = 1 and the rest at toFraction of
     * the width, at half the height, so the bar must already be laid out with a non-zero size.
     */
    static void drag(SeekBar bar, float toFraction) {
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        float x = bar.getWidth() * toFraction;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Waits for the player's next 1 s tick (a real-time timer) without moving the clock. */
    static void tick() {
        try {
            // 1100 ms is just over one period of the 1 s timer, so it fires at least once; idle()
            // then runs what it posted to the main thread.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordsStudyTimeLocksSeekingAndYieldsToAnotherDevice() {
        String token = Host.login("player");
        // Server study time of the second video before this test plays it.
        double before = studied(token, 1);
        QuestionMpActivity a = play(COURSE, "3", null);
        SeekBar bar = a.findViewById(R.id.skbProgress);
        // a finished video may be sought
        drag(bar, 0.5f);
        Host.idleUntil(() -> text(a, R.id.playDuration).startsWith("1"));
        assertTrue(text(a, R.id.playDuration), text(a, R.id.playDuration).startsWith("1"));
        Host.click(a, R.id.ll);
        assertEquals("play 第二讲", text(a, R.id.videoIdText));
        // unfinished: it resumes where the server's study time ends, and seeking ahead is locked
        playFor(30000);
        // Moves the position to 50 ms past a whole second: at 31320 it plays (1050 - 320) % 1000 =
        // 730 ms to 32050; at 31020 it plays 30 ms to 31050.
        playFor((1050 - player(a).getCurrentPosition() % 1000) % 1000);
        long at = player(a).getCurrentPosition();
        // each frame the views ask for moves the host's clock a little, and the position with it
        long clock = SystemClock.uptimeMillis();
        tick();
        drag(bar, 0.9f);
        tick();
        // The position equals the start plus the clock's advance, so the drag to 90% did not move
        // it: seeking ahead is locked on an unfinished video.
        assertEquals(at + SystemClock.uptimeMillis() - clock, player(a).getCurrentPosition());
        Host.click(a, R.id.iv_play);
        // Read after pausing, so this is the position the server is sent.
        at = player(a).getCurrentPosition();
        Host.idleUntil(() -> studied(token, 1) > before);
        // The server holds the paused position in seconds: 32050 ms gives 32.05.
        assertEquals(at / 1000.0, studied(token, 1), 0.0001);
        // finish() alone; the controller stays in OPENED, so stopPlayers still stops it.
        a.finish();

        // the catalogue of the next visit shows the server's study time
        QuestionMpActivity again = play(COURSE, "3", null);
        // Remaining time uses integer seconds: at 32050 it is 900 - 32 = 868 seconds, formatted by
        // DateUtils.
        assertEquals("剩余时间" + DateUtils.formatDuration(900 - at / 1000), state(again, 1));
        Host.click(again, R.id.ll);
        // After the resume bar starts video playv2, the server's check for this token returns
        // "play".
        assertEquals("play", String.valueOf(Host.api().checkVideo(token, "playv2").toBlocking().single().getData()));
        // the same account starts the video elsewhere: the polling service's check pauses this player
        String other = Host.api().login("player", Host.PASSWORD).toBlocking().single().getData().getToken();
        Host.api().setVideo(other, "playv2").toBlocking().single();
        AlarmManager am = (AlarmManager) again.getSystemService(Context.ALARM_SERVICE);
        // The player has a repeating alarm every 30 s; firing it only records the service start,
        // so the service is built and started by hand.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
        assertEquals(30000, alarm.getIntervalMs());
        shadowOf(am).fireAlarm(alarm);
        Intent poll = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.calvenix.service.PollingService", poll.getAction());
        // startCommand with flags 0 and start id 1 runs the polling check once.
        Robolectric.buildService(PollingService.class, poll).create().startCommand(0, 1);
        Host.idleUntil(() -> !playing(again));
        assertEquals("您的账号正在其他设备上观看视频，本机已暂停播放", Host.toast());
    }

    @Test
    public void asksForPresenceEvery601sAndMarksTheFinishedVideo() {
        String token = Host.login("player");
        QuestionMpActivity a = play(COURSE, "3", null);
        // Two steps forward reach the third video, index 2.
        Host.click(a, R.id.iv_video_next);
        Host.click(a, R.id.iv_video_next);
        assertEquals("play 第三讲", text(a, R.id.videoIdText));
        // The video resumes at the server's study time, so this plays until the position is 601.5
        // s: with 100 s stored it plays 501500 ms.
        playFor(601500 - (long) (studied(token, 2) * 1000));
        Host.idleUntil(() -> dialog(a) != null);
        assertFalse(playing(a));
        // the user leaves the app while the dialog is up and comes back: the video is still there
        OPENED.get(0).pause().stop().restart().start().resume();
        dialog(a).findViewById(R.id.dialog_play_confirm).performClick();
        // Checks both the icon and the player, since either alone could disagree.
        assertTrue(playing(a) && player(a).isPlaying());
        // Ten more minutes reach the video's end at 1200 s, after which the player moves on to the
        // first video.
        playFor(600000);
        Host.idleUntil(() -> "play 第一讲".equals(text(a, R.id.videoIdText)));
        assertEquals("课程已看完", state(a, 2));
        Host.idleUntil(() -> studied(token, 2) == 1200);
    }

    @Test
    public void comesBackToAVideoLeftWhileItLoads() {
        Host.login("player");
        QuestionMpActivity a = play(COURSE, "3", null);
        // A plain click; nothing is idled before the lifecycle round trip, so the activity leaves
        // while the new video loads.
        a.findViewById(R.id.iv_video_next).performClick();
        OPENED.get(0).pause().stop().restart().start().resume();
        Host.idleUntil(() -> player(a).isPlaying());
        assertEquals("play 第二讲", text(a, R.id.videoIdText));
    }

    @Test
    public void controlsWorkBeforeTheCourseArrives() {
        Host.login("player");
        ActivityController<QuestionMpActivity> c = Robolectric.buildActivity(QuestionMpActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuestionMpActivity.class)
                        .putExtra("courseid", COURSE).putExtra("from", "3")).create().start().postCreate(null).resume();
        OPENED.add(c);
        QuestionMpActivity a = c.get();
        // videoList stays null until the course arrives, so these clicks must cope with no videos.
        assertTrue(a.videoList == null);
        for (int id : new int[]{R.id.tv_definition, R.id.iv_video_next, R.id.iv_video_back, R.id.tv_change_video}) {
            a.findViewById(id).performClick();
        }
        // Only now is the surface created and the view made visible, after which the course loads.
        SurfaceView sv = a.findViewById(R.id.playerSurfaceView);
        for (SurfaceHolder.Callback cb : shadowOf(sv).getFakeSurfaceHolder().getCallbacks()) cb.surfaceCreated(sv.getHolder());
        c.visible();
        Host.idleUntil(() -> text(a, R.id.videoIdText).length() > 0);
        Host.click(a, R.id.tv_change_video);
        // The popup lists all three videos of the course.
        assertEquals(3, ((ListView) popup()).getAdapter().getCount());
        // The back control finishes the activity.
        a.findViewById(R.id.backPlayList).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void followsNetworkChanges() {
        Host.login("player");
        QuestionMpActivity a = play(COURSE, "3", null);
        // The Wi-Fi set by the Before method is announced first.
        Host.idleUntil(() -> "已切换至wifi".equals(Host.toast()));
        net(-1);
        Host.idleUntil(() -> "网络不可用，请检查网络！".equals(Host.toast()));
        assertEquals("网络不可用，请检查网络！", Host.toast());
        // The label is kept so the next steps can show it stays frozen while offline, under both
        // looper time and a real tick.
        String shown = text(a, R.id.playDuration);
        playFor(5000);
        tick();
        assertEquals(shown, text(a, R.id.playDuration));
        net(ConnectivityManager.TYPE_MOBILE);
        Host.idleUntil(() -> dialog(a) != null);
        AlertDialog d = (AlertDialog) dialog(a);
        // On mobile data the player asks before playing on.
        assertEquals("当前为移动网络，是否继续播放？", shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the positive button, two seconds of play must move the label.
        playFor(2000); // the video held while offline and plays on now
        Host.idleUntil(() -> !shown.equals(text(a, R.id.playDuration)));
        assertFalse(a.isFinishing());
        // Counts toasts so the wait sees any new toast on the loss, whatever its text.
        int toasts = ShadowToast.shownToastCount();
        net(-1);
        Host.idleUntil(() -> ShadowToast.shownToastCount() > toasts); // the player has seen the loss
        net(ConnectivityManager.TYPE_MOBILE);
        Host.idleUntil(() -> dialog(a) != null);
        ((AlertDialog) dialog(a)).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idleUntil(a::isFinishing);
    }

    @Test
    public void trialStopsAfterAMinuteUnlessPublicAndCourseInfoIsNoWayRound() {
        // The teacher account owns course 1, which decides the trial dialog's text.
        Host.login("teacher");
        // the user's own course: back to the project's course list
        QuestionMpActivity own = play("1", "1", "1");
        assertEquals(2, ((TabLayout) own.findViewById(R.id.meida_study_tablayout)).getTabCount());
        // 1.5 s past the one-minute trial, so the limit dialog must appear.
        playFor(61500);
        Host.idleUntil(() -> dialog(own) != null);
        assertFalse(player(own).isPlaying());
        assertEquals("此处为试看通道，请您去您项目中的课程列表继续观看视频。", ((TextView) dialog(own).findViewById(R.id.dialog_play_title)).getText().toString());
        // Cancelling the limit dialog finishes the player.
        dialog(own).findViewById(R.id.dialog_play_canle).performClick();
        assertTrue(own.isFinishing());
        // a public course is not limited
        QuestionMpActivity open = play("13", "1", "1");
        ListView lv = catalogue(open);
        assertEquals("视频时长：08:20", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.homefragment_item3_tab_time)).getText().toString());
        playFor(61500);
        // A real tick lets the timer check the trial limit; no dialog may appear.
        tick();
        assertTrue(dialog(open) == null && player(open).isPlaying());
        // any other course: the enrolment form
        QuestionMpActivity other = play("11", "1", "1");
        playFor(61500);
        Host.idleUntil(() -> dialog(other) != null);
        Dialog form = dialog(other);
        assertFalse(player(other).isPlaying());
        // Each step is name, phone, content and the expected toast; the form must stay open. A
        // blank content of one space counts as empty.
        String[][] steps = {{"", "", "", "姓名不能为空"}, {"张明", "123", "", "手机号码输入有误！"},
                {"张明", "13800000001", " ", "内容不能为空"}};
        for (String[] step : steps) {
            ((TextView) form.findViewById(R.id.dialog_commit_name)).setText(step[0]);
            ((TextView) form.findViewById(R.id.dialog_commit_phone)).setText(step[1]);
            ((TextView) form.findViewById(R.id.dialog_commit_content)).setText(step[2]);
            form.findViewById(R.id.dialog_commit_confirm).performClick();
            assertEquals(step[3], Host.toast());
            assertTrue(form.isShowing());
        }
        ((TextView) form.findViewById(R.id.dialog_commit_content)).setText("想报名学习");
        form.findViewById(R.id.dialog_commit_confirm).performClick();
        Host.idleUntil(() -> "提交成功，请保持通信正常，我们的老师会尽快联系您!".equals(Host.toast()));
        // Submitting closes the form without resuming the player.
        assertFalse(form.isShowing() || player(other).isPlaying());
        // playing on brings the form back; cancelling closes the player
        Host.click(other, R.id.iv_play);
        // Resuming shows a new form instance, not the closed one.
        Host.idleUntil(() -> dialog(other) != null && dialog(other) != form);
        assertFalse(player(other).isPlaying());
        dialog(other).findViewById(R.id.dialog_commit_canle).performClick();
        assertTrue(other.isFinishing());
        // offline the video can't stream on: the minute waits for the network
        QuestionMpActivity offline = play("11", "1", "1");
        playFor(30000);
        net(-1);
        // 30 s played, then 120 s offline: position never passes 60 s and no dialog appears.
        playFor(120000);
        assertTrue(dialog(offline) == null && player(offline).getCurrentPosition() <= 60000);
        net(ConnectivityManager.TYPE_WIFI);
        playFor(31500);
        Host.idleUntil(() -> dialog(offline) != null);
        // 30 + 31.5 = 61.5 s of position, so 61 whole seconds: no time went by offline.
        assertEquals(61, player(offline).getCurrentPosition() / 1000);
        // opened without the trial flag (as the continue bar does), the course is refused
        QuestionMpActivity direct = play("11", "1", null);
        // Without the trial flag the course is refused, so play() returned on isFinishing.
        assertTrue(direct.isFinishing());
        assertEquals("您未报名该课程，不能学习", Host.toast());
    }

    static RecyclerView laidOut(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        // A fixed 720 by 1600 measure and layout makes the RecyclerView bind its rows; without it
        // findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1600);
        return rv;
    }

    static View row(RecyclerView rv, int position) {
        // Throws NullPointerException when the position is not laid out.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Selects a tab below the player and returns the page whose list has the given adapter. */
    static View tab(QuestionMpActivity a, int index, String adapter) {
        ((TabLayout) a.findViewById(R.id.meida_study_tablayout)).getTabAt(index).select();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pages = a.findViewById(R.id.media_study_viewpager);
        for (int i = 0; i < pages.getChildCount(); i++) {
            RecyclerView rv = pages.getChildAt(i).findViewById(R.id.play_info);
            if (rv != null && rv.getAdapter().getClass().getSimpleName().equals(adapter)) return pages.getChildAt(i);
        }
        throw new AssertionError("no page " + index);
    }

    /** The view of the answering page now shown. */
    static View page(CourseInfoActivity q) {
        ViewPager vp = q.findViewById(R.id.courseinfo_pager);
        // The tag has the form FragmentPagerAdapter gives its fragments, so this finds the current
        // page's fragment only under that adapter.
        return q.getSupportFragmentManager().findFragmentByTag("android:switcher:" + vp.getId() + ":" + vp.getCurrentItem()).getView();
    }

    @Test
    public void answersTheCourseQuestionnaireOnceAndShowsTheAnswers() {
        Host.login("player");
        QuestionMpActivity a = play(COURSE, "3", null);
        // Tab 2 holds the questionnaire list.
        View list = tab(a, 2, "QuestionNaireAdapter");
        View naire = row(laidOut(list, R.id.play_info), 0);
        assertEquals("play 课程问卷", text(naire, R.id.questionnaire_title));
        assertEquals("未提交", text(naire, R.id.questionnaire_state));
        // Before submission this button starts CourseInfoActivity for a result, with the course id
        // as questionid.
        naire.findViewById(R.id.questionnaire_submit).performClick();
        ShadowActivity.IntentForResult write = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CourseInfoActivity.class.getName(), write.intent.getComponent().getClassName());
        assertEquals("play1", write.intent.getStringExtra("questionid"));

        CourseInfoActivity q = Host.open(CourseInfoActivity.class, write.intent);
        // The indicator lists the three questions once they arrive.
        Host.idleUntil(() -> q.indicatorAdapter.getItemCount() == 3);
        Host.click(q, R.id.courseinfo_submit);
        // Submitting with nothing answered names question 1 as required.
        assertEquals("第1题为必答题，请填写", Host.toast());
        RecyclerView single = laidOut(page(q), R.id.select_rv);
        row(single, 1).findViewById(R.id.select_ll).performClick();
        // A second option on a single-choice question is refused with a toast.
        row(single, 2).findViewById(R.id.select_ll).performClick();
        assertEquals("这是单选题哦", Host.toast());
        View first = row(laidOut(q.findViewById(android.R.id.content), R.id.courseinfo_numbers), 0);
        // After an answer, the first indicator's background is bg_ovel_shape.
        assertEquals(R.drawable.bg_ovel_shape, shadowOf(first.findViewById(R.id.tv_here).getBackground()).getCreatedFromResId());
        Host.click(q, R.id.courseinfo_next);
        RecyclerView multi = laidOut(page(q), R.id.select_rv);
        row(multi, 1).findViewById(R.id.select_ll).performClick();
        row(multi, 2).findViewById(R.id.select_ll).performClick();
        Host.click(q, R.id.courseinfo_next);
        ((TextView) page(q).findViewById(R.id.fillString)).setText("多放案例 ");
        Host.click(q, R.id.courseinfo_submit);
        Host.idleUntil(q::isFinishing);
        // Result code 1 is passed back to the player below.
        assertEquals(1, shadowOf(q).getResultCode());

        // Delivering that result rebinds the row as submitted, and the same button now opens the
        // answers view.
        shadowOf(a).receiveResult(write.intent, 1, null);
        naire = row(laidOut(list, R.id.play_info), 0);
        assertEquals("已提交", text(naire, R.id.questionnaire_state));
        naire.findViewById(R.id.questionnaire_submit).performClick();
        Intent check = Host.next(a);
        assertEquals(CourseQuestionCheckActivity.class.getName(), check.getComponent().getClassName());
        CourseQuestionCheckActivity c = Host.open(CourseQuestionCheckActivity.class, check);
        // The answers list fills with the three questions.
        Host.idleUntil(() -> ((RecyclerView) c.findViewById(R.id.questioncheck_rv)).getAdapter().getItemCount() == 3);
        RecyclerView answers = laidOut(c.findViewById(android.R.id.content), R.id.questioncheck_rv);
        assertEquals("*1.总体评价 [单选]", text(row(answers, 0), R.id.checkone_title));
        int theme = c.getResources().getColor(R.color.theme);
        // Row 1's option at index 1 is the chosen one, so it is in the theme colour.
        TextView chosen = (TextView) row(laidOut(row(answers, 1), R.id.checkone_recycler), 1).findViewById(R.id.check_content);
        assertEquals("B. 讲解", chosen.getText().toString());
        assertEquals(theme, chosen.getCurrentTextColor());
        assertEquals("多放案例", text(row(answers, 2), R.id.checkone_content));
        // another questionnaire, one of two options chosen and the fill-in left blank: the reused
        // fill-in view is blank, and the chosen option's view reused for the other one is grey
        ((CheckAdapter) answers.getAdapter()).setQuestionNaire(new Gson().fromJson("{content:["
                + "{type:'2',isRequired:'0',title:'喜欢的内容',answer:'b',options:[{opId:'a',title:'案例'},{opId:'b',title:'讲解'}]},"
                + "{type:'3',isRequired:'0',title:'建议',answer:''}]}", CourseQuestionNaire.class));
        // Laid out again so rows bind to the new questionnaire.
        laidOut(c.findViewById(android.R.id.content), R.id.questioncheck_rv);
        assertEquals("", text(row(answers, 1), R.id.checkone_content));
        RecyclerView options = laidOut(row(answers, 0), R.id.checkone_recycler);
        TextView b = (TextView) row(options, 1).findViewById(R.id.check_content);
        assertEquals(theme, b.getCurrentTextColor());
        // Rebinds the holder that showed option b to position 0, option a, as recycling would.
        options.getAdapter().bindViewHolder(options.findViewHolderForAdapterPosition(1), 0);
        assertEquals("A. 案例", b.getText().toString());
        assertEquals(Color.parseColor("#444444"), b.getCurrentTextColor());

        // a second vote is refused by the server
        CourseInfoActivity again = Host.open(CourseInfoActivity.class, write.intent);
        Host.idleUntil(() -> again.indicatorAdapter.getItemCount() == 3);
        row(laidOut(page(again), R.id.select_rv), 1).findViewById(R.id.select_ll).performClick();
        Host.click(again, R.id.courseinfo_submit);
        Host.idleUntil(() -> "您已提交过该问卷".equals(Host.toast()));
        assertFalse(again.isFinishing());
    }
}
