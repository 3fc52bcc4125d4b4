/*
 * ListView with a pull-down header for refresh and a footer for loading more, both driven from
 * onTouchEvent. Dragging down from the top grows the header to half the distance pulled. Releasing
 * past the threshold sets refreshing and calls onRefresh, and stopRefresh collapses the header.
 * Releasing an upward drag at the end, or tapping the footer, calls onLoadMore through
 * startLoadMore, which is blocked while loading is set. Callers must call the matching stop method
 * when their work ends, or further refreshes or loads are blocked.
 */
package com.landavo.zyls.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的 ListView
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** 拉动多远才刷新或加载 */
	private static final int PULL_DISTANCE = 60;

	private IXListViewListener listener;
	private TextView header;
	private XListViewFooter footer;
	/**
	 * footerAdded lets the footer be added only once. refreshing and loading are set when a
	 * listener call starts and cleared by the stop methods.
	 */
	private boolean pullLoadEnable, footerAdded, refreshing, loading;
	/**
	 * A lastY of -1 means no finger position yet. pulled sums the vertical movement since the last
	 * down, with downward movement positive.
	 */
	private float lastY = -1, pulled;
	private String refreshTime = "";

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LinearLayout headerBox = new LinearLayout(context);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		// The header starts at zero height, so it stays invisible until a pull sets its height.
		headerBox.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// Added as not selectable, so taps on the header produce no item click.
		addHeaderView(headerBox, null, false);
		footer = new XListViewFooter(context);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (enable && !footerAdded) {
			// Added the first time loading is enabled. After that, enabling or disabling only
			// changes the height of the footer text.
			addFooterView(footer, null, false);
			footerAdded = true;
		}
		if (enable) {
			footer.show();
		} else {
			footer.hide();
		}
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
	}

	public void stopRefresh() {
		refreshing = false;
		// The header is collapsed here rather than on release, so it stays visible with the
		// refreshing text while the work runs.
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footer.setLoading(false);
	}

	private void setHeaderHeight(int height) {
		header.getLayoutParams().height = height;
		header.requestLayout();
	}

	private void startLoadMore() {
		// Ignored when loading is disabled, a load is already running or no listener is set, so a
		// double tap on the footer calls onLoadMore once.
		if (pullLoadEnable && !loading && listener != null) {
			loading = true;
			footer.setLoading(true);
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float density = getResources().getDisplayMetrics().density;
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getRawY();
				pulled = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				// A MOVE with no DOWN seen first starts from the current position and adds nothing
				// for this event.
				if (lastY < 0) {
					lastY = ev.getRawY();
				}
				pulled += ev.getRawY() - lastY;
				lastY = ev.getRawY();
				if (pulled > 0 && getFirstVisiblePosition() == 0 && !refreshing) {
					// The text switches at the threshold. For example, with density 2, a pull of
					// 130 pixels shows the release hint and makes the header 65 pixels tall.
					header.setText(pulled > PULL_DISTANCE * density ? "松开刷新" : "下拉刷新  最后更新：" + refreshTime);
					setHeaderHeight((int) pulled / 2);
				}
				break;
			// Any action other than DOWN and MOVE, such as UP or CANCEL, ends the gesture.
			default:
				lastY = -1;
				// A refresh starts only if the pull passed the threshold while the first row was
				// visible. Otherwise the header collapses, unless a refresh is already running.
				if (pulled > PULL_DISTANCE * density && getFirstVisiblePosition() == 0 && !refreshing && listener != null) {
					refreshing = true;
					header.setText("正在刷新...");
					listener.onRefresh();
				} else if (!refreshing) {
					setHeaderHeight(0);
				}
				// An upward drag past the threshold while the last position, which counts the
				// footer, is visible starts loading more.
				if (pulled < -PULL_DISTANCE * density && getLastVisiblePosition() >= getCount() - 1) {
					startLoadMore();
				}
				pulled = 0;
				break;
		}
		// Always passes the event on, so normal scrolling and item clicks still work alongside the
		// pull handling.
		return super.onTouchEvent(ev);
	}
}
