/*
 * Dialog that lists the subjects of the given listings and, when one is picked, opens the sign-up
 * dialog for it and closes itself. The constructor keeps the context, theme, aid and list, so the
 * second dialog can be built with the same theme and aid. The index of the chosen row selects the
 * listing whose own id is passed along.
 */
package com.landavo.zyls.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.landavo.zyls.R;
import com.landavo.zyls.entity.ZZKFInfo;

import java.util.ArrayList;

/**
 * 看房团报名：先选楼盘，再填写报名信息
 */
public class CustomDialogListview extends Dialog {

	private Context context;
	/**
	 * Kept only so the follow-on sign-up dialog gets the same style as this one.
	 */
	private int theme;
	private int layoutRes;
	private ArrayList<ZZKFInfo> lpList;
	private String aid;

	public CustomDialogListview(Context context, int theme, int resLayout, ArrayList<ZZKFInfo> lpList, String aid) {
		super(context, theme);
		this.context = context;
		this.theme = theme;
		this.layoutRes = resLayout;
		this.lpList = lpList;
		this.aid = aid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutRes);
		ArrayList<String> names = new ArrayList<String>();
		// The rows follow the order of lpList, so a clicked position indexes straight back into
		// the list. An empty list gives an empty ListView.
		for (ZZKFInfo lp : lpList) {
			names.add(lp.getLpSubject());
		}
		ListView listView = (ListView) findViewById(R.id.dialog_listview);
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.single_textview, R.id.single_text, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Passes both this dialog's aid and the chosen listing's id, plus the fixed 3 this
				// path uses, to the six-argument form of the sign-up dialog.
				CustomDialogBM bm = new CustomDialogBM(context, theme, R.layout.custom_dialog_tow, aid,
						lpList.get(position).getLpAid(), 3);
				bm.setCanceledOnTouchOutside(false);
				// The sign-up dialog is shown before this one is dismissed, and outside taps
				// cannot close it.
				bm.show();
				dismiss();
			}
		});
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses cancel rather than dismiss, so a cancel listener set by the caller also
				// fires.
				cancel();
			}
		});
	}
}
