/*
 * Loads the user's account balances for the payment-method screen and passes them to the view.
 */
package com.galveren.presenter;

import com.galveren.bean.AnotherPayBean;
import com.galveren.http.ValueCallBack;
import com.galveren.model.PayWayModel;
import com.galveren.view.IPayWayView;

/**
 * 支付方式界面的presenter
 */
public class PayWayPresenter extends BasePresenter {

    private IPayWayView mView;
    private PayWayModel mModel;

    public PayWayPresenter(IPayWayView view) {
        mView = view;
        mModel = new PayWayModel();
    }

    /**
     * opt is ignored. Each call fetches fresh user info from PayWayModel and, on success, passes
     * the whole AnotherPayBean to updateBalanceOfAnotherPay.
     */
    @Override
    public void initData(String... opt) {

        mView.showLoading();
        mModel.getUserInfo(new ValueCallBack<AnotherPayBean>() {
            @Override
            public void onSuccess(AnotherPayBean anotherPayBean) {
                mView.hideLoading();
                mView.updateBalanceOfAnotherPay(anotherPayBean);
            }

            @Override
            public void onFail(String message) {
                mView.hideLoading();
                mView.showToast(message);
            }
        });
    }
}
