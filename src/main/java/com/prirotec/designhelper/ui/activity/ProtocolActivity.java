package com.prirotec.designhelper.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prirotec.designhelper.R;

/**
 * 用户协议 / 隐私声明: the page at ACTION_URL.
 */
public class ProtocolActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(Color.parseColor("#17204d"));
        setContentView(R.layout.activity_protocol);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        mWebView = findViewById(R.id.protocol_web_view);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("ACTION_URL"));
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
