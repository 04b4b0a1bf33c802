/*
 * Collects account, password and agreement consent, and hands registration to RegisterPresenter,
 * which reports back through IRegisterView. Opening the agreement saves the form to
 * SharedPreferences and finishes this screen. On return, MyConstants.IS_FROM_REGISTER_AGREEMENT
 * makes initView restore those values, and the flag is then cleared so a later fresh open starts
 * empty. Back arrow and system back both go to TryPlayActivity with the "silas" extra this screen
 * received. onClick is overridden directly, so clicks skip BaseActivity's fast-click filter.
 */
package com.galveren.ui.account;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galveren.WqyxSDK;
import com.galveren.constant.MyConstants;
import com.galveren.presenter.RegisterPresenter;
import com.galveren.service.SDKService;
import com.galveren.ui.BaseActivity;
import com.galveren.utils.SharedPreferencesUtil;
import com.galveren.view.IRegisterView;

public class RegisterActivity extends BaseActivity<RegisterPresenter> implements IRegisterView, View.OnClickListener {

    private EditText mEditAccount;
    private EditText mEditPassword;
    private CheckBox mCbUserAgreement;
    private TextView mTvUserAgreement;
    private Button mBtnRegister;
    private ImageView mIvBack;
    /**
     * The "silas" extra this screen was started with. It is null if none was passed, and it is
     * forwarded unchanged to the next screen.
     */
    private String mSilas;
    private TextView mTvTryPlay;

    @Override
    protected RegisterPresenter initPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    protected void initView() {
        // Read before the views are looked up so every later navigation can forward it.
        mSilas = getIntent().getStringExtra("silas");
        mEditAccount = findViewById("edit_account");
        mEditPassword = findViewById("edit_password");
        mCbUserAgreement = findViewById("cb_user_agreement");
        mTvUserAgreement = findViewById("tv_user_agreement");
        mBtnRegister = findViewById("btn_register");
        mIvBack = findViewById("iv_back");
        mTvTryPlay = findViewById("tv_try_play");

        mTvUserAgreement.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvTryPlay.setOnClickListener(this);

        if (MyConstants.IS_FROM_REGISTER_AGREEMENT) {
            String account = (String) SharedPreferencesUtil.get("REGISTER_ACCOUNT", "");
            String password = (String) SharedPreferencesUtil.get("REGISTER_PASSWORD", "");
            // The cast unboxes the stored Boolean; false is the default when nothing was saved.
            boolean isAgreement = (boolean) SharedPreferencesUtil.get("REGISTER_AGREEMENT", false);
            mEditAccount.setText(account);
            mEditPassword.setText(password);
            mCbUserAgreement.setChecked(isAgreement);
        }
        // Cleared whether or not the fields were restored, so only the next open after the
        // agreement screen restores them.
        MyConstants.IS_FROM_REGISTER_AGREEMENT = false;
        MyConstants.FROM_WHICH_VIEW_OF_AGREEMENT_ACTIVITY = this.getClass().getSimpleName();
    }

    @Override
    protected String getLayout() {
        return "wqyx_activity_register";
    }

    @Override
    public void onClick(View v) {
        if (v == mTvUserAgreement) {
            // The form is saved before finishing, so the values survive the trip to the agreement
            // screen and back.
            SharedPreferencesUtil.save("REGISTER_ACCOUNT", mEditAccount.getText().toString());
            SharedPreferencesUtil.save("REGISTER_PASSWORD", mEditPassword.getText().toString());
            SharedPreferencesUtil.save("REGISTER_AGREEMENT", checkAgreement());
            finish();
            transitionBack();
            // mSilas goes along to the agreement screen.
            startActivity(new Intent(RegisterActivity.this, RegisterAgreementActivity.class).putExtra("silas", mSilas));
            transitionGo();
        } else if (v == mBtnRegister) {
            String account = mEditAccount.getText().toString();
            String password = mEditPassword.getText().toString();
            // Raw, untrimmed text goes to the presenter.
            mPresenter.initData(account, password);
        } else if (v == mIvBack) {
            goToTryPlay();
        } else if (v == mTvTryPlay) {
            mPresenter.tryPlay();
        }
    }

    @Override
    public void onBackPressed() {
        goToTryPlay();
    }

    private void goToTryPlay() {
        // Clears the restore flag so the next RegisterActivity opened does not refill the saved
        // form.
        MyConstants.IS_FROM_REGISTER_AGREEMENT = false;
        startActivity(new Intent(RegisterActivity.this, TryPlayActivity.class).putExtra("silas", mSilas));
        transitionGo();
        finish();
        transitionBack();
    }

    /**
     * 关闭注册界面
     */
    @Override
    public void finishRegister() {
        finish();
    }

    /**
     * 开启悬浮窗
     */
    @Override
    public void startServiceIntent() {
        try {
            // The service is started only when no instance exists. Any exception is caught and
            // printed.
            if (SDKService.getInstance() == null) {
                startService(new Intent(WqyxSDK.getInstance().getContext(), SDKService.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 验证是否已勾選同意服务条款
     */
    @Override
    public boolean checkAgreement() {
        // Also used by the agreement link to save the checkbox state before leaving.
        return mCbUserAgreement.isChecked();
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
        // Forwards the "silas" value supplied by the presenter, not mSilas.
        startActivity(new Intent(RegisterActivity.this, TryPlayActivity.class).putExtra("silas", silas));
        transitionGo();
    }
}
