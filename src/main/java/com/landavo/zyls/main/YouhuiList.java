/*
 * Shows a paged list of SaveInfo items with pull-to-refresh and load-more on an XListView. Each
 * getData call asks the server for the page held in page and parses the JSON array with
 * SaveInfoJson.getWYYHinfo. onSuccess adds the results to wyyhList, creating the adapter for page
 * 1 and notifying it for later pages. onRefresh and onLoadMore set page and call getData, and
 * onFinished stops the list indicators after any outcome. The views toggle between a progress
 * panel, the list, a no-data image and a tappable no-network image that retries.
 */
package com.landavo.zyls.main;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landavo.zyls.BaseActivity;
import com.landavo.zyls.R;
import com.landavo.zyls.adapter.TitleListAdapter;
import com.landavo.zyls.entity.SaveInfo;
import com.landavo.zyls.json.SaveInfoJson;
import com.landavo.zyls.view.listview.XListView;
import com.landavo.zyls.view.listview.XListView.IXListViewListener;
import com.landavo.zyls.view.listview.XListViewFooter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我要优惠
 * 
 */
public class YouhuiList extends BaseActivity implements IXListViewListener {
	
	private ImageButton back;
	private TitleListAdapter mAdapter;
	private XListView mListView;
	private ImageView noNet,noData;
	private TextView topTitle;
	private LinearLayout processLinear;
	/**
	 * Rows for all pages loaded so far; the adapter wraps this list, so a change appears after
	 * notifyDataSetChanged.
	 */
	private ArrayList<SaveInfo> wyyhList = new ArrayList<SaveInfo>();
	/**
	 * Rows of the most recent response; null after a parse failure.
	 */
	private ArrayList<SaveInfo> wyyhListMore = new ArrayList<SaveInfo>();
	/**
	 * Starts at 1; onLoadMore adds 1, while onRefresh and the no-network branch of onError set it
	 * back to 1.
	 */
	private int page = 1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_list);
		initView();
	}

	private void initView() {
		noNet = (ImageView) findViewById(R.id.notice_noNet);
		noNet.setOnClickListener(new OnClickListener() {

			// Retry empties the rows and shows the progress panel before requesting again with the
			// current page value.
			public void onClick(View v) {
				wyyhList.clear();
				noData.setVisibility(View.GONE);
				noNet.setVisibility(View.GONE);
				processLinear.setVisibility(View.VISIBLE);
				getData();
			}
		});
		noData = (ImageView) findViewById(R.id.notice_noData);
		topTitle = (TextView) findViewById(R.id.top_title);
		topTitle.setText("我要优惠");
		processLinear = (LinearLayout) findViewById(R.id.process_linear);
		mListView = (XListView) findViewById(R.id.listview_youhui);
		mListView.setXListViewListener(this);
		// Load-more starts enabled; hideFooter disables it when the server replies with the text
		// null.
		mListView.setPullLoadEnable(true);
		back = (ImageButton) findViewById(R.id.back_list);
		back.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		getData();
	}

	public void getData() {
		// Built from page at call time, so callers must update page before calling getData.
		String requestUrl = "http://www.house-portal.example/extended/index.php?"
				+ "m=Newhouse&a=youhui&page=" + page;
		RequestParams params = new RequestParams(requestUrl);
		x.http().get(params, new Callback.CommonCallback<String>() {
					public void onError(Throwable ex, boolean isOnCallback) {
						// With an active network the failure is shown as an address error and
						// nothing else changes; with none, page resets and the no-network image
						// replaces the list.
						ConnectivityManager cwjManager = (ConnectivityManager) getBaseContext()
								.getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo info = cwjManager.getActiveNetworkInfo();
						if (info != null && info.isAvailable()) {
							Toast.makeText(getBaseContext(), "地址错误!",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getBaseContext(), "请保持网络畅通!",
									Toast.LENGTH_SHORT).show();
							page = 1;
							mListView.setVisibility(View.GONE);
							noData.setVisibility(View.GONE);
							noNet.setVisibility(View.VISIBLE);
							processLinear.setVisibility(View.GONE);
						}
					}
					public void onSuccess(String result) {
						// A reply of the literal text null marks the end of the data and only
						// disables load-more.
						if (result.equals("null")) {
							hideFooter();
						} else {
							try {
								JSONArray jsonArray = new JSONArray(result);
								wyyhListMore = SaveInfoJson.getWYYHinfo(jsonArray);
							} catch (JSONException e) {
								e.printStackTrace();
								// Null sends the parse failure into the empty-page branch below.
								wyyhListMore = null;
							}
							if (wyyhListMore != null && wyyhListMore.size() != 0) {
								processLinear.setVisibility(View.GONE);
								mListView.setVisibility(View.VISIBLE);
								wyyhList.addAll(wyyhListMore);
								// Example: page 1 with 8 rows creates the adapter; page 2 with 8
								// more makes wyyhList hold 16, and notifying the existing adapter
								// is enough.
								if (page == 1) {
									mAdapter = new TitleListAdapter(YouhuiList.this,
											wyyhList, "wyyh",1);
									mListView.setAdapter(mAdapter);
								} else {
									mAdapter.notifyDataSetChanged();
								}

							} else {
								// An empty page after the first is ignored, keeping the rows on
								// screen; an empty first page shows the no-data image.
								if (page == 1) {
									noData.setVisibility(View.VISIBLE);
									noNet.setVisibility(View.GONE);
									processLinear.setVisibility(View.GONE);
									mListView.setVisibility(View.GONE);
								}
							}
						}
					}

					public void onFinished() {
						// 请求结束后再收起下拉刷新和加载更多
						onLoad();
					}
					@Override
					public void onCancelled(Callback.CancelledException cex) {
					}
				});
	}

	private void onLoad() {
		// One callback ends both refresh and load-more requests, so both indicators are stopped.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	public void showFooter() {
		XListViewFooter mFooterView = new XListViewFooter(
				getApplicationContext());

		mFooterView.show();
		// Re-enables load-more that hideFooter may have switched off.
		mListView.setPullLoadEnable(true);
	}

	public void hideFooter() {
		XListViewFooter mFooterView = new XListViewFooter(
				getApplicationContext());

		mFooterView.hide();
		mListView.setPullLoadEnable(false);
	}

	public void onRefresh() {
		// Resetting page and rows before getData makes the request fetch page 1 and onSuccess
		// build a new adapter.
		page = 1;
		wyyhList.clear();
		// the adapter only exists after a first successful load
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		showFooter();
		getData();
	}

	public void onLoadMore() {
		// Incremented before the request so getData asks for the following page.
		page += 1;
		getData();
	}
}
