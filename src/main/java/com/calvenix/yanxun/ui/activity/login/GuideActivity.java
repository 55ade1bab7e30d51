/*
 * Holding screen that waits two seconds and then sends the user to the splash, login or home
 * screen, depending on stored flags. Before showing its layout, it compares the installed version
 * code with the one saved in preferences and clears the "rmyh" preferences when they differ. The
 * back key is ignored while the screen is shown.
 */
package com.calvenix.yanxun.ui.activity.login;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.util.Constants;
import com.calvenix.yanxun.util.SpUtils;
import com.calvenix.yanxun.ui.activity.BaseActivity;
import com.calvenix.yanxun.ui.activity.home.HomeActivity;
import com.calvenix.yanxun.ui.activity.splash.SplashActivity;

// splash页面跳转
public class GuideActivity extends BaseActivity {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 检测app更新
		checkAppVersion();
		setContentView(R.layout.activity_guide);
		// postDelayed runs the task on the handler's looper, here the main thread, after 2000 ms.
		// The anonymous subclass overrides run, so SpinRunnable's own loop is not what executes.
		new DelayHandler().postDelayed(new SpinRunnable() {
			@Override
			public void run() {
				// A missing first-login flag reads as false and leads to SplashActivity. With the
				// flag set, an empty or missing token leads to LoginActivity and any stored token
				// leads to HomeActivity.
				if (SpUtils.getBoolean(GuideActivity.this,Constants.KEY_IS_FIRST_LOGIN,false)) {
					if (TextUtils.isEmpty(SpUtils.getString(GuideActivity.this,Constants.KEY_TOKEN,""))) {
						Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
						startActivity(intent);
						finish();
                    } else {
						Intent intent = new Intent(GuideActivity.this, HomeActivity.class);
						startActivity(intent);
						finish();
                    }
                    finish();
                } else {
					Intent intent = new Intent(GuideActivity.this, SplashActivity.class);
					startActivity(intent);
					finish();
                }
			}
		}, 2000);
	}

	/**
	 * The saved version is a decimal string stored under "version". With none saved, the current
	 * code is stored and nothing is cleared. Otherwise a change, for example saved "3" and
	 * installed 4, clears "rmyh" and stores "4".
	 */
	private void checkAppVersion() {
		PackageManager packageManager = getPackageManager();
		int versionCode = 0;
		String oldCode = SpUtils.getString(this,"version","");
		if (TextUtils.isEmpty(oldCode)) {
			try {
				versionCode = packageManager.getPackageInfo(getPackageName(), 0).versionCode;
				SpUtils.putString(this,"version", versionCode + "");
			} catch (PackageManager.NameNotFoundException e) {
				// If the lookup fails here, nothing is stored, so the next launch takes this
				// branch again.
				e.printStackTrace();
			}
		} else {
			try {
				versionCode = packageManager.getPackageInfo(getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// If the package lookup failed, versionCode is still 0 and is compared as such.
			if (versionCode != Integer.parseInt(oldCode)) {
				getSharedPreferences("rmyh",MODE_PRIVATE).edit().clear().commit();
				SpUtils.putString(this,"version", versionCode + "");
			}
		}
	}

	private static class SpinRunnable implements Runnable {
		@Override
		public void run() {
			while (true);
		}
	}

	private static class DelayHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	}

	/**
	 * Left empty so the back key does nothing during the delay.
	 */
	@Override
	public void onBackPressed() {
	}
}
