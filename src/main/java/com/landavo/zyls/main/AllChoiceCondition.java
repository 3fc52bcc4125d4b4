/*
 * Screen that shows five grids of fixed house-search options, for area, price, layout, house type
 * and feature. Each grid gets a ChoiceCityAdapter built from one label array, and the back text
 * view closes the screen.
 */
package com.landavo.zyls.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.landavo.zyls.BaseActivity;
import com.landavo.zyls.R;
import com.landavo.zyls.adapter.ChoiceCityAdapter;
import com.landavo.zyls.view.MyGridview;

/*
 * 选房条件
 * 
 */

public class AllChoiceCondition extends BaseActivity {
	private MyGridview aGridview, pGridview, hGridview, tGridview, fGridview;
	private TextView back;
	/**
	 * Fixed labels for the five grids; an array's order is the order its items are handed to the
	 * adapter.
	 */
	private String[] area = new String[] { "中原区", "二七区", "金水区", "惠济区", "上街区",
			"管城区", "高新区", "郑东新区", "航空港区", "新郑龙湖", "经开区", "荥阳", "中牟" };
	private String[] price = new String[] { "6千以下", "6千-7千", "7千-8千", "8千-9千",
			"9千-1万", "1万-1.2万", "1.2万-2万", "2万以上" };
	private String[] houseLs = new String[] { "一室", "两室", "三室", "四室", "五室以上" };
	private String[] houseTypes = new String[] { "住宅", "写字楼", "商铺", "产业园" };
	private String[] features = new String[] { "小户型", "低首付", "低总价", "刚需房",
			"改善房", "婚房", "优惠打折", "景观小区" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_choice_condition);
		// Each view is looked up only after setContentView, because findViewById searches the
		// inflated layout.
		aGridview = (MyGridview) findViewById(R.id.gridview_area);
		// All five adapters are built with the same third argument, 2.
		aGridview.setAdapter(new ChoiceCityAdapter(area, this, 2));
		pGridview = (MyGridview) findViewById(R.id.gridview_price);
		pGridview.setAdapter(new ChoiceCityAdapter(price, this, 2));
		hGridview = (MyGridview) findViewById(R.id.gridview_house_layout);
		hGridview.setAdapter(new ChoiceCityAdapter(houseLs, this, 2));
		tGridview = (MyGridview) findViewById(R.id.gridview_house_type);
		tGridview.setAdapter(new ChoiceCityAdapter(houseTypes, this, 2));
		fGridview = (MyGridview) findViewById(R.id.gridview_feature);
		fGridview.setAdapter(new ChoiceCityAdapter(features, this, 2));
		back = (TextView) findViewById(R.id.back_all_choice_condition);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing the activity returns to the previous screen; nothing chosen in the grids
				// is passed back.
				AllChoiceCondition.this.finish();
			}
		});
	}
}
