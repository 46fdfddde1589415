/*
 * A WebView that sets up DOM storage, app caching, JavaScript and zoom when it is constructed,
 * then lets its host add behaviour. setTitleView supplies the TextView that the page-finished
 * callback in setWebViewClient fills from the URL's title query parameter, so it must be set
 * before such pages finish. setWebViewClient also swaps the view for an error layout when the main
 * frame fails. setWebChromeClient(ProgressBar) replaces the default chrome client to drive a
 * progress bar. addCookieToWebView clears the stored cookies, sets one cookie and persists it.
 */
package com.i3q.i3qbike.myview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MyWebView extends WebView {
    private Context context;
    private TextView textview;
    private static String TAG = "MyWebView";

    public MyWebView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }


    private void initView() {
        WebSettings webSettings = this.getSettings();
        //启用DOM存储
        webSettings.setDomStorageEnabled(true);
        //定义缓存大小
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        // The app cache is kept in the app-private directory returned by getDir("cache").
        String appCachePath = this.context.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        //是否使用缓存
        webSettings.setAppCacheEnabled(true);
        //优先使用缓存，无缓存时从网络加载
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //增加js代码解析
        webSettings.setJavaScriptEnabled(true);
        //设置可以支持缩放
        webSettings.setSupportZoom(true);
        //设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        //设置默认字符编码
        webSettings.setDefaultTextEncodingName("UTF-8");
        // A plain chrome client is installed by default. setWebChromeClient(ProgressBar) replaces
        // it when a host supplies a bar.
        this.setWebChromeClient(new WebChromeClient());

    }


    /**
     * This overload takes the layout to reveal when loading fails. The layout may be null, and
     * then the web view is only hidden.
     */
    public void setWebViewClient(final LinearLayout errorLayout) {
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {//获取标题
                // The title comes from the URL query, not from the page. For "...?title=Help" the
                // title view shows "Help", and a missing or empty parameter leaves the view
                // unchanged. textview is used without a null check, so setTitleView must have been
                // called first.
                Uri uri = Uri.parse(url);
                String title = uri.getQueryParameter("title");
                if (!TextUtils.isEmpty(title)) {
                    Log.i(TAG,"onPageFinished="+title);
                    textview.setText(title);
                }
                super.onPageFinished(view, url);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        // This form of the callback exists only from API 23. Errors for
                        // subresources such as images are logged, but the page stays visible.
                        Log.i(TAG,request.isForMainFrame()+"");
                if (request.isForMainFrame()) {
                    MyWebView.this.setVisibility(GONE);
                    if (errorLayout != null) {
                        errorLayout.setVisibility(VISIBLE);
                    }
                }
            }
        });
    }

    public void setWebChromeClient(final ProgressBar bar) {
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Any lower value shows the bar again if it was hidden,
                // so a new load after a finished one brings the bar back.
                if (newProgress == 100) {
                    bar.setVisibility(INVISIBLE);
                } else {
                    if (INVISIBLE == bar.getVisibility()) {
                        bar.setVisibility(VISIBLE);
                    }
                    bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    public void setTitleView(TextView textview) {
        this.textview = textview;
    }

    public void addCookieToWebView(String url, String value) {
        CookieManager cookieManager = CookieManager.getInstance();
        // Every stored cookie is cleared first, so after this call the only cookie set here is
        // value for url.
        cookieManager.removeAllCookie();
        // 保存cookie
        cookieManager.setCookie(url, value);
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
        // The check is strictly greater than LOLLIPOP, so API 21 itself still uses
        // CookieSyncManager.sync. Newer versions flush the CookieManager directly.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP){
            cookieManager.flush();
        }else{
            cookieSyncManager.sync();
        }
    }
}
