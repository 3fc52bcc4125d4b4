/*
 * Hosts four news columns in a ViewPager, with a row of four text tabs above it. Tab clicks move
 * the pager, and page changes recolor the tabs through selectTab, so both paths keep the
 * highlighted tab matched to the visible page. An optional intent extra picks the first page.
 */
package com.landavo.zyls.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.landavo.zyls.BaseActivity;
import com.landavo.zyls.R;

/**
 * 资讯：推荐、优惠、活动、楼市四个栏目
 */
public class NewsAll extends BaseActivity {

	/**
	 * Filled in onCreate in the same order as the fragments array, so index i in tabs and in pages
	 * names the same column.
	 */
	private TextView[] tabs = new TextView[4];
	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_all);
		initTitleBar("资讯");
		final Fragment[] pages = {new NewsTuijianFragment(), new NewsYouhuiFragment(), new NewsHuodongFragment(),
				new NewsLshdFragment()};
		pager = (ViewPager) findViewById(R.id.news_pager);
		// A limit equal to the page count keeps all four fragments alive once they are created, so
		// switching tabs does not rebuild them.
		pager.setOffscreenPageLimit(pages.length);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Returns the instance built in onCreate. FragmentPagerAdapter asks for it only
				// when it holds no fragment for that position.
				return pages[position];
			}

			@Override
			public int getCount() {
				return pages.length;
			}
		});
		int[] ids = {R.id.tab_0, R.id.tab_1, R.id.tab_2, R.id.tab_3};
		for (int i = 0; i < ids.length; i++) {
			// Copied into a final local so each anonymous listener keeps its own fixed position
			// while i moves on.
			final int position = i;
			tabs[i] = (TextView) findViewById(ids[i]);
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
		}
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		String info = getIntent().getStringExtra("info");
		// An extra made of the two-character jump prefix followed by a number opens that page; for
		// example, the prefix followed by 2 starts on the third column. Anything else, including
		// no extra, starts on the first column.
		int first = info != null && info.startsWith("跳转") ? Integer.parseInt(info.substring(2)) : 0;
		pager.setCurrentItem(first);
		// Called directly because selecting page 0 is no change and fires no page-selected
		// callback, which would leave every tab grey.
		selectTab(first);
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabs.length; i++) {
			// Only the tab at position gets the price-orange color, and every other tab is set
			// back to grey.
			tabs[i].setTextColor(getResources().getColor(i == position ? R.color.orange_price : R.color.grey));
		}
	}
}
