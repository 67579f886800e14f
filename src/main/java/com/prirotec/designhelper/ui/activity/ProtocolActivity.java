/*
 * Loads the page at the ACTION_URL extra into a WebView and shows the title the page reports in
 * the header. Links stay inside this WebView, and the WebView is destroyed when the activity is
 * destroyed.
 */
package com.prirotec.designhelper.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.prirotec.designhelper.R;

/**
 * 用户协议 / 隐私声明: the page at ACTION_URL, under the page's own title.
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
        // With a WebViewClient set, links open inside this WebView instead of being handed to a
        // browser.
        mWebView.setWebViewClient(new WebViewClient());
        TextView title = findViewById(R.id.protocol_tv_title);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // This can be called more than once while a page loads; the latest title wins.
                title.setText(pageTitle);
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("ACTION_URL"));
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy, while the activity still holds the view, to free the
        // WebView's resources.
        mWebView.destroy();
        super.onDestroy();
    }
}
