/*
 * Shows a dialog that signs a phone number up for a notice about one subject. type decides the
 * title and message: 1 for a price change, 2 for an opening, and any other value keeps the
 * layout's own text. The user first asks for a verification code, which sends phone and type in a
 * GET. Submitting then sends id, code, phone and type in a second GET. The dialog closes itself
 * only when that reply's msg is 1.
 */
package com.landavo.zyls.view;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.landavo.zyls.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CustomDialog extends Dialog implements View.OnClickListener{

	/**
	 * onCreate inflates layoutRes and toasts use context, so the dialog must be built with a
	 * constructor that takes a layout.
	 */
	Context context;
	int layoutRes;
	private TextView title, message;
	private EditText edPhone, edYzm;
	private Button cancel, submit, getYZM;

	private String tel;
	private String verify;
	/**
	 * type selects the title text and is sent with both requests. id and subject are only set by
	 * the six-argument constructor.
	 */
	private int type;
	private String subject;
	private String id;

	public CustomDialog(Context context) {
		super(context);
	}

	public CustomDialog(Context context, int resLayout) {
		super(context);
		this.context = context;
		this.layoutRes = resLayout;
	}

	public CustomDialog(Context context, int theme, int resLayout, String id, String subject, int type) {
		super(context, theme);
		this.context = context;
		this.layoutRes = resLayout;
		this.id = id;
		this.subject = subject;
		this.type = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to contain every id that initView looks up and uses: title, message, both
		// edit fields and all three buttons.
		setContentView(layoutRes);

		initView();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		message = (TextView) findViewById(R.id.message);
		edPhone = (EditText) findViewById(R.id.edit_telephone);
		edYzm = (EditText) findViewById(R.id.edit_yanzhengma);
		getYZM = (Button) findViewById(R.id.btn_get_yanzhengma);
		cancel = (Button) findViewById(R.id.cancel);
		submit = (Button) findViewById(R.id.submit);

		// For example, type 2 with subject S sets the opening-notice title and a message naming S.
		if (type == 1) {
			title.setText("变价通知");
			message.setText("您将在第一时间收到" + subject +"的变价通知");
		}
		if (type == 2) {
			title.setText("开盘通知");
			message.setText("您将在第一时间收到" + subject + "的开盘通知");
		}

		getYZM.setOnClickListener(this);
		cancel.setOnClickListener(this);
		submit.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_get_yanzhengma:
				tel = edPhone.getText().toString().trim();
				// An empty phone stops the code request with a toast. There is no countdown here,
				// so the button stays tappable.
				if (tel != null && tel.length() != 0) {
					loadData("http://www.estate-portal.example/extended/index.php?m=Newhouse&a=baoming&phone=" + tel + "&type=" + type);
				} else {
					Toast.makeText(context, "电话号码为空，请重新填写！", Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.cancel:
				cancel();
				break;

			case R.id.submit:
				tel = edPhone.getText().toString().trim();
				verify = edYzm.getText().toString().trim();

				// The phone is checked before the code, so only the first empty field is reported.
				if (tel == null || tel.length() == 0) {
					Toast.makeText(context, "电话号码为空，请重新填写！", Toast.LENGTH_SHORT).show();
				} else if (verify == null || verify.length() == 0) {
					Toast.makeText(context, "验证码为空，请重新填写！", Toast.LENGTH_SHORT).show();
				} else {
					getData("http://www.estate-portal.example/extended/index.php?m=Newhouse&a=baoming&id=" + id + "&verify="+ verify + "&phone=" + tel + "&type=" + type);
				}
				break;
		}
	}

	/**
	 * Sends the sign-up GET and shows the reply's cont text. msg 1 closes the dialog through
	 * cancel; other values leave it open for another try. The toast is shown before msg is read,
	 * so a reply missing msg still shows cont, then only logs the exception.
	 */
	private void getData(String url) {
		RequestParams params = new RequestParams(url);
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject object = new JSONObject(result);
					String cont = object.getString("cont");
					Toast.makeText(context, cont, Toast.LENGTH_SHORT).show();
					int flag = object.getInt("msg");
					if (flag == 1) {
						cancel();
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// An error is classed only by connectivity: with an available network the address
				// is blamed, otherwise the user is asked to keep the network up.
				ConnectivityManager connec = (ConnectivityManager) getContext().getSystemService(getContext().CONNECTIVITY_SERVICE);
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

	/**
	 * Requests a verification code. Only the reply's cont text is shown, and the dialog stays open
	 * whatever the answer.
	 */
	private void loadData(String url) {
		RequestParams params = new RequestParams(url);
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject object = new JSONObject(result);
					String s = object.getString("cont");
					Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
				}catch (JSONException e){
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ConnectivityManager connec = (ConnectivityManager) getContext().getSystemService(getContext().CONNECTIVITY_SERVICE);
				NetworkInfo activeNetInfo = connec.getActiveNetworkInfo();
				if (activeNetInfo != null && activeNetInfo.isAvailable()) {
					Toast.makeText(getContext(), "地址错误!", Toast.LENGTH_SHORT).show();
				} else {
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
