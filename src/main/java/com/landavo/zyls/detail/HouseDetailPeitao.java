/*
 * Shows the text passed in the "peitao" extra under a fixed title; nothing is loaded from the
 * network.
 */
package com.landavo.zyls.detail;

import android.os.Bundle;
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
		initTitleBar("楼盘详情");
	}
}
