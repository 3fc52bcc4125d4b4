/*
 * Shows the logged-in user's name and a menu of rows that each open their own activity, plus an
 * exit action. onViewCreated looks up the views, and initData attaches one shared click listener
 * that dispatches on view id. Exit clears the stored session, starts the chat logout, and at once
 * replaces this fragment with a new LoginFragment in the fragment_mine container.
 */
package com.landavo.zyls.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.landavo.zyls.R;
import com.landavo.zyls.chat.DemoHXSDKHelper;
import com.landavo.zyls.personal.MineFjks;
import com.landavo.zyls.personal.PersonalCenterInfo;
import com.landavo.zyls.personal.PersonalCenterKanfang;
import com.landavo.zyls.personal.PersonalCenterLiulan;
import com.landavo.zyls.personal.PersonalCenterMiao;
import com.landavo.zyls.personal.PersonalCenterYouhui;
import com.landavo.zyls.util.MyPreference;

/**
 * 已登录后的个人中心
 */
public class PersonalCenter extends Fragment {
    private TextView exit, userName;
    private RelativeLayout rInfo, rLiulan, rKanFang, rFjk, rYH, rMsf;
    /**
     * Shared by most menu cases and holds the last intent started from them.
     */
    private Intent intent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personal_center, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);

        exit = (TextView) view.findViewById(R.id.personal_center_exit);
        userName = (TextView) view.findViewById(R.id.personal_center_username);
        rInfo = (RelativeLayout) view.findViewById(R.id.personal_center_rInfo);
        rLiulan = (RelativeLayout) view.findViewById(R.id.personal_center_rLiulan);
        rKanFang = (RelativeLayout) view.findViewById(R.id.personal_center_rKanFang);
        rFjk = (RelativeLayout) view.findViewById(R.id.personal_center_rFjk);
        rYH = (RelativeLayout) view.findViewById(R.id.personal_center_rYH);
        rMsf = (RelativeLayout) view.findViewById(R.id.personal_center_rMsf);

        initData();
    }

    /**
     * 对个人中心进行数据绑定
     */
    private void initData() {

        exit.setOnClickListener(clickListener);
        // The name comes from preferences, where LoginFragment wrote it on a successful login.
        userName.setText(MyPreference.getInstance(getActivity()).getLoginName());
        rInfo.setOnClickListener(clickListener);
        rLiulan.setOnClickListener(clickListener);
        rKanFang.setOnClickListener(clickListener);
        rFjk.setOnClickListener(clickListener);
        rYH.setOnClickListener(clickListener);
        rMsf.setOnClickListener(clickListener);
    }

    /**
     * As a field initializer it is built at construction, so it already exists when initData
     * attaches it after the views are found.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.personal_center_exit:
                    //退出跳转到登录页面
                    MyPreference.getInstance(getActivity()).SetIsFlag(false);
                    // These resets undo the four values LoginFragment stores on success; with the
                    // flag false, MineFragment's next onResume shows the login screen.
                    MyPreference.getInstance(getActivity()).SetLoginName("");
                    MyPreference.getInstance(getActivity()).SetPassword("");
                    MyPreference.getInstance(getActivity()).SetUid("");

                    //聊天退出
                    DemoHXSDKHelper.getInstance().logout(true,new EMCallBack() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }

                        @Override
                        public void onError(int code, String message) {

                        }
                    });
                    // Runs right after the logout call, not in its onSuccess, so the screen
                    // switches whatever the logout result. getFragmentManager() here is
                    // MineFragment's child manager, which owns fragment_mine.
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_mine, new LoginFragment()).commit();
                    break;
                case R.id.personal_center_rInfo:
                    intent = new Intent(getActivity(), PersonalCenterInfo.class);
                    startActivity(intent);
                    break;
                case R.id.personal_center_rLiulan:
                    intent = new Intent(getActivity(), PersonalCenterLiulan.class);
                    startActivity(intent);
                    break;
                case R.id.personal_center_rKanFang:
                    intent = new Intent(getActivity(), PersonalCenterKanfang.class);
                    startActivity(intent);
                    break;
                case R.id.personal_center_rFjk:
                    // Uses its own local intent, so the shared intent field is left unchanged.
                    Intent fjkIntent = new Intent(getActivity(), MineFjks.class);
                    startActivity(fjkIntent);
                    break;
                case R.id.personal_center_rYH:
                    intent = new Intent(getActivity(), PersonalCenterYouhui.class);
                    startActivity(intent);
                    break;
                case R.id.personal_center_rMsf:
                    intent = new Intent(getActivity(), PersonalCenterMiao.class);
                    startActivity(intent);
                    break;
            }
        }
    };
}
