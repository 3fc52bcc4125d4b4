/*
 * City picker. It shows a fixed list of city names in a grid. On a tap it returns the chosen name
 * as the "city" extra with RESULT_OK and closes, so callers must start it for a result.
 */
package com.landavo.zyls.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.landavo.zyls.BaseActivity;
import com.landavo.zyls.R;
import com.landavo.zyls.adapter.ChoiceCityAdapter;

/**
 * 选择城市
 */
public class ChoiceCityActivity extends BaseActivity {

	private String[] citys = {"郑州", "开封", "洛阳", "新乡", "许昌", "焦作", "平顶山", "南阳", "商丘"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_city);
		initTitleBar("选择城市");
		GridView grid = (GridView) findViewById(R.id.city_grid);
		grid.setAdapter(new ChoiceCityAdapter(citys, this, 1));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes citys directly, matching the order given to the adapter.
				setResult(RESULT_OK, new Intent().putExtra("city", citys[position]));
				finish();
			}
		});
	}
}
