/*
 * Shows the signed-in user's name and phone number fetched from the server, and opens the
 * change-password screen on tap. initView reads the uid and login name from MyPreference and
 * builds the request URL. initData must run after it, because it hands that URL to loadData. The
 * response's msg field decides between filling the fields and showing the server's message.
 */
package com.landavo.zyls.personal;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landavo.zyls.BaseActivity;
import com.landavo.zyls.R;
import com.landavo.zyls.util.MyPreference;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PersonalCenterInfo extends BaseActivity {
	private ImageButton back;
	private TextView title;
	private RelativeLayout rChangePass;

	private TextView userName;
	private TextView tel;
	/**
	 * Built in initView, with the login name passed through Uri.encode so that spaces or non-ASCII
	 * characters in it cannot break the query string.
	 */
	private String url;
	private String uid;
	private String username;
	/**
	 * Filled from the cont object on success; only mname and lxdh are put on screen.
	 */
	private String mid, mname, mXm, lxdh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_center_info);
		initView();
		initData();

	}

	private void initData() {

		title.setText("个人信息");
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rChangePass.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						PersonalChangePass.class);
				startActivity(intent);
			}
		});
		// url is non-null here only because onCreate calls initView before initData.
		loadData(url);

	}

	private void loadData(String url) {
		RequestParams params = new RequestParams(url);
		x.http().get(params, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Whether a network is active decides between the address-error toast and the
				// keep-connected toast.
				ConnectivityManager cm = (ConnectivityManager) getBaseContext()
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo network = cm.getActiveNetworkInfo();
				if (network != null && network.isAvailable()) {
					Toast.makeText(getBaseContext(), "地址错误!", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(getBaseContext(), "请保持网络畅通!",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject object = new JSONObject(result);
					// getInt throws if msg is missing or not numeric; the catch below then leaves
					// both views unchanged.
					int flag = object.getInt("msg");
					// msg 1 carries cont as an object with the user fields, and msg 0 carries cont
					// as a plain string shown as a toast. Any other value changes nothing.
					if (flag == 1) {
						JSONObject conten = object.getJSONObject("cont");
						mid = conten.getString("mid");
						mname = conten.getString("mname");
						mXm = conten.getString("xingming");
						lxdh = conten.getString("lxdh");
						userName.setText(mname);
						tel.setText(lxdh);
					}
					if (flag == 0) {
						String conten = object.getString("cont");
						Toast.makeText(getApplicationContext(), conten,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	private void initView() {
		uid = MyPreference.getInstance(this).getUid();
		username = MyPreference.getInstance(this).getLoginName();
		title = (TextView) findViewById(R.id.title_top);
		back = (ImageButton) findViewById(R.id.back_title);
		userName = (TextView) findViewById(R.id.personal_center_info_username);
		tel = (TextView) findViewById(R.id.personal_center_info_tel);
		rChangePass = (RelativeLayout) findViewById(R.id.personal_center_info_changePass);
		url = "http://www.property-app.example/extended/index.php?m=User&a=userInfo&mname="
				+ Uri.encode(username) + "&userid=" + uid;

	}
}
