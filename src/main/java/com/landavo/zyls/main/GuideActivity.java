/*
 * Pages through the first-run guide images and leaves for the home screen from the last one. The
 * pager builds one full-size ImageView for each entry of pages. The page-change listener shows the
 * enter button only while the last page is selected. The button starts ZylsHome and finishes this
 * activity, so Back does not return to the guide.
 */
package com.landavo.zyls.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.landavo.zyls.BaseActivity;
import com.landavo.zyls.R;

/**
 * 首次进入的引导页
 */
public class GuideActivity extends BaseActivity {

	/**
	 * The order here is the swipe order, and the last entry is the page that shows the enter
	 * button, so adding a page moves the button with it.
	 */
	private int[] pages = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};
	private Button enter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		enter = (Button) findViewById(R.id.guide_enter);
		enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GuideActivity.this, ZylsHome.class));
				finish();
			}
		});
		ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is the ImageView that instantiateItem returns, so an
				// identity comparison is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(GuideActivity.this);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				image.setImageResource(pages[position]);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes the view added in instantiateItem, so a page that was dropped and is
				// scrolled back to gets a new view.
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// With three pages, position 2 shows the button, and 0 or 1 hide it.
				enter.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
	}
}
