/*
 * Supplies list rows for project entries, each with a picture and five text fields: name,
 * bracketed area, price, feature text and state. getView inflates main_list_items when no tagged
 * row can be reused and caches the six views in a Holder tag. It then fills them from the entry at
 * that position and hands the picture URL to xUtils for asynchronous loading.
 */
package com.landavo.zyls.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landavo.zyls.R;
import com.landavo.zyls.entity.ProjectInfo;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class LinearListviewAdapter extends BaseAdapter {

	private Context con = null;
	private ArrayList<ProjectInfo> infos2;
	/**
	 * Built once in the constructor and shared by every row: loading placeholder, ARGB_8888
	 * bitmaps and FIT_XY scaling.
	 */
	ImageOptions imageOptions;

	public LinearListviewAdapter(Context con, ArrayList<ProjectInfo> infos2) {
		this.con = con;
		this.infos2 = infos2;
		imageOptions =  new ImageOptions.Builder()
				.setLoadingDrawableId(R.mipmap.nopic)

				.setConfig(Bitmap.Config.ARGB_8888)
				.setImageScaleType(ImageView.ScaleType.FIT_XY)
				.build();
	}

	@Override
	public int getCount() {
		return infos2.size();
	}

	@Override
	public Object getItem(int position) {
		return infos2.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = new Holder();
		// With no context nothing can be inflated, so a null row view is returned.
		if (con == null) {
			convertView = null;
		} else {
			ImageView image;
			TextView textView1;
			TextView textView2;
			TextView textView3;
			TextView textView4;
			TextView textView5;

			// A row is reused only if it carries a Holder tag; an untagged row is replaced by a
			// fresh inflation.
			if (convertView != null && convertView.getTag() != null) {
				holder = (Holder) convertView.getTag();
				image = holder.image;
				textView1 = holder.textView1;
				textView2 = holder.textView2;
				textView3 = holder.textView3;
				textView4 = holder.textView4;
				textView5 = holder.textView5;

			} else {
				convertView = LayoutInflater.from(con).inflate(
						R.layout.main_list_items, null);
				image = (ImageView) convertView
						.findViewById(R.id.items_project_img);
				textView1 = (TextView) convertView
						.findViewById(R.id.items_project_name);
				textView2 = (TextView) convertView
						.findViewById(R.id.items_project_area);
				textView3 = (TextView) convertView
						.findViewById(R.id.items_project_price);
				textView4 = (TextView) convertView
						.findViewById(R.id.items_project_condition);
				textView5 = (TextView) convertView
						.findViewById(R.id.items_project_status);
				holder.image = image;
				holder.textView1 = textView1;
				holder.textView2 = textView2;
				holder.textView3 = textView3;
				holder.textView4 = textView4;
				holder.textView5 = textView5;
				convertView.setTag(holder);
			}
			// set value
			textView1.setText(infos2.get(position).getProName());
			// The area is shown inside brackets, e.g. "North" becomes "【North】".
			textView2.setText("【" + infos2.get(position).getProArea() + "】");

			String dj = infos2.get(position).getProPrice();
			// Both "待定" and an empty price display as "待定". Other prices get the unit suffix, e.g.
			// "7600" becomes "7600元/m²".
			if(dj.equals("待定") || dj.equals(""))dj = "待定";
			else dj+="元/m²";
			textView3.setText(dj);
			textView4.setText(infos2.get(position).getProTese());
			textView5.setText(infos2.get(position).getProState());

			// holder.image is the same view as image in both branches, since a new holder is
			// filled before it is tagged.
			x.image().bind(holder.image,infos2.get(position).getImgUrl(),imageOptions);

		}
		return convertView;
	}

	public class Holder {
		ImageView image = null;
		TextView textView1 = null;
		TextView textView2 = null;
		TextView textView3 = null;
		TextView textView4 = null;
		TextView textView5 = null;

	}

}
