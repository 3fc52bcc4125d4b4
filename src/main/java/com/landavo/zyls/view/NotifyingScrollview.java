/*
 * ScrollView that passes every scroll change to one optional listener, along with itself and the
 * new and old offsets. Setting a new listener replaces the old one, and null stops the calls.
 */
package com.landavo.zyls.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 能通知滚动位置的 ScrollView
 */
public class NotifyingScrollview extends ScrollView {

	public interface OnScrollChangedListener {
		void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
	}

	private OnScrollChangedListener listener;

	public NotifyingScrollview(Context context) {
		super(context);
	}

	public NotifyingScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The super call runs first, so the view's own scroll handling is done before the listener
		// sees the offsets.
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			listener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}
}
