/*
 * Starts the app's launcher activity the way the system would, under Robolectric, and prints the
 * visible texts of that screen and of the activity it starts next. It finds the launcher from the
 * package manager's launch intent and sets the activity up fully. Then it runs the main looper
 * through 2.1 s of simulated time so that posted delayed work can fire, and sets up the next
 * started activity, if there is one.
 */
package com.calvenix.yanxun;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, as the host runs the app: the manifest's launcher activity is created with the manifest's
 * Application class, against the stand-in backend, and what each screen shows is printed. It asserts
 * nothing, and its name keeps it out of the test run (README: the start command).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // getLaunchIntentForPackage returns null when the manifest has no launcher activity, and
        // main.getComponent() would then throw.
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(main.getComponent(), 0);
        Class<? extends Activity> launcher = Class.forName(info.name).asSubclass(Activity.class);
        // Prints null when the system property is not set.
        System.out.println("stand-in backend: " + System.getProperty("yanxun.api.baseUrl"));
        Activity screen = Robolectric.buildActivity(launcher, main).setup().get();
        show(screen);
        // idleFor moves the main looper clock on 2100 ms and runs the tasks due within it;
        // anything posted for later does not run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // getNextStartedActivity hands over the queued intent and returns null when the screen
        // started nothing.
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get());
        }
    }

    private static void show(Activity activity) {
        // Runs pending main-thread tasks first, so texts set by posted work are included.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("[" + activity.getClass().getSimpleName() + "] shows:" + texts);
    }

    private static void collect(View view, StringBuilder out) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped as a whole.
        if (!view.isShown()) return;
        // Buttons and edit fields count as TextViews too; texts are printed depth-first, one per
        // indented line, and empty ones are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
