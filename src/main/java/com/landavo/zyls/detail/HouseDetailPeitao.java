package com.landavo.zyls.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.landavo.zyls.BaseActivity;
import com.landavo.zyls.R;

/**
 * 周边配套
 */
public class HouseDetailPeitao extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_detail_peitao);
		((TextView) findViewById(R.id.peitao_text)).setText(getIntent().getStringExtra("peitao"));
		findViewById(R.id.back_title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
