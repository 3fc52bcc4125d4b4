/*
 * Supplies one of four fixed groups of filter options (district, price, type, status) to a
 * single-column list. The group is selected by the type index passed at construction. Each row
 * shows one string from that group in a recycled TextView cached through a Holder tag.
 */
package com.landavo.zyls.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavo.zyls.R;

/**
 * 楼盘列表头部筛选条件列表数据适配器
 *
 */
public class SingleListviewAdapter extends BaseAdapter{
	/**
	 * Index 0 of each inner array is the category label itself, so group 1 yields six rows: "价格"
	 * followed by five price ranges.
	 */
	private String[][] group = new String[][]{
			{
				"区域","金水区","二七区","中原区","郑东新区","管城区","惠济区",
				"航空港区","高新区","经开区","荥阳市","中牟县","新郑市","上街区",
				"平原新区","周边地区"
				},
			{
				"价格","5000元以下","5000-7000元","7000-10000元","10000-15000元","15000元以上"	
			},
			{
				"类型","住宅","商业","写字楼","公寓","LOFT","仓库","其他"
			},
			{
				"状态","待售","在售","售完"
			}
	};
	
	private Context con;
	/**
	 * This must be 0 to 3; any other value makes getCount throw ArrayIndexOutOfBoundsException.
	 */
	private int type;

	public SingleListviewAdapter(Context con,int type) {
		super();
		this.con = con;
		this.type = type;
	}

	@Override
	public int getCount() {
		return group[type].length;
	}

	@Override
	public Object getItem(int position) {
		return group[type][position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Holder holder = new Holder();
		
		TextView textView = null;
		
		if(convertView==null
				||convertView.getTag()==null){
			convertView = LinearLayout.inflate(con, R.layout.single_textview, null);
			
			textView = (TextView) convertView.findViewById(R.id.single_text);

			holder.textView = textView;
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
			textView = holder.textView;
		}
		
		
		// All four cases set the same text. For a type outside 0–3 the row's text would be left
		// unchanged, but getCount would already have failed.
		switch (type) {
		case 0:
			textView.setText(group[type][position]);
			break;
		case 1:
			textView.setText(group[type][position]);
			break;
		case 2:
			textView.setText(group[type][position]);
			break;
		case 3:
			textView.setText(group[type][position]);
			break;

		default:
			break;
		}
		return convertView;
	}
	public class Holder{
		TextView textView = null;
	}

}
