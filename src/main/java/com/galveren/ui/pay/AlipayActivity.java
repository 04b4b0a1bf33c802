/*
 * Shows a payment page in a WebView with JavaScript and DOM storage turned on. It loads the URL
 * that PayActivity.startAlipayActivity passes under the WECHAT_PAY_URL extra. When the page
 * navigates to a URL containing a fixed marker, the activity returns result code 0 to PayActivity
 * and closes, which leads PayActivity to check the order state.
 */
package com.galveren.ui.pay;

import android.content.Intent;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galveren.presenter.BasePresenter;
import com.galveren.ui.BaseActivity;

public class AlipayActivity extends BaseActivity {

    @Override
    protected void initView() {
        String url = getIntent().getStringExtra("WECHAT_PAY_URL");
        WebView wechatPayView = (WebView) findViewById("wv_wechat_pay");
        WebSettings webSettings = wechatPayView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setDomStorageEnabled(true);
        wechatPayView.loadUrl(url);
        wechatPayView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("Url=====", url + "");
                // Navigation to a URL containing this marker ends the page, and returning true
                // stops the WebView from loading it.
                if (url.contains("xmrk.abc456")) {
                    setResult(0, new Intent());
                    finish();
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }

            }
        });
    }

    @Override
    protected String getLayout() {
        return "wqyx_activity_wechat_pay";
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
