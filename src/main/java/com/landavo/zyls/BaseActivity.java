/*
 * Base for the app's screens. Each instance listens for the "exitapp" broadcast while it lives and
 * finishes when one arrives, so one broadcast closes every open screen built on it. It also sets
 * up a title bar whose back view finishes the screen. LoadCallback is an xUtils string callback:
 * subclasses supply onSuccess, and it toasts load errors and hides the loading view.
 */
package com.landavo.zyls;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.xutils.common.Callback;

/**
 * 所有界面的基类：收到"exitapp"广播时关闭自己
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Finishes on any intent matching the filter set in onCreate; the intent's content is never
	 * read.
	 */
	private BroadcastReceiver exitReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so subclasses must call super.onCreate
		// for the pair to match.
		registerReceiver(exitReceiver, new IntentFilter("exitapp"));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(exitReceiver);
		super.onDestroy();
	}

	/** 标题栏：标题和返回按钮 */
	protected void initTitleBar(String title) {
		((TextView) findViewById(R.id.title_top)).setText(title);
		// title_top and back_title must be in the content view, so this has to run after
		// setContentView.
		findViewById(R.id.back_title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 请求失败的提示：有网络时是地址错误，否则请用户检查网络
	 *
	 * @return 是否有网络
	 */
	protected boolean toastLoadError() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null NetworkInfo, as when no network is connected, counts as offline, as does one that
		// reports unavailable.
		boolean online = info != null && info.isAvailable();
		Toast.makeText(getBaseContext(), online ? "地址错误!" : "请保持网络畅通!", Toast.LENGTH_SHORT).show();
		return online;
	}

	/** 加载一个地址：失败时提示（无网络时显示 noNetId 的图片），结束后隐藏加载视图 */
	protected abstract class LoadCallback implements Callback.CommonCallback<String> {

		private int loadingId;
		private int noNetId;

		protected LoadCallback(int loadingId, int noNetId) {
			this.loadingId = loadingId;
			this.noNetId = noNetId;
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			// Example: offline with noNetId set, toastLoadError returns false and the no-network
			// view appears; with noNetId 0, only the toast is shown.
			if (!toastLoadError() && noNetId != 0) {
				findViewById(noNetId).setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onCancelled(CancelledException cex) {
		}

		@Override
		public void onFinished() {
			// Runs after both success and error, so loadingId must name a view in the current
			// layout.
			findViewById(loadingId).setVisibility(View.GONE);
		}
	}
}
