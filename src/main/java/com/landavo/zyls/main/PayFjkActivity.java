/*
 * Shows the details of one card record. It reads the trno extra from the launching Intent and the
 * user id from MyPreference, requests that record, and fills five text views from the cardlist
 * object of the JSON reply. initView must run before initData, because the back button and the
 * request callbacks use the views it looks up. A progress dialog covers the screen from the start
 * of the request until onFinished. A failed request only shows a toast, and a JSON error leaves
 * the views as laid out.
 */
package com.landavo.zyls.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.landavo.zyls.BaseActivity;
import com.landavo.zyls.R;
import com.landavo.zyls.util.MyPreference;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 房产卡详细
 */
public class PayFjkActivity extends BaseActivity {

	private ImageButton back;
	private TextView price, buy_date, to_date,trno, readMe;
	private ProgressDialog pd;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_fjk);
		
		initView();
		initData();
	}
	
	private void initData() {
		pd = new ProgressDialog(this);
		pd.setMessage("正在加载,请稍等...");
		// This only stops outside taps from closing the dialog; onFinished dismisses it.
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		
		back.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		final String userId = MyPreference.getInstance(getBaseContext())
				.getUid();
		
		Intent intent = getIntent();
		String ID = intent.getStringExtra("trno");
		
		// Both query values pass through Uri.encode, so characters such as & or spaces cannot
		// break the query string.
		String URL = "http://www.house-portal.example/extended/alipay.php?"
				+ "m=Index&a=CardList&trno="+Uri.encode(ID)+"&mid=" + Uri.encode(userId);
		RequestParams params = new RequestParams(URL);
		x.http().get(params, new Callback.CommonCallback<String>() {
					public void onError(Throwable ex, boolean isOnCallback) {
						// The toast text depends on connectivity: with an active network the
						// failure is reported as an address error, otherwise the user is asked to
						// keep the network connected.
						ConnectivityManager cwjManager = (ConnectivityManager) getBaseContext()
								.getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo info = cwjManager.getActiveNetworkInfo();
						if (info != null && info.isAvailable()) {
							Toast.makeText(getBaseContext(), "地址错误!",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getBaseContext(), "请保持网络畅通!",
									Toast.LENGTH_SHORT).show();
						}
					}
					public void onSuccess(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							// Every value is read before any setText, and a missing key throws
							// JSONException, so the views are filled all together or not at all.
							JSONObject obj = jsonObject.getJSONObject("cardlist");
							String trade_no = obj.getString("trade_no");
							String notify_time = obj.getString("notify_time");
							String end_time = obj.getString("end_time");
							String total_value = obj.getString("total_value");
							String card_desc = obj.getString("card_desc");
							
							price.setText(total_value);
							buy_date.setText(notify_time);
							to_date.setText(end_time);
							trno.setText(trade_no);
							readMe.setText(card_desc);
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					public void onFinished() {
						// Runs after success or error alike, so the dialog is always dismissed
						// once the request ends.
						pd.dismiss();
					}
					@Override
					public void onCancelled(Callback.CancelledException cex) {
					}
				});
	}

	private void initView() {
		price = (TextView) findViewById(R.id.price);
		back = (ImageButton) findViewById(R.id.back_main_fjk);
		buy_date = (TextView) findViewById(R.id.buy_date);
		to_date = (TextView) findViewById(R.id.to_date);
		trno = (TextView) findViewById(R.id.textView11);
		readMe = (TextView) findViewById(R.id.read_me);
	}

}
