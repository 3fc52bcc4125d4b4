/*
 * Chat page shown when not logged in. Its login button starts ZylsHome with "dl" set to 登陆 and
 * finishes the hosting activity.
 */
package com.landavo.zyls.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landavo.zyls.R;
import com.landavo.zyls.main.ZylsHome;

/**
 * 未登录时的聊天页：提示登录
 */
public class Unlogged extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_unlogged, container, false);
		view.findViewById(R.id.unlogged_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), ZylsHome.class).putExtra("dl", "登陆"));
				// The host activity is finished right after ZylsHome is started, so going back
				// from ZylsHome does not return to it.
				getActivity().finish();
			}
		});
		return view;
	}
}
