/*
 * Payment screen view: opens the page for each payment method with its URL, closes itself, and
 * exposes its activity.
 */
package com.galveren.view;

import com.galveren.ui.BaseActivity;

/**
 * 支付界面
 */
public interface IPayView extends IBaseView {

    void startWechatPayActivity(String url);

    void startAlipayActivity(String url);

    void startUnionPayActivity(String url);

    void finishPayView();

    BaseActivity getActivity();
}
