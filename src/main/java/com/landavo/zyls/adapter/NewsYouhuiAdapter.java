/*
 * Shows discount news items as rows with creation date, subject, and labelled discount intro,
 * project address and project phone. getView reuses a recycled row only when it carries a Holder
 * tag; otherwise it inflates news_all_listview_items_youhui and caches its five text views. It
 * then fills all five from the NewsInfo at that position.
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

public class NewsYouhuiAdapter extends BaseAdapter {

	private ArrayList<NewsInfo> infos;
	private Context con;

	public NewsYouhuiAdapter(Context con,ArrayList<NewsInfo> infos) {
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
		Holder holder ;
		TextView time = null;
		TextView title= null;
		TextView intro= null;
		TextView adress=null;
		TextView phone = null;

		if (convertView != null&&convertView.getTag()!=null) {
			holder = (Holder) convertView.getTag();
			time = holder.time;
			title = holder.title;
			intro= holder.intro;
			adress= holder.adress;
			phone=holder.phone;

		}else {
			convertView = LinearLayout.inflate(con, R.layout.news_all_listview_items_youhui, null);
			// The holder is allocated only for a new row; reused rows get theirs back from the tag
			// in the branch above.
			holder = new Holder();
			time = (TextView) convertView.findViewById(R.id.news_items_hui_time);
			title = (TextView) convertView.findViewById(R.id.news_items_hui_title);
			intro = (TextView) convertView.findViewById(R.id.news_items_hui_intro);
			adress= (TextView) convertView.findViewById(R.id.news_items_hui_adress);
			phone=(TextView) convertView.findViewById(R.id.news_items_hui_phone);
			holder.time = time;
			holder.title = title;
			holder.intro = intro;
			holder.adress= adress;
			holder.phone=phone;
			convertView.setTag(holder);
		}
		time.setText(infos.get(position).getCreateDate());
		title.setText(infos.get(position).getSubject());
		// Each detail line is a fixed label followed by the raw entity value, unformatted.
		intro.setText("优惠介绍："+infos.get(position).getIntro());
		adress.setText("项目地址："+infos.get(position).getAdress());
		phone.setText("项目电话："+infos.get(position).getPhone());


		return convertView;
	}
  /**
   * Keeps the five text views of one row so that later binds skip findViewById.
   */
  public class Holder{
	  TextView time = null;
	  TextView title= null;
	  TextView intro= null;
	  TextView adress=null;
	  TextView phone = null;
	
	  
  }

}
