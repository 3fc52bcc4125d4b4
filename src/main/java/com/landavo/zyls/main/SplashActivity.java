/*
 * Shows the splash layout for two seconds and then opens the guide screen on first launch or the
 * home screen otherwise, finishing itself in both cases. The delay runs on a Timer, and onDestroy
 * cancels it so a task that has not run yet will not fire. JPush pause and resume calls are
 * forwarded from the matching lifecycle methods.
 */
package com.landavo.zyls.main;

import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.landavo.zyls.BaseActivity;
import com.landavo.zyls.R;
import com.landavo.zyls.util.MyPreference;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 闪屏页
 */
public class SplashActivity extends BaseActivity {

	private Timer timer;
	private TimerTask task;
	private boolean isNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		init();
	}

	private void init() {
		timer = new Timer();
		task = new TimerTask() {
			public void run() {
				gotoMainPage();
			}
		};
		// 2000 ms delay; run() executes on the Timer's background thread, not the main thread.
		timer.schedule(task, 2000);
	}

	private void gotoMainPage() {
		// A false value routes to the guide and then stores SetIsFirstEnter(true), so later
		// launches read true and go straight home.
		isNum = MyPreference.getInstance(this).IsFirstEnter();
		if (!isNum) {
			Intent intent = new Intent(this, GuideActivity.class);
			startActivity(intent);
			finish();
			MyPreference.getInstance(this).SetIsFirstEnter(true);
		} else {
			Intent intent = new Intent(this, ZylsHome.class);
			startActivity(intent);
			finish();
		}
	}
	
	protected void onPause() {
		JPushInterface.onPause(getBaseContext());
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops a pending task from opening a screen after this activity is gone.
		timer.cancel();
		super.onDestroy();
	}

	public void onResume() {
		JPushInterface.onResume(getBaseContext());
		super.onResume();
	}
}
