/*
 * Shows viewing-tour groups from a list of ZZKFInfo. Each row carries a subject, title, count of
 * joined projects, a highlighted sign-up date range, a sign-up count and a thumbnail. A row with a
 * project list gets a nested ZZKFitemAdapter on its MyLinearLayoutForListView, and the sign-up
 * button opens a CustomDialogListview over that same list with the tour's aid. The call button
 * opens CustomDialogCall, and tg chooses between the button bar and the tag image.
 */
package com.landavo.zyls.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavo.zyls.R;
import com.landavo.zyls.entity.ZZKFInfo;
import com.landavo.zyls.view.CustomDialogCall;
import com.landavo.zyls.view.CustomDialogListview;
import com.landavo.zyls.view.MyLinearLayoutForListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 看房团列表适配器
 *
 */

public class ZZKFadapter extends BaseAdapter{

	private Context con = null;
	private ArrayList<ZZKFInfo> zzkfList = new ArrayList<ZZKFInfo>();
	/**
	 * A value of 1 shows the call and sign-up buttons; 2 shows the tag image instead.
	 */
	private int tg;
	/**
	 * Replaced on every getView call, so it refers only to the nested adapter of the most recently
	 * bound row.
	 */
	private ZZKFitemAdapter adapter;
	private ImageOptions options;
	
	public ZZKFadapter(Context con,ArrayList<ZZKFInfo> zzkfList,int tg) {
		super();
		this.con = con;
		this.zzkfList = zzkfList;
		this.tg = tg;
		
		options = new ImageOptions.Builder()
		.setLoadingDrawableId(R.mipmap.nopic)
		.setCrop(true)
		.setConfig(Bitmap.Config.ARGB_8888)
		.setImageScaleType(ImageView.ScaleType.FIT_XY)
		.build();
	}

	@Override
	public int getCount() {
		return zzkfList.size();
	}

	@Override
	public Object getItem(int position) {
		return zzkfList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Holder holder = new Holder();
		View view = null;
		
		// A recycled view is reused only if it carries a tag; otherwise a new row is inflated.
		// Children are then looked up by id on every call rather than read from a Holder.
		if(convertView == null || convertView.getTag()==null){
			view = LayoutInflater.from(con).inflate(R.layout.zhenzhenkanfang_items, null);
			
		}else{
			view = convertView;
		}
		
		TextView mLine = (TextView) view.findViewById(R.id.zzkf_item_mainLine);
		ImageView img = (ImageView) view.findViewById(R.id.zzkf_item_img);
		TextView title = (TextView) view.findViewById(R.id.zzkf_item_title);
		TextView ctlp = (TextView) view.findViewById(R.id.zzkf_item_ctlpNum);
		TextView time = (TextView) view.findViewById(R.id.zzkf_item_time);
		TextView ybm = (TextView) view.findViewById(R.id.zzkf_item_ybmNum);
		MyLinearLayoutForListView mLinear = (MyLinearLayoutForListView) view.findViewById(R.id.listview_linear_zzkf);

		Button btnCall = (Button) view.findViewById(R.id.zzkf_item_call);
		Button btnBM = (Button) view.findViewById(R.id.zzkf_item_ljbm);
		LinearLayout linear = (LinearLayout) view.findViewById(R.id.zzkf_item_linearBtn);
		ImageView tgImg = (ImageView) view.findViewById(R.id.zzkf_item_tgImg);
		
		// Declared final so the click listeners below can read this row's info when clicked.
		final ZZKFInfo info = zzkfList.get(position);
		mLine.setText(info.getZzkfSubject());
		title.setText(info.getZzkfTitle());
		ctlp.setText("参团楼盘数： "+info.getLpCount()+"个");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String start = info.getZzkfStartDate();
		String end = info.getZzkfEndDate();
		// Start and end are timestamps in seconds; appending "000" turns them into milliseconds. A
		// null or non-numeric value makes parseLong throw.
		String s =sdf.format(new Date(Long.parseLong(start + "000")));
		String e = sdf.format(new Date(Long.parseLong(end + "000")));
		String t = "报名截止："+s + "至" + e;
		// "报名截止：" is five characters, so indices 5 to 15 cover the ten-character start date, index
		// 15 is "至", and index 16 onward is the end date. This alignment holds only while years
		// have four digits.
		SpannableStringBuilder builder = new SpannableStringBuilder(t);
		// Two span objects are needed because setting one instance again would move it rather than
		// add a second highlight.
		ForegroundColorSpan redSpan = new ForegroundColorSpan(con.getResources().getColor(R.color.orange_price));  
		ForegroundColorSpan redSpan1= new ForegroundColorSpan(con.getResources().getColor(R.color.orange_price));  
		// 分别高亮起始日期和结束日期
		builder.setSpan(redSpan, 5, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(redSpan1, 16, t.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		time.setText(builder);
		ybm.setText("已报名："+info.getZzkfHdnum()+"人");
		x.image().bind(img, info.getZzkfThumb(),options);
		
		// Rows whose info has no project list keep whatever nested adapter the recycled view
		// already had.
		if(info.getLpList()!=null){
			if(mLinear!=null){
				adapter = new ZZKFitemAdapter(con,info.getLpList());
				mLinear.setAdapter(adapter);
			}
		}
		
		// Listeners are reattached on every bind so recycled rows act on the current info.
		btnCall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CustomDialogCall dialogCall = new CustomDialogCall(con, R.style.dialog_tran, R.layout.custom_dialog_three,info.getZzkfTel());
				dialogCall.setCanceledOnTouchOutside(false);
				dialogCall.show();
			}
		});
		
		btnBM.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CustomDialogListview dialogList = new CustomDialogListview(con, 
						R.style.dialog_tran, R.layout.custom_dialog_single_listview,info.getLpList(),info.getZzkfAid());
				dialogList.setCanceledOnTouchOutside(false);
				dialogList.show();
			}
		});
		
		// Values of tg other than 1 and 2 leave visibility as inflated, or as the recycled row had
		// it.
		if(tg==1){
			linear.setVisibility(View.VISIBLE);
			tgImg.setVisibility(View.GONE);
		}
		if(tg==2){
			linear.setVisibility(View.GONE);
			tgImg.setVisibility(View.VISIBLE);
		}
		
		return view;
	}
	public class Holder{
		TextView mLine;
		ImageView img ;
		TextView title ;
		TextView ctlp ;
		TextView time ;
		TextView ybm ;
		MyLinearLayoutForListView mLinear;
		Button btnCall;
		Button btnBM ;
	}

}
