/*
 * Binds a list of DetailInfo comments to ListView rows, showing each comment's author name, text
 * and creation time plus a floor label derived from the row's position. getView inflates the row
 * layout for a fresh view and caches its child views in a Holder stored as the view's tag. When
 * the list hands back a recycled row, that Holder is reused instead.
 */
package com.landavo.zyls.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landavo.zyls.R;
import com.landavo.zyls.entity.DetailInfo;
import com.landavo.zyls.view.CircleImageView;

import java.util.ArrayList;

/**
 * 楼盘详情评论列表适配器
 *
 */
public class PLadapter extends BaseAdapter{

	/**
	 * The adapter keeps the caller's list reference rather than a copy, so later changes the
	 * caller makes to it are what subsequent calls read.
	 */
	private ArrayList<DetailInfo> lyList;
	private Context con;
	
	public PLadapter(Context con,ArrayList<DetailInfo> lyList) {
		super();
		this.con = con;
		this.lyList = lyList;
	}

	@Override
	public int getCount() {
		return lyList.size();
	}

	@Override
	public Object getItem(int position) {
		return lyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids do not stay attached to an item when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = new Holder();

		CircleImageView image = null;
		TextView name = null;
		TextView lou = null;
		TextView content = null;
		TextView time = null;
		
		// A view without a tag is inflated again, because without a Holder there are no cached
		// children to rebind.
		if(convertView==null || convertView.getTag()==null){
			convertView = LayoutInflater.from(con).inflate(R.layout.house_detail_pinglun_item, null);

			image = (CircleImageView) convertView.findViewById(R.id.pl_items_touxiang);
			name = (TextView) convertView.findViewById(R.id.pl_items_name);
			lou = (TextView) convertView.findViewById(R.id.pl_items_louceng);
			content = (TextView) convertView.findViewById(R.id.pl_items_content);
			time = (TextView) convertView.findViewById(R.id.pl_items_time);
			
			
			holder.image = image;
			holder.name = name;
			holder.lou = lou;
			holder.content = content;
			holder.time = time;
			
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
			image = holder.image;
			name = holder.name;
			lou = holder.lou;
			content = holder.content;
			time = holder.time;
		}

		name.setText(lyList.get(position).getmName());
		// The floor label counts from one: position 0 shows "1楼" and position 4 shows "5楼".
		lou.setText(String.valueOf(position+1)+"楼");
		content.setText(lyList.get(position).getmContent());
		time.setText(lyList.get(position).getmCreateTime());

		return convertView;
	}
	
	public class Holder {
		CircleImageView image = null;
		TextView name = null;
		TextView lou = null;
		TextView content = null;
		TextView time = null;
	}

}
