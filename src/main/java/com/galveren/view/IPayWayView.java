/*
 * Payment-method screen view: closes, and shows an updated balance from an AnotherPayBean.
 */
package com.galveren.view;

import com.galveren.bean.AnotherPayBean;

/**
 * 支付方式界面
 */
public interface IPayWayView extends IBaseView {

    void finishPayWay();

    void updateBalanceOfAnotherPay(AnotherPayBean bean);
}
