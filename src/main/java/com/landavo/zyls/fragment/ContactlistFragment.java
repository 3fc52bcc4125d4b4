/*
 * Shows five fixed chat rows whose user ids come from a server list, hides the row that matches
 * the logged-in user, and opens a chat screen for a tapped row. onViewCreated binds the rows,
 * shows a progress overlay and starts an asynchronous GET. The GET's success callback fills the
 * public chat_1 to chat_5 fields that onClick later reads, and its onFinished hides the overlay.
 * Until a response has been parsed those fields are null, and a click passes whatever they hold at
 * that moment.
 */
package com.landavo.zyls.fragment;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.landavo.zyls.R;
import com.landavo.zyls.chat.ChatActivity;
import com.landavo.zyls.util.MyPreference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 联系人列表界面
 * 
 */
public class ContactlistFragment extends Fragment implements View.OnClickListener{

    /**
     * Rows in layout order; row n is tied to field chat_n both by the hiding chain and by the
     * click switch.
     */
    private LinearLayout chat1,chat2,chat3,chat4,chat5;
    private RelativeLayout progress;
    /**
     * User ids for the five rows, taken from positions 0 to 4 of the server's Iconfig array.
     */
    public String chat_1,chat_2,chat_3,chat_4,chat_5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contactlist, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        //初始化视图
        progress = (RelativeLayout) getView().findViewById(R.id.proces_chat);
        chat1 = (LinearLayout) getView().findViewById(R.id.chat_1);
        chat2 = (LinearLayout) getView().findViewById(R.id.chat_2);
        chat3 = (LinearLayout) getView().findViewById(R.id.chat_3);
        chat4 = (LinearLayout) getView().findViewById(R.id.chat_4);
        chat5 = (LinearLayout) getView().findViewById(R.id.chat_5);

        // The overlay stays up until the request's onFinished hides it; with clickable off, the
        // overlay does not consume taps itself.
        progress.setVisibility(View.VISIBLE);
        progress.setClickable(false);

        // The request runs asynchronously, so the row listeners below are attached before any
        // response arrives.
        getData("http://www.api-server.example/extended/index.php?m=Im");

        chat1.setOnClickListener(this);
        chat2.setOnClickListener(this);
        chat3.setOnClickListener(this);
        chat4.setOnClickListener(this);
        chat5.setOnClickListener(this);
    }

    /**
     * 获取沟通的接口
     * @param url
     */
    private void getData(String url){
        RequestParams params = new RequestParams(url);
        // xUtils delivers these callbacks on the main thread, which is why they can change views
        // directly.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Expects an object holding an Iconfig array of at least five strings, e.g.
                    // {"Iconfig":["a","b","c","d","e"]}; with fewer than five elements get throws
                    // JSONException, and the ids assigned before that point are kept.
                    JSONArray datas = jsonObject.getJSONArray("Iconfig");
                    chat_1 = (String) datas.get(0);
                    chat_2 = (String) datas.get(1);
                    chat_3 = (String) datas.get(2);
                    chat_4 = (String) datas.get(3);
                    chat_5 = (String) datas.get(4);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Returning here skips the hiding step, so all five rows stay visible.
                    return;
                }
                //在页面隐藏用户本身
                if(chat_1.equals(MyPreference.getInstance(getActivity()).getLoginName())){
                    // This is an else-if chain, so only the first row whose id equals the stored
                    // login name is hidden; e.g. ids [a,b,a,d,e] with login name a hide row 1
                    // only.
                    chat1.setVisibility(View.GONE);
                } else if(chat_2.equals(MyPreference.getInstance(getActivity()).getLoginName())){
                    chat2.setVisibility(View.GONE);
                } else if(chat_3.equals(MyPreference.getInstance(getActivity()).getLoginName())){
                    chat3.setVisibility(View.GONE);
                } else if(chat_4.equals(MyPreference.getInstance(getActivity()).getLoginName())){
                    chat4.setVisibility(View.GONE);
                } else if(chat_5.equals(MyPreference.getInstance(getActivity()).getLoginName())){
                    chat5.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure, an available active network is read as a bad request address; no
                // network at all gets the connectivity message instead.
                ConnectivityManager connectivityManager = (ConnectivityManager)getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    Toast.makeText(getActivity(), "地址错误!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "请保持网络畅通!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished follows success, error or cancellation, so the overlay is removed in
                // every case.
                progress.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Each case shows the row's id in a toast, then opens ChatActivity with that id as the
        // userId extra.
        switch (v.getId()){
            case R.id.chat_1:
                Toast.makeText(getContext(),chat_1,Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("userId", chat_1));
                break;
            case R.id.chat_2:
                Toast.makeText(getContext(),chat_2,Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("userId", chat_2));
                break;
            case R.id.chat_3:
                Toast.makeText(getContext(),chat_3,Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("userId", chat_3));
                break;
            case R.id.chat_4:
                Toast.makeText(getContext(),chat_4,Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("userId", chat_4));
                break;
            case R.id.chat_5:
                Toast.makeText(getContext(),chat_5,Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("userId", chat_5));
                break;
            default:
                break;
        }
    }
}
