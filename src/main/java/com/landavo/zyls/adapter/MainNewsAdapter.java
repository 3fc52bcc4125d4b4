/*
 * List adapter that shows each NewsInfo's subject in a one-text row, reusing a recycled row when
 * the ListView passes one.
 */
package com.landavo.zyls.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landavo.zyls.R;
import com.landavo.zyls.entity.NewsInfo;

import java.util.List;

/**
 * 首页资讯列表：每行一个标题
 */
public class MainNewsAdapter extends BaseAdapter {

	private List<NewsInfo> list;
	private Context con;

	public MainNewsAdapter(List<NewsInfo> list, Context con) {
		this.list = list;
		this.con = con;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates single_textview only when there is no recycled view. The text is set either
		// way, so a reused row never keeps an old subject.
		if (convertView == null) {
			convertView = LayoutInflater.from(con).inflate(R.layout.single_textview, null);
		}
		((TextView) convertView.findViewById(R.id.single_text)).setText(list.get(position).getSubject());
		return convertView;
	}
}
