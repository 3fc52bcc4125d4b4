/*
 * Shows a confirmation screen. initView binds the views, then initData fills them with the "num"
 * intent extra, today's date and the stored login name. It also wires the OK button to open
 * MineFjks with a "Refresh" extra and close this screen.
 */
package com.landavo.zyls.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.landavo.zyls.BaseActivity;
import com.landavo.zyls.R;
import com.landavo.zyls.personal.MineFjks;
import com.landavo.zyls.util.MyPreference;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 认筹成功界面
 */
public class RmcSuccessActivity extends BaseActivity {

    private TextView num, date, userName;
    private Button rmcok;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rmc_success);

        // initView must run first, since initData writes into the views it looks up.
        initView();
        initData();
    }

    private void initData() {
        num.setText(getIntent().getStringExtra("num"));

        // Formats the device's current date in the default time zone as a four-digit year,
        // two-digit month and two-digit day joined by hyphens.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        date.setText(str);

        userName.setText(MyPreference.getInstance(getBaseContext()).getLoginName());

        rmcok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(),MineFjks.class).putExtra("Refresh","refresh");
                startActivity(intent);
                // Finishing removes this screen, so going back from MineFjks does not return here.
                finish();
            }
        });

    }

    private void initView() {
        num = (TextView) findViewById(R.id.num);
        date = (TextView) findViewById(R.id.date);
        userName = (TextView) findViewById(R.id.userName);

        rmcok = (Button) findViewById(R.id.rmc_ok);
    }
}
