/*
 * Loads a discount page from a fixed endpoint and shows it in three sections: two lists and one
 * featured item. onCreateView builds the image options and inflates the layout, and onViewCreated
 * then calls initView, which wires the views and starts getData. A successful response is parsed
 * by SaveInfoJson into the fields, and setView copies those fields into the views. On failure
 * without a network, the content is swapped for a notice image; tapping it swaps back and requests
 * again. One click listener routes the "more" buttons to two list screens and the featured item's
 * buttons to call and sign-up dialogs.
 */
package com.landavo.zyls.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.landavo.zyls.R;
import com.landavo.zyls.adapter.TitleListAdapter;
import com.landavo.zyls.entity.SaveInfo;
import com.landavo.zyls.json.SaveInfoJson;
import com.landavo.zyls.main.MiaoshaList;
import com.landavo.zyls.main.YouhuiList;
import com.landavo.zyls.view.CustomDialogBM;
import com.landavo.zyls.view.CustomDialogCall;
import com.landavo.zyls.view.MyLinearLayoutForListView;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class SaveMoneyFragment extends Fragment {
    private MyLinearLayoutForListView msfLinearList, wyyhLinearList;
    private ImageOptions options;
    private TextView fjkTitle, fjkIntro, fjkTgj, fjkHdnum;
    private ImageView fjkImg, notice;
    private ScrollView dataScroll;
    private Button btnfjkCall, btnfjkBM, moreMSF, moreWYYH, moreMSF2, moreWYYH2;
    private Intent intent;

    /**
     * Holds the last parsed response; it stays null until a request succeeds and parses.
     */
    private SaveInfo info = null;
    /**
     * Starts empty but is replaced by whatever the parser returns, which can be null, so setView
     * checks before using it.
     */
    private ArrayList<SaveInfo> msfList = new ArrayList<>();
    private ArrayList<SaveInfo> wyyhList = new ArrayList<>();
    /**
     * Stays null until a response carries a featured item; the call and sign-up listeners read it
     * only after setView has attached them.
     */
    private SaveInfo fjkInfo = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once per view creation and reused by setView: the nopic placeholder shows while
        // loading, the network_fail drawable on error, and the image is stretched to fill the
        // view.
        options = new ImageOptions.Builder().setLoadingDrawableId(R.mipmap.nopic)
                .setFailureDrawableId(R.mipmap.network_fail).setConfig(Bitmap.Config.ARGB_8888)
                .setImageScaleType(ImageView.ScaleType.FIT_XY).build();
        return inflater.inflate(R.layout.fragment_save_money, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        // Views are looked up through the host activity's hierarchy rather than the view passed to
        // onViewCreated, so these ids must be reachable from the activity.
        dataScroll = (ScrollView) getActivity().findViewById(R.id.data_scroll);
        notice = (ImageView) getActivity().findViewById(R.id.notice_save);
        // The notice image is the retry control, shown only after a failure with no network.
        notice.setOnClickListener(clickListener);

        msfLinearList = (MyLinearLayoutForListView) getActivity().findViewById(R.id.msf_linearList);
        wyyhLinearList = (MyLinearLayoutForListView) getActivity().findViewById(R.id.wyyh_linearList);
        fjkTitle = (TextView) getActivity().findViewById(R.id.save_fjk_title);
        fjkIntro = (TextView) getActivity().findViewById(R.id.save_fjk_intro);
        fjkTgj = (TextView) getActivity().findViewById(R.id.save_fjk_tgj);
        fjkHdnum = (TextView) getActivity().findViewById(R.id.save_fjk_hdnum);
        fjkImg = (ImageView) getActivity().findViewById(R.id.save_fjk_img);
        btnfjkCall = (Button) getActivity().findViewById(R.id.save_fjk_call);
        btnfjkBM = (Button) getActivity().findViewById(R.id.save_fjk_baoming);
        moreMSF = (Button) getActivity().findViewById(R.id.save_msf_more);
        // The four "more" buttons are wired here, but the featured item's buttons are wired in
        // setView once its data exists.
        moreMSF.setOnClickListener(clickListener);
        moreWYYH = (Button) getActivity().findViewById(R.id.save_wyyh_more);
        moreWYYH.setOnClickListener(clickListener);
        moreMSF2 = (Button) getActivity().findViewById(R.id.save_msf_more2);
        moreMSF2.setOnClickListener(clickListener);
        moreWYYH2 = (Button) getActivity().findViewById(R.id.save_wyyh_more2);
        moreWYYH2.setOnClickListener(clickListener);

        // The request starts only after every view field is assigned, because both callbacks write
        // to these views.
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        RequestParams params = new RequestParams("http://www.property-site.example/extended/index.php?m=Kanfang&a=youhui");
        // The callback may arrive after the fragment is detached; getActivity() then returns null,
        // so the answer is dropped.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (getActivity() == null) {
                    return;
                }
                // If parsing yields null, the earlier lists and views are left as they were.
                info = SaveInfoJson.getSaveInfo(result);
                if (info != null) {
                    // Each field is replaced wholesale, so a retry overwrites the previous
                    // response instead of merging with it.
                    msfList = info.getMsfList();
                    wyyhList = info.getWyyhList();
                    fjkInfo = info.getFjkInfo();
                    setView();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (getActivity() == null) {
                    return;
                }
                //判断网络连接
                ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
                // This local NetworkInfo shadows the SaveInfo field of the same name for the rest
                // of the method.
                NetworkInfo info = cm.getActiveNetworkInfo();
                // With an active network the failure is reported as an address error and the
                // content stays visible; only with no network is the content hidden and the retry
                // notice shown.
                if (info != null && info.isAvailable()) {
                    Toast.makeText(getActivity(), "地址错误!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "请保持网络畅通!", Toast.LENGTH_SHORT).show();
                    dataScroll.setVisibility(View.GONE);
                    notice.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 设置界面
     */
    private void setView() {
        // Each section is filled on its own, so a null list leaves that section's earlier adapter
        // in place while the others still update.
        if (msfList != null) {
            msfLinearList.setAdapter(new TitleListAdapter(getActivity(), msfList, "msf", 1));
        }
        if (wyyhList != null) {
            wyyhLinearList.setAdapter(new TitleListAdapter(getActivity(), wyyhList, "wyyh", 1));
        }
        if (fjkInfo != null) {
            fjkTitle.setText(fjkInfo.getFjkSubject());
            fjkIntro.setText(fjkInfo.getFjkIntro());
            // The price gets the suffix "元/张" (yuan per card) and the count gets "人购买" (people
            // bought).
            fjkTgj.setText(fjkInfo.getFjkTgj() + "元/张");
            fjkHdnum.setText(fjkInfo.getFjkHdnum() + "人购买");
            x.image().bind(fjkImg, fjkInfo.getFjkThumb(), options);
            // Because these listeners are attached only here, the call and sign-up buttons do
            // nothing until a featured item has loaded, so the fjkInfo reads in the listener find
            // it non-null.
            btnfjkCall.setOnClickListener(clickListener);
            btnfjkBM.setOnClickListener(clickListener);
        }
    }

    /**
     * Dispatches on the clicked view's id; unknown ids fall to default and do nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Reverses the no-network state and requests again; if the network is still down,
                // onError shows the notice once more.
                case R.id.notice_save:
                    notice.setVisibility(View.GONE);
                    dataScroll.setVisibility(View.VISIBLE);
                    getData();
                    break;
                // Both "more" buttons of a section open the same screen.
                case R.id.save_msf_more:
                    intent = new Intent(getActivity(), MiaoshaList.class);
                    startActivity(intent);
                    break;
                case R.id.save_msf_more2:
                    intent = new Intent(getActivity(), MiaoshaList.class);
                    startActivity(intent);
                    break;
                case R.id.save_wyyh_more:
                    intent = new Intent(getActivity(), YouhuiList.class);
                    startActivity(intent);
                    break;
                case R.id.save_wyyh_more2:
                    intent = new Intent(getActivity(), YouhuiList.class);
                    startActivity(intent);
                    break;
                case R.id.save_fjk_call:
                    // The dialog receives the featured item's phone number. It cannot be dismissed
                    // by touching outside, so it must be closed from inside.
                    CustomDialogCall dialogCall = new CustomDialogCall(getActivity(), R.style.dialog_tran,
                            R.layout.custom_dialog_three, fjkInfo.getFjkTel());
                    dialogCall.setCanceledOnTouchOutside(false);
                    dialogCall.show();
                    break;
                case R.id.save_fjk_baoming:
                    // Passes the featured item's id and the fixed value 6 to the sign-up dialog,
                    // which likewise ignores outside touches.
                    CustomDialogBM dialogBM = new CustomDialogBM(getActivity(), R.style.dialog_tran,
                            R.layout.custom_dialog_tow, fjkInfo.getFjkAid(), 6);
                    dialogBM.setCanceledOnTouchOutside(false);
                    dialogBM.show();
                    break;
                default:
                    break;
            }
        }
    };
}
