/*
 * Lets the signed-in user change their password. The submit button reads three fields and checks
 * them in order, and only when all pass does it send a POST with the login name, uid, old password
 * and new password. The click handler fills the shared fields strPass, strNewPass, uid and mname,
 * and loadData then reads them, so that call order matters. On a reply whose msg is 1 the new
 * password is stored in MyPreference and the screen closes; the server's cont text is shown as a
 * toast for every parsed reply.
 */
package com.landavo.zyls.personal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.landavo.zyls.BaseActivity;
import com.landavo.zyls.R;
import com.landavo.zyls.util.MyPreference;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 个人中心——修改密码
 */
public class PersonalChangePass extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_change_pass);
        initView();
    }

    private EditText edPass, edNewPass, edRePass;
    private Button summit;
    private ImageButton back;
    /**
     * Set by the submit handler just before validation; loadData reads strPass, strNewPass, uid
     * and mname from these fields rather than from parameters, so it must run after that handler.
     */
    private String strPass, strNewPass, strRePass;
    private String uid, mname, url;
    private void initView() {
        edPass = (EditText) findViewById(R.id.personal_changepass_edPass);
        edNewPass = (EditText) findViewById(R.id.personal_changepass_edNewPass);
        edRePass = (EditText) findViewById(R.id.personal_changepass_edRePass);

        back = (ImageButton) findViewById(R.id.back_personal_change_password); // 返回
        summit = (Button) findViewById(R.id.personal_changepass_summit); // 提交

        back.setOnClickListener(clickListener);
        summit.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves both buttons and branches on the view id; any other id does
            // nothing.
            switch (v.getId()){
                // 返回
                case R.id.back_personal_change_password:
                    finish();
                    break;

                // 提交修改密码
                case R.id.personal_changepass_summit:
                    // Trimming makes a field of only spaces count as empty: "  " becomes "" and
                    // fails its length check.
                    strPass = edPass.getText().toString().trim();
                    strNewPass = edNewPass.getText().toString().trim();
                    strRePass = edRePass.getText().toString().trim();

                    uid = MyPreference.getInstance(getApplicationContext()).getUid();
                    mname = MyPreference.getInstance(getApplicationContext()).getLoginName();

                    // Checks run in order and stop at the first failure, so one tap shows one
                    // toast; for example an empty old password with mismatched new ones shows only
                    // the old-password message.
                    if (strPass == null || strPass.length() == 0) {
                        Toast.makeText(getApplicationContext(), "原密码为空，请重新填写！", Toast.LENGTH_SHORT).show();
                    }else if (strNewPass == null || strNewPass.length() == 0) {
                        Toast.makeText(getApplicationContext(), "新密码为空，请重新填写！", Toast.LENGTH_SHORT).show();
                    }else if (strRePass == null || strRePass.length() == 0) {
                        Toast.makeText(getApplicationContext(), "确认密码为空，请重新填写！", Toast.LENGTH_SHORT).show();
                    }else if (!strNewPass.equals(strRePass)) {
                        Toast.makeText(getApplicationContext(), "确认密码与新密码不匹配，请重新确认填写！", Toast.LENGTH_SHORT).show();
                    }else{
                        // 当前输入的值放在请求体中提交
                        url = "http://www.house-portal.example/extended/index.php?m=User&a=update";
                        loadData(url);
                    }
                    break;
            }
        }
    };

    /**
     * 用post提交修改密码请求
     * @param url 地址
     */
    private void loadData(String url) {
        RequestParams params = new RequestParams(url);
        // Sent as form body fields; password carries the old value and uppassword the new one.
        params.addBodyParameter("mname", mname);
        params.addBodyParameter("userid", uid);
        params.addBodyParameter("password", strPass);
        params.addBodyParameter("uppassword", strNewPass);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String cont = jsonObject.getString("cont");
                    // Both keys must be present: getString and getInt throw JSONException when
                    // missing, which skips the toast and leaves the screen open.
                    int msg = jsonObject.getInt("msg");

                    // Only msg 1 counts as success; any other value keeps the screen open but
                    // still shows the server's cont text.
                    if (msg == 1) {// 说明更改密码成功
                        // 保存新的密码到sharedPreference中去
                        strNewPass = edNewPass.getText().toString().trim();
                        MyPreference.getInstance(getApplicationContext()).SetPassword(strNewPass);
                        // 回到个人中心
                        PersonalChangePass.this.finish();
                    }

                    // On success this runs after finish, and the application context lets the
                    // toast show after the activity closes.
                    Toast.makeText(getApplicationContext(), cont, Toast.LENGTH_SHORT).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // With an active, available connection the failure is reported as a bad address,
                // otherwise as no network; either way the typed input stays for another try.
                ConnectivityManager connectivityManager = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                    Toast.makeText(getBaseContext(), "地址错误!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getBaseContext(), "请保持网络畅通!", Toast.LENGTH_SHORT).show();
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


}
