/*
 * Dialog that shows a phone number and, on confirm, opens the dialer with it. The constructor only
 * stores the layout and the number. onCreate inflates the layout, which must contain the number
 * text and the cancel and submit views. Both buttons route to the same onClick.
 */
package com.landavo.zyls.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.landavo.zyls.R;

/**
 * 拨打电话对话框
 */
public class CustomDialogCall extends Dialog implements View.OnClickListener {

	private Context context;
	private int layoutRes;
	private String tel;

	public CustomDialogCall(Context context, int theme, int resLayout, String tel) {
		super(context, theme);
		this.context = context;
		this.layoutRes = resLayout;
		this.tel = tel;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutRes);
		((TextView) findViewById(R.id.dialog_tel)).setText(tel);
		findViewById(R.id.cancel).setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.submit) {
			// ACTION_DIAL only fills in the dialer, so the user still places the call and no call
			// permission is needed.
			context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
		}
		// Both buttons close the dialog; confirm does so after starting the dialer.
		dismiss();
	}
}
