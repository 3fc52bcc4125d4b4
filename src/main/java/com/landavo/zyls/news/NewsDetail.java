/*
 * Shows one news article: it takes a URL from the launching intent, fetches it with the xUtils
 * HTTP client, parses the body with NewsInfoJson and fills the title, date, source and content
 * views. The progress layout stays on screen until a parse returns a non-null result. A failed
 * request only shows a toast, picked by whether the device reports an available network, and
 * leaves the screen as it is.
 */
package com.landavo.zyls.news;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landavo.zyls.BaseActivity;
import com.landavo.zyls.R;
import com.landavo.zyls.entity.NewsInfo;
import com.landavo.zyls.json.NewsInfoJson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NewsDetail extends BaseActivity {

    private ImageButton back;
    private TextView title;
    private TextView time;
    private TextView resouce;
    private TextView content;
    private RelativeLayout progress;
    private NewsInfo info = null;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_detail);
        // NewsLshdFragment puts the tapped item's URL under this same "url" key; a missing extra
        // gives null here.
        url = this.getIntent().getStringExtra("url");
        initView();
    }

    private void initView() {
        progress = (RelativeLayout) findViewById(R.id.process_newsDetail);
        back = (ImageButton) findViewById(R.id.back_news_detail);
        title = (TextView) findViewById(R.id.news_detail_title);
        time = (TextView) findViewById(R.id.news_detail_time);
        resouce = (TextView) findViewById(R.id.news_detail_resouce);
        content = (TextView) findViewById(R.id.news_detail_content);

        back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        // Loading starts only after every view is bound, because the success callback writes
        // straight into these fields.
        loadData(url);

    }

    private void loadData(String url) {
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                info = NewsInfoJson.getNewsDetail(result);
                // A null parse result leaves the progress layout visible and the text views empty,
                // with no message to the user.
                if (info!= null) {
                    progress.setVisibility(View.GONE);
                    title.setText(info.getSubject());
                    time.setText(info.getCreateDate());
                    resouce.setText(info.getLaiyaun());
                    // line breaks arrive encoded as "$and"
                    String s = info.getContent().replace("$and","\n");
                    content.setText(s);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The connectivity check only chooses the toast text: an available network means
                // the address failed, otherwise the user is asked to restore the connection.
                ConnectivityManager connectivityManager = (ConnectivityManager) getBaseContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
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
