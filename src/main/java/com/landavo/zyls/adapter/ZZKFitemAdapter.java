/*
 * List adapter for ZZKFInfo items. Each row is inflated from zzkf_lp_items or recycled, and shows
 * the name, area and unit price.
 */
package com.landavo.zyls.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landavo.zyls.R;
import com.landavo.zyls.entity.ZZKFInfo;

import java.util.ArrayList;

/**
 * 看房团的参团楼盘：名称、区域、单价
 */
public class ZZKFitemAdapter extends BaseAdapter {

	private Context con;
	private ArrayList<ZZKFInfo> lpList;

	public ZZKFitemAdapter(Context con, ArrayList<ZZKFInfo> lpList) {
		this.con = con;
		this.lpList = lpList;
	}

	@Override
	public int getCount() {
		return lpList.size();
	}

	@Override
	public Object getItem(int position) {
		return lpList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled row is given. All three fields are set every time, so a
		// reused row is fully overwritten.
		if (convertView == null) {
			convertView = LayoutInflater.from(con).inflate(R.layout.zzkf_lp_items, null);
		}
		// The unit is appended to the raw value: a price of "9000" shows as "9000元/m²".
		ZZKFInfo lp = lpList.get(position);
		((TextView) convertView.findViewById(R.id.lp_name)).setText(lp.getLpSubject());
		((TextView) convertView.findViewById(R.id.lp_diqu)).setText(lp.getLpDiqu());
		((TextView) convertView.findViewById(R.id.lp_price)).setText(lp.getLpDJ() + "元/m²");
		return convertView;
	}
}
