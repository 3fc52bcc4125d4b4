/*
 * Shows the browsing history: record ids kept in MyPreference are sent to the server, and the
 * returned projects fill a ListView. Tapping a row opens HouseDetail with that project's url.
 * initView wires the back, delete and retry buttons and starts getData. Delete empties the stored
 * ids and the on-screen list without sending a request, while retry clears the list and fetches
 * again. The request callbacks toggle the progress, no-data and no-network states.
 */
package com.landavo.zyls.personal;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.landavo.zyls.BaseActivity;
import com.landavo.zyls.R;
import com.landavo.zyls.adapter.LinearListviewAdapter;
import com.landavo.zyls.detail.HouseDetail;
import com.landavo.zyls.entity.ProjectInfo;
import com.landavo.zyls.json.ProjectInfoJson;
import com.landavo.zyls.util.MyPreference;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PersonalCenterLiulan extends BaseActivity {
	private ImageButton back;
	private TextView title;
	private Button delete;
	/**
	 * Read from MyPreference on each getData call and appended to the query as lyid, so each
	 * request uses whatever delete last stored.
	 */
	private String llid;
	private ListView mListView;
	private Intent intent;
	private LinearListviewAdapter mAdapter;
	/**
	 * Replaced by the parsed list when parsing succeeds; a parse failure keeps the previous
	 * contents.
	 */
	private ArrayList<ProjectInfo> mlist = new ArrayList<ProjectInfo>();
	private ImageView noNet;
	private ImageView noData;
	private LinearLayout processLinear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_center_liulan);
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
		delete = (Button) findViewById(R.id.personal_list_delete);
		delete.setVisibility(View.VISIBLE);
		getData();
		delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// After this, the next getData sends an empty lyid. The adapter is notified only
				// if an earlier load created it.
				MyPreference.getInstance(getApplicationContext()).SetLLid("");
				mlist.clear();
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				noData.setVisibility(View.VISIBLE);
			}
		});
		title = (TextView) findViewById(R.id.personal_list_topTitle);
		title.setText("浏览记录");
		mListView = (ListView) findViewById(R.id.personal_list);
		noNet = (ImageView) findViewById(R.id.notice_noNet);
		noData = (ImageView) findViewById(R.id.notice_noData);
		noNet.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mlist.clear();
				noData.setVisibility(View.GONE);
				noNet.setVisibility(View.GONE);
				processLinear.setVisibility(View.VISIBLE);
				getData();

			}
		});

	}

	public void getData() {
		llid = MyPreference.getInstance(getApplicationContext()).getLLid();
		String url = "http://www.property-app.example/extended/index.php?m=User&a=liulan&userid=fef&lyid="
				+ llid;
		System.out.println("---URL" + url);
		RequestParams params = new RequestParams(
				"http://www.property-app.example/extended/index.php?m=User&a=liulan&userid=fef&lyid="
						+ llid);
		x.http().get(params, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ConnectivityManager cm = (ConnectivityManager) getBaseContext()
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo network = cm.getActiveNetworkInfo();
				// Errors only show a toast here; no notice image changes, and onFinished hides the
				// progress layout.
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
				processLinear.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(String result) {
				try {
					// The body must be a top-level JSON array, which ProjectInfoJson.getArray
					// turns into the project list.
					JSONArray array = new JSONArray(result);
					mlist = ProjectInfoJson.getArray(array);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A null or empty result shows the no-data image and returns before any adapter is
				// set, so an adapter from an earlier load stays attached.
				if (mlist == null || mlist.size() == 0) {
					noData.setVisibility(View.VISIBLE);
					noNet.setVisibility(View.GONE);
					processLinear.setVisibility(View.GONE);

					return;
				} else {
					processLinear.setVisibility(View.GONE);
					mAdapter = new LinearListviewAdapter(
							PersonalCenterLiulan.this, mlist);
					mListView.setAdapter(mAdapter);
					// The listener is set again on every successful load and reads items from the
					// adapter made just above.
					mListView
							.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {

									// The row's project is fetched from the adapter by position,
									// and its url is put in the bundle under "url" for
									// HouseDetail.
									ProjectInfo mInfo = (ProjectInfo) mAdapter
											.getItem(position);
									intent = new Intent(PersonalCenterLiulan.this,
											HouseDetail.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("url", mInfo.getUrl());
									intent.putExtras(bundle);
									startActivity(intent);
								}
							});
				}
			}
		});
	}
}
