/*
 * Shows a paged list of discount news with the same scheme as the recommended list. Here the
 * fragment itself is the XListView listener, and its onRefresh and onLoadMore at the end of the
 * class drive reloading and paging. Every path sets or changes the shared page counter and then
 * calls getData. Its asynchronous callback appends the returned items to infos, the list wrapped
 * by the adapter. The callback also decides whether the list, a progress panel, a no-data image or
 * a no-network image is visible. A row tap opens the item's URL in WebViewActivity.
 */
package com.landavo.zyls.news;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.landavo.zyls.R;
import com.landavo.zyls.adapter.NewsYouhuiAdapter;
import com.landavo.zyls.entity.NewsInfo;
import com.landavo.zyls.json.NewsInfoJson;
import com.landavo.zyls.view.listview.XListView;
import com.landavo.zyls.view.listview.XListViewFooter;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NewsYouhuiFragment extends Fragment implements XListView.IXListViewListener {
    private Activity activity;
    /**
     * Backing list of the adapter; rows are only ever cleared or appended, never replaced one by
     * one.
     */
    private ArrayList<NewsInfo> infos = new ArrayList<NewsInfo>();
    private ArrayList<NewsInfo>infosMore = new ArrayList<NewsInfo>();
    private NewsInfo newsInfo = null;
    private XListView mListview;
    /**
     * One-based page number appended to the request query; it rises on each load-more and returns
     * to 1 on refresh or on a lost connection.
     */
    private int page = 1;
    private NewsYouhuiAdapter mAdapter = null;
    private LinearLayout processLinear;
    private ImageView noNet;
    private ImageView noData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_all_listview, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        processLinear = (LinearLayout) view.findViewById(R.id.process_linear);
        mListview= (XListView) view.findViewById(R.id.news_listview);
        // The fragment receives onRefresh and onLoadMore itself, defined at the bottom of the
        // class.
        mListview.setXListViewListener(this);;
        mListview.setPullLoadEnable(true);

        noNet= (ImageView) view.findViewById(R.id.notice_noNet);
        noData= (ImageView) view.findViewById(R.id.notice_noData);
        noNet.setOnClickListener(clickListener);

        // On a first creation mAdapter is null, so it is only built here and gets attached to the
        // list once page 1 succeeds.
        if (mAdapter == null) {
            mAdapter = new NewsYouhuiAdapter(getActivity(),infos);
        } else {
            mListview.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
        initView();
    }

    private void initView() {
        page = 1;
        infos.clear();
        getData();
    }

    //监听无网络使显示，及重新连接的按钮
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.notice_noNet:
                    // Retry after a lost connection: onError already set page to 1, so the first
                    // page reloads into an empty list behind the progress panel.
                    infos.clear();
                    noData.setVisibility(View.GONE);
                    noNet.setVisibility(View.GONE);
                    processLinear.setVisibility(View.VISIBLE);
                    getData();
                    break;
            }
        }
    };

    public void getData(){
        // The page number goes on the end of the discount query, e.g. page 2 fetches the second
        // batch.
        RequestParams params = new RequestParams("http://www.news-portal.example/extended/index.php?m=News2&a=discount&page="+page);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                newsInfo = NewsInfoJson.getNewsInfoJson(result);
                infosMore = newsInfo.getNewsList();
                // No items on page 1 means the category is empty and the no-data image is shown.
                // On later pages the existing rows remain. Pull-up loading is disabled in both
                // cases.
                if(infosMore==null || infosMore.size()== 0) {
                    if (page == 1) {
                        noData.setVisibility(View.VISIBLE);
                        noNet.setVisibility(View.GONE);
                        processLinear.setVisibility(View.GONE);
                        mListview.setVisibility(View.GONE);
                    }
                    hideFooter();
                }else{
                    processLinear.setVisibility(View.GONE);
                    mListview.setVisibility(View.VISIBLE);
                    infos.addAll(infosMore);

                    // The first page attaches the adapter so the list starts fresh; each later
                    // page just notifies it of the newly appended rows.
                    if(page == 1){
                        mListview.setAdapter(mAdapter);
                    } else{
                        mAdapter.notifyDataSetChanged();
                    }

                    mListview.setOnItemClickListener(itemClickListener);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (getActivity() == null) {
                    return;
                }
                ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // A reachable network means the request itself failed, so only a toast is shown
                // and the rows already loaded stay visible.
                if (networkInfo != null && networkInfo.isAvailable()) {
                    Toast.makeText(getActivity(), "地址错误!", Toast.LENGTH_SHORT).show();
                    // 失败的一页留待下次加载更多时再请求
                    if (page > 1) {
                        // Undo the load-more increment, e.g. a failed page 4 sets page back to 3,
                        // so the next pull requests page 4 again.
                        page--;
                    }
                } else {
                    Toast.makeText(getActivity(), "请保持网络畅通!", Toast.LENGTH_SHORT).show();
                    // With no connection the list is swapped for the no-network image, and paging
                    // restarts at 1 for the retry tap.
                    page = 1;
                    mListview.setVisibility(View.GONE);
                    noData.setVisibility(View.GONE);
                    noNet.setVisibility(View.VISIBLE);
                    processLinear.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The tapped row's NewsInfo provides the link sent to WebViewActivity under the "url"
            // key.
            NewsInfo info = (NewsInfo) adapterView.getItemAtPosition(i);
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("url", info.getUrl());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    private void onLoad() {
        mListview.stopRefresh();
        mListview.stopLoadMore();
        mListview.setRefreshTime("刚刚");

    }
    //显示更多的“正在加载......” 内容
    public void showFooter() {
        XListViewFooter mFootView = new XListViewFooter(getActivity());
        mFootView.show();
        mListview.setPullLoadEnable(true);
    }
    //隐藏更多的“正在加载......” 内容
    public void hideFooter() {
        XListViewFooter mFootView = new XListViewFooter(getActivity());
        mFootView.hide();
        mListview.setPullLoadEnable(false);
    }

    @Override
    public void onRefresh() {
        // Clears the shown rows and resets to page 1 before requesting, and re-enables pull-up
        // loading that an empty page may have switched off.
        page = 1;
        infos.clear();
        mAdapter.notifyDataSetChanged();
        showFooter();
        getData();
        // Called right after the asynchronous getData returns, so the refresh and load-more
        // indicators stop before the response arrives.
        onLoad();
    }

    @Override
    public void onLoadMore() {
        // Requests the next page; a failed request with the network up steps page back in onError.
        page++;
        getData();
        onLoad();
    }
}
