/*
 * Lists news items page by page in an XListView with pull-to-refresh and pull-to-load, and opens a
 * tapped item in NewsDetail by passing its URL. The page counter links the methods: initView and
 * onRefresh set it to 1 after clearing infos, onLoadMore raises it, and getData puts it in the
 * request URL. Successful responses are appended to infos and pushed to the adapter. The loading
 * layout, the no-data image and the no-network image are switched so only the state of the latest
 * response shows.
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

public class NewsLshdFragment extends Fragment implements XListView.IXListViewListener{
    private Activity activity;
    private XListView mListview;

    /**
     * Rows from all pages fetched since the last reset. The adapter is handed this list, and it is
     * changed in place afterwards.
     */
    private ArrayList<NewsInfo> infos = new ArrayList<NewsInfo>();
    private ArrayList<NewsInfo> infosMore = new ArrayList<NewsInfo>();
    private NewsInfo newsInfo = null;
    /**
     * Page the next getData call requests. Both the success and the error callback read it to
     * decide whether they are handling the first page.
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
        // The first time through, the adapter is not attached here; the page 1 response attaches
        // it. On a recreated view the kept adapter is set again before initView clears and
        // refetches.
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
                    // Reached only after onError's no-network branch has already set page to 1, so
                    // this retry restarts from the first page.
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
        RequestParams params = new RequestParams("http://www.news-portal.example/extended/index.php?m=News&a=market&page=" + page);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                newsInfo = NewsInfoJson.getNewsInfoJson(result);
                infosMore = newsInfo.getNewsList();
                // When the response holds no items, page 1 shows the no-data image instead of the
                // list. Any later page keeps the existing rows and disables pull-to-load.
                if (infosMore != null&& infosMore.size() != 0) {
                    processLinear.setVisibility(View.GONE);
                    mListview.setVisibility(View.VISIBLE);
                    infos.addAll(infosMore);
                    // The first page binds the adapter to the list. Later pages have already been
                    // appended to infos and just need a redraw.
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
                // A detached fragment has no activity to fetch the connectivity service or show a
                // toast, so the callback stops here.
                if (getActivity() == null) {
                    return;
                }
                ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                // Only a lost network resets paging and shows the no-network image. Other failures
                // leave the list as it was and step a later page back.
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
     * Ends the pull animations for both refresh and load-more and sets the shown refresh time to a
     * fixed text.
     */
    private void onLoad() {
        mListview.stopRefresh();
        mListview.stopLoadMore();
        mListview.setRefreshTime("刚刚");
    }

    /**
     * Re-enables pull-to-load. It is called on refresh so that paging works again after an empty
     * page ended it.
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
        // A previous empty page may have left pull-to-load disabled, so it is switched on before
        // page 1 is fetched.
        showFooter();
        getData();
        // The indicators stop as soon as the request is sent, not when its response arrives.
        onLoad();
    }

    @Override
    public void onLoadMore() {
        // Example: after page 4 loads, this requests page 5. A failure with a network present puts
        // page back to 4 so that page 5 is requested again later.
        page = page + 1;
        getData();
        onLoad();
    }

     private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // getItemAtPosition lets the list map the tapped position to its item. NewsDetail
            // reads the URL back with getStringExtra under the same "url" key.
            NewsInfo info=(NewsInfo) parent.getItemAtPosition(position);
            Intent intent = new Intent(getActivity(), NewsDetail.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("url",info.getUrl());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

}
