/*
 * Displays a fixed QR code image, loaded over the network by Picasso, under a header with a back
 * button that closes the screen.
 */
package com.zendetro.cd.ui.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendetro.base.activity.BaseActivity;
import com.zendetro.base.util.LogUtil;
import com.zendetro.cd.BaseApplication;
import com.zendetro.cd.R;
import com.zendetro.cd.util.CommonUtil;
import com.squareup.picasso.Picasso;

/**
 * 我的邀请
 */
public class CdDownloadActivity extends BaseActivity {
    private ImageView myDownloadIV;
    private CommonUtil commonUtil;
    @Override
    protected void initUI() {
        setContentView(R.layout.my_download);
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.head_title)).setText("二维码扫描");
        findViewById(R.id.head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        myDownloadIV= (ImageView) findViewById(R.id.app_download);
        // The file name is fixed and appended to the site's files path, and the zwtp drawable is
        // shown if loading fails. Picasso is given the application instance, not this activity.
        String url="1475220439.png";
        Picasso.with(BaseApplication.getInstance()).load("http://www.tourism-site.example/files/"+url).error(R.drawable.zwtp).into(myDownloadIV);
        LogUtil.d("hhh", "http://www.tourism-site.example/files/"+url);

    }


    @Override
    protected void initActivity(Bundle savedInstanceState) {
        commonUtil=new CommonUtil(this);
    }
}
