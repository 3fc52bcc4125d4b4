/*
 * Fetches the signed-in user's card list from the server and shows it in a ListView with a
 * description footer. Tapping a card whose status is "1" opens PayFjkActivity. onCreate binds the
 * views and then starts the load. loadData parses the response into both the Fjk list and the raw
 * JSONArray, which share indexes, so the click handler can read either one by position. A new
 * intent carrying Refresh="refresh" clears the list, removes the old footer and loads again.
 */
package com.landavo.zyls.personal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.landavo.zyls.BaseActivity;
import com.landavo.zyls.R;
import com.landavo.zyls.adapter.FjkAdapter;
import com.landavo.zyls.entity.Fjk;
import com.landavo.zyls.main.PayFjkActivity;
import com.landavo.zyls.util.MyPreference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MineFjks extends BaseActivity {
	private ImageButton back;
	private TextView title;
	private ListView myFjk;
	private FjkAdapter adapter;
	/**
	 * Entity list shown by the adapter; its index i matches datas.getJSONObject(i) because both
	 * are filled in the same loop.
	 */
	private List<Fjk> fjk;
	private JSONArray datas;
	private ProgressDialog pd;
	private View footer;
	/**
	 * Taken from the response's card_desc field and shown in the footer; it keeps its earlier
	 * value if parsing fails before that field is read.
	 */
	private String read;
	private TextView readMe;
	private ImageView no_Data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_fjks);
		initView();
		initData();
	}

	private void initView() {
		back = (ImageButton) findViewById(R.id.back_title);
		myFjk = (ListView) findViewById(R.id.my_fjk);
		no_Data = (ImageView) findViewById(R.id.no_Data);
		title = (TextView) findViewById(R.id.title_top);
	}

	private void initData() {
		title.setText("我的返金卡");
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		loadData("http://www.property-app.example/extended/index.php?m=User&a=fjk&userid=" + MyPreference.getInstance(getBaseContext()).getUid());
		myFjk.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only status "1" opens the pay screen; other rows ignore clicks. The footer was
				// added as not selectable, so position here always refers to a card.
				if ("1".equals(fjk.get(position).getCardstatus())) {
					ArrayList<String> list2 = new ArrayList<String>();
					JSONObject object2;
					try {
						// The four values are added in a fixed order: total, notify time, end
						// time, trade number. A JSONException leaves only the values read so far
						// in the list, and the activity is still started with them.
						object2 = datas.getJSONObject(position);
						list2.add(object2.getString("total_value"));
						list2.add(object2.getString("notify_time"));
						list2.add(object2.getString("end_time"));
						list2.add(object2.getString("trade_no"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					startActivity(new Intent(getBaseContext(), PayFjkActivity.class).putStringArrayListExtra("result_fjk", list2)
							.putExtra("trno", fjk.get(position).getTrade_no()));
				}
			}

		});
	}

	private void loadData(String url) {
		// A new dialog is made on each call, and touching outside it does nothing. onFinished
		// dismisses it whether the request succeeded or failed.
		pd = new ProgressDialog(this);
		pd.setMessage("正在加载,请稍等...");
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		RequestParams params = new RequestParams(url);
		x.http().get(params, new CommonCallback<String>() {
			@Override
			public void onFinished() {
				pd.dismiss();
			}

			@Override
			public void onSuccess(String result) {
				// A fresh list on each success, so a reload does not append to the cards from the
				// previous response.
				fjk = new ArrayList<Fjk>();
				Fjk fjks;
				try {

					datas = new JSONObject(result).getJSONArray("cardlists");
					for (int i = 0; i < datas.length(); i++) {
						fjks = new Fjk();
						JSONObject object = datas.getJSONObject(i);
						fjks.setEnd_time(object.getString("end_time"));
						fjks.setNotify_time(object.getString("notify_time"));
						fjks.setTotal_value(object.getString("total_value"));
						fjks.setTrade_no(object.getString("trade_no"));
						fjks.setCardstatus(object.getString("cardstatus"));
						fjk.add(fjks);
					}
					read = new JSONObject(result).getString("card_desc");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				adapter = new FjkAdapter(getBaseContext(), fjk);
				footer = LayoutInflater.from(getBaseContext()).inflate(R.layout.fjk_footer, null);
				readMe = (TextView) footer.findViewById(R.id.read_me);
				readMe.setText(read);
				// A footer is added on every success; onNewIntent removes the previous one before
				// reloading, so only one is attached.
				myFjk.addFooterView(footer, null, false);
				// After setAdapter, getCount includes the footer. Zero cards gives 1, so the empty
				// image is shown. Two cards give 3, so the list is shown and the image hidden.
				myFjk.setAdapter(adapter);
				// the footer counts as one item
				if(myFjk.getCount()>1){
					myFjk.setVisibility(View.VISIBLE);
					no_Data.setVisibility(View.GONE);
				}else{
					no_Data.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// The active network picks the message: with a connected network the request
				// address is blamed, and with none the user is asked to keep the network
				// connected.
				ConnectivityManager cm = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo network = cm.getActiveNetworkInfo();
				if (network != null && network.isAvailable()) {
					Toast.makeText(getBaseContext(), "地址错误!", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getBaseContext(), "请保持网络畅通!", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onCancelled(CancelledException cex) {
			}
		});
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// Only an intent whose Refresh extra is "refresh" reloads; any other new intent just
		// replaces the stored one. fjk is still null if no load has succeeded yet.
		if("refresh".equals(getIntent().getStringExtra("Refresh"))){
			if (fjk != null) {
				fjk.clear();
			}
			myFjk.removeFooterView(footer);
			loadData("http://www.property-app.example/extended/index.php?m=User&a=fjk&userid=" + MyPreference.getInstance(getBaseContext()).getUid());
		}
	}

}
