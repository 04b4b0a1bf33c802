/*
 * Validates a trial-play registration and passes it to TryPlayModel, then drives the ITryPlayView
 * from the model's callback. Loading is shown before the request and hidden on either outcome.
 * Success closes the view after starting the float view, and failure shows the model's message
 * through ToastUtil instead of the view.
 */
package com.galveren.presenter;

import com.galveren.http.ValueCallBack;
import com.galveren.model.TryPlayModel;
import com.galveren.utils.RegexValidateUtil;
import com.galveren.utils.ToastUtil;
import com.galveren.view.ITryPlayView;

public class TryPlayPresenter extends BasePresenter {

    private TryPlayModel mModel;
    private ITryPlayView mView;

    /**
     * Each presenter creates its own TryPlayModel, so every request from this presenter goes
     * through that one instance.
     */
    public TryPlayPresenter(ITryPlayView view) {
        this.mView = view;
        this.mModel = new TryPlayModel();
    }

    /**
     * Checks run in order (empty password, password format, agreement) and the first failure shows
     * a toast and returns before any request. username is passed on unchecked.
     */
    public void registerTryPlay(String username, String password) {

        if (password.isEmpty()) {
            mView.showToast("请输入密码");
            return;
        }
        if (!RegexValidateUtil.isPassword(password)) {
            mView.showToast("请输入正确的密码");
            return;
        }
        if (!mView.checkAgreement()) {
            mView.showToast("请先阅读并同意《用户注册服务协议》");
            return;
        }
        mView.showLoading();
        mModel.tryPlay(username, password, new ValueCallBack() {
            @Override
            public void onSuccess(Object userBean) {
               // The returned userBean is not used here; only the success signal drives the view.
               mView.hideLoading();
               mView.showToast("注册成功");
               mView.startFloatView();
               mView.close();
            }
            @Override
            public void onFail(String message) {
                mView.hideLoading();
                ToastUtil.show(message);
            }
        });


    }

    /**
     * Left empty: this presenter takes no start-up data and does all its work in registerTryPlay.
     */
    @Override
    public void initData(String... params) {

    }


}
