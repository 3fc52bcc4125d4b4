/*
 * Floor-plan screen. Three tabs choose the one-, two- or three-room list of an HXInfo loaded from
 * the "url" extra. showGroup recolours the tabs and shows either the chosen list or the no-data
 * view. The first group is shown once the data arrives.
 */
package com.landavo.zyls.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.landavo.zyls.BaseActivity;
import com.landavo.zyls.R;
import com.landavo.zyls.adapter.HXadapter;
import com.landavo.zyls.entity.HXInfo;
import com.landavo.zyls.json.HXInfoJson;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 户型列表：1室、2室、3室
 */
public class HouseDetailHuxingList extends BaseActivity {

	private HXInfo hxInfo;
	private TextView[] tabs = new TextView[3];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_detail_huxing_list);
		initTitleBar("户型图");
		int[] ids = {R.id.hx_tab_1, R.id.hx_tab_2, R.id.hx_tab_3};
		for (int i = 0; i < ids.length; i++) {
			final int group = i;
			tabs[i] = (TextView) findViewById(ids[i]);
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showGroup(group);
				}
			});
		}
		// noNetId is 0, so a failed load only toasts and shows no extra view.
		x.http().get(new RequestParams(getIntent().getStringExtra("url")), new LoadCallback(R.id.process_linear, 0) {
			@Override
			public void onSuccess(String result) {
				hxInfo = HXInfoJson.getHXinfos(result);
				showGroup(0);
			}
		});
	}

	private void showGroup(int group) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(getResources().getColor(i == group ? R.color.orange_price : R.color.grey));
		}
		ArrayList<HXInfo> list = null;
		// Until the response arrives, hxInfo is null, so a tab tapped early shows the no-data
		// view. Example: group 1 picks getTowList.
		if (hxInfo != null) {
			list = group == 0 ? hxInfo.getOneList() : group == 1 ? hxInfo.getTowList() : hxInfo.getThreeList();
		}
		// The adapter is replaced, or cleared with null, on every call, so the list never shows
		// another group's rows.
		boolean empty = list == null || list.size() == 0;
		findViewById(R.id.notice_noData).setVisibility(empty ? View.VISIBLE : View.GONE);
		((ListView) findViewById(R.id.hx_list)).setAdapter(empty ? null : new HXadapter(this, list));
	}
}
