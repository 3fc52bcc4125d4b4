/*
 * Shows a paged news list in an XListView with pull-to-refresh and pull-to-load, and opens a
 * tapped item's URL in WebViewActivity. The page field drives every request: initView and
 * onRefresh reset it to 1 and clear infos, onLoadMore increments it, and getData sends it as a
 * query parameter. Each successful response is appended to infos, and the list is then attached to
 * or refreshed from the adapter. The no-data image, the no-network image and the loading layout
 * are toggled to match the last response. An empty page turns pull-to-load off until the next
 * refresh.
 */
package com.landavo.zyls.news;

import android.app.Activity;
import android.content.Context;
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
import com.landavo.zyls.adapter.NewsHuodongAdapter;
import com.landavo.zyls.entity.NewsInfo;
import com.landavo.zyls.json.NewsInfoJson;
import com.landavo.zyls.view.listview.XListView;
import com.landavo.zyls.view.listview.XListViewFooter;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NewsHuodongFragment extends Fragment implements XListView.IXListViewListener{
    private Activity activity;
    private XListView mListview;

    /**
     * Items from every page loaded so far. It is cleared on each reset and extended by each
     * non-empty response.
     */
    private ArrayList<NewsInfo> infos = new ArrayList<NewsInfo>();
    private ArrayList<NewsInfo> infosMore = new ArrayList<NewsInfo>();
    private NewsInfo newsInfo = null;
    /**
     * One-based page number that getData will request, and that the callbacks treat as the current
     * page.
     */
    private int page = 1;
    private NewsHuodongAdapter mAdapter = null;
    private ImageView noData;
    private ImageView noNet;
    private LinearLayout processLinear;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.news_all_listview, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        processLinear = (LinearLayout) view.findViewById(R.id.process_linear);
        mListview = (XListView) view.findViewById(R.id.news_listview);
        mListview.setXListViewListener(this);
        mListview.setPullLoadEnable(true);
        noNet = (ImageView) view.findViewById(R.id.notice_noNet);
        noData = (ImageView) view.findViewById(R.id.notice_noData);
        noNet.setOnClickListener(clickListener);
        // On the first view the adapter is only created here and is attached when page 1 arrives.
        // A recreated view reattaches the existing adapter at once, but initView then clears infos
        // and reloads from page 1.
        if (mAdapter == null) {
            mAdapter = new NewsHuodongAdapter(getActivity(), infos);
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

    private View.OnClickListener clickListener =  new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.notice_noNet:
                    // The no-network image is shown only by the branch of onError that also resets
                    // page to 1, so a retry from here always asks for page 1.
                    infos.clear();
                    noData.setVisibility(View.GONE);
                    noNet.setVisibility(View.GONE);
                    processLinear.setVisibility(View.VISIBLE);
                    getData();
                    break;

            }
        }
    };
    public void getData() {
        RequestParams params = new RequestParams("http://www.news-portal.example/extended/index.php?m=News2&a=forecast&page=" + page);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                newsInfo = NewsInfoJson.getNewsInfoJson(result);
                infosMore = newsInfo.getNewsList();
                // A null or empty list ends paging. On page 1 the no-data image replaces the list.
                // On later pages the rows already loaded stay and only pull-to-load is switched
                // off.
                if (infosMore != null&& infosMore.size() != 0) {
                     processLinear.setVisibility(View.GONE);
                    mListview.setVisibility(View.VISIBLE);
                    infos.addAll(infosMore);
                    // Page 1 attaches the adapter. Later pages only call notifyDataSetChanged.
                    if (page == 1) {
                        mListview.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                    mListview.setOnItemClickListener(itemClickListener);
                } else {
                    if(page==1) {
                        noData.setVisibility(View.VISIBLE);
                        noNet.setVisibility(View.GONE);
                        processLinear.setVisibility(View.GONE);
                        mListview.setVisibility(View.GONE);
                    }
                    hideFooter();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Returns early when the fragment is detached, because the connectivity service
                // and the toasts both need its activity.
                if (getActivity() == null) {
                    return;
                }
                ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                // Only a missing or unavailable network resets paging and swaps the list for the
                // no-network image. Any other error shows a toast and steps a later page back.
                if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                    Toast.makeText(getActivity(), "地址错误!", Toast.LENGTH_SHORT).show();
                    // 失败的一页留待下次加载更多时再请求
                    if (page > 1) {
                        page--;
                    }
                } else {
                    Toast.makeText(getActivity(), "请保持网络畅通!", Toast.LENGTH_SHORT).show();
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

    /**
     * Stops both the refresh and the load-more indicators and stamps the refresh time with a fixed
     * label.
     */
    private void onLoad() {
        mListview.stopRefresh();
        mListview.stopLoadMore();
        mListview.setRefreshTime("刚刚");
    }

    /**
     * Turns pull-to-load back on after hideFooter switched it off. The footer object is created
     * locally and not kept.
     */
    public void showFooter() {
        XListViewFooter footer = new XListViewFooter(getActivity());

        footer.show();
        mListview.setPullLoadEnable(true);
    }

    public void hideFooter() {
        XListViewFooter footer = new XListViewFooter(getActivity());
        footer.hide();
        mListview.setPullLoadEnable(false);

    }
    @Override
    public void onRefresh() {
        page = 1;
        infos.clear();
        mAdapter.notifyDataSetChanged();
        // Needed because an earlier empty page may have disabled pull-to-load.
        showFooter();
        getData();
        // getData only starts the asynchronous request, so onLoad stops the indicators without
        // waiting for the response.
        onLoad();
    }

    @Override
    public void onLoadMore() {
        // Example: with pages 1 and 2 shown, page becomes 3. If that request fails while a network
        // is available, onError moves page back to 2, and the next pull asks for 3 again.
        page = page + 1;
        getData();
        onLoad();
    }

     private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item is read through the parent, so the position is resolved by the list itself.
            // Its URL is passed on under the "url" key.
            NewsInfo info=(NewsInfo) parent.getItemAtPosition(position);
             Intent intent = new Intent(getActivity(), WebViewActivity.class);
             Bundle bundle = new Bundle();
             bundle.putSerializable("url",info.getUrl());
             intent.putExtras(bundle);
             startActivity(intent);
        }
    };
}
