/*
 * Handles two JPush actions. A custom message is rebroadcast to ZylsHome, but only while ZylsHome
 * is in the foreground. An opened notification starts PushWebView with the push extras.
 */
package com.landavo.zyls;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.landavo.zyls.main.ZylsHome;
import com.landavo.zyls.news.PushWebView;
import com.landavo.zyls.util.ExampleUtil;

/**
 * 极光推送接收器：自定义消息转给首页，打开通知进入推送链接
 */
public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			// When ZylsHome is not in the foreground, the message is dropped and not queued.
			if (ZylsHome.isForeground) {
				Intent msgIntent = new Intent(ZylsHome.MESSAGE_RECEIVED_ACTION);
				msgIntent.putExtra(ZylsHome.KEY_MESSAGE, bundle.getString(JPushInterface.EXTRA_MESSAGE));
				String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
				// The extras string is attached only when ExampleUtil.isEmpty reports it as not
				// empty.
				if (!ExampleUtil.isEmpty(extras)) {
					msgIntent.putExtra(ZylsHome.KEY_EXTRAS, extras);
				}
				context.sendBroadcast(msgIntent);
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Intent i = new Intent(context, PushWebView.class);
			i.putExtras(bundle);
			// NEW_TASK is required to start an activity from a receiver's context. CLEAR_TOP
			// closes screens above an existing PushWebView in the task.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);
		}
	}
}
