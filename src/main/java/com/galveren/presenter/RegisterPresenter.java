/*
 * Drives the registration screen. It checks the entered username, the password and the agreement
 * checkbox, then registers through RegisterModel, which also stores the new user as logged in. It
 * can also fetch a generated account for try-play.
 */
package com.galveren.presenter;

import com.galveren.bean.UserInfoBean;
import com.galveren.http.ValueCallBack;
import com.galveren.model.RegisterModel;
import com.galveren.utils.RegexValidateUtil;
import com.galveren.utils.ToastUtil;
import com.galveren.view.IRegisterView;

/**
 * 注册界面的presenter
 */
public class RegisterPresenter extends BasePresenter {

    private final RegisterModel mModel;
    private IRegisterView mView;

    public RegisterPresenter(IRegisterView view) {
        mView = view;
        mModel = new RegisterModel();
    }

    /**
     * Same flow as try-play on the login screen: the generated account goes to the view, and
     * failures are shown through ToastUtil.
     */
    public void tryPlay() {
        mView.showLoading();
        mModel.getTryPlayAccount(new ValueCallBack<String>() {
            @Override
            public void onSuccess(String account) {
                mView.startTryPlay(account);
                mView.hideLoading();
            }

            @Override
            public void onFail(String message) {
                mView.hideLoading();
                ToastUtil.show(message);
            }
        });
    }

    /**
     * Registration is started through initData, with opt[0] as the username and opt[1] as the
     * password; both must be non-null.
     */
    @Override
    public void initData(String... opt) {

        if (opt[0].isEmpty()) {//用户名为空
            mView.showToast("请输入用户名");
            return;
        }
        if (opt[1].isEmpty()) {//密码为空
            mView.showToast("请输入密码");
            return;
        }

        // Unlike login, a phone number is not accepted here; only the username check applies.
        if (!RegexValidateUtil.isUserName(opt[0])) {//用户名格式不正确
            mView.showToast("请输入正确的用户名");
            return;
        }
        if (!RegexValidateUtil.isPassword(opt[1])) {//密码格式不正确
            mView.showToast("请输入正确的密码");
            return;
        }
        // The agreement check runs last, after every field check has passed.
        if (!mView.checkAgreement()) {
            mView.showToast("请先阅读并同意《用户注册服务协议》");
            return;
        }
        mView.showLoading();
        mModel.register(opt[0], opt[1], new ValueCallBack<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean user) {
                // By this point RegisterModel has saved the user and notified the login listener.
                // The screen closes before the success toast, and then the service is started.
                mView.hideLoading();
                mView.finishRegister();
                mView.showToast("注册成功");
                mView.startServiceIntent();
            }

            @Override
            public void onFail(String message) {
                mView.showToast(message);
                mView.hideLoading();
            }
        });
    }
}
