/*
 * Paged project list for new houses, second-hand houses or search, chosen by the "flag" extra
 * (default 1). Each request is built from Config.URL, the "url" extra, the keyword in search mode,
 * each set filter and the page number. Results are appended to infos. A new filter, a search,
 * pull-to-refresh or a tap on the no-network view all go through reload, which resets to page 1
 * before fetching. Loading more only moves the page forward.
 */
package com.landavo.zyls.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.landavo.zyls.BaseActivity;
import com.landavo.zyls.R;
import com.landavo.zyls.adapter.LinearListviewAdapter;
import com.landavo.zyls.adapter.SingleListviewAdapter;
import com.landavo.zyls.detail.HouseDetail;
import com.landavo.zyls.entity.ProjectInfo;
import com.landavo.zyls.http.Config;
import com.landavo.zyls.json.ProjectInfoJson;
import com.landavo.zyls.view.listview.XListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 楼盘列表：新房(flag 1)、二手房(flag 0)、搜索(flag 2)，可按区域、价格、类型、状态筛选
 */
public class ChoiceNewHouse extends BaseActivity implements XListView.IXListViewListener {

	/** 筛选条件在请求中的参数名，与 SingleListviewAdapter 的四组对应 */
	private static final String[] FILTER_KEYS = {"&quyu=", "&jiage=", "&leixing=", "&zhuangtai="};

	private String url;
	private int flag;
	/**
	 * Next page to request; starts at 1 and is reset by reload.
	 */
	private int page = 1;
	private String keyword = "";
	/**
	 * One value per FILTER_KEYS entry; null leaves that condition out of the request.
	 */
	private String[] filters = new String[4];
	/**
	 * Index of the filter whose options filterList shows; -1 until a filter header is tapped.
	 */
	private int openFilter = -1;

	private XListView mListView;
	private ListView filterList;
	private TextView count;
	private TextView[] filterViews = new TextView[4];
	private EditText search;
	private ImageView noData, noNet;
	private LinearLayout processLinear;
	private ArrayList<ProjectInfo> infos = new ArrayList<ProjectInfo>();
	private LinearListviewAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_new_house);
		url = getIntent().getStringExtra("url");
		flag = getIntent().getIntExtra("flag", 1);
		initTitleBar(flag == 1 ? "新房" : flag == 0 ? "二手房" : "搜索楼盘");
		count = (TextView) findViewById(R.id.house_count);
		noData = (ImageView) findViewById(R.id.notice_noData);
		noNet = (ImageView) findViewById(R.id.notice_noNet);
		noNet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noNet.setVisibility(View.GONE);
				reload();
			}
		});
		processLinear = (LinearLayout) findViewById(R.id.process_linear);
		mAdapter = new LinearListviewAdapter(this, infos);
		mListView = (XListView) findViewById(R.id.house_listview);
		mListView.setAdapter(mAdapter);
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(true);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ProjectInfo info = (ProjectInfo) parent.getItemAtPosition(position);
				Intent intent = new Intent(ChoiceNewHouse.this, HouseDetail.class);
				intent.putExtra("url", info.getUrl());
				startActivity(intent);
			}
		});
		initFilters();
		if (flag == 2) {
			findViewById(R.id.search_bar).setVisibility(View.VISIBLE);
			search = (EditText) findViewById(R.id.search_edit);
			findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					keyword = search.getText().toString().trim();
					reload();
				}
			});
		}
		getData();
	}

	private void initFilters() {
		int[] ids = {R.id.filter_0, R.id.filter_1, R.id.filter_2, R.id.filter_3};
		filterList = (ListView) findViewById(R.id.filter_list);
		for (int i = 0; i < ids.length; i++) {
			final int type = i;
			filterViews[i] = (TextView) findViewById(ids[i]);
			filterViews[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the header that is already open hides the list; tapping another
					// header, or any header while the list is hidden, shows it. Example: with 区域
					// open, tapping 价格 gives a different type, so the list stays open with price
					// options.
					boolean open = openFilter != type || filterList.getVisibility() != View.VISIBLE;
					openFilter = type;
					filterList.setAdapter(new SingleListviewAdapter(ChoiceNewHouse.this, type));
					filterList.setVisibility(open ? View.VISIBLE : View.GONE);
				}
			});
		}
		filterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String value = (String) parent.getItemAtPosition(position);
				// 第0行是标题，选中即清除该条件
				filters[openFilter] = position == 0 ? null : value;
				// The header then shows the chosen text, or the title row's text when the
				// condition was cleared.
				filterViews[openFilter].setText(value);
				filterList.setVisibility(View.GONE);
				reload();
			}
		});
	}

	/**
	 * URL-encodes as UTF-8; if that throws, the raw string is used.
	 */
	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	private void reload() {
		page = 1;
		// Old rows and the no-data view are cleared and load-more is enabled again, since an
		// earlier last page may have turned it off.
		infos.clear();
		mAdapter.notifyDataSetChanged();
		noData.setVisibility(View.GONE);
		mListView.setPullLoadEnable(true);
		getData();
	}

	private void getData() {
		StringBuilder request = new StringBuilder(Config.URL).append(url);
		if (flag == 2) {
			// In search mode the keyword is appended straight after url, so url must end where the
			// keyword belongs.
			request.append(encode(keyword));
		}
		for (int i = 0; i < filters.length; i++) {
			if (filters[i] != null) {
				// Example: with only filters[1] set to V and page 2, the request ends in &jiage=V
				// (encoded) followed by &page=2.
				request.append(FILTER_KEYS[i]).append(encode(filters[i]));
			}
		}
		request.append("&page=").append(page);
		final int requested = page;
		x.http().get(new RequestParams(request.toString()), new LoadCallback(R.id.process_linear, R.id.notice_noNet) {
			@Override
			public void onSuccess(String result) {
				ProjectInfo info = ProjectInfoJson.getProjectInfo(result);
				// A response for a page that is no longer current is ignored: if reload resets
				// page to 1 while page 3 is loading, page 3's rows are not added to the new list.
				if (info == null || requested != page) {
					return;
				}
				count.setText("共找到" + info.getCount() + "个楼盘");
				// An empty page ends paging; the no-data view appears only when the first page is
				// empty.
				if (info.getInfos() == null || info.getInfos().size() == 0) {
					mListView.setPullLoadEnable(false);
					if (page == 1) {
						noData.setVisibility(View.VISIBLE);
					}
				} else {
					infos.addAll(info.getInfos());
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		reload();
		// The refresh indicator stops right away, not when the response arrives.
		mListView.stopRefresh();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onLoadMore() {
		// page moves forward before the request, so getData asks for the next page; the indicator
		// stops at once, as in onRefresh.
		page++;
		getData();
		mListView.stopLoadMore();
	}
}
