package com.selladex.assemble.webview;

import android.content.Context;
import android.webkit.WebView;

/**
 * A WebView with the settings of WebViewHelper.
 */
public class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        super(context);
        WebViewHelper.init(this);
    }
}
