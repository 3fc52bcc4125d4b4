/*
 * Shows one card offer fetched from the server and lets the user call about it or sign up for it.
 * onCreate wires two buttons and a retry image, then calls getData. getData sends a GET through
 * xUtils; when a reply parses, it stores the card entity in fjkInfo and fills the text fields and
 * the thumbnail. fjkInfo is the only state shared between that callback and the click listeners,
 * so both buttons do nothing until a load has succeeded.
 */
package com.landavo.zyls.main;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landavo.zyls.BaseActivity;
import com.landavo.zyls.R;
import com.landavo.zyls.entity.SaveInfo;
import com.landavo.zyls.json.SaveInfoJson;
import com.landavo.zyls.view.CustomDialogBM;
import com.landavo.zyls.view.CustomDialogCall;

import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 返金卡介绍页
 */
public class FjkDetail extends BaseActivity {

	/**
	 * Stays null until a reply carries card data, and the click handlers test it, so taps made
	 * before the first successful load are ignored.
	 */
	private SaveInfo fjkInfo;
	private ImageView notice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fjk_detail);
		initTitleBar(getIntent().getStringExtra("title"));
		findViewById(R.id.fjk_call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fjkInfo != null) {
					new CustomDialogCall(FjkDetail.this, R.style.dialog_tran, R.layout.custom_dialog_three,
							fjkInfo.getFjkTel()).show();
				}
			}
		});
		findViewById(R.id.fjk_baoming).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fjkInfo != null) {
					CustomDialogBM bm = new CustomDialogBM(FjkDetail.this, R.style.dialog_tran,
							R.layout.custom_dialog_tow, fjkInfo.getFjkAid(), 6);
					// Outside taps cannot close the sign-up dialog, so a stray tap does not
					// discard it.
					bm.setCanceledOnTouchOutside(false);
					bm.show();
				}
			}
		});
		notice = (ImageView) findViewById(R.id.notice_noNet);
		// A tap swaps the retry image back for the progress view before reloading, so the new
		// request starts with the progress view showing.
		notice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notice.setVisibility(View.GONE);
				findViewById(R.id.proces).setVisibility(View.VISIBLE);
				getData();
			}
		});
		getData();
	}

	private void getData() {
		RequestParams params = new RequestParams("http://www.property-site.example/extended/index.php?m=Kanfang&a=youhui");
		// The two ids passed to LoadCallback are the progress view and the retry image, the same
		// two views the retry click toggles.
		x.http().get(params, new LoadCallback(R.id.proces, R.id.notice_noNet) {
			@Override
			public void onSuccess(String result) {
				SaveInfo info = SaveInfoJson.getSaveInfo(result);
				// A reply that does not parse, or has no card part, leaves the page and fjkInfo as
				// they were.
				if (info == null || info.getFjkInfo() == null) {
					return;
				}
				// Kept in the field so that later taps on call or sign-up use the card that is on
				// screen.
				fjkInfo = info.getFjkInfo();
				((TextView) findViewById(R.id.fjk_subject)).setText(fjkInfo.getFjkSubject());
				((TextView) findViewById(R.id.fjk_intro)).setText(fjkInfo.getFjkIntro());
				((TextView) findViewById(R.id.fjk_tgj)).setText(fjkInfo.getFjkTgj() + "元/张");
				((TextView) findViewById(R.id.fjk_hdnum)).setText(fjkInfo.getFjkHdnum() + "人购买");
				// The placeholder shows while the thumbnail loads, and the failure image replaces
				// it if loading fails. FIT_XY stretches the picture to the view whatever its
				// aspect ratio.
				x.image().bind((ImageView) findViewById(R.id.fjk_img), fjkInfo.getFjkThumb(),
						new ImageOptions.Builder().setLoadingDrawableId(R.mipmap.nopic)
								.setFailureDrawableId(R.mipmap.network_fail).setConfig(Bitmap.Config.ARGB_8888)
								.setImageScaleType(ImageView.ScaleType.FIT_XY).build());
			}
		});
	}
}
