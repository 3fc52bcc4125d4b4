/*
 * Footer row holding one centred hint text that switches between an idle label and a loading
 * label. show and hide change only the text's height, so the footer stays in the list while hidden
 * but takes no space.
 */
package com.landavo.zyls.view.listview;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 列表底部：点击或上拉加载更多
 */
public class XListViewFooter extends LinearLayout {

	private TextView hint;

	public XListViewFooter(Context context) {
		super(context);
		hint = new TextView(context);
		hint.setGravity(Gravity.CENTER);
		// 12 dp of padding, for example 36 pixels on a density 3 screen.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		hint.setPadding(pad, pad, pad, pad);
		hint.setText("查看更多");
		addView(hint, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setLoading(boolean loading) {
		hint.setText(loading ? "正在加载..." : "查看更多");
	}

	public void show() {
		hint.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		hint.requestLayout();
	}

	public void hide() {
		// Zero height hides the hint without removing the view, so restoring WRAP_CONTENT shows it
		// again.
		hint.getLayoutParams().height = 0;
		hint.requestLayout();
	}
}
