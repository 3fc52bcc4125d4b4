/*
 * Collects a name and a phone for one of six sign-up kinds chosen by flag, and sends a GET to that
 * kind's own endpoint. Submitting URI-encodes both inputs and refuses empty ones. It also adds the
 * stored user id for kinds 3 to 6 and sets sort to a label that prefixes the reply toast. Replies
 * come in two shapes: kinds 1 and 2 read message and error, the others read cont and msg. In both
 * cases a status of 1 closes the dialog.
 */
package com.landavo.zyls.view;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.landavo.zyls.R;
import com.landavo.zyls.util.MyPreference;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CustomDialogBM extends Dialog implements View.OnClickListener{

	Context context;
	int layoutRes;
	private Button btnCancel, btnSubmit, btnSubmitTuan;
	private EditText edName, edPhone;
	/**
	 * aid is set only by the six-argument constructor and used only by kind 3; every kind sends
	 * id.
	 */
	private String id, aid;
	private String strPhone, strName;
	/**
	 * flag picks the endpoint in onClick and the reply format in loadData. A value outside 1 to 6
	 * sends nothing.
	 */
	private int flag;
	/**
	 * Set in onClick and read when the reply arrives. For kinds 4 to 6 it is assigned after
	 * loadData is called. The label still appears because the reply callback runs later on the
	 * main thread, after onClick has returned.
	 */
	private String sort = null;

	public CustomDialogBM(Context context) {
		super(context);
	}

	public CustomDialogBM(Context context, int resLayout) {
		super(context);
		this.context = context;
		this.layoutRes = resLayout;
	}

	public CustomDialogBM(Context context, int theme, int resLayout, String id, int flag) {
		super(context, theme);
		this.context = context;
		this.layoutRes = resLayout;
		this.id = id;
		this.flag = flag;
	}

	public CustomDialogBM(Context context, int theme, int resLayout, String aid, String id, int flag) {
		super(context, theme);
		this.context = context;
		this.layoutRes = resLayout;
		this.aid = aid;
		this.id = id;
		this.flag = flag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutRes);

		initView();
	}

	private void initView() {
		edName = (EditText) findViewById(R.id.edit_name);
		edPhone = (EditText) findViewById(R.id.edit_phone);
		btnCancel = (Button) findViewById(R.id.cancel);
		btnSubmit = (Button) findViewById(R.id.submit);

		btnCancel.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.cancel:
				cancel();
				break;
			case R.id.submit:
				// 姓名和电话编码后拼进查询串
				strName = Uri.encode(edName.getText().toString().trim());
				strPhone = Uri.encode(edPhone.getText().toString().trim());
				// Encoding never empties a non-empty string, so these checks match the raw input.
				// Name is checked before phone, and break leaves the switch without sending.
				if (strName == null || strName.length() == 0 ) {
					Toast.makeText(context, "您的姓名为空，请重新填写！", Toast.LENGTH_SHORT).show();
					break;
				}
				if (strPhone == null || strPhone.length() == 0){
					Toast.makeText(context, "电话号码为空，请重新填写！", Toast.LENGTH_SHORT).show();
					break;
				}
				// Read for every kind but only put into the URL for kinds 3 to 6. For example,
				// flag 5 sends name, phone, id and userid to its own action.
				String uid = MyPreference.getInstance(context).getUid();

				// The ifs are independent, but flag holds one value, so a tap sends at most one
				// request.
				if (flag == 1) {
					sort = "我要购买";
					loadData("http://www.estate-portal.example/extended/index.php?m=Newhouse&a=tuangou&id=" + id + "&phone="+ strPhone + "&type=" + flag + "&name=" + strName);
				}
				if (flag == 2) {
					sort = "我要看房";
					loadData("http://www.estate-portal.example/extended/index.php?m=Newhouse&a=tuangou&id=" + id + "&phone="+ strPhone + "&type=" + flag +"&name=" + strName);
				}
				if (flag == 3){
					sort = "看房团";
					loadData("http://www.estate-portal.example/extended/index.php?m=Kanfang&a=baoming&aid="+aid+"&id=" + id + "&name=" + strName + "&phone=" + strPhone + "&userid=" + uid);
				}
				if (flag == 4) {
					loadData("http://www.estate-portal.example/extended/index.php?m=Kanfang&a=wyyh&id=" + id + "&name="+ strName + "&phone=" + strPhone + "&userid=" + uid);
					sort = "我要优惠";
				}
				if (flag == 5) {
					loadData("http://www.estate-portal.example/extended/index.php?m=Kanfang&a=msfbm&name=" + strName + "&phone=" + strPhone + "&id=" + id + "&userid=" + uid);
					sort = "秒杀房";
				}
				if (flag == 6) {
					loadData("http://www.estate-portal.example/extended/index.php?m=Kanfang&a=fjkbm&id=" + id + "&name=" + strName + "&phone=" + strPhone + "&userid=" + uid);
					sort = "返金卡";
				}
				break;
		}
	}

	private void loadData(String url) {
		RequestParams params = new RequestParams(url);
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject object = new JSONObject(result);
						// For example, flag 1 with error 0 shows the purchase label followed by
						// message and leaves the dialog open. Flag 3 with msg 1 shows the
						// tour-group label followed by cont and closes the dialog.
						if (flag == 1 || flag == 2) {
							String cont = object.getString("message");
							int error = object.getInt("error");
							Toast.makeText(context, sort + cont, Toast.LENGTH_SHORT).show();
							if (error == 1) {
								cancel();
							}
						} else {
							String cont = object.getString("cont");
							int msg = object.getInt("msg");
							Toast.makeText(context, sort + cont, Toast.LENGTH_SHORT).show();
							if (msg == 1) {
								cancel();
							}
						}
				}catch (JSONException e){
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Only connectivity decides the text: with an available network the address is
				// blamed, otherwise the user is asked to keep the network up.
				ConnectivityManager connec =  (ConnectivityManager)getContext().getSystemService(getContext().CONNECTIVITY_SERVICE);
				NetworkInfo activeNetInfo = connec.getActiveNetworkInfo();
				if (activeNetInfo != null && activeNetInfo.isAvailable()) {
					Toast.makeText(getContext(),"地址错误!", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(getContext(), "请保持网络畅通!", Toast.LENGTH_SHORT).show();

				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

}
