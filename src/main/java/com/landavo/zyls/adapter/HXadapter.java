/*
 * Lists floor-plan entries, each row showing the plan name, total price, built area, average price
 * and a thumbnail. Rows from house_detail_huxing_items are recycled, with their views cached in a
 * Holder tag. Text values are formatted with units and labels before display, while the thumbnail
 * loads through xUtils.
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
import com.landavo.zyls.entity.HXInfo;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class HXadapter extends BaseAdapter {

	/**
	 * The empty starting list is replaced by the constructor argument, so getCount uses whatever
	 * list the caller passed.
	 */
	private ArrayList<HXInfo> mList = new ArrayList<HXInfo>();
	private Context con;
	private ImageOptions imageOptions;

	public HXadapter(Context con, ArrayList<HXInfo> list) {
		this.con = con;
		mList = list;
		imageOptions = new ImageOptions.Builder().setLoadingDrawableId(R.mipmap.nopic)
				.setConfig(Bitmap.Config.ARGB_8888).setImageScaleType(ImageView.ScaleType.FIT_XY)
				.build();
	}

	@Override
	public int getCount() {

		return mList.size();
	}

	@Override
	public Object getItem(int position) {

		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = new Holder();
		if (convertView != null && convertView.getTag() != null) {
			holder = (Holder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(con).inflate(R.layout.house_detail_huxing_items, null);
			holder.huxing = (TextView) convertView.findViewById(R.id.huxing_items_title);
			holder.total = (TextView) convertView.findViewById(R.id.huxing_items_total);
			holder.area = (TextView) convertView.findViewById(R.id.huxing_items_buildArea);
			holder.price = (TextView) convertView.findViewById(R.id.huxing_items_price);
			holder.img = (ImageView) convertView.findViewById(R.id.huxing_items_img);
			convertView.setTag(holder);
		}
		HXInfo hxinfo = mList.get(position);

		holder.huxing.setText(hxinfo.getHx());
        String zj=hxinfo.getTotal();
        // Only a non-empty total gets the unit suffix, e.g. "120" shows as "120万". A null or empty
        // total is set unchanged.
        if(zj!=null && !zj.isEmpty()){
            holder.total.setText(zj+"万");
        }else {
            holder.total.setText(zj);
        }

		// The area is always wrapped in the label and unit, e.g. "89" gives "建筑面积:89m²".
		holder.area.setText("建筑面积:"+hxinfo.getJzmj()+"m²");
        String jj=hxinfo.getJunjia();
        // Null, "0" and "" all fall back to "待定". Any other value gets the unit, e.g. "9800" shows
        // as "参考均价:9800元/m²".
        if(jj==null||jj.equals("0")||jj.equals("")){jj="待定";}else jj+="元/m²";
		holder.price.setText("参考均价:"+jj);

		x.image().bind(holder.img,hxinfo.getThumb(),imageOptions);

		return convertView;
	}

	public class Holder {
		ImageView img;
		TextView huxing;
		TextView total;
		TextView area;
		TextView price;

	}

}
