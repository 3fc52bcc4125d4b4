/*
 * Renders recommended news items as rows with a thumbnail, a date-and-source line and a subject.
 * Rows from news_all_listview_items_img are reused when they carry a Holder tag. Each call rebinds
 * the texts and passes the item's image URL to xUtils, using placeholder and FIT_XY options set up
 * once in the constructor.
 */
package com.landavo.zyls.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavo.zyls.R;
import com.landavo.zyls.entity.NewsInfo;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class NewsTuijianAdapter extends BaseAdapter {

	private Context con;
	private ArrayList<NewsInfo> infos;
	private ImageOptions options;

	public NewsTuijianAdapter(Context con, ArrayList<NewsInfo> infos) {
		this.con = con;
		this.infos = infos;
		options =  new ImageOptions.Builder()
				.setLoadingDrawableId(R.mipmap.nopic)

				.setConfig(Bitmap.Config.ARGB_8888)
				.setImageScaleType(ImageView.ScaleType.FIT_XY)
				.build();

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
		Holder holder;
		TextView iTime = null;
		TextView iTitle = null;
		ImageView image = null;
		if (convertView != null && convertView.getTag() != null) {
			holder = (Holder) convertView.getTag();
			image = holder.image;
			iTime = holder.iTime;
			iTitle = holder.iTitle;

		} else {
			// The holder is created only when a row is inflated; reused rows keep theirs.
			holder = new Holder();
			convertView = LinearLayout.inflate(con,R.layout.news_all_listview_items_img, null);
			iTime = (TextView) convertView.findViewById(R.id.news_items_img_time);
			iTitle = (TextView) convertView.findViewById(R.id.news_items_img_title);
			image = (ImageView) convertView.findViewById(R.id.news_items_img_img);

			holder.image = image;
			holder.iTime = iTime;
			holder.iTitle = iTitle;

			convertView.setTag(holder);
		}
		
		String imageUrl = infos.get(position).getImgUrl();
		// The image view is tagged with the current URL. holder.image and image are the same view
		// here.
		holder.image.setTag(imageUrl);
		// Date and source are joined by a tab, e.g. a date and the source "Daily" render as the
		// date, a tab, then "Daily".
		iTime.setText(infos.get(position).getCreateDate()+"\t"+infos.get(position).getLaiyaun());
		iTitle.setText(infos.get(position).getSubject());

         x.image().bind(image,imageUrl,options);

		return convertView;
	}

	public class Holder {
		TextView iTime = null;
		TextView iTitle = null;
		ImageView image = null;
	

	}


}
