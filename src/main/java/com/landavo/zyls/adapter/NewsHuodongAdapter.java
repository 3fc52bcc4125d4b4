/*
 * Displays event news items as rows showing creation date, subject, and labelled intro, address,
 * phone and event time. getView inflates news_all_listview_items_huodong only when the recycled
 * view lacks a Holder tag; otherwise it restores the six cached text views. It then overwrites all
 * six from the NewsInfo at that position.
 */
package com.landavo.zyls.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavo.zyls.R;
import com.landavo.zyls.entity.NewsInfo;

import java.util.ArrayList;

public class NewsHuodongAdapter extends BaseAdapter {

	private ArrayList<NewsInfo> infos;
	private Context con;

	public NewsHuodongAdapter(Context con,ArrayList<NewsInfo> infos) {
		this.con=con;
		this.infos=infos;	
	}
	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new Holder is allocated on every call, but it is discarded when a tagged view is
		// reused.
		Holder holder = new Holder();
		TextView cTime = null;
		TextView title = null;
		TextView intro = null;
		TextView adress=null;
		TextView phone=null;
		TextView time=null;

		if (convertView != null&&convertView.getTag()!=null) {
			holder = (Holder) convertView.getTag();
			cTime = holder.cTime;
			title = holder.title;
			intro= holder.intro;
			adress= holder.adress;
			phone=holder.phone;
			time = holder.time;
		}else {
			// LinearLayout.inflate is the static View.inflate, so this inflates the layout with no
			// parent.
			convertView = LinearLayout.inflate(con, R.layout.news_all_listview_items_huodong, null);
			cTime = (TextView) convertView.findViewById(R.id.news_items_huodong_createTime);
			title = (TextView) convertView.findViewById(R.id.news_items_huodong_title);
			intro = (TextView) convertView.findViewById(R.id.news_items_huodong_intro);
			adress= (TextView) convertView.findViewById(R.id.news_items_huodong_adress);
			phone=(TextView) convertView.findViewById(R.id.news_items_huodong_phone);
			time = (TextView) convertView.findViewById(R.id.news_items_huodong_time);
			holder.cTime = cTime;
			holder.title = title;
			holder.intro = intro;
			holder.adress= adress;
			holder.phone=phone;
			holder.time = time;
			convertView.setTag(holder);
			}
		cTime.setText(infos.get(position).getCreateDate());
		title.setText(infos.get(position).getSubject());
		// Each of the four detail lines is a fixed label joined to the raw entity value with no
		// further formatting.
		intro.setText("活动简介："+infos.get(position).getIntro());
		adress.setText("活动地址："+infos.get(position).getAdress());
		phone.setText("活动电话："+infos.get(position).getPhone());
		time.setText("活动时间："+infos.get(position).getHdTime());

		return convertView;
	}
	/**
	 * Caches the six text views of one inflated row. They are set once when the row is created and
	 * then only read.
	 */
	public class Holder{
		TextView cTime = null;
		TextView title = null;
		TextView intro = null;
		TextView adress=null;
		TextView phone=null;
		TextView time=null;
	
		
	}

}
