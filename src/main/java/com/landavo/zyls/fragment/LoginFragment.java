/*
 * Logs a user in from name and password fields. On success it stores the session in preferences
 * and replaces itself with the personal center. A login click first checks that both fields are
 * filled and shows a progress dialog. It then calls chat registration, the chat login and the HTTP
 * login POST, in that order. The chat login reports through its own callback and does not gate the
 * POST. Only the POST's onFinished dismisses the dialog, and only a msg value of 1 stores the
 * session and changes the screen.
 */
package com.landavo.zyls.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.landavo.zyls.MyApplication;
import com.landavo.zyls.R;
import com.landavo.zyls.chat.DemoHXSDKHelper;
import com.landavo.zyls.chat.HXSDKHelper;
import com.landavo.zyls.chat.User;
import com.landavo.zyls.chat.UserDao;
import com.landavo.zyls.personal.PersonalReg;
import com.landavo.zyls.util.MyPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 登录
 */
public class LoginFragment extends Fragment {
    /**
     * userName and userPass hold the trimmed input of the last login click and are shared with
     * loadData, which reads them into the request; cont holds the server's message text.
     */
    private String userName, userPass, url, cont;
    private EditText edUserName, edUserPass;
    private Button btnLogin, btnReg;
    /**
     * Created anew on each login click that passes validation and dismissed in the POST's
     * onFinished.
     */
    private ProgressDialog pd;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.personal_login_btnLogin:
                    userName = edUserName.getText().toString().trim();
                    userPass = edUserPass.getText().toString().trim();
                    // A field holding only spaces trims to length 0 and is rejected here.
                    if (userName == null || userName.length() == 0) {
                        Toast.makeText(getActivity(), "用户名为空，请重新填写！", Toast.LENGTH_SHORT).show();
                        // break leaves the switch before any dialog or request is started.
                        break;
                    }
                    if (userPass == null || userPass.length() == 0) {
                        Toast.makeText(getActivity(), "用户密码为空，请重新填写！", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    pd = new ProgressDialog(getActivity());
                    pd.setMessage("正在登陆,请稍等...");
                    pd.setCanceledOnTouchOutside(false); // 点击外部不会让对话框消失
                    pd.show();

                    new PersonalReg().registerChat(userName, userPass);
                    //登录聊天系统
                    loginChat(userName, userPass);
                    // 用户名和密码放在请求体中提交，不进查询串
                    url = "http://www.api-server.example/extended/index.php?m=User&a=login";
                    // loadData reads userName and userPass from the fields set above, not from
                    // parameters.
                    loadData(url);
                    break;
                case R.id.personal_login_btnReg:
                    // Registration opens as a separate activity, and this fragment stays in place
                    // underneath it.
                    Intent intent = new Intent(getActivity(), PersonalReg.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        edUserName = (EditText) view.findViewById(R.id.personal_login_edUserName);
        edUserPass = (EditText) view.findViewById(R.id.personal_login_edUserPass);
        btnLogin = (Button) view.findViewById(R.id.personal_login_btnLogin);
        btnReg = (Button) view.findViewById(R.id.personal_login_btnReg);

        btnLogin.setOnClickListener(clickListener);
        btnReg.setOnClickListener(clickListener);
    }

    /**
     * 数据获取
     */
    private void loadData(String url) {
        RequestParams params = new RequestParams(url);
        // Credentials are sent as form body parameters named phone and password, so the entered
        // name travels as the phone value.
        params.addBodyParameter("phone", userName);
        params.addBodyParameter("password", userPass);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    cont = jsonObject.getString("cont");
                    // msg is a status code where 1 means success. cont is shown in a toast
                    // whatever the status. If cont or msg is missing, the JSONException skips both
                    // the session storage and the toast.
                    int flag = jsonObject.getInt("msg");
                    if (flag == 1) {
                        String uid = jsonObject.getString("userid");
                        // Re-read from the text fields, so any edit made while the request was in
                        // flight is what gets stored.
                        userName = edUserName.getText().toString().trim();
                        userPass = edUserPass.getText().toString().trim();

                        //登录标识，用户名，密码以及用户id保存在手机
                        MyPreference.getInstance(getActivity()).SetIsFlag(true);
                        MyPreference.getInstance(getActivity()).SetLoginName(userName);
                        MyPreference.getInstance(getActivity()).SetPassword(userPass);
                        MyPreference.getInstance(getActivity()).SetUid(uid);

                        // Inside MineFragment, getFragmentManager() returns its child manager, so
                        // this replace targets the same fragment_mine container. MineFragment's
                        // next onResume makes the same choice from the flag stored above.
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.fragment_mine, new PersonalCenter()).commit();
                    }
                    Toast.makeText(getActivity(), cont, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Same fallback as the contact list: an available network means a bad address,
                // otherwise the user is asked to check connectivity.
                ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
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
                // Runs after success, error or cancellation, so the dialog never outlives the
                // request.
                pd.dismiss();
            }
        });
    }

    /**
     * 聊天登录
     * @param userName
     * @param userPass
     */
    public void loginChat(final String userName,final String userPass){
        // Easemob login with its own callback. onProgress and onError do nothing, so a failed chat
        // login shows nothing and does not affect the HTTP login.
        EMChatManager.getInstance().login(userName, userPass, new EMCallBack() {

            @Override
            public void onSuccess() {

                // 登陆成功，保存用户名密码
                MyApplication.getInstance().setUserName(userName);
                MyApplication.getInstance().setPassword(userPass);
                // If loading groups, conversations or contacts throws, the method returns before
                // the nickname update.
                try {
                    // 加载所有本地群和会话
                    EMGroupManager.getInstance().loadAllGroups();
                    EMChatManager.getInstance().loadAllConversations();
                    // 初始化联系人
                    initializeContacts();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // 更新当前用户的nickname
                boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(MyApplication.currentUserNick.trim());
                // A false result is only logged, and the chat login still counts as done.
                if (!updatenick) {
                    Log.e("LoginActivity", "update current user nick fail");
                }
            }

            @Override
            public void onProgress(int progress, String status) {}

            @Override
            public void onError(int code, String message) {}
        });
    }

    /**
     * Builds a contact map with a single entry, the application-and-notify item keyed
     * item_new_friends. It stores that map both in the SDK helper's in-memory list and in the
     * database through UserDao. It runs from the chat login callback and calls getResources and
     * getActivity, so it needs the fragment to be attached.
     */
    private void initializeContacts() {
        Map<String, User> userlist = new HashMap<String, User>();
        // 添加user"申请与通知"
        User newFriends = new User();
        newFriends.setUsername("item_new_friends");
        String strChat = getResources().getString(R.string.Application_and_notify);
        newFriends.setNick(strChat);

        userlist.put("item_new_friends", newFriends);

        // 存入内存
        ((DemoHXSDKHelper) HXSDKHelper.getInstance()).setContactList(userlist);
        // 存入db
        UserDao dao = new UserDao(getActivity());
        // saveContactList takes a list, so the map's values are copied into one.
        List<User> users = new ArrayList<User>(userlist.values());
        dao.saveContactList(users);
    }
}
