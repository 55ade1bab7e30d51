package com.calvenix.yanxun;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.calvenix.yanxun.model.api.ApiService;
import com.calvenix.yanxun.ui.activity.home.HomeActivity;
import com.calvenix.yanxun.ui.activity.login.LoginActivity;
import com.calvenix.yanxun.util.Constants;
import com.calvenix.yanxun.util.RetrofitClient;
import com.calvenix.yanxun.util.SpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: running the main looper while the network works, logging in, opening screens. */
public final class Host {
    public static final String PASSWORD = "123456";

    private Host() {
    }

    /** Runs what the io threads post to the paused main looper until done holds (10 s at most). */
    public static void idleUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through LoginActivity, as a person would; returns the stored token. */
    public static String login(String username) {
        return login(username, PASSWORD);
    }

    public static String login(String username, String password) {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText(username);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_btn_login).performClick();
        idleUntil(() -> login.isFinishing());
        Intent home = shadowOf(login).getNextStartedActivity();
        if (home == null || !HomeActivity.class.getName().equals(home.getComponent().getClassName())) {
            throw new AssertionError("login failed for " + username);
        }
        return token();
    }

    public static String token() {
        return SpUtils.getString(RuntimeEnvironment.getApplication(), Constants.KEY_TOKEN, "");
    }

    public static ApiService api() {
        return RetrofitClient.getInstance().getApiService();
    }

    /** Creates, starts and resumes a screen, then runs what its first calls post. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The intent of the next screen the activity started, or null. */
    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
