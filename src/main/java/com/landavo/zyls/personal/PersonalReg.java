/*
 * Runs a phone-number sign-up screen. One button asks the server to send a verification code and
 * starts a 60-second countdown on itself. The other button posts phone, code and password; when
 * the reply's msg field is 1, it saves the returned id and the credentials through MyPreference
 * and creates a matching chat account. The click listener copies all three inputs into shared
 * fields before every action, so each request sends what was typed at the moment of the click.
 * While registration runs, the register button is greyed and disabled, and onFinished restores it.
 */
package com.landavo.zyls.personal;

import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.landavo.zyls.BaseActivity;
import com.landavo.zyls.MyApplication;
import com.landavo.zyls.R;
import com.landavo.zyls.fragment.LoginFragment;
import com.landavo.zyls.util.MyPreference;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 注册
 */
public class PersonalReg extends BaseActivity {

    private ImageButton back;
    private EditText  edUserTel, edPass,edYZM;
    private Button getYzm, btnReg;

    /**
     * Trimmed copies of the phone, code and password inputs. The click listener refreshes them on
     * every click, and getData reads them to build the request body.
     */
    private String userName, yzm,userPass;

    /**
     * Original background of the register button, kept so onFinished can put it back after the
     * grey resource shown during a request.
     */
    private Drawable regBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_reg);
        // initView looks views up in the layout set just above, so it has to come after
        // setContentView.
        initView();
    }

    private void initView() {
        back = (ImageButton) findViewById(R.id.back_personal_reg);
        // All three buttons share one listener that dispatches on the view id.
        back.setOnClickListener(clickListener);

        edUserTel = (EditText) findViewById(R.id.personal_reg_tel);
        edYZM = (EditText)findViewById(R.id.personal_reg_yzm);
        edPass = (EditText) findViewById(R.id.personal_reg_pass);

        getYzm = (Button) findViewById(R.id.personal_reg_getYzm);
        btnReg = (Button) findViewById(R.id.personal_reg_btnReg);
        regBackground = btnReg.getBackground();

        getYzm.setOnClickListener(clickListener);
        btnReg.setOnClickListener(clickListener);

    }

    /**
     * Requests a verification code; the phone number is already in the query string of url. Only
     * the reply's cont text is shown. A reply without cont is caught and only logged, so the user
     * sees no message.
     */
    private void loadData(String url ) {
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String s = object.getString("cont");
                    Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request is classed only by connectivity. With an active, available
                // network the address is blamed; otherwise the user is asked to keep the network
                // up. The exception itself is not inspected.
                ConnectivityManager connec =  (ConnectivityManager)getBaseContext().getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connec.getActiveNetworkInfo();
                if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                    Toast.makeText(getBaseContext(),"地址错误!", Toast.LENGTH_SHORT).show();
                }else {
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

    /**
     * Submits the registration as a POST with phone, verify and password body fields, taken from
     * the fields the click listener just filled. Only msg == 1 counts as success; any other value
     * just shows the cont message.
     */
    private void getData(String url) {
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("phone", userName);
        params.addBodyParameter("verify", yzm);
        params.addBodyParameter("password", userPass);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The values stored and passed to registerChat below come from the inputs as they
                // are when the reply arrives, not from the body that was sent.
                userName = edUserTel.getText().toString().trim();
                userPass = edPass.getText().toString().trim();
                try {
                    JSONObject object = new JSONObject(result);
                    String s = object.getString("cont");
                    int flag = object.getInt("msg");
                    if (flag == 1) {
                        // The flag, the server's mid as user id, the phone as login name and the
                        // password are all written before the chat step starts. They do not depend
                        // on whether chat registration later succeeds.
                        MyPreference.getInstance(getApplicationContext()).SetIsFlag(true);
                        String mid = object.getString("mid");
                        MyPreference.getInstance(getApplicationContext()).SetUid(mid);
                        MyPreference.getInstance(getApplicationContext()).SetLoginName(userName);
                        MyPreference.getInstance(getApplicationContext()).SetPassword(userPass);
                        registerChat(userName, userPass);
                        finish();
                    }
                    // Uses the application context, so the toast can still show after finish has
                    // closed this screen.
                    Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ConnectivityManager connec =  (ConnectivityManager)getBaseContext().getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connec.getActiveNetworkInfo();
                if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                    Toast.makeText(getBaseContext(),"地址错误!", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(getBaseContext(), "请保持网络畅通!", Toast.LENGTH_SHORT).show();

                }            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs once the request ends, whichever callback ran before it, so the
                // register button is re-enabled after both success and error.
                btnReg.setBackgroundDrawable(regBackground);
                btnReg.setClickable(true);
            }
        });
    }
    /**
     * Reads and trims all three inputs on every click, even for the back button, then acts on the
     * clicked view's id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            userName = edUserTel.getText().toString().trim();
            yzm =edYZM.getText().toString().trim();
            userPass = edPass.getText().toString().trim();
            switch (v.getId()){
                case R.id.personal_reg_getYzm:
                    // An empty phone blocks the code request. The countdown starts before the
                    // request is sent and does not wait for its reply.
                    if (userName != null && userName.length() != 0) {
                        // 60000 ms total with 1000 ms ticks. The first tick sees about 59999 ms
                        // left and shows 59, and onFinish restores the label after the last tick.
                        TimeCount timecount = new TimeCount(60000, 1000);
                        timecount.start();
                        loadData("http://www.estate-portal.example/extended/index.php?m=User&a=reg&phone="+userName);
                    }else {
                        Toast.makeText(getApplicationContext(),"用户名为空，请重新填写！",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.personal_reg_btnReg:
                    // Phone, code and password are checked in that order, and only the first empty
                    // one is reported.
                    if (userName != null && userName.length() != 0) {
                        if (yzm != null && yzm.length() != 0) {
                            if (userPass != null && userPass.length() != 0) {
                                // Greyed and disabled before posting so another tap cannot send a
                                // second registration while this one runs; getData's onFinished
                                // undoes both changes.
                                btnReg.setBackgroundResource(R.drawable.btn_bg_grey);
                                btnReg.setClickable(false);
                                getData("http://www.estate-portal.example/extended/index.php?m=User&a=reg");
                            } else {
                                Toast.makeText(getApplicationContext(), "用户密码为空，请重新填写！", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "验证码为空或错误，请获取后填写正确验证码！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "用户名为空，请重新填写！", Toast.LENGTH_SHORT).show();
                    }

                    break;
                case R.id.back_personal_reg:
                    finish();
                    break;

            }
        }
    };
    /**
     * Countdown that locks the get-code button and shows the remaining whole seconds. Integer
     * division truncates, so 42500 ms left shows 42.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getYzm.setClickable(false);
            getYzm.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }

        @Override
        public void onFinish() {
            getYzm.setClickable(true);
            getYzm.setText("重新获取验证码");
        }
    }
    /**
     * Creates an account with the same phone and password on the chat server through the EaseMob
     * SDK. The call blocks, so it runs on a new thread. On success, the UI thread records the user
     * name, logs into chat through a new LoginFragment and finishes the activity. Exceptions with
     * any error code other than -1015 end here with no message.
     */
    public void registerChat(final String userName, final String userPass) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 调用sdk注册方法
                    EMChatManager.getInstance().createAccountOnServer(userName,
                            userPass);
                    // Work after the blocking call is posted back to the main thread, where
                    // application state, the fragment and the activity are touched.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MyApplication.getInstance().setUserName(userName);
                            LoginFragment loginFragment = new LoginFragment();
                            loginFragment.loginChat(userName, userPass);
                            finish();
                        }
                    });
                } catch (final EaseMobException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int errorCode = e.getErrorCode();

                            // account already exists on the chat server: log in with it instead
                            if (errorCode == -1015) {
                                System.out.println("----66emerror:" + errorCode);

                                // The login callbacks are empty, so its outcome is not reported on
                                // this screen.
                                EMChatManager.getInstance().login(userName,
                                        userPass, new EMCallBack() {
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
                            }
                        }
                    });

                }
            }
        }).start();

    }

}
