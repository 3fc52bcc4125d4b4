/*
 * Builds an image carousel that turns its own pages. initView creates a FrameLayout with a
 * ViewPager over the thumbnails and one dot view per picture; it must run first, because it
 * creates pager and dots. Page changes recolour the dots, and a main-thread handler moves the
 * pager on every TURN_DELAY milliseconds while the frame is attached to a window. When clickable
 * is true, tapping a picture opens HouseDetail with that item's url.
 */
package com.landavo.zyls.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.landavo.zyls.R;
import com.landavo.zyls.detail.HouseDetail;
import com.landavo.zyls.entity.ProjectInfo;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 轮播图：自动翻页，每张图一个圆点；可点击时打开楼盘详情
 */
public class LunboPager {

	/** 自动翻页的间隔 */
	private static final long TURN_DELAY = 3000;

	private Context con;
	private ArrayList<ProjectInfo> thumbs;
	private boolean clickable;
	private ViewPager pager;
	private LinearLayout dots;
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Moves one page forward and wraps: with 3 pictures, page 2 goes to (2 + 1) % 3 = 0. It then
	 * posts itself again, so it keeps running until removed.
	 */
	private Runnable turn = new Runnable() {
		@Override
		public void run() {
			pager.setCurrentItem((pager.getCurrentItem() + 1) % thumbs.size());
			handler.postDelayed(this, TURN_DELAY);
		}
	};

	public LunboPager(Context con, ArrayList<ProjectInfo> thumbs, LayoutInflater inflater, boolean clickable) {
		this.con = con;
		this.thumbs = thumbs;
		this.clickable = clickable;
	}

	public View initView() {
		FrameLayout frame = new FrameLayout(con);
		frame.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		pager = new ViewPager(con);
		pager.setAdapter(new ImageAdapter());
		frame.addView(pager);
		dots = new LinearLayout(con);
		// Dots are 8 dp square. At density 2.0 that is 16 px, with 8 px margins at the sides and
		// 16 px above and below.
		int size = (int) (8 * con.getResources().getDisplayMetrics().density);
		for (int i = 0; i < thumbs.size(); i++) {
			View dot = new View(con);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(size / 2, size, size / 2, size);
			dots.addView(dot, lp);
		}
		frame.addView(dots, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		// Lights the first dot to match the pager's starting page.
		showDot(0);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
		frame.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				// Turning starts only with two or more pictures. Removing the callback on detach
				// stops the handler from posting again while the carousel is off screen.
				if (thumbs.size() > 1) {
					handler.postDelayed(turn, TURN_DELAY);
				}
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				handler.removeCallbacks(turn);
			}
		});
		return frame;
	}

	private void showDot(int position) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			// The dot for the selected page is white and all others grey.
			dots.getChildAt(i).setBackgroundColor(i == position ? Color.WHITE : Color.GRAY);
		}
	}

	private class ImageAdapter extends PagerAdapter {

		private ImageOptions options = new ImageOptions.Builder().setLoadingDrawableId(R.mipmap.nopic)
				.setFailureDrawableId(R.mipmap.network_fail).setConfig(Bitmap.Config.ARGB_8888)
				.setImageScaleType(ImageView.ScaleType.FIT_XY).build();

		@Override
		public int getCount() {
			return thumbs.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Each page is a new ImageView. It is added to the container and returned as the page
			// key, which isViewFromObject compares by identity and destroyItem removes.
			ImageView image = new ImageView(con);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			x.image().bind(image, thumbs.get(position).getImgUrl(), options);
			if (clickable) {
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(con, HouseDetail.class);
						intent.putExtra("url", thumbs.get(position).getUrl());
						con.startActivity(intent);
					}
				});
			}
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
