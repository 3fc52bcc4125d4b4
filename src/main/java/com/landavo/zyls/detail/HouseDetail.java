/*
 * Shows the detail page for one property listing, fetched from the URL passed in the "url" extra.
 * onCreate binds every view and listener in initView, which then starts an asynchronous GET in
 * loadData. On success the JSON is parsed into the shared field info, and setView fills the page,
 * builds the map preview and records this listing's id in a stored browsing history. Until info is
 * set, the click handler ignores every button except back. The map view is created only after
 * loading, so the lifecycle methods forward to it only when it exists.
 */
package com.landavo.zyls.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.landavo.zyls.BaseActivity;
import com.landavo.zyls.R;
import com.landavo.zyls.adapter.ChoiceCityAdapter;
import com.landavo.zyls.adapter.LinearListviewAdapter;
import com.landavo.zyls.adapter.LunboPager;
import com.landavo.zyls.adapter.PLadapter;
import com.landavo.zyls.chat.ChatActivity;
import com.landavo.zyls.entity.DetailInfo;
import com.landavo.zyls.entity.ProjectInfo;
import com.landavo.zyls.json.DetailInfoJson;
import com.landavo.zyls.news.NewsDetail;
import com.landavo.zyls.util.MyPreference;
import com.landavo.zyls.view.CustomDialog;
import com.landavo.zyls.view.CustomDialogBM;
import com.landavo.zyls.view.CustomDialogCall;
import com.landavo.zyls.view.MyLinearLayoutForListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class HouseDetail extends BaseActivity {

	private ImageButton back;//返回按钮
	private Button more;//查看更多按钮
	private Button morePL;//更多评论
	private Button moreHX;//查看更多户型
	private Button morePeitao;
	private Button bianjia,kaipan;//变价和开盘按钮
	private Button btnCall;//详情页底部拨打电话按钮
	private Button btnFreeCall;//一键拨号
	private Button btnWykf;
	private Button btnBuy;//立即购买

	private Button callTjf;//推荐房拨打电话按钮
	private TextView topTitle;//栏目标题
	private TextView title;//楼盘标题
	private TextView price;//楼盘单价
	private TextView zxkp;//预计开盘
	private TextView addr;//楼盘地址
	private TextView tel;//楼盘电话
	private TextView intro;//楼盘简介
	private TextView peitao;//中间的配套信息

	private TextView dtTitle;//地图新闻标题
	private TextView dtDetail;//地图新闻摘要 

	private ImageView hxImg;//户型宣传图
	private TextView hxHx;//主力户型
	private TextView hxPrice;//单价
	private TextView hxZT;//状态
	private TextView hxProject;

	private MyLinearLayoutForListView mListviewPL;//评论
	private LinearListviewAdapter cnxhAdapter;//你可能喜欢
	private MyLinearLayoutForListView mListviewCNXH;
	private MyLinearLayoutForListView mListviewTJF;

	private ImageView imgTjf;//推荐房图片
	private TextView projectTjf;//推荐房楼盘名
	private TextView joinnumTjf;//楼盘参与人数
	private TextView endtimeTjf;//推荐房的结束时间

	private LinearLayout newsLinear;//点击新闻事件

	private RelativeLayout progress;//进度条
	private LinearLayout lunbo;//轮播图容器
	private ViewPager mViewPager;

	/**
	 * Lists taken from info in setView: comments, floor plans and "guess you like" projects; each
	 * is null or empty when the JSON has none.
	 */
	private ArrayList<DetailInfo> lyList;//留言
	private ArrayList<DetailInfo> hxList;//户型图
	private ArrayList<ProjectInfo> cnxhList;//猜你喜欢

	private Intent intent;
	private ScrollView scroll;

	private CustomDialog dialog;

	private String url;

	private GridView dtGridView;
	private UiSettings mUiSettings;

	private LayoutInflater inflater;
	/**
	 * Stays null until a response parses successfully; the click handler and setView rely on it
	 * being set.
	 */
	private DetailInfo info = null;
	private List<String> mList = new ArrayList<>();
	/**
	 * Filled by initMapView: the first part of the coordinate string goes here and is passed to
	 * LatLng as latitude, the second goes to ly as longitude.
	 */
	private double lx = 0;//中心点
	private double ly = 0;

	private BaiduMap mBaiduMap;
	private MapView mMapView;
	private BitmapDescriptor bitmap;

	/**
	 * Grid labels; the grid's click position indexes this array, so cell order and search titles
	 * must stay aligned.
	 */
	private String[] dtConditions = {"学校","公交","医院","银行","超市","公园"};

	/**
	 * Built in onCreate before initView starts the request, because setView binds the
	 * recommended-house and floor-plan images with it.
	 */
	ImageOptions imageOptions;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_detail);
		inflater = LayoutInflater.from(this);

		// Read as a Serializable extra; the "guess you like" click below stores it with
		// putSerializable, matching this read.
		url = (String) getIntent().getSerializableExtra("url");

		imageOptions = new ImageOptions.Builder()
				.setLoadingDrawableId(R.mipmap.nopic)
				.setConfig(Bitmap.Config.ARGB_8888)
				.setImageScaleType(ImageView.ScaleType.CENTER)//图片缩放样式
				.build();
		// initView ends by calling loadData, so the request starts during onCreate.
		initView();

	}

	/**
	 * Called from setView only, because it reads info.getDitu(). All gestures and controls are
	 * turned off, so the map acts as a fixed preview; nearby searches go through the grid instead.
	 */
	private void initMapView() {

		mMapView = (MapView) findViewById(R.id.house_detail_mapView);

		mBaiduMap = mMapView.getMap();
		mUiSettings = mBaiduMap.getUiSettings();
		mUiSettings.setZoomGesturesEnabled(false);// 禁止缩放手势功能
		mUiSettings.setScrollGesturesEnabled(false); // 禁止拖动功能
		mUiSettings.setRotateGesturesEnabled(false); // 禁止旋转图功能
		mUiSettings.setOverlookingGesturesEnabled(false); // 禁止俯仰手势
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mMapView.showZoomControls(false);
		mMapView.showScaleControl(false);

		// With no coordinate string, fixed fallback values are stored and no marker or camera
		// change is made.
		if (info.getDitu() == null || info.getDitu().length() == 0) {
			lx = 34.83418;
			ly = 113.568236;
		} else {
			// Expects "first,second", e.g. "34.8,113.5" gives a marker at LatLng(34.8, 113.5) with
			// the camera centred on it at zoom 14.
			String[] lxy = info.getDitu().split(",");
			lx = Double.parseDouble(lxy[0]);
			ly = Double.parseDouble(lxy[1]);
			LatLng point = new LatLng(lx, ly);

			bitmap = BitmapDescriptorFactory
					.fromResource(R.mipmap.icon_gcoding);
			OverlayOptions option = new MarkerOptions()
					.position(point)
					.icon(bitmap);
			mBaiduMap.addOverlay(option);
			MapStatus mMapStatus = new MapStatus.Builder()
			.target(point)
			.zoom(14)
			.build();
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
			mBaiduMap.setMapStatus(mMapStatusUpdate);
		}
	}

	private void initView() {

		progress = (RelativeLayout) findViewById(R.id.proces_hDetail);
		// Returning true consumes every touch on the loading overlay, so views beneath it can't be
		// tapped while the request runs.
		progress.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		dtGridView = (GridView) findViewById(R.id.house_detail_dituGrid);
		lunbo = (LinearLayout) findViewById(R.id.lunbo_linear);
		
		lunbo.setFocusable(true); 
		lunbo.setFocusableInTouchMode(true);
		lunbo.requestFocus();//初始默认的焦点

		back = (ImageButton) findViewById(R.id.back_title);
		back.setOnClickListener(clickListener);

		more = (Button) findViewById(R.id.house_detail_more);
		more.setOnClickListener(clickListener);

		morePL = (Button) findViewById(R.id.house_detail_morePL);
		morePL.setOnClickListener(clickListener);

		moreHX = (Button) findViewById(R.id.house_detail_moreHX);
		moreHX.setOnClickListener(clickListener);

		morePeitao = (Button) findViewById(R.id.house_detail_morePeitao);
		morePeitao.setOnClickListener(clickListener);

		newsLinear = (LinearLayout) findViewById(R.id.house_detail_news);
		newsLinear.setOnClickListener(clickListener);

		bianjia = (Button) findViewById(R.id.house_btn_bian);
		bianjia.setOnClickListener(clickListener);

		kaipan = (Button) findViewById(R.id.house_btn_kaipan);
		kaipan.setOnClickListener(clickListener);

		topTitle = (TextView) findViewById(R.id.title_top);
		title = (TextView) findViewById(R.id.house_detail_title);
		price = (TextView) findViewById(R.id.house_detail_price);
		zxkp = (TextView) findViewById(R.id.house_detail_zxkp);
		addr = (TextView) findViewById(R.id.house_detail_address);
		tel = (TextView) findViewById(R.id.house_detail_tel);
		intro = (TextView) findViewById(R.id.house_detail_abstract);
		peitao = (TextView) findViewById(R.id.house_detail_peitao);
		btnCall = (Button) findViewById(R.id.house_detail_call);
		btnCall.setOnClickListener(clickListener);

		imgTjf = (ImageView) findViewById(R.id.tjf_items_project_img);
		projectTjf = (TextView) findViewById(R.id.tjf_items_project_name);
		joinnumTjf = (TextView) findViewById(R.id.tjf_items_project_joinNum);
		endtimeTjf = (TextView) findViewById(R.id.tjf_items_project_daojishi);
		callTjf = (Button) findViewById(R.id.tjf_items_call_btn);
		callTjf.setOnClickListener(clickListener);

		dtTitle = (TextView) findViewById(R.id.house_detail_dtTitle);
		dtDetail = (TextView) findViewById(R.id.house_detail_dtDetail);

		hxImg = (ImageView) findViewById(R.id.house_detail_hxImg);
		hxPrice = (TextView) findViewById(R.id.house_detail_hxPrice);
		hxHx = (TextView) findViewById(R.id.house_detail_hx);
		hxProject = (TextView) findViewById(R.id.house_detail_hxProject);
		hxZT = (TextView) findViewById(R.id.house_detail_hxZT);
		// hxLinear is declared further down among the listeners; it is assigned here and hidden in
		// setView when there are no floor plans.
		hxLinear = (LinearLayout) findViewById(R.id.house_detail_hxt_linear);

		mListviewPL = (MyLinearLayoutForListView) findViewById(R.id.house_detail_pinglun);
		mListviewCNXH = (MyLinearLayoutForListView) findViewById(R.id.house_detail_caini);

		btnFreeCall = (Button) findViewById(R.id.house_detail_btn_freeCall);
		btnFreeCall.setOnClickListener(clickListener);
		btnWykf = (Button) findViewById(R.id.house_detail_btn_wykf);
		btnWykf.setOnClickListener(clickListener);
		btnBuy = (Button) findViewById(R.id.house_detail_btn_buy);
		btnBuy.setOnClickListener(clickListener);
		// Started last, after every view is bound, because the success callback's setView writes
		// to them.
		loadData(url);
	}

	private void loadData(String url) {
		RequestParams params = new RequestParams(url);
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				// A null parse result leaves info null, so the click handler keeps ignoring
				// everything except back.
				info = DetailInfoJson.getAllDetailJson(result);
				if (info != null) {
					progress.setVisibility(View.GONE);
					setView();
				}else {
					progress.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Failures are reported by connectivity: with an active network the request URL is
				// blamed ("地址错误"), otherwise the user is asked to keep the network available.
				ConnectivityManager con = (ConnectivityManager) getBaseContext()
						.getSystemService(CONNECTIVITY_SERVICE);// 获取系统服务

				NetworkInfo center = con.getActiveNetworkInfo();
				if (center != null && center.isAvailable()) {
					Toast.makeText(getBaseContext(), "地址错误!", Toast.LENGTH_SHORT)
					.show();
				} else {
					Toast.makeText(getBaseContext(), "请保持网络畅通!",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {
				// The overlay is hidden whatever the outcome.
				progress.setVisibility(View.GONE);

			}
		});
	}

	/**
	 * Requires info to be non-null. It fills the carousel, header texts, recommended house, news,
	 * floor plan, comments, guesses, map and grid, and ends by recording the history.
	 */
	public void setView() {

		// At most the first three thumbs go to the carousel, e.g. five thumbs give indices 0 to 2,
		// and two thumbs are both used.
		ArrayList<ProjectInfo> newThumbs = new ArrayList<ProjectInfo>();
		ArrayList<ProjectInfo> oldThumbs = info.getThumbs();
		if (oldThumbs.size() > 3) {
			for (int i = 0; i < 3; i++) {
				newThumbs.add(oldThumbs.get(i));
			}
		} else {
			newThumbs.addAll(oldThumbs);
		}
		LunboPager imgLunbo = new LunboPager(getApplicationContext(),
				newThumbs, inflater, false);
		lunbo.addView(imgLunbo.initView());

		topTitle.setText(info.getSubName());
		if (info.getTese() != null) {
			title.setText(info.getTese());
		}else {
			title.setVisibility(View.GONE);
		}
		// "0" shows as 待定; any other value gets the unit, e.g. "8500" becomes "8500元/m²".
		String p = info.getPrice();
		if (p.equals("0")) {
			p = "待定";
		} else {
			p = p + "元/m\u00B2";//使用unicode
		}
		price.setText(p);

		String z = info.getZxkp();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		if (z.equals("0")) {
			z = "待定";
		} else {
			// The value is epoch seconds; appending "000" makes milliseconds, e.g. "1500000000"
			// becomes 1500000000000 before it is formatted as yyyy-MM-dd.
			z=	sdf.format(new Date(Long.parseLong(z+"000")));
		}
		zxkp.setText(z);
		addr.setText(info.getAddr());
		tel.setText(info.getTel());
		if (info.getTitle().length()>0) {
			intro.setText(info.getTitle());
		}else {
			intro.setText("暂无(我们会第一时间为您带来优惠信息)");
		}
		peitao.setText(info.getPeitao());

		DetailInfo tjfInfo = info.getTjf();
		x.image().bind(imgTjf, tjfInfo.getTjfImg(), imageOptions);
		projectTjf.setText(tjfInfo.getTjfName());

		String s = tjfInfo.getTjfCount();
		if (s == null || s.length() == 0) {
			s = "已有0人参加";
		} else {
			s = "已有" + tjfInfo.getTjfCount() + "人参加";
		}
		// Colours only the count: "已有12人参加" has length 7, so the span runs from 2 to 4 and covers
		// "12" between the two-character prefix and the three-character suffix.
		setTextColor(s, joinnumTjf, 2, s.length() - 3);
		// An end time containing "1970" is shown as 长期有效 instead of the raw string.
		if (tjfInfo.getTjfEndTime().contains("1970")) {
			endtimeTjf.setText("长期有效");
		}else {
			endtimeTjf.setText(tjfInfo.getTjfEndTime());
		}
		DetailInfo dtInfo = info.getDt();
		// A news block without an id hides the whole news row, so its click target disappears too.
		if (dtInfo.getDtId() == null) {
			newsLinear.setVisibility(View.GONE);
		}else {
			dtTitle.setText(dtInfo.getDtTitle());
			dtDetail.setText(dtInfo.getDtDetail());
		}

		// Only the first floor plan is shown and always labelled 主推; the full list opens through
		// the moreHX button.
		hxList = info.getHxArray();
		if (hxList != null) {
			x.image().bind(hxImg, hxList.get(0).getHxImg(), imageOptions);
			String dj = hxList.get(0).getHxPrice();
			if (dj.equals("0")) {
				dj = "待定";
			}
			hxPrice.setText("单价：" + dj);
			hxHx.setText(hxList.get(0).getHx());
			hxProject.setText(hxList.get(0).getHxProject());
			hxZT.setText("主推");
		}else {
			hxLinear.setVisibility(View.GONE);
		}
		lyList = info.getLyArray();
		// The comments adapter is set only when there is at least one comment, otherwise the list
		// stays empty.
		if (lyList != null && lyList.size() != 0) {
			mListviewPL.setAdapter(new PLadapter(getApplicationContext(), lyList));	
		}
		cnxhList = info.getCnxhArray();
		if (cnxhList != null && cnxhList.size() != 0) {
			cnxhAdapter = new LinearListviewAdapter(getApplicationContext(),
					cnxhList);
			mListviewCNXH.setAdapter(cnxhAdapter);
			// Opening a guessed project starts a new HouseDetail with that project's url and
			// finishes this one, so the back stack doesn't grow with each hop.
			mListviewCNXH.setOnItemClickListener(new MyLinearLayoutForListView.OnItemClickListener() {
				@Override
				public void onItemClicked(View v, Object obj, int position) {
					ProjectInfo info = cnxhList.get(position);
					intent = new Intent(HouseDetail.this,HouseDetail.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("url", info.getUrl());
					intent.putExtras(bundle);
					startActivity(intent);
					HouseDetail.this.finish();
				}
			});
		}

		// The map is set up here, not in initView, because it needs the loaded coordinates.
		initMapView();
		dtGridView.setAdapter(new ChoiceCityAdapter(dtConditions, this, 2));
		dtGridView.setOnItemClickListener(itemClickListener);
		
		// Runs last, so the id is stored only after the page has been filled from a successful
		// load.
		this.appendStr();
	}


	/**
	 * Most branches read info, so until the data has loaded only the back button acts.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (info == null && v.getId() != R.id.back_title) {
				return;
			}
			switch (v.getId()) {
			case R.id.house_detail_btn_freeCall:
				CustomDialogCall freeCall = new CustomDialogCall(
						HouseDetail.this,
						R.style.dialog_tran,
						R.layout.custom_dialog_three,
						info.getTel());
				freeCall.setCanceledOnTouchOutside(false);
				freeCall.show();
				break;
			case R.id.house_detail_btn_buy:
				// 立即购买
				if (MyPreference.getInstance(getBaseContext()).IsFlag()) {
					startActivity(new Intent(getBaseContext(),ChatActivity.class).putExtra("userId", "13000000000"));
				}else {
					Toast.makeText(getBaseContext(), "请先登陆", Toast.LENGTH_SHORT).show();
				} 
				break;
			case R.id.house_detail_btn_wykf:
				CustomDialogBM bmKF = new CustomDialogBM(
						HouseDetail.this,
						R.style.dialog_tran,
						R.layout.custom_dialog_tow, info
						.getAid(), 2);
				bmKF.setCanceledOnTouchOutside(false);
				bmKF.show();
				break;
			case R.id.tjf_items_call_btn:
				CustomDialogCall dialogCall = new CustomDialogCall(
						HouseDetail.this, R.style.dialog_tran,
						R.layout.custom_dialog_three,
						info.getTjf()
						.getTjfTel());
				dialogCall.setCanceledOnTouchOutside(false);
				dialogCall.show();
				break;
			// The 变价 and 开盘 buttons share the dialog field and layout; only the last argument
			// differs, 1 here and 2 for 开盘.
			case R.id.house_btn_bian:
				dialog = new CustomDialog(HouseDetail.this,
						R.style.dialog_tran,
						R.layout.custom_dialog_one, info
						.getAid(), info
						.getSubName(), 1);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				break;
			case R.id.house_btn_kaipan:
				dialog = new CustomDialog(HouseDetail.this,
						R.style.dialog_tran,
						R.layout.custom_dialog_one, info
						.getAid(), info
						.getSubName(), 2);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				break;
			// The "more" link goes under the key "lpurl", not "url", for HouseDetailSecond.
			case R.id.house_detail_more:
				intent = new Intent(getApplicationContext(),
						HouseDetailSecond.class);
				Bundle bun = new Bundle();
				bun.putString("lpurl", info.getLpMore());
				intent.putExtras(bun);
				startActivity(intent);
				break;
			case R.id.house_detail_call:
				CustomDialogCall call = new CustomDialogCall(
						HouseDetail.this,
						R.style.dialog_tran,
						R.layout.custom_dialog_three,
						info.getTel());
				call.setCanceledOnTouchOutside(false);
				call.show();
				break;
			case R.id.house_detail_news:
				intent = new Intent(getApplicationContext(), NewsDetail.class);
				Bundle bundleNews = new Bundle();
				bundleNews.putString("url", info.getDt().getDtUrl());
				intent.putExtras(bundleNews);
				startActivity(intent);
				break;
			case R.id.house_detail_moreHX:
				intent = new Intent(getApplicationContext(),
						HouseDetailHuxingList.class);
				Bundle bundleHX = new Bundle();
				bundleHX.putString("url", info.getHxMore());
				intent.putExtras(bundleHX);
				startActivity(intent);
				break;
			case R.id.house_detail_morePeitao:
				intent = new Intent(getApplicationContext(),
						HouseDetailPeitao.class);
				Bundle bund = new Bundle();
				bund.putString("peitao", info.getPeitao());
				intent.putExtras(bund);
				startActivity(intent);
				break;
			case R.id.house_detail_morePL:
				intent = new Intent(getApplicationContext(),
						HouseDetailPinglun.class);
				Bundle bundle = new Bundle();
				// The listing id is appended as a query parameter, e.g. aid "42" adds "&id=42" to
				// lyMore, and is also passed on its own under "id".
				bundle.putString("url", info.getLyMore()+"&id="+info.getAid());
				bundle.putString("id", info.getAid());
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.back_title:
				finish();
				break;
			}

		}
	};
	/**
	 * Assigned in initView and read in setView.
	 */
	private LinearLayout hxLinear;
	/**
	 * Set on the grid only in setView, so info is already loaded when it fires. It passes the raw
	 * coordinate string and the tapped label to NearBySearch.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {


		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			String s = dtConditions[position];

			Intent in = new Intent(HouseDetail.this.getApplicationContext(),
					NearBySearch.class);
			Bundle b = new Bundle();
			b.putString("ditu", info.getDitu());
			b.putString("title", s);
			in.putExtras(b);
			startActivity(in);

		}
	};
	/**
	 * Colours characters from start up to end, end excluded, with orange_price;
	 * SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncoloured.
	 */
	private void setTextColor(String str, TextView textView, int start, int end) {
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		style.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.orange_price)), start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(style);
	}
	/**
	 * Keeps a comma-separated history of viewed listing ids in MyPreference, newest first. An
	 * empty history becomes just this id.
	 */
	public void appendStr(){
		// getLLid returns the whole stored history; SetLLid below replaces it with the rebuilt
		// string.
		String str = MyPreference.getInstance(getApplicationContext()).getLLid();
		if (str == null || str.length() == 0) {
			str = info.getAid();
		}else {
			// Shorter histories are prepended whole. At 119 chars or more, only the whole ids
			// within the first 113 chars are kept before this id and a comma are added in front.
			// This bounds the stored length at 114 plus the id length.
			if (str.length()<119) {
				str = info.getAid()+","+str;
			}else {
				// lastIndexOf(',', 113) finds the last comma at or before index 113, and the
				// substring drops that comma and everything after it, so no id is cut in half.
				str = str.substring(0, str.lastIndexOf(',', 113));
				str = info.getAid()+","+str;
			}
		}
		MyPreference.getInstance(getApplicationContext()).SetLLid(str);
	}
	/**
	 * mMapView is null until a load succeeds and setView runs, hence the null checks in these
	 * three lifecycle methods.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (mMapView != null) {
			mMapView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mMapView != null) {
			mMapView.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		// The map view is destroyed before super.onDestroy(), reversing the order used in onResume
		// and onPause.
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		super.onDestroy();
	}
}
