/*
 * Shows a list of viewing entries fetched over HTTP, with a booking form placed as the list's
 * header. onCreate inflates the layout, and initView wires the views, attaches the form header and
 * starts getData. The GET callback then either fills the list through an adapter or swaps in the
 * no-data or no-network image. One shared click listener serves three views: the no-network image
 * retries the fetch, the back button closes the screen, and the booking button checks the four
 * form fields and POSTs them, showing the server's reply text in a toast.
 */
package com.landavo.zyls.main;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.landavo.zyls.BaseActivity;
import com.landavo.zyls.R;
import com.landavo.zyls.adapter.ZZKFadapter;
import com.landavo.zyls.entity.ZZKFInfo;
import com.landavo.zyls.json.ZZKFInfoJson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

// 真真看房

public class ZZKFlist extends BaseActivity {
	
	/** ListView控件 */
	private ListView mListview;
	
	/** 预约姓名，电话，时间，楼盘 控件*/
	private EditText edName, edPhone, edTime, edLP;
	
	/** 预约按钮 */
	private Button btnYY;
	/** 预约的个人信息 */
	private String strName, strPhone, strTime, strLP;
	
	/** 返回 */
	private ImageButton back;
	
	/** 没网 页面*/
	private ImageView noNet;
	/** 没数据 */
	private ImageView noData;
	
	/** 等待条*/
	private LinearLayout processLinear;
	
	/** 装数据的 集合 */	
	private ArrayList<ZZKFInfo> zzkfList = new ArrayList<ZZKFInfo>();
	
	/** 实体数据 */
	private ZZKFInfo zzkfInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhenzhenkanfang);
		initView();
	}

	/**
	 * Every view must be found before getData runs, because its callbacks toggle noNet, noData,
	 * processLinear and mListview.
	 */
	private void initView() {
		
		noNet = (ImageView) findViewById(R.id.notice_noNet);
		noNet.setOnClickListener(clickListener);
		
		noData = (ImageView) findViewById(R.id.notice_noData);
		
		processLinear = (LinearLayout) findViewById(R.id.process_linear);

		back = (ImageButton) findViewById(R.id.back_zzkflist);
		back.setOnClickListener(clickListener);

		// The form comes from a separate header layout, so its fields are looked up on the
		// inflated view v rather than on the activity.
		View v = LinearLayout.inflate(this,
				R.layout.zhenzhenkanfang_head, null);
		edName = (EditText) v.findViewById(R.id.zzkf_edName);
		edPhone = (EditText) v.findViewById(R.id.zzkf_edPhone);
		edTime = (EditText) v.findViewById(R.id.zzkf_edTime);
		edLP = (EditText) v.findViewById(R.id.zzkf_edLP);
		btnYY = (Button) v.findViewById(R.id.zzkf_btnYuYue);
		btnYY.setOnClickListener(clickListener);

		mListview = (ListView) findViewById(R.id.listview_zhenzhenkanfang);
		// The header is added here, before any adapter is set in the success callback, which
		// ListView on older platforms requires.
		mListview.addHeaderView(v);

		getData();
	}

	/** 获取数据 */
	private void getData() {
		// Each call starts a fresh GET, and on success the parsed list replaces zzkfList instead
		// of being appended to it.
		RequestParams params = new RequestParams("http://www.house.example/extended/index.php?m=Kanfang");

		x.http().get(params, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

				// On failure the active network picks the outcome: with a usable connection only a
				// toast appears; without one, the list and progress bar are hidden and the
				// tappable no-network image is shown.
				ConnectivityManager conMan = (ConnectivityManager) getBaseContext()
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo netInfo = conMan.getActiveNetworkInfo();
				if (netInfo != null && netInfo.isAvailable()) {
					Toast.makeText(getBaseContext(), "地址错误!", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getBaseContext(), "请保持网络畅通!", Toast.LENGTH_SHORT).show();
					mListview.setVisibility(View.GONE);
					noData.setVisibility(View.GONE);
					noNet.setVisibility(View.VISIBLE);
					processLinear.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				// A null or empty parsed list shows the no-data image; otherwise the list becomes
				// visible with a new adapter given this activity, the entries and the value 1.
				zzkfInfo = ZZKFInfoJson.getZZKFInfo(result);
				zzkfList = zzkfInfo.getZzkfList();
				if (zzkfList == null || zzkfList.size() == 0) {
					noData.setVisibility(View.VISIBLE);
					noNet.setVisibility(View.GONE);
					processLinear.setVisibility(View.GONE);
				} else {
					processLinear.setVisibility(View.GONE);
					mListview.setVisibility(View.VISIBLE);
					mListview.setAdapter(new ZZKFadapter(ZZKFlist.this,
							zzkfList, 1));
				}
			}
		});
	}

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				
			// Retry clears the old entries, hides both notice images and shows the progress bar
			// before fetching again, and the fetch callbacks hide the bar once more.
			case R.id.notice_noNet:
				zzkfList.clear();
				noData.setVisibility(View.GONE);
				noNet.setVisibility(View.GONE);
				processLinear.setVisibility(View.VISIBLE);
				getData();
				break;
				// 返回
			case R.id.back_zzkflist:
				ZZKFlist.this.finish();
				break;

			case R.id.zzkf_btnYuYue:

				// Each field is trimmed first, so input of only spaces counts as empty. The checks
				// run in the order name, phone, time, building, and the first empty one shows its
				// toast and breaks out of the switch, so no request is sent.
				strName = edName.getText().toString().trim();
				strPhone = edPhone.getText().toString().trim();
				strTime = edTime.getText().toString().trim();
				strLP = edLP.getText().toString().trim();

				if (strName.length() == 0 || strName == null) {
					Toast.makeText(getApplicationContext(), "姓名为空，请重新填写！",
							Toast.LENGTH_SHORT).show();
					break;
				}
				if (strPhone.length() == 0 || strPhone == null) {
					Toast.makeText(getApplicationContext(), "电话为空，请重新填写！",
							Toast.LENGTH_SHORT).show();
					break;
				}
				if (strTime.length() == 0 || strTime == null) {
					Toast.makeText(getApplicationContext(), "预约时间为空，请重新填写！",
							Toast.LENGTH_SHORT).show();
					break;
				}
				if (strLP.length() == 0 || strLP == null) {
					Toast.makeText(getApplicationContext(), "预约楼盘为空，请重新填写！",
							Toast.LENGTH_SHORT).show();
					break;
				}

				// The four values are sent as form body parameters named name, phone, time and lp.
				RequestParams paramsPost = new RequestParams(
						"http://www.house.example/extended/index.php?m=Kanfang&a=srdz");
				paramsPost.addBodyParameter("name", strName);
				paramsPost.addBodyParameter("phone", strPhone);
				paramsPost.addBodyParameter("time", strTime);
				paramsPost.addBodyParameter("lp", strLP);

				x.http().post(paramsPost, new CommonCallback<String>() {

					@Override
					public void onCancelled(CancelledException cex) {
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						// This is the same network test as the list fetch, but it only shows a
						// toast and leaves the form contents in place.
						ConnectivityManager conMan = (ConnectivityManager) getBaseContext()
								.getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo netInfo = conMan.getActiveNetworkInfo();
						if (netInfo != null && netInfo.isAvailable()) {
							Toast.makeText(getBaseContext(), "地址错误!", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getBaseContext(), "请保持网络畅通!", Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onFinished() {
					}

					@Override
					public void onSuccess(String json) {

						try {
							// The reply must be JSON with a string field cont, which is shown as
							// it is. A non-JSON reply or a missing field throws JSONException,
							// which is only printed, so the user sees no message.
							JSONObject jsonObject = new JSONObject(json);
							String back = jsonObject.getString("cont");
							Toast.makeText(getApplicationContext(), back,
									Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

				break;

			default:
				break;
			}
		}
	};
}
