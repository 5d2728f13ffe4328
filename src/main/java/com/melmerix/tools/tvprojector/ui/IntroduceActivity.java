/*
 * Shows the projector's usage page, an HTML file bundled in the assets, in a web view under a
 * toolbar; start opens it.
 */
package com.melmerix.tools.tvprojector.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selladex.assemble.webview.BaseWebView;
import com.selladex.shell.base.BaseActivity;

/**
 * How to use the projector, a page of the app's assets.
 */
public class IntroduceActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, IntroduceActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseWebView webView = new BaseWebView(this);
        setContentView(webView);
        showToolbar("使用说明");
        webView.loadUrl("file:///android_asset/introduce.html");
    }
}
