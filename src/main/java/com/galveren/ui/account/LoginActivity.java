/*
 * Shows the login form and passes login and try-play actions to LoginPresenter. The presenter
 * calls back through ILoginView to finish, open the reset or try-play screens, or start SDKService
 * for the floating view. Moving to another account screen finishes this activity first, then
 * starts the next one, each step with its slide animation. Stored "account" and "pass" values fill
 * the form. The class name is recorded in MyConstants.FROM_WHICH_VIEW_OF_TRY_PLAY_ACTIVITY.
 */
package com.galveren.ui.account;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galveren.WqyxSDK;
import com.galveren.constant.MyConstants;
import com.galveren.presenter.LoginPresenter;
import com.galveren.service.SDKService;
import com.galveren.ui.BaseActivity;
import com.galveren.utils.SharedPreferencesUtil;
import com.galveren.view.ILoginView;

public class LoginActivity extends BaseActivity<LoginPresenter> implements ILoginView {
    private EditText mEditAccount;
    private EditText mEditPassword;
    private TextView mTvForgetPassword;
    private TextView mBtnTryPlay;
    private TextView mTvRegisterByMobile;
    private Button mBtnLogin;


    @Override
    protected LoginPresenter initPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void initView() {
        mEditAccount = findViewById("edit_account");
        mEditPassword = findViewById("edit_password");
        mTvForgetPassword = findViewById("tv_forget_password");
        mBtnTryPlay = findViewById("btn_try_pay");
        mTvRegisterByMobile = findViewById("tv_register_by_mobile");
        mBtnLogin = findViewById("btn_login");

        mBtnTryPlay.setOnClickListener(this);
        mTvRegisterByMobile.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mTvForgetPassword.setOnClickListener(this);

        String account = (String) SharedPreferencesUtil.get("account", "");
        // "pass" is also written by ForgetPasswordHaveBindPhoneActivity with the MD5 of the new
        // password, so this value can be that hash.
        String password = (String) SharedPreferencesUtil.get("pass", "");
        // Both fields are filled only when both stored values are non-empty. A saved account with
        // no saved password leaves both fields blank.
        if (!account.isEmpty() && !password.isEmpty()) {
            mEditAccount.setText(account);
            mEditPassword.setText(password);
        }

        MyConstants.FROM_WHICH_VIEW_OF_TRY_PLAY_ACTIVITY = this.getClass().getSimpleName();
    }

    /**
     * Reached through BaseActivity.onClick, so fast repeat clicks are already filtered out.
     */
    @Override
    public void itemClick(View v) {
        if (v == mBtnTryPlay) {
            mPresenter.tryPlay();
        } else if (v == mTvRegisterByMobile) {
            finish();
            transitionBack();
            Intent intent = new Intent(LoginActivity.this, RegisterByMobileActivity.class);
            startActivity(intent);
            transitionGo();
        } else if (v == mBtnLogin) {
            // Text is passed untrimmed; the presenter receives it as typed.
            String account = mEditAccount.getText().toString();
            String password = mEditPassword.getText().toString();
            mPresenter.login(account, password);

        } else if (v == mTvForgetPassword) {
            finish();
            transitionBack();
            Intent intent = new Intent(LoginActivity.this, ForgetPasswordHaveBindPhoneActivity.class);
            startActivity(intent);
            transitionGo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes the window size on every resume, so after a rotation the width follows the
        // new orientation's rule.
        initWindowSize();
    }

    @Override
    protected String getLayout() {
        return "wqyx_activity_login";
    }

    /**
     * 关闭登录界面
     */
    @Override
    public void finishLogin() {
        finish();
    }

    /**
     * 跳转到重置密码
     *
     * @param phone
     */
    @Override
    public void startForgetPassword(String phone) {
        finish();
        transitionBack();
        Intent intent = new Intent(LoginActivity.this, ForgetPasswordHaveBindPhoneActivity.class).putExtra("phone", phone);
        startActivity(intent);
        transitionGo();
    }

    /**
     * 开启悬浮窗
     */
    @Override
    public void startFloatView() {
        try {
            // The service is started only when no instance exists, so repeated calls do not start
            // a second one. Any exception is caught and printed.
            if (SDKService.getInstance() == null) {
                Intent intent = new Intent(WqyxSDK.getInstance().getContext(), SDKService.class);
                startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转试玩界面
     *
     * @param silas
     */
    @Override
    public void startTryPlay(String silas) {
        finish();
        transitionBack();
        // Passes the "silas" value from the presenter on to TryPlayActivity as an extra.
        Intent intent = new Intent(LoginActivity.this, TryPlayActivity.class).putExtra("silas", silas);
        startActivity(intent);
        transitionGo();
    }
}
