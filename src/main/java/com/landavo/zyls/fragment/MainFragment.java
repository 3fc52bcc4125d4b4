/*
 * Drives a home screen that loads one JSON response, fills a carousel, a project grid, a project
 * list and three news lists from it, and opens other screens on taps. The response's handler in
 * getData fills the fields that the click listeners read later, and it calls doDownload, which
 * compares the server version code with the installed one. When the server's code is higher,
 * showPop offers an update and downloadApp saves the package while posting progress to a
 * notification. The package installer opens only if isSignedLikeInstalledApp finds the same
 * package name and the same signature set as the installed app.
 */
package com.landavo.zyls.fragment;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.NotificationCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.landavo.zyls.R;
import com.landavo.zyls.adapter.GridviewAdapter;
import com.landavo.zyls.adapter.LinearListviewAdapter;
import com.landavo.zyls.adapter.LunboPager;
import com.landavo.zyls.adapter.MainNewsAdapter;
import com.landavo.zyls.detail.HouseDetail;
import com.landavo.zyls.entity.NewsInfo;
import com.landavo.zyls.entity.ProjectInfo;
import com.landavo.zyls.json.ProjectInfoJson;
import com.landavo.zyls.main.AllChoiceCondition;
import com.landavo.zyls.main.BaiduMapZyls;
import com.landavo.zyls.main.ChoiceCityActivity;
import com.landavo.zyls.main.ChoiceNewHouse;
import com.landavo.zyls.main.FjkDetail;
import com.landavo.zyls.main.MiaoshaList;
import com.landavo.zyls.main.YouhuiList;
import com.landavo.zyls.main.ZZKFlist;
import com.landavo.zyls.news.NewsAll;
import com.landavo.zyls.news.WebViewActivity;
import com.landavo.zyls.service.AppFileUtil;
import com.landavo.zyls.view.MyLinearLayoutForListView;
import com.landavo.zyls.view.NotifyingScrollview;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Fields filled by the home request stay null (or empty) until its callback runs, and the item and
 * click listeners read them from then on.
 */
public class MainFragment extends Fragment {
    private RelativeLayout mainView;// 新版本弹窗的定位视图
    private GridviewAdapter mgAdapter;// gridview的数据
    private GridView mGridview;// gridview
    private MyLinearLayoutForListView mListview;// listview
    private ListView dczx_list, yhxx_list, hdyg_list;// 动态资讯,优惠讯息,活动预告
    private LinearLayout dataLinear;// 数据视图
    private EditText search;// 搜索框
    private RelativeLayout progress, dczx_tz, yhxx_tz, hdyg_tz;// 进度条,各栏目的查看更多
    private LinearLayout head;// 搜索框
    private LinearLayout lunbo, linearYH, linearZZKF, linearFJK, linearMSF;// 轮播,我要优惠,看房,我要省钱,秒杀

    private TextView city, syHouse, xuanXinFang, news, yjkf, dczx, yhxx, hdyg;// 城市,二手房,选新房,资讯,一键看房,动态资讯,优惠讯息,活动预告
    private ImageView allCondition, notice;// 全部 ,错误提示
    private Intent intent;// 调转

    private LayoutInflater inflater;
    private NotifyingScrollview scrollview;

    /**
     * infos and infos2 back the grid and the linear list. They are replaced wholesale on each
     * successful response.
     */
    private ArrayList<ProjectInfo> infos = null;
    private ArrayList<ProjectInfo> infos2 = null;
    /**
     * Created here, so it is never null; each response clears it and refills it with carousel
     * entries.
     */
    private ArrayList<ProjectInfo> thumbs = new ArrayList<ProjectInfo>();
    /**
     * Set from the response and read later by doDownload, showPop and the submit button's download
     * call.
     */
    private ProjectInfo version = null;
    /**
     * Each response gives these new lists, and the same list object is handed to the adapter, so
     * an item position maps directly to an index in the list.
     */
    private List<NewsInfo> newes_dt, newes_yh, newes_hd;// 动态资讯,优惠讯息,活动预告

    /**
     * Request code for the city picker; onActivityResult checks for it before reading the returned
     * city.
     */
    private final static int MORE_CITY = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All view lookups and the first request happen here, once the fragment's view exists.
        initView();
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        // Kept for the carousel, which receives it when it is built in the response handler.
        inflater = LayoutInflater.from(getActivity());
        // Most views are looked up through the hosting activity, so these ids must resolve in the
        // activity's view tree when this runs.
        scrollview = ((NotifyingScrollview) getActivity().findViewById(R.id.scrollview));
        head = (LinearLayout) getActivity().findViewById(R.id.head_search);
        head.getBackground().setAlpha(0);// 设置背景透明度（0-255）
        scrollview.setOnScrollChangedListener(new NotifyingScrollview.OnScrollChangedListener() {

            @Override
            public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
                // The header fades in over the first 150 px of scroll. For example, t = 75 gives
                // 75 / 150 * 255 = 127.5, which is cast to 127. Any t above 150 gives full
                // opacity, 255.
                int h = 150;
                if (t <= h) {
                    int alpha = (int) (new Float(t) / new Float(h) * 255);
                    head.getBackground().setAlpha(alpha);
                } else {
                    head.getBackground().setAlpha(255);
                }
            }
        });
        mainView = (RelativeLayout) getActivity().findViewById(R.id.main_view);
        notice = (ImageView) getActivity().findViewById(R.id.notice);
        notice.setOnClickListener(clickListener);
        dataLinear = (LinearLayout) getActivity().findViewById(R.id.data_linear);
        lunbo = (LinearLayout) getActivity().findViewById(R.id.main_lunbo);
        linearYH = (LinearLayout) getActivity().findViewById(R.id.main_woyaoyouhui);
        linearYH.setOnClickListener(clickListener);

        linearMSF = (LinearLayout) getActivity().findViewById(R.id.main_miaosha);
        linearMSF.setOnClickListener(clickListener);

        linearZZKF = (LinearLayout) getActivity().findViewById(R.id.main_zhenzhenkanfang);
        linearZZKF.setOnClickListener(clickListener);
        linearFJK = (LinearLayout) getActivity().findViewById(R.id.main_woyaoshengqian_fjk);
        linearFJK.setOnClickListener(clickListener);
        city = (TextView) getActivity().findViewById(R.id.main_city);
        city.setOnClickListener(clickListener);
        // 全部条件筛选
        allCondition = (ImageView) getActivity().findViewById(R.id.btn_all_condition);
        allCondition.setOnClickListener(clickListener);

        search = (EditText) getActivity().findViewById(R.id.edit_search_main);
        search.setOnClickListener(clickListener);

        xuanXinFang = (TextView) getActivity().findViewById(R.id.main_choice_newHouse);
        xuanXinFang.setOnClickListener(clickListener);

        syHouse = (TextView) getActivity().findViewById(R.id.main_syHouse);
        syHouse.setOnClickListener(clickListener);

        news = (TextView) getActivity().findViewById(R.id.main_news);
        news.setOnClickListener(clickListener);

        yjkf = (TextView) getActivity().findViewById(R.id.main_yijiankanfang);
        yjkf.setOnClickListener(clickListener);

        mGridview = (GridView) getActivity().findViewById(R.id.main_gridview);
        mGridview.setFocusable(false); // 到子项中的子项获得焦点
        mListview = (MyLinearLayoutForListView) getActivity().findViewById(R.id.main_listview);

        dczx_list = (ListView) getActivity().findViewById(R.id.dczx_listview);
        dczx_list.setFocusable(false); // 到子项中的子项获得焦点
        yhxx_list = (ListView) getActivity().findViewById(R.id.yhxx_listview);
        yhxx_list.setFocusable(false); // 到子项中的子项获得焦点
        hdyg_list = (ListView) getActivity().findViewById(R.id.hdyg_listview);
        hdyg_list.setFocusable(false); // 到子项中的子项获得焦点
        progress = (RelativeLayout) getActivity().findViewById(R.id.proces_main);
        // Returning true consumes every touch, so while the loading overlay is visible, taps do
        // not reach the views under it.
        progress.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // These three are looked up in the fragment's own view rather than through the activity.
        dczx_tz = (RelativeLayout) getView().findViewById(R.id.dczx_tz);
        yhxx_tz = (RelativeLayout) getView().findViewById(R.id.yhxx_tz);
        hdyg_tz = (RelativeLayout) getView().findViewById(R.id.hdyg_tz);
        // The request is asynchronous, so the item listeners below are installed before any
        // response arrives. Until then the lists have no adapter and cannot produce clicks.
        getData();
        // 点listview看详情
        dczx_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int pos, long id) {

                Intent intent = new Intent(getContext(), WebViewActivity.class);
                // pos indexes newes_dt, the same list that was passed to this list view's adapter
                // in onSuccess.
                intent.putExtra("url", newes_dt.get(pos).getUrl());
                startActivity(intent);
            }
        });
        // 点listview看详情
        yhxx_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int pos, long id) {

                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("url", newes_yh.get(pos).getUrl());
                startActivity(intent);
            }
        });
        // 点listview看详情
        hdyg_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int pos, long id) {

                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("url", newes_hd.get(pos).getUrl());
                startActivity(intent);
            }
        });
        // 查看更多的动态资讯,优惠讯息,活动预告
        dczx_tz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each "view more" link opens NewsAll with an "info" extra. Its last digit is 0, 1
                // or 2, one value per column.
                startActivity(new Intent(getContext(), NewsAll.class).putExtra("info", "跳转0"));
            }
        });
        yhxx_tz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), NewsAll.class).putExtra("info", "跳转1"));

            }
        });
        hdyg_tz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), NewsAll.class).putExtra("info", "跳转2"));
            }
        });
    }

    /**
     * Measures every row and sets a fixed height, so the list shows all its rows at once instead
     * of scrolling within its own bounds.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there is nothing to measure, and the layout params are left as they
        // are.
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        int size = listAdapter.getCount();
        for (int i = 0; i < size; i++) { // listAdapter.getCount()返回数据项的数目
            // A null convertView makes the adapter build a fresh row for each item. measure(0, 0)
            // passes unspecified specs, so each row reports its natural height without a width
            // limit.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n - 1 dividers. Example: 3 rows of 80 px with a 2 px divider give 240 + 4 =
        // 244. With 0 rows the height is 0.
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /*
     * 请求首页数据
     */
    private void getData() {
        // The endpoint answers with one JSON object. The keys read here are lunbo2, dongtai,
        // youhuis and yugao, and ProjectInfoJson parses its own data out of the same text.
        RequestParams params = new RequestParams(
                "http://www.realty.example/extended/index.php");
        x.http().get(params, new Callback.CommonCallback<String>() {

            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // If lunbo2 is missing or any entry lacks aid or thumb, a JSONException jumps
                    // to the catch. All three news lists are then skipped, but the grid, list and
                    // carousel code after the catch still runs.
                    JSONArray jsonArray = jsonObject.getJSONArray("lunbo2");

                    // Clearing drops entries from an earlier response, for example after a retry
                    // from the notice icon.
                    if (thumbs != null) {
                        thumbs.clear();
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jo = jsonArray.getJSONObject(i);
                        ProjectInfo info = new ProjectInfo(jo.getString("aid"),
                                jo.getString("thumb"));
                        thumbs.add(info);
                    }
                    // getNews appends into the given list, and a parse error in it keeps only the
                    // entries read so far.
                    newes_dt = new ArrayList<>();
                    getNews(result, "dongtai", newes_dt);
                    dczx_list.setAdapter(new MainNewsAdapter(newes_dt, getContext()));
                    // Height is measured after setAdapter, because the measuring method reads the
                    // adapter back from the list view.
                    setListViewHeightBasedOnChildren(dczx_list);
                    newes_yh = new ArrayList<>();
                    getNews(result, "youhuis", newes_yh);
                    yhxx_list.setAdapter(new MainNewsAdapter(newes_yh, getContext()));
                    setListViewHeightBasedOnChildren(yhxx_list);

                    newes_hd = new ArrayList<>();
                    getNews(result, "yugao", newes_hd);
                    hdyg_list.setAdapter(new MainNewsAdapter(newes_hd, getContext()));
                    setListViewHeightBasedOnChildren(hdyg_list);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The three helpers parse the raw result independently of the try block above. A
                // null infos or infos2 skips setting up that view.
                infos = ProjectInfoJson.getProInfoJson(result);
                infos2 = ProjectInfoJson.getProInfoJson2(result);
                version = ProjectInfoJson.getVersion(result);
                if (infos != null) {
                    mgAdapter = new GridviewAdapter(getActivity(), infos);
                    mGridview.setAdapter(mgAdapter);
                    mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {

                            // The clicked item comes from the grid adapter. Its url is passed to
                            // HouseDetail under the "url" extra, as is done for the linear list.
                            ProjectInfo info = (ProjectInfo) parent
                                    .getItemAtPosition(position);
                            intent = new Intent(getActivity(), HouseDetail.class);
                            Bundle extras = new Bundle();

                            extras.putSerializable("url", info.getUrl());

                            intent.putExtras(extras);
                            startActivity(intent);
                        }
                    });
                }
                if (infos2 != null) {
                    mListview.setAdapter(new LinearListviewAdapter(
                            getActivity(), infos2));
                    mListview.setOnItemClickListener(itemClickListener);
                }
                // The carousel is built, and the update check runs, only when at least one
                // carousel entry was parsed. An empty lunbo2 array therefore also means no update
                // prompt.
                if (thumbs != null && thumbs.size() != 0) {
                    lunbo.addView(new LunboPager(getActivity(), thumbs, inflater,
                            true).initView());
                    // 升级下载
                    doDownload();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Without an active, available network, the request's error message is not shown.
                // Instead the notice icon replaces the data area, and tapping the icon retries.
                ConnectivityManager connectivity = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info == null || !info.isAvailable()) {
                    Toast.makeText(getActivity().getApplicationContext(), "请保持网络畅通!",
                            Toast.LENGTH_SHORT).show();
                    notice.setVisibility(View.VISIBLE);
                    dataLinear.setVisibility(View.GONE);
                } else {
                    // With a network present, the data area stays as it is, and only the
                    // exception's message, if any, is toasted.
                    if (ex.getMessage() != null) {
                        Toast.makeText(getActivity(), ex.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished follows success, error and cancellation alike, so the loading overlay
                // is hidden in every case.
                progress.setVisibility(View.GONE);

            }
        });
    }

    // 解析动态,优惠,活动Json信息
    private void getNews(String result, String str, List<NewsInfo> newes) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray(str);

            for (int i = 0; i < jsonArray.length(); i++) {
                NewsInfo news = new NewsInfo();
                JSONObject jo = jsonArray.getJSONObject(i);

                news.setSubject(jo.getString("subject"));
                news.setUrl(jo.getString("url"));
                newes.add(news);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the server's version code as an int and shows the update popup only when it is
     * strictly greater than the installed versionCode. For example, server "12" against installed
     * 11 shows the popup, and 12 against 12 does nothing.
     */
    public void doDownload() {
        int serverVersionCode = Integer.parseInt(version.getVersionCode());
        PackageManager pm = getActivity().getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(getActivity().getPackageName(), 0);
            if (serverVersionCode > packageInfo.versionCode) {

                showPop();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * dataObject is the item supplied by LinearListviewAdapter for the tapped row, and it is cast
     * to ProjectInfo.
     */
    private MyLinearLayoutForListView.OnItemClickListener itemClickListener = new MyLinearLayoutForListView.OnItemClickListener() {
        public void onItemClicked(View view, Object dataObject, int position) {
            ProjectInfo info = (ProjectInfo) dataObject;

            intent = new Intent(getActivity(), HouseDetail.class);
            Bundle extras = new Bundle();
            extras.putSerializable("url", info.getUrl());
            intent.putExtras(extras);
            startActivity(intent);
        }
    };

    /**
     * One listener serves every clickable view on the screen and dispatches on the view id. The
     * intent field is overwritten on each tap.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.main_city:// 点击城市
                    intent = new Intent(getActivity(), ChoiceCityActivity.class);
                    // Started for a result so that onActivityResult receives the chosen city under
                    // MORE_CITY.
                    startActivityForResult(intent, MORE_CITY);
                    break;
                case R.id.btn_all_condition:// 点击全部筛选
                    intent = new Intent(getActivity(), AllChoiceCondition.class);
                    startActivity(intent);
                    break;
                case R.id.main_choice_newHouse:// 点击选新房
                    intent = new Intent(getActivity(), ChoiceNewHouse.class);
                    Bundle extras = new Bundle();
                    // ChoiceNewHouse gets a query-string "url" and a "flag". New homes use 1,
                    // second-hand homes use 0, and search (below) uses 2.
                    extras.putString("url", "?m=Newhouse&a=index");
                    extras.putInt("flag", 1);
                    intent.putExtras(extras);
                    startActivity(intent);
                    break;
                case R.id.main_syHouse:// 首页二手房
                    intent = new Intent(getActivity(), ChoiceNewHouse.class);

                    Bundle bundle = new Bundle();
                    bundle.putString("url", "?m=Syhouse&a=index");
                    bundle.putInt("flag", 0);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case R.id.main_news:// 资讯
                    intent = new Intent(getActivity(), NewsAll.class);
                    startActivity(intent);
                    break;
                case R.id.main_yijiankanfang:// 一键看房
                    intent = new Intent(getActivity(), BaiduMapZyls.class);
                    startActivity(intent);
                    break;
                // Reverses onError's no-network state by showing the data area and the loading
                // overlay again, then repeats the whole request.
                case R.id.notice:
                    notice.setVisibility(View.GONE);
                    dataLinear.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.VISIBLE);
                    getData();
                    break;
                case R.id.edit_search_main:
                    intent = new Intent(getActivity(), ChoiceNewHouse.class);
                    Bundle bu = new Bundle();
                    bu.putString("url", "?m=Search&a=index&lp=");
                    bu.putInt("flag", 2);
                    intent.putExtras(bu);
                    startActivity(intent);
                    break;
                // 秒杀
                case R.id.main_miaosha:
                    intent = new Intent(getActivity(), MiaoshaList.class);
                    startActivity(intent);
                    break;
                // 我要省钱
                case R.id.main_woyaoshengqian_fjk:
                    intent = new Intent(getActivity(), FjkDetail.class);
                    Bundle b = new Bundle();
                    b.putString("title", "我要省钱");
                    intent.putExtras(b);
                    startActivity(intent);
                    break;
                // 看房
                case R.id.main_zhenzhenkanfang:
                    intent = new Intent(getActivity(), ZZKFlist.class);
                    startActivity(intent);
                    break;
                // 我要优惠
                case R.id.main_woyaoyouhui:
                    intent = new Intent(getActivity(), YouhuiList.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case MORE_CITY:
                // The label changes only for an OK result whose intent carries extras. A cancelled
                // picker leaves the current city text unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            city.setText(extras.getString("city"));
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    // 弹出新版本提示
    public void showPop() {

        // Inflates the update layout and puts the server's version name in its message.
        View view = RelativeLayout.inflate(getActivity(),
                R.layout.new_version, null);
        TextView version_message = (TextView) view
                .findViewById(R.id.version_message);
        version_message.setText("最新版本：" + version.getVersionName());
        Button submit = (Button) view.findViewById(R.id.submit);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        // The full-screen, focusable popup is centered on mainView. Touches outside it do not
        // dismiss it, so only the two buttons close it.
        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT, true);
        pop.setFocusable(true);
        pop.setOutsideTouchable(false);
        pop.showAtLocation(mainView, Gravity.CENTER, 0, 0);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();

            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download goes to a file path that AppFileUtil builds from the version name,
                // and the popup closes immediately while the download runs in the background.
                downloadApp(version.getDownloadUrl(), new AppFileUtil().createFile(version.getVersionName()));
                pop.dismiss();
            }
        });
    }

    /**
     * b and f hold the last computed progress fraction. The manager and builder are static, so
     * they are shared by every instance of this fragment, and each downloadApp call replaces them.
     */
    private BigDecimal b;
    private double f;
    private static NotificationManager mNotifiyManager;
    private static NotificationCompat.Builder mBuilder;

    public void downloadApp(String url,
                            final String path) {

        // The callbacks use the application, which outlives this screen.
        final Context app = getActivity().getApplicationContext();
        // Every progress update and every cancel uses notification id 0, so one notification is
        // reused for the whole download.
        mNotifiyManager = (NotificationManager) getActivity().getSystemService(getActivity().NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(getActivity());

        RequestParams params = new RequestParams(url);
        // Auto-rename stays off, so the package is saved under path, where onFinished reads it.
        params.setAutoRename(false);
        params.setSaveFilePath(path);

        x.http().get(params, new Callback.ProgressCallback<File>() {

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                // Only configures the builder as indeterminate. Nothing is posted until the first
                // onLoading call.
                mBuilder.setContentTitle("版本更新")
                        .setContentText("正在下载...")
                        .setContentInfo("0%")
                        .setProgress(100, 0, true)
                        .setSmallIcon(
                                R.mipmap.icon_zyls);
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // The fraction is rounded half-up to two places. For example, 1,234 of 10,000
                // bytes gives 0.1234, then 0.12, shown as 12%. 0.125 gives 0.13, shown as 13%.
                b = new BigDecimal((double) current / total);
                f = b.setScale(2,
                        BigDecimal.ROUND_HALF_UP).doubleValue();

                mBuilder.setProgress(100, (int) (f * 100), false);
                mBuilder.setContentInfo((int) (f * 100) + "%");
                mNotifiyManager.notify(0,
                        mBuilder.build());

            }

            @Override
            public void onSuccess(final File result) {
                // On success the progress notification is removed and a toast is shown.
                // Installation is left to onFinished.
                mBuilder.setContentText("正在下载...").setProgress(0, 0, false);
                mNotifiyManager.cancel(0);
                Toast.makeText(app, "下载成功", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mNotifiyManager.cancel(0);
                Toast.makeText(app, "下载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished also runs after an error or a cancel. If the file is absent or only
                // partly written, the archive cannot be parsed and the check fails, so the
                // installer opens only for a readable package.
                File App = new File(path);
                if (!isSignedLikeInstalledApp(app, App)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is needed because the activity is started from the application context
                // rather than from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(App),
                        "application/vnd.android.package-archive");
                app.startActivity(intent);

            }
        });
    }

    /**
     * Returns false if the archive cannot be parsed, has no signatures or names a different
     * package. Otherwise it compares the installed app's signatures with the archive's as sets, so
     * order and duplicates do not matter. Installed {A} against archive {A} gives true, and
     * against archive {A, B} gives false.
     */
    private boolean isSignedLikeInstalledApp(Context context, File apk) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !packageName.equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
