/*
 * Fetches the registration agreement text from the server and shows it in the view.
 */
package com.galveren.presenter;

import com.galveren.http.ValueCallBack;
import com.galveren.model.RegisterAgreementModel;
import com.galveren.view.IRegisterAgreementView;

/**
 * 注册协议
 */
public class RegisterAgreementPresenter extends BasePresenter {

    private final RegisterAgreementModel mModel;
    private IRegisterAgreementView mView;

    public RegisterAgreementPresenter(IRegisterAgreementView view) {
        mView = view;
        mModel = new RegisterAgreementModel();
    }

    /**
     * opt is ignored. On success the text is set before loading is hidden; on failure the server
     * message is shown as a toast and setAgreement is not called.
     */
    @Override
    public void initData(String... opt) {
        mView.showLoading();
        mModel.getAgreement(new ValueCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                mView.setAgreement(value);
                mView.hideLoading();
            }

            @Override
            public void onFail(String message) {
                mView.showToast(message);
                mView.hideLoading();
            }
        });
    }
}
