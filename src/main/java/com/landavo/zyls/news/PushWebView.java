/*
 * Displays the web page named in a push notification's extra data. onCreate sets the layout and
 * initView reads the JPush extra string, parses it as JSON and loads the URL under the "zixun"
 * key. initView also installs a chrome client that drives the progress bar and a view client that
 * keeps followed links in the same WebView. The title's back button opens ZylsHome and finishes
 * this activity. The hardware back key does the same once the WebView has no history left.
 */
package com.landavo.zyls.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.landavo.zyls.BaseActivity;
import com.landavo.zyls.R;
import com.landavo.zyls.main.ZylsHome;

import org.json.JSONObject;

/**
 * 推送链接
 */

public class PushWebView extends BaseActivity{
    private WebView webView;
    private ProgressBar bar;
    private String pushurl;
    private ImageButton back;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_web_view);
        initView();
    }

    private void initView(){
        Intent intent = getIntent();
        webView = (WebView)findViewById(R.id.push_webview);
        bar = (ProgressBar) findViewById(R.id.progress_push);
        back = (ImageButton) findViewById(R.id.back_title);
        title = (TextView) findViewById(R.id.title_top);
        title.setText("详 情");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving through the title button always opens the home screen instead of
                // returning to whatever started this activity.
                Intent intent = new Intent(getBaseContext(), ZylsHome.class);
                startActivity(intent);
                finish();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        if (intent != null) {
            Bundle bundle = getIntent().getExtras();
            // The extra is JSON text; if parsing fails or the "zixun" key is missing, the
            // exception is printed and the WebView stays empty.
            pushurl = bundle.getString(JPushInterface.EXTRA_EXTRA);
            try {
                JSONObject jsonObject = new JSONObject(pushurl);
                String url = jsonObject.getString("zixun");
                webView.loadUrl(url);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the page has finished loading and the bar is hidden; any lower value
                // shows it again and sets its progress, so each new navigation brings the bar
                // back.
                if(newProgress == 100){
                    bar.setVisibility(View.INVISIBLE);
                }else{
                    if (View.INVISIBLE == bar.getVisibility()) {
                        bar.setVisibility(View.VISIBLE);
                    }
                    bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键先在网页内后退，退到头再回首页；其他按键照常处理
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            // After starting the home screen and finishing, the key event still goes on to
            // super.onKeyDown.
            Intent intent = new Intent(getBaseContext(), ZylsHome.class);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
