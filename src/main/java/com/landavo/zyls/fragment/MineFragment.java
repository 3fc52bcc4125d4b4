/*
 * Hosts either the login screen or the personal center in its fragment_mine container, chosen from
 * the stored login flag. Each onResume builds a fresh child fragment and replaces whatever is
 * there. Returning from another activity therefore rebuilds the screen, and a flag changed
 * elsewhere takes effect at the next resume.
 */
package com.landavo.zyls.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landavo.zyls.R;
import com.landavo.zyls.util.MyPreference;

/**
 * 我的Fragment(登录与个人中心)
 */
public class MineFragment extends Fragment {
    private FragmentManager manager;
    private FragmentTransaction transaction;
    private PersonalCenter centerFragment;
    private LoginFragment loginFragment;
    private boolean flag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onResume() {
        // Child manager, because the fragment_mine container lives in this fragment's own layout.
        manager = getChildFragmentManager();
        transaction = manager.beginTransaction();

        //判断是否登录
        flag = MyPreference.getInstance(getActivity()).IsFlag();
        if(!flag){
            loginFragment = new LoginFragment();
            transaction.replace(R.id.fragment_mine,loginFragment);
        }else{
            centerFragment = new PersonalCenter();
            transaction.replace(R.id.fragment_mine,centerFragment);
        }
        // commit is asynchronous; the new child appears once the transaction runs on the main
        // thread.
        transaction.commit();
        super.onResume();
    }
}
