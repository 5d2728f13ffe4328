/*
 * Applies one fixed set of WebView settings to a BaseWebView: wide viewport fitted to the screen,
 * zoom, JavaScript that may open windows, DOM storage, an app cache in the context's cache
 * directory, file access and cache-first loading.
 */
package com.selladex.assemble.webview;

import android.webkit.WebSettings;

public class WebViewHelper {
    static void init(BaseWebView webView) {
        WebSettings webSetting = webView.getSettings();
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setSupportZoom(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setAppCachePath(webView.getContext().getCacheDir().getAbsolutePath());
        webSetting.setAppCacheEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // LOAD_CACHE_ELSE_NETWORK serves any cached copy, even an expired one, and goes to the
        // network only when none exists.
        webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }
}
