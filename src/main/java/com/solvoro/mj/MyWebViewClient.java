package com.solvoro.mj;

import android.webkit.WebView;
import android.webkit.WebViewClient;

    public class MyWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Links open inside this WebView, not in an external browser.
            return false; // let the WebView load the URL itself
        }
    }
