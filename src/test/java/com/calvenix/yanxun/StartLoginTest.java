/*
 * Robolectric tests that drive the launcher, the guide pager, the login screen and the
 * password-reset screens through their real views. They check what those screens leave behind:
 * stored preferences, toasts, dialogs and started intents. Application state is shared only
 * through the preferences read and written with SpUtils and through the server reached via Host.
 * Steps that wait for a server reply use Host.idleUntil rather than a single idle, because replies
 * arrive asynchronously. The reset test captures System.out to read the verification code printed
 * for the phone number, and restores the stream in a finally block.
 */
package com.calvenix.yanxun;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvenix.yanxun.ui.activity.home.HomeActivity;
import com.calvenix.yanxun.ui.activity.login.FindPwdOne;
import com.calvenix.yanxun.ui.activity.login.FindpwdThird;
import com.calvenix.yanxun.ui.activity.login.GuideActivity;
import com.calvenix.yanxun.ui.activity.login.LoginActivity;
import com.calvenix.yanxun.ui.activity.splash.SplashActivity;
import com.calvenix.yanxun.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, first-run guide, login and password reset, run from their screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {
    /**
     * Application context used for every SpUtils read and write, so the assertions look at the
     * same preference keys the screens use.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Gives the class name of the screen an intent starts, or null when no intent was started; a
     * non-null intent must name an explicit component.
     */
    private static String target(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Opens the launcher and lets its 2 s delay pass; returns the screen it went to. */
    private String routed() {
        // The first Host.next below must be null, which shows the launcher has not moved on before
        // its delay ends.
        GuideActivity guide = Host.open(GuideActivity.class);
        // 1900 ms is just short of the 2 s delay, so no route may have been taken yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(Host.next(guide));
        // A back press during the delay must not finish the screen; the launcher only finishes
        // when its delayed step runs.
        guide.onBackPressed();
        assertFalse(guide.isFinishing());
        // 1900 + 200 = 2100 ms crosses the 2 s mark, so the delayed step has now run, finished the
        // guide and started its target.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(guide.isFinishing());
        return target(Host.next(guide));
    }

    @Test
    public void launcherRoutesByFirstRunTokenAndVersion() {
        // The preferences start empty, so the first run goes to the guide pager and the launcher
        // records its version code "11".
        assertEquals(SplashActivity.class.getName(), routed());
        assertEquals("11", SpUtils.getString(app, "version", ""));
        // With isFirstLogin set but no token, the route is the login screen.
        SpUtils.putBoolean(app, "isFirstLogin", true);
        assertEquals(LoginActivity.class.getName(), routed());
        // With a stored token as well, the route is the home screen.
        SpUtils.putString(app, "token", "t1");
        assertEquals(HomeActivity.class.getName(), routed());
        // an older stored version code: the preferences are cleared, the guide shows again
        SpUtils.putString(app, "version", "10");
        assertEquals(SplashActivity.class.getName(), routed());
        // Clearing on a version change also drops the token, and the current version code is
        // written again afterwards.
        assertEquals("", SpUtils.getString(app, "token", ""));
        assertEquals("11", SpUtils.getString(app, "version", ""));
    }

    @Test
    public void guidePagerShowsStartOnLastPage() {
        // Opening the guide pager is what sets isFirstLogin; the assertion below checks this
        // before any page is turned.
        SplashActivity splash = Host.open(SplashActivity.class);
        ViewPager pager = splash.findViewById(R.id.splash_VP);
        View start = splash.findViewById(R.id.splash_tv_but);
        View red = splash.findViewById(R.id.guide_iv_red);
        // The red marker moves 20 dp per page. At density 1.0 the expected offsets are 0, 20 and
        // 40 px.
        float step = 20 * app.getResources().getDisplayMetrics().density;
        assertTrue(SpUtils.getBoolean(app, "isFirstLogin", false));
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((LinearLayout) splash.findViewById(R.id.guide_ll_points)).getChildCount());
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page, false);
            // Idling lets the page-change callback run before the start button and the marker are
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            // The start button is visible only on the third and last page.
            assertEquals(page == 2 ? View.VISIBLE : View.GONE, start.getVisibility());
            // A tolerance of 0.5 px absorbs rounding in the dp-to-px conversion.
            assertEquals(page * step, red.getTranslationX(), 0.5f);
        }
        // The start button opens login and finishes the guide, so back does not return to the
        // pager.
        start.performClick();
        assertEquals(LoginActivity.class.getName(), target(Host.next(splash)));
        assertTrue(splash.isFinishing());
    }

    /**
     * setText fires the field's text watchers, which is how the clear button's visibility gets
     * updated.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Answers the screen's pending permission request as Android does after its dialog: grants only these. */
    private static void answer(Activity a, String... granted) {
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // Only the listed permissions are granted; every other requested one stays denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        int[] results = new int[asked.requestedPermissions.length];
        // Each result comes from the real permission check, so granted entries read
        // PERMISSION_GRANTED and the rest PERMISSION_DENIED.
        for (int i = 0; i < results.length; i++) results[i] = a.checkSelfPermission(asked.requestedPermissions[i]);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }

    @Test
    public void loginChecksFieldsAndShowsServerAnswers() {
        LoginActivity login = Host.open(LoginActivity.class);
        answer(login);
        // The defaults passed here are true, so reading false proves that denial was actually
        // stored under each key.
        assertFalse(SpUtils.getBoolean(app, "call_phone", true));
        assertFalse(SpUtils.getBoolean(app, "storagb", true));
        assertFalse(SpUtils.getBoolean(app, "camera", true));
        // With the phone permission denied, the support-call button only shows a toast.
        Host.click(login, R.id.login_callphone);
        assertEquals("您没有授予打电话权限，请重新登录根据提示授予！！", Host.toast());
        View clear = login.findViewById(R.id.login_username_clear);
        // The fields are checked in order, username first, and each empty field stops the attempt
        // with its own toast.
        Host.click(login, R.id.login_btn_login);
        assertEquals("请填写用户名", Host.toast());
        type(login, R.id.login_username, "teacher");
        assertEquals(View.VISIBLE, clear.getVisibility());
        Host.click(login, R.id.login_btn_login);
        assertEquals("请填写密码", Host.toast());
        // The spinner stays hidden, so a failed field check never starts a request.
        assertEquals(View.GONE, login.findViewById(R.id.loading_login).getVisibility());
        // Clearing empties the username field and hides the clear button again.
        Host.click(login, R.id.login_username_clear);
        assertEquals("", ((EditText) login.findViewById(R.id.login_username)).getText().toString());
        assertEquals(View.GONE, clear.getVisibility());

        type(login, R.id.login_username, "teacher");
        type(login, R.id.login_password, "wrong1");
        Host.click(login, R.id.login_btn_login);
        // The wrong password is rejected by the server, so its message arrives later as a toast.
        Host.idleUntil(() -> "用户名或密码错误".equals(Host.toast()));

        type(login, R.id.login_username, "pconly");
        type(login, R.id.login_password, Host.PASSWORD);
        Host.click(login, R.id.login_btn_login);
        // The account "pconly" is refused with a dialog instead of a toast; the screen stays open.
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您的账号须先在电脑端完成首次登录，请到电脑端登录后再使用手机端。",
                ((TextView) dialog.findViewById(R.id.dialog_play_title)).getText().toString());
        // The dialog's cancel view is hidden, leaving only the confirming button.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_play_canle).getVisibility());
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginStoresSessionAndOpensHome() {
        // Camera is granted before the screen opens, and the assertion below shows it is stored
        // while the screen is being created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LoginActivity login = Host.open(LoginActivity.class);
        assertTrue(SpUtils.getBoolean(app, "camera", false));
        // the user grants the phone permission in Android's dialog: stored at once, 联系客服 then works
        answer(login, Manifest.permission.CALL_PHONE);
        assertTrue(SpUtils.getBoolean(app, "call_phone", false));
        assertFalse(SpUtils.getBoolean(app, "storagb", true));
        Host.click(login, R.id.login_callphone);
        // With the phone permission held, the button opens a dialog of numbers instead of a toast.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView phone = dialog.findViewById(R.id.phone2);
        // Tapping a number dismisses the dialog and starts ACTION_DIAL with a tel: URI built from
        // that number's text.
        phone.performClick();
        assertFalse(dialog.isShowing());
        Intent dial = Host.next(login);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + phone.getText(), dial.getData().toString());

        // The spaces around the username are trimmed before it is stored, as the stored value
        // "bjedu" below shows.
        type(login, R.id.login_username, " bjedu ");
        type(login, R.id.login_password, Host.PASSWORD);
        Host.click(login, R.id.login_btn_login);
        // Home only opens once the login reply has arrived, so the test waits for the screen to
        // finish.
        Host.idleUntil(login::isFinishing);
        assertEquals(HomeActivity.class.getName(), target(Host.next(login)));
        assertFalse(Host.token().isEmpty());
        String[][] stored = {{"username", "bjedu"}, {"realname", "李华"}, {"isuser", "1"}, {"isyx", "1"},
                {"IsJw", "0"}, {"isBjedu", "1"}, {"IsRegister", "0"}};
        // The key is passed as the assertion message, and a default of null makes a missing key
        // fail.
        for (String[] kv : stored) assertEquals(kv[0], kv[1], SpUtils.getString(app, kv[0], null));
        // Only the end of the photo path is compared.
        assertTrue(SpUtils.getString(app, "photo", "").endsWith("files/img/u2.png"));
    }

    @Test
    public void resetPasswordByCodeChangesItOnServer() throws Exception {
        LoginActivity login = Host.open(LoginActivity.class);
        // The forgot-password link opens FindPwdOne, which the test then starts with the recorded
        // intent.
        Host.click(login, R.id.login_findpwd);
        Intent next = Host.next(login);
        assertEquals(FindPwdOne.class.getName(), target(next));
        FindPwdOne one = Host.open(FindPwdOne.class, next);
        type(one, R.id.login_username, "nobody");
        Host.click(one, R.id.findpwd_next);
        // An unknown username gets the server's "user does not exist" toast.
        Host.idleUntil(() -> "用户不存在".equals(Host.toast()));
        type(one, R.id.login_username, "resetuser");
        Host.click(one, R.id.findpwd_next);
        // A known user reveals the contact panel; picking the mobile option passes both the
        // username and the phone number to the next screen.
        Host.idleUntil(() -> one.findViewById(R.id.findpwd_contact).getVisibility() == View.VISIBLE);
        Host.click(one, R.id.findpwd_mobile);
        next = Host.next(one);
        assertEquals("resetuser", next.getStringExtra("username"));
        assertEquals("13800000019", next.getStringExtra("Mobile"));

        // Output printed during the reset is captured as UTF-8 with autoflush, so code() can read
        // the texted verification code. The original stream is restored in finally even if an
        // assertion fails.
        PrintStream out = System.out;
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sent, true, "UTF-8"));
        try {
            FindpwdThird third = Host.open(FindpwdThird.class, next);
            assertTrue(((TextView) third.findViewById(R.id.login_comtextview)).getText().toString().contains("13800000019"));
            // The third screen sends a code as soon as it opens.
            Host.idleUntil(() -> "发送验证码成功，请注意查收".equals(Host.toast()));
            String first = code(sent);
            TextView resend = third.findViewById(R.id.findpwd_sendmes);
            // The resend link shows the countdown starting at 60 s and cannot be clicked
            // meanwhile.
            Host.idleUntil(() -> "60s再发送".equals(resend.getText().toString()));
            assertFalse(resend.isClickable());
            // skip the rest of the 60 s countdown: the last tick, then the link opens again
            Field left = FindpwdThird.class.getDeclaredField("countdownSeconds");
            left.setAccessible(true);
            left.setInt(third, 1);
            Host.idleUntil(() -> "重新发送".equals(resend.getText().toString()));
            assertTrue(resend.isClickable());
            // The buffer and the toasts are cleared so the code and toast read next come only from
            // the resend.
            sent.reset();
            ShadowToast.reset();
            Host.click(third, R.id.findpwd_sendmes);
            // The link is disabled again as soon as it is clicked, before the reply arrives.
            assertFalse(resend.isClickable());
            Host.idleUntil(() -> "发送验证码成功，请注意查收".equals(Host.toast()));
            String code = code(sent);

            // Each row holds code, new password, confirmation and the expected toast. The checks
            // run in this order: code, new password, length of at least 6 ("new12" has 5
            // characters), confirmation present, and the two passwords matching. Each check fails
            // on the screen itself, so its toast is read at once.
            String[][] steps = {{"", "", "", "请填写验证码"}, {code, "", "", "请填写新密码"},
                    {code, "new12", "new12", "密码长度不能小于6位"}, {code, "new123", "", "请确认密码"},
                    {code, "new123", "new456", "两次的密码不一致"}};
            for (String[] s : steps) {
                save(third, s[0], s[1], s[2]);
                assertEquals(s[3], Host.toast());
            }
            // The first code was replaced by the resend, so the server rejects it.
            save(third, first, "new123", "new123");
            Host.idleUntil(() -> "验证码错误".equals(Host.toast()));
            // The current code succeeds: the screen finishes and starts LoginActivity.
            save(third, code, "new123", "new123");
            Host.idleUntil(third::isFinishing);
            assertEquals("修改密码成功", Host.toast());
            assertEquals(LoginActivity.class.getName(), target(Host.next(third)));
        } finally {
            System.setOut(out);
        }
        // After the reset, the old password yields status "201", while Host.login succeeds with
        // the new one.
        assertEquals("201", Host.api().login("resetuser", Host.PASSWORD).toBlocking().single().getStatus());
        Host.login("resetuser", "new123");
    }

    private static void save(Activity a, String code, String pwd, String again) {
        // On this screen the verification code goes into the view with id login_username.
        type(a, R.id.login_username, code);
        type(a, R.id.login_newpwd, pwd);
        type(a, R.id.login_confirmpwd, again);
        Host.click(a, R.id.findpwd_savepwd);
    }

    /**
     * Finds the first text sent to 13800000019 and returns the code after the prefix, up to the
     * first whitespace, or null when none was printed. After sent.reset() the first match is the
     * latest send.
     */
    private static String code(ByteArrayOutputStream sent) {
        Matcher m = Pattern.compile("to 13800000019: 找回密码验证码：(\\S+)").matcher(new String(sent.toByteArray(),
                java.nio.charset.StandardCharsets.UTF_8));
        return m.find() ? m.group(1) : null;
    }
}
