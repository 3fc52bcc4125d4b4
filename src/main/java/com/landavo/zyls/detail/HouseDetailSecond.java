/*
 * Full project detail. It fetches an LPMoreInfo from the "lpurl" extra and puts its name in the
 * title bar. It then writes its fields as labelled lines into one text view and loads its picture.
 * A response that parses to null shows the no-data view instead.
 */
package com.landavo.zyls.detail;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landavo.zyls.BaseActivity;
import com.landavo.zyls.R;
import com.landavo.zyls.entity.LPMoreInfo;
import com.landavo.zyls.json.LPMoreInfoJson;

import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 楼盘的全部详情
 */
public class HouseDetailSecond extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_detail_second);
		initTitleBar("楼盘详情");
		x.http().get(new RequestParams(getIntent().getStringExtra("lpurl")), new LoadCallback(R.id.proces, 0) {
			@Override
			public void onSuccess(String result) {
				LPMoreInfo info = LPMoreInfoJson.getLPmoreInfo(result);
				if (info == null) {
					findViewById(R.id.notice_noData).setVisibility(View.VISIBLE);
					return;
				}
				((TextView) findViewById(R.id.title_top)).setText(info.getSubject());
				// Each row is a label and its value. The loop below turns {"开发商", x} into the line
				// 开发商：x, keeping this fixed order.
				String[][] rows = {{"楼盘名称", info.getSubject()}, {"楼盘地址", info.getAddr()},
						{"开发商", info.getKfs()}, {"物业类型", info.getWylx()}, {"所属区域", info.getQuyu()},
						{"楼盘特色", info.getTese()}, {"装修程度", info.getZxcds()}, {"楼层状况", info.getLcss()},
						{"建筑面积", info.getJzmj()}, {"占地面积", info.getZdmj()}, {"容积率", info.getYjl()},
						{"绿化率", info.getLul()}, {"交房日期", info.getJfrq()}, {"车位情况", info.getCksm()},
						{"交通线路", info.getJtxl()}, {"售楼电话", info.getTel()}, {"楼盘介绍", info.getContent()}};
				// trim later drops the newline after the last row.
				StringBuilder text = new StringBuilder();
				for (String[] row : rows) {
					text.append(row[0]).append("：").append(row[1]).append('\n');
				}
				((TextView) findViewById(R.id.second_text)).setText(text.toString().trim());
				// Options are built here with a loading placeholder, ARGB_8888 bitmaps and
				// fit-to-bounds scaling.
				x.image().bind((ImageView) findViewById(R.id.second_img), info.getThumb(),
						new ImageOptions.Builder().setLoadingDrawableId(R.mipmap.nopic)
								.setConfig(Bitmap.Config.ARGB_8888).setImageScaleType(ImageView.ScaleType.FIT_XY).build());
			}
		});
	}
}
