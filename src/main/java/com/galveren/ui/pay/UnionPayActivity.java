/*
 * Opens a payment page in a WebView and watches each navigation the page makes. When a URL
 * contains the marker, the activity records result code 0 and closes instead of loading it. The
 * layout is looked up by name, and the screen has no presenter.
 */
package com.galveren.ui.pay;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galveren.presenter.BasePresenter;
import com.galveren.ui.BaseActivity;

/**
 * Shows the union pay page in a WebView. The URL comes from the "UNION_PAY_URL" extra; the
 * return URL containing "xmrk.abc456" closes the page with result code 0.
 */
public class UnionPayActivity extends BaseActivity<BasePresenter> {

    @Override
    protected void initView() {
        WebView unionView = findViewById("web_union");
        WebSettings webSettings = unionView.getSettings();
        // JavaScript and DOM storage are turned on for whatever page the extra points to.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        unionView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading the return URL. Any other URL goes
                // to the default, which lets the WebView load it itself.
                if (url.contains("xmrk.abc456")) {
                    // Code 0 is the value of Activity.RESULT_CANCELED, so a caller can only tell
                    // this return apart by expecting 0 specifically.
                    setResult(0, new Intent());
                    finish();
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        unionView.loadUrl(getIntent().getStringExtra("UNION_PAY_URL"));
    }

    @Override
    protected String getLayout() {
        return "wqyx_activity_union_pay";
    }

    @Override
    protected BasePresenter initPresenter() {
        // There is no presenter because the page does no work beyond the WebView.
        return null;
    }
}
