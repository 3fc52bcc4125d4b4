/*
 * Shows the signed-in user's discount records in a list. On creation it binds the shared list
 * layout, sets the title and sends one GET request carrying the stored user id. The callback picks
 * what the screen shows: the filled list, a no-data image or a no-network image. onFinished hides
 * the progress bar once the request ends. Tapping the no-network image clears the list, shows the
 * progress bar and requests again.
 */
package com.landavo.zyls.personal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.landavo.zyls.BaseActivity;
import com.landavo.zyls.R;
import com.landavo.zyls.adapter.TitleListAdapter;
import com.landavo.zyls.entity.SaveInfo;
import com.landavo.zyls.json.SaveInfoJson;
import com.landavo.zyls.util.MyPreference;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 优惠记录
 */
public class PersonalCenterYouhui extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_center_list);
        initView();
    }

    private ListView mListView;
    private TextView title;
    /**
     * Replaced by the parsed list on each successful response; the retry and network-loss paths
     * clear whichever list it holds.
     */
    private ArrayList<SaveInfo> wyyhList = new ArrayList<SaveInfo>();
    private LinearLayout processLinear;
    private ImageButton back;
    private ImageView noNet;
    private ImageView noData;

    private void initView() {
        processLinear = (LinearLayout) findViewById(R.id.process_linear);
        // 标题
        back = (ImageButton) findViewById(R.id.back_personal_list);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.personal_list_topTitle);
        title.setText("优惠记录");
        // 内容
        mListView = (ListView) findViewById(R.id.personal_list);
        noNet = (ImageView) findViewById(R.id.notice_noNet);
        noData = (ImageView) findViewById(R.id.notice_noData);
        // Retry path: hides both notice images and shows the progress bar before requesting, so
        // the screen matches the first load.
        noNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wyyhList.clear();
                noData.setVisibility(View.GONE);
                noNet.setVisibility(View.GONE);
                processLinear.setVisibility(View.VISIBLE);
                getData();
            }
        });
        getData();
    }

    /**
     * 获取个人中心的优惠记录数据
     */
    private void getData() {
        // The uid is read anew on each call and appended to the query string as it stands.
        String uid = MyPreference.getInstance(getApplicationContext()).getUid();

        RequestParams params = new RequestParams("http://www.house-portal.example/extended/index.php?m=User&a=youhui&userid=" + uid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONArray jsonArray;
                // A body of the literal text null is taken as no records; any other body goes to
                // the JSON array parser.
                if (result.equals("null")) {
                    noData.setVisibility(View.VISIBLE);
                    noNet.setVisibility(View.GONE);
                    processLinear.setVisibility(View.GONE);
                } else {
                    try {
                        jsonArray = new JSONArray(result);
                        wyyhList = SaveInfoJson.getWYYHinfo(jsonArray);
                        processLinear.setVisibility(View.GONE);
                        // A fresh adapter on each response replaces earlier rows instead of adding
                        // to them.
                        mListView.setAdapter(new TitleListAdapter(PersonalCenterYouhui.this, wyyhList, "wyyh", 2));

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A body that is neither null nor a JSON array is shown as no data, and
                        // onFinished then hides the progress bar.
                        noData.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // With an active, available connection only a toast appears and the views stay as
                // they are; otherwise the no-network image is shown as the retry button.
                ConnectivityManager connectivityManager = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetInfo != null && activeNetInfo.isAvailable()) { // 服务器的地址错误
                    Toast.makeText(getBaseContext(), "地址错误!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getBaseContext(), "请保持网络畅通!", Toast.LENGTH_SHORT).show();
                    wyyhList.clear();
                    noData.setVisibility(View.GONE);
                    noNet.setVisibility(View.VISIBLE);
                    processLinear.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {}
            @Override
            public void onFinished() {
                // Runs after success, error or cancel alike, so the progress bar is hidden on
                // every path, including a failed parse where onSuccess left it showing.
                processLinear.setVisibility(View.GONE);
            }
        });
    }

}
