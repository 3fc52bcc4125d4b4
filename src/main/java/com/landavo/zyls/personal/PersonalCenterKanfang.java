/*
 * Loads the user's viewing records into a ListView and switches between three overlay states: a
 * progress layout, a no-data image and a no-network image. onCreate calls initView, which binds
 * the views, makes the no-network image a retry button and calls getData. getData builds the URL
 * from the stored uid and passes it to loadData, whose callbacks pick the state to show.
 */
package com.landavo.zyls.personal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.landavo.zyls.BaseActivity;
import com.landavo.zyls.R;
import com.landavo.zyls.adapter.ZZKFadapter;
import com.landavo.zyls.entity.ZZKFInfo;
import com.landavo.zyls.json.ZZKFInfoJson;
import com.landavo.zyls.util.MyPreference;

import java.util.ArrayList;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PersonalCenterKanfang extends BaseActivity {
	private ImageButton back;
	private TextView title;
	private ListView mListView;
	private ZZKFInfo zzkfInfo = null;
	/**
	 * Replaced by the parser's list on each success, so it can become null when the response holds
	 * no records.
	 */
	private ArrayList<ZZKFInfo> zzkfList = new ArrayList<ZZKFInfo>();
	private ImageView noNet;
	private ImageView noData;
	private LinearLayout processLinear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_center_list);
		initView();
	}

	private void initView() {
		processLinear = (LinearLayout) findViewById(R.id.process_linear);
		back = (ImageButton) findViewById(R.id.back_personal_list);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.personal_list_topTitle);
		title.setText("看房记录");
		mListView = (ListView) findViewById(R.id.personal_list);
		noNet = (ImageView) findViewById(R.id.notice_noNet);
		noData = (ImageView) findViewById(R.id.notice_noData);
		noNet.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A retry returns to the loading state: both notice images are hidden and the
				// progress layout is shown before the request is sent again.
				zzkfList.clear();
				noData.setVisibility(View.GONE);
				noNet.setVisibility(View.GONE);
				processLinear.setVisibility(View.VISIBLE);
				getData();
			}
		});
		getData();
	}

	private void getData() {
		String uUrl = "http://www.property-app.example/extended/index.php?m=User&a=kanfang&userid="
				+ MyPreference.getInstance(getApplicationContext()).getUid();
		loadData(uUrl);
	}

	private void loadData(String url) {
		RequestParams params = new RequestParams(url);
		x.http().get(params, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ConnectivityManager cm = (ConnectivityManager) getBaseContext()
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo network = cm.getActiveNetworkInfo();
				// The no-network image appears only when no active network exists. With a network
				// present, the error shows just a toast and the rest of the screen stays as it
				// was.
				if (network != null && network.isAvailable()) {
					Toast.makeText(getBaseContext(), "地址错误!", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(getBaseContext(), "请保持网络畅通!",
							Toast.LENGTH_SHORT).show();
					zzkfList.clear();
					noData.setVisibility(View.GONE);
					noNet.setVisibility(View.VISIBLE);
					processLinear.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFinished() {
				// Called after either success or error, so the progress layout ends up hidden on
				// every path.
				processLinear.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(String result) {
				zzkfInfo = ZZKFInfoJson.getZZKFInfo(result);
				zzkfList = zzkfInfo.getZzkfList();
				// A null or empty list shows the no-data image and leaves the ListView without a
				// new adapter.
				if (zzkfList == null || zzkfList.size() == 0) {
					noData.setVisibility(View.VISIBLE);
					noNet.setVisibility(View.GONE);
					processLinear.setVisibility(View.GONE);
					return;
				} else {
					processLinear.setVisibility(View.GONE);
					// The ListView is made visible only here, once at least one record exists.
					mListView.setVisibility(View.VISIBLE);
					mListView.setAdapter(new ZZKFadapter(
							PersonalCenterKanfang.this, zzkfList, 2));
				}
			}
		});

	}

}
