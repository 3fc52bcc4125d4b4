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

/**
 * 所有界面的基类：收到"exitapp"广播时关闭自己
 */
public class BaseActivity extends FragmentActivity {

	private BroadcastReceiver exitReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
		boolean online = info != null && info.isAvailable();
		Toast.makeText(getBaseContext(), online ? "地址错误!" : "请保持网络畅通!", Toast.LENGTH_SHORT).show();
		return online;
	}
}
