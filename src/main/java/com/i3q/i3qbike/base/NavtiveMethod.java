/*
 * JavaScript bridge for a WebView. Each method casts the stored context to BaseWebViewActivity, so
 * the bridge must be created with such an activity.
 */
package com.i3q.i3qbike.base;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.i3q.i3qbike.activity.BaseWebViewActivity;

public class NavtiveMethod {

    private Context context;

    public NavtiveMethod(Context mcontext) {
        context = mcontext;
    }

    @JavascriptInterface
    public void openShareButton(boolean isShow) {
        ((BaseWebViewActivity) context).showNavBitton(isShow);
    }

    @JavascriptInterface
    public void setShareParams(String title, String msg) {
        ((BaseWebViewActivity) context).setSharParams(title, msg);
    }
}
