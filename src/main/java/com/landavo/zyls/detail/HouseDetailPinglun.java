/*
 * Comment screen. It loads the comments from the "url" extra and lists them with PLadapter, or
 * shows the no-data view when there are none. LoadCallback hides the loading view and, on a
 * failure while offline, shows the no-network view.
 */
package com.landavo.zyls.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.landavo.zyls.BaseActivity;
import com.landavo.zyls.R;
import com.landavo.zyls.adapter.PLadapter;
import com.landavo.zyls.entity.DetailInfo;
import com.landavo.zyls.json.DetailInfoJson;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 楼盘的全部评论
 */
public class HouseDetailPinglun extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_detail_pinglun);
		initTitleBar("用户评论");
		x.http().get(new RequestParams(getIntent().getStringExtra("url")), new LoadCallback(R.id.process_linear, R.id.notice_noNet) {
			@Override
			public void onSuccess(String result) {
				ArrayList<DetailInfo> comments = DetailInfoJson.lyInfos(result);
				// An empty result leaves the list without an adapter.
				if (comments.size() == 0) {
					findViewById(R.id.notice_noData).setVisibility(View.VISIBLE);
				} else {
					((ListView) findViewById(R.id.pl_list)).setAdapter(new PLadapter(HouseDetailPinglun.this, comments));
				}
			}
		});
	}
}
