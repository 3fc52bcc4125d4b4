/*
 * Lays out every adapter item as a child of a vertical LinearLayout, so a list can sit inside a
 * ScrollView without scrolling itself. setAdapter builds all rows at once and attaches a click
 * handler to each. The handler calls the item listener, which can be set before or after
 * setAdapter because it is read at click time.
 */
package com.landavo.zyls.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 放在 ScrollView 中的列表：每一项是一个子视图
 */
public class MyLinearLayoutForListView extends LinearLayout {

	public interface OnItemClickListener {
		void onItemClicked(View v, Object obj, int position);
	}

	private BaseAdapter adapter;
	private OnItemClickListener onItemClickListener;

	public MyLinearLayoutForListView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public MyLinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		// Clears rows from an earlier adapter, so calling setAdapter again replaces rows rather
		// than appending them. Changes to the adapter's data show only after setAdapter is called
		// again.
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			// Passing null as convertView makes every row a new view, and all rows stay in memory,
			// one view per item.
			View v = adapter.getView(i, null, this);
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						// The item is fetched from the current adapter at click time, using the
						// position captured when the row was built.
						onItemClickListener.onItemClicked(v, MyLinearLayoutForListView.this.adapter.getItem(position), position);
					}
				}
			});
			addView(v);
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}
}
