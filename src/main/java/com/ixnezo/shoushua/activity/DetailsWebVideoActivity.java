/*
 * Shows a web page full screen. The intent's "name" extra becomes the title, and its "url" extra
 * is loaded into a WebView with JavaScript enabled. The back button finishes the activity.
 */
package com.ixnezo.shoushua.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.xiumin.shoushua.R;

/**
 * 网页详情界面：标题取 "name"，加载 "url"
 */
public class DetailsWebVideoActivity extends BaseActionBarActivity {
    private LinearLayout prent_ll;
    private ImageView return_btn;
    private TextView details_web_title;
    private WebView details_web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_web);
        prent_ll = (LinearLayout) findViewById(R.id.prent_ll);
        fullScreen(this, prent_ll);
        NoticeUtils.setStatusTextColor(true, this);
        return_btn = (ImageView) findViewById(R.id.return_btn);
        // The activity is the listener, so taps on the back button arrive in onClick below.
        return_btn.setOnClickListener(this);
        details_web_title = (TextView) findViewById(R.id.details_web_title);
        // A missing "name" extra gives null, and TextView shows null as empty text.
        details_web_title.setText(getIntent().getStringExtra("name"));
        details_web_view = (WebView) findViewById(R.id.details_web_view);
        details_web_view.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接仍在本界面打开
        details_web_view.setWebViewClient(new WebViewClient());
        details_web_view.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {
        // The base onClick runs first for every view; this override then acts only on return_btn.
        super.onClick(v);
        if (v.getId() == R.id.return_btn) {
            finish();
        }
    }
}
