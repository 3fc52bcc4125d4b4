/*
 * Feeds a grid with at most the first three project entries, each shown as a picture plus name,
 * area and price text. getView inflates main_grid_items once per recycled cell and caches its four
 * views in a Holder tag. The picture is loaded asynchronously through xUtils with the options
 * built in the constructor.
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

public class GridviewAdapter extends BaseAdapter {

	private Context con;
	private ArrayList<ProjectInfo> infos;
	private ImageOptions options;

	public GridviewAdapter(Context con, ArrayList<ProjectInfo> infos) {
		this.con = con;
		this.infos = infos;
		// Shared image options: a placeholder while loading, ARGB_8888 bitmaps, and the picture
		// stretched with FIT_XY to fill the cell.
		options =  new ImageOptions.Builder()
				.setLoadingDrawableId(R.mipmap.nopic)

				.setConfig(Bitmap.Config.ARGB_8888)
				.setImageScaleType(ImageView.ScaleType.FIT_XY)
				.build();

	}

	@Override
	public int getCount() {
		// 最多显示三项
		return Math.min(3, infos.size());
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
		Holder holder = new Holder();
		ImageView image;
		TextView textView1 = null;
		TextView textView2 = null;
		TextView textView3 = null;

		if (convertView != null && convertView.getTag() != null) {
			holder = (Holder) convertView.getTag();
			image = holder.image;
			textView1 = holder.textView1;
			textView2 = holder.textView2;
			textView3 = holder.textView3;
		} else {
			convertView = LayoutInflater.from(con).inflate(
					R.layout.main_grid_items, null);
			image = (ImageView) convertView
					.findViewById(R.id.items_project_img);
			textView1 = (TextView) convertView
					.findViewById(R.id.items_project_name);
			textView2 = (TextView) convertView
					.findViewById(R.id.items_project_area);
			textView3 = (TextView) convertView
					.findViewById(R.id.items_project_price);
			holder.image = image;
			holder.textView1 = textView1;
			holder.textView2 = textView2;
			holder.textView3 = textView3;
			convertView.setTag(holder);
		}
		// Binding is skipped for an empty list.
		if (infos != null && infos.size() > 0) {
			textView1.setText(infos.get(position).getProName());
			textView2.setText(infos.get(position).getProArea());
			String dj = infos.get(position).getProPrice();
			// Any price other than the literal "待定" gets the unit suffix, e.g. "8500" becomes
			// "8500元/m²"; an empty price becomes just the suffix.
			if(!dj.equals("待定")) dj+="元/m²";
			textView3.setText(dj);

            // bind starts loading this URL into the reused ImageView, and the placeholder from
            // options shows until the load completes.
            x.image().bind(image,infos.get(position).getImgUrl(),options);
		}

		return convertView;
	}

	public class Holder {
		ImageView image = null;
		TextView textView1 = null;
		TextView textView2 = null;
		TextView textView3 = null;
	}

}
