/*
 * Drives the login screen. It validates the entered account and password, shows a loading state
 * around each LoginModel call, and moves the view on to its next step when a result comes back.
 */
package com.galveren.presenter;

import com.galveren.bean.UserInfoBean;
import com.galveren.http.ValueCallBack;
import com.galveren.model.LoginModel;
import com.galveren.utils.RegexValidateUtil;
import com.galveren.utils.ToastUtil;
import com.galveren.view.ILoginView;

/**
 * 登录界面的presenter
 */
public class LoginPresenter extends BasePresenter {

    private final LoginModel mModel;
    private ILoginView mView;

    public LoginPresenter(ILoginView view) {
        this.mView = view;
        mModel = new LoginModel();
    }

    /**
     * 试玩状态
     */
    public void tryPlay() {
        mView.showLoading();
        // On success, loading is hidden only after the view has started try-play with the
        // generated account. A failure is shown through ToastUtil, not through the view.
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
     * 登录操作(账号,密码)
     *
     * @param opt
     */
    public void login(String... opt) {
        // opt must hold at least two non-null entries, account then password. Blank fields get
        // their own prompts before any format check runs.
        if (opt[0].isEmpty()) {
            mView.showToast("请输入账户");
            return;
        }
        if (opt[1].isEmpty()) {
            mView.showToast("请输入密码");
            return;
        }
        // An account is accepted if it passes either the username check or the phone-number check,
        // so either form can be used to log in.
        if (!RegexValidateUtil.isUserName(opt[0]) && !RegexValidateUtil.isChinaPhoneLegal(opt[0])) {
            mView.showToast("请输入正确的账号");
            return;
        }
        if (!RegexValidateUtil.isPassword(opt[1])) {
            mView.showToast("请输入正确的密码");
            return;
        }
        mView.showLoading();
        mModel.login(opt[0], opt[1], new ValueCallBack<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean value) {
                mView.hideLoading();
                mView.showToast("登录成功");
                // After a successful login the floating view starts before the login screen is
                // closed.
                mView.startFloatView();
                mView.finishLogin();
            }

            @Override
            public void onFail(String message) {
                mView.hideLoading();
                mView.showToast(message);
            }
        });
    }

    /**
     * Left empty; login is started through login() instead.
     */
    @Override
    public void initData(String... opt) {

    }
}
