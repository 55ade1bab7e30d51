/*
 * Tests the HomeActivity shell and the settings screen. In the shell, switching tabs shows one
 * fragment at a time, the push alias and tags follow the logged-in account and are retried after a
 * 6002 reply, the update dialog comes on resume, and Back twice exits. The push library's
 * setAliasAndTags is replaced by RecordingJPush, which logs every call and answers through a post
 * to the main looper. Its call list is static and lives across tests, so the test that reads it
 * clears it first.
 */
package com.calvenix.yanxun;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.widget.TextView;

import com.calvenix.yanxun.ui.activity.home.HomeActivity;
import com.calvenix.yanxun.ui.activity.login.LoginActivity;
import com.calvenix.yanxun.ui.activity.my.MyAboutActivity;
import com.calvenix.yanxun.ui.activity.my.MySettingActivity;
import com.calvenix.yanxun.ui.fragment.HomeFragment;
import com.calvenix.yanxun.ui.fragment.KindsFragment;
import com.calvenix.yanxun.ui.fragment.MyFragment;
import com.calvenix.yanxun.ui.fragment.QuestionFragment;
import com.calvenix.yanxun.ui.fragment.StudyFragment;
import com.calvenix.yanxun.ui.fragment.StudyStuFragment;
import com.calvenix.yanxun.util.SpUtils;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home shell (tabs, update check, push alias, Back) and the settings screen with log out. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeShellTest.RecordingJPush.class, instrumentedPackages = "cn.jpush.android.api")
public class HomeShellTest {
    /**
     * Application context used for SpUtils reads and writes and for the package manager shadow.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Records what the app registers with the push service; answers 6002 (time-out) the first time. */
    @Implements(JPushInterface.class)
    public static class RecordingJPush {
        /**
         * Each entry is {alias, tags} in call order.
         */
        static final List<Object[]> calls = new ArrayList<>();

        @Implementation
        protected static void setAliasAndTags(Context c, String alias, Set<String> tags, TagAliasCallback cb) {
            calls.add(new Object[]{alias, tags});
            // The first call after a clear gets 6002 and every later one 0. The answer is posted
            // to the main looper, so it arrives only when the test idles.
            int code = calls.size() == 1 ? 6002 : 0;
            new Handler(Looper.getMainLooper()).post(() -> cb.gotResult(code, alias, tags));
        }
    }

    /**
     * Clicks the tab, checks its button is selected, and returns the single visible fragment.
     */
    private static Fragment shown(HomeActivity home, int tab) {
        Host.click(home, tab);
        assertTrue(home.findViewById(tab).isSelected());
        return visible(home);
    }

    /**
     * Returns the one added and unhidden fragment, or null if there is none; a second one fails
     * the test.
     */
    private static Fragment visible(HomeActivity home) {
        Fragment visible = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                assertNull("two tabs shown", visible);
                visible = f;
            }
        }
        return visible;
    }

    @Test
    public void recreatedShellShowsOneTabAtATime() {
        Host.login("teacher");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        shown(controller.get(), R.id.home_bottomtab_ques);
        // After recreation the shell comes back on the home tab, even though the question tab was
        // chosen.
        controller.recreate();
        HomeActivity home = controller.get();
        assertEquals(HomeFragment.class, visible(home).getClass());
        assertTrue(home.findViewById(R.id.home_bottomtab_home).isSelected());
        // the study tab was never opened before the recreation: tapped twice, it is still one fragment
        shown(home, R.id.home_bottomtab_study);
        assertEquals(StudyFragment.class, shown(home, R.id.home_bottomtab_study).getClass());
    }

    @Test
    public void tabsShowTheirFragmentsAndPushFollowsLoginFlags() {
        RecordingJPush.calls.clear();
        Host.login("teacher");
        HomeActivity home = Host.open(HomeActivity.class);
        int[] tabs = {R.id.home_bottomtab_home, R.id.home_bottomtab_study, R.id.home_bottomtab_ques,
                R.id.home_bottomtab_mess, R.id.home_bottomtab_my};
        Class<?>[] kinds = {HomeFragment.class, StudyFragment.class, QuestionFragment.class, KindsFragment.class,
                MyFragment.class};
        for (int i = 0; i < tabs.length; i++) assertEquals(kinds[i], shown(home, tabs[i]).getClass());
        // The teacher account registers alias uId_teacher with two tags.
        assertEquals("uId_teacher", RecordingJPush.calls.get(0)[0]);
        assertEquals(new HashSet<>(Arrays.asList("非北京市教委用户", "自注册用户")), RecordingJPush.calls.get(0)[1]);
        // 6002 is retried after 60 s, once the push service answers
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // The first reply was 6002, so 61 s later one retry has run. The retry got 0, so 61 s more
        // brings no third call.
        assertEquals(2, RecordingJPush.calls.size());
        assertEquals("uId_teacher", RecordingJPush.calls.get(1)[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(2, RecordingJPush.calls.size());

        Host.login("bjedu");
        home = Host.open(HomeActivity.class);
        assertEquals(StudyStuFragment.class, shown(home, R.id.home_bottomtab_study).getClass());
        // The bjedu account gets StudyStuFragment on the study tab and a different second tag.
        assertEquals(new HashSet<>(Arrays.asList("非北京市教委用户", "研修用户")), RecordingJPush.calls.get(2)[1]);
    }

    @Test
    public void updateDialogOnlyForNewerServerVersionAndInstallOnlyMatchingPackage() {
        Host.login("teacher");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // On start the app stores the server's version name and code.
        Host.idleUntil(() -> "2.4.0".equals(SpUtils.getString(app, "versionname", "")));
        assertEquals("11", SpUtils.getString(app, "versionnew", ""));
        // No dialog has appeared so far.
        assertNull(ShadowDialog.getLatestDialog());

        // the installed app is older than the server's record (11): the dialog comes on resume
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 10;
        // With external storage removed, confirming shows the storage toast instead of
        // downloading.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Dialog dialog = resumeUntilDialog(controller);
        assertEquals("当前已是最新版本。", ((TextView) dialog.findViewById(R.id.dialog_play_message)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.dialog_play_confirm).performClick();
        assertEquals("sd卡异常", Host.toast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dialog = resumeUntilDialog(controller);
        while (Host.next(controller.get()) != null) ;
        dialog.findViewById(R.id.dialog_play_confirm).performClick();
        assertFalse(dialog.isShowing());
        Dialog progress = ShadowDialog.getLatestDialog();
        // Confirming closes the dialog and shows a progress dialog; its max is above 0 once the
        // download has reported a size.
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        Host.idleUntil(() -> !progress.isShowing());
        assertTrue(((ProgressDialog) progress).getMax() > 0);
        // the stand-in's download is no package of this app's signer: deleted, not installed
        assertFalse(new File(Environment.getExternalStorageDirectory(), "yanxun/yx.apk").exists());
        assertNull(Host.next(controller.get()));
    }

    private static Dialog resumeUntilDialog(ActivityController<HomeActivity> controller) {
        // Remembers the latest dialog, pauses and resumes, then waits until a different dialog is
        // the latest one.
        Dialog before = ShadowDialog.getLatestDialog();
        controller.pause().resume();
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        Host.login("teacher");
        HomeActivity home = Host.open(HomeActivity.class);
        home.onBackPressed();
        assertEquals("再按一次退出程序", Host.toast());
        // 2.1 s is past the two-second window, so this press does not exit and counts as a first
        // press again. The next press, 1.9 s after it, exits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void settingsCacheSwitchAboutAndLogout() throws Exception {
        String token = Host.login("teacher");
        HomeActivity home = Host.open(HomeActivity.class);
        // Waiting for the version name lets the settings screen show both versions.
        Host.idleUntil(() -> !SpUtils.getString(app, "versionname", "").isEmpty());
        File dir = new File(Environment.getExternalStorageDirectory(), "yanxun");
        dir.mkdirs();
        // A 2048-byte file in the app's external folder is what the cache size shows. item1 clears
        // it, bringing the text to 0.00B and deleting the file.
        File cached = new File(dir, "cache.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        MySettingActivity setting = Host.open(MySettingActivity.class);
        TextView size = setting.findViewById(R.id.mysetting_sd);
        assertEquals(Formatter.formatFileSize(setting, 2048), size.getText().toString());
        assertEquals("最新版本 2.4.0/当前版本 2.4.0",
                ((TextView) setting.findViewById(R.id.tx_version)).getText().toString());
        Host.click(setting, R.id.item1);
        assertEquals("0.00B", size.getText().toString());
        assertFalse(cached.exists());

        Host.click(setting, R.id.item2);
        // item2 stores isselect "1", and a new settings screen reads it back as a checked switch.
        assertEquals("1", SpUtils.getString(app, "isselect", ""));
        assertTrue(((SwitchButton) Host.open(MySettingActivity.class).findViewById(R.id.mysetting_button)).isChecked());

        Host.click(setting, R.id.mysetting_aboutMe);
        Intent about = Host.next(setting);
        assertEquals(MyAboutActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("当前版本 2.4.0", ((TextView) Host.open(MyAboutActivity.class, about)
                .findViewById(R.id.myabout_version)).getText().toString());

        // Logout finishes settings and home, opens login, blanks every stored user key, and the
        // old token no longer gets a 200 status from the server.
        Host.click(setting, R.id.mysetting_exit);
        Host.idleUntil(setting::isFinishing);
        assertEquals("退出成功", Host.toast());
        assertEquals(LoginActivity.class.getName(), Host.next(setting).getComponent().getClassName());
        assertTrue(home.isFinishing());
        for (String key : new String[]{"token", "username", "realname", "isuser", "IsJw", "isBjedu"}) {
            assertEquals(key, "", SpUtils.getString(app, key, null));
        }
        assertNotEquals("200", Host.api().fetchMyIndex(token).toBlocking().single().getStatus());
    }
}
