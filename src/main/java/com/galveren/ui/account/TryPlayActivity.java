/*
 * Shows a try-play account passed in as the "silas" extra and lets the user set a password for it
 * through TryPlayPresenter.registerTryPlay. checkAgreement, close, startFloatView and
 * goToLoginActivity implement ITryPlayView, which is the surface the presenter works against.
 * Links to RegisterActivity or RegisterAgreementActivity carry the same "silas" value, so the
 * account survives the round trip. Back navigation reads the shared
 * MyConstants.FROM_WHICH_VIEW_OF_TRY_PLAY_ACTIVITY marker written by the screen that opened this
 * one.
 */
package com.galveren.ui.account;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galveren.WqyxSDK;
import com.galveren.constant.MyConstants;
import com.galveren.presenter.TryPlayPresenter;
import com.galveren.service.SDKService;
import com.galveren.ui.BaseActivity;
import com.galveren.view.ITryPlayView;

public class TryPlayActivity extends BaseActivity<TryPlayPresenter> implements ITryPlayView {
    private ImageView mIvBack;
    private TextView mTvAccount;
    private EditText mEditPassword;
    private CheckBox mCbUserAgreement;
    private TextView mTvUserAgreement;
    private TextView mTvRegister;
    private TextView mBtnRegister;
    private String mSilas;

    @Override
    protected TryPlayPresenter initPresenter() {
        return new TryPlayPresenter(this);
    }

    @Override
    protected void initView() {
        mSilas = getIntent().getStringExtra("silas");

        mIvBack = findViewById("iv_back");
        mTvAccount = findViewById("tv_account");
        mEditPassword = findViewById("edit_password");
        mCbUserAgreement = findViewById("cb_user_agreement");
        mTvUserAgreement = findViewById("tv_user_agreement");
        mTvRegister = findViewById("tv_register");
        mBtnRegister = findViewById("btn_register");


        mTvAccount.setText(mSilas);
        mIvBack.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);
        mTvRegister.setOnClickListener(this);
        mTvUserAgreement.setOnClickListener(this);

        // Only the agreement marker is set here. The try-play marker is left as the opener wrote
        // it, so goToLoginActivity can still return there.
        MyConstants.FROM_WHICH_VIEW_OF_AGREEMENT_ACTIVITY = getClass().getSimpleName();

    }

    @Override
    public void onBackPressed() {
        goToLoginActivity();
    }

    @Override
    public void itemClick(View v) {
        if (v == mIvBack) {
            goToLoginActivity();
        } else if (v == mBtnRegister) {
            // Passes the account and trimmed password to the presenter. This screen makes no
            // checks of its own, and the agreement state is read separately through
            // checkAgreement.
            mPresenter.registerTryPlay(mSilas, mEditPassword.getText().toString().trim());
        } else if (v == mTvRegister) {
            finish();
            transitionBack();
            startActivity(new Intent(this, RegisterActivity.class).putExtra("silas", mSilas));
            transitionGo();
        } else if (v == mTvUserAgreement) {
            Log.e("", "");
            finish();
            transitionBack();
            startActivity(new Intent(this, RegisterAgreementActivity.class).putExtra("silas",mSilas));
            transitionGo();
        }
    }

    @Override
    public boolean checkAgreement() {
        return mCbUserAgreement.isChecked();
    }

    @Override
    public void goToLoginActivity() {
        // Defaults to RegisterActivity, so any marker other than the login or mobile-registration
        // screen's name, including null, returns to registration. "silas" is passed along in every
        // case.
        Class<?> clazz = RegisterActivity.class;

        if (TextUtils.equals(MyConstants.FROM_WHICH_VIEW_OF_TRY_PLAY_ACTIVITY, LoginActivity.class.getSimpleName())) {
            clazz = LoginActivity.class;
        } else if (TextUtils.equals(MyConstants.FROM_WHICH_VIEW_OF_TRY_PLAY_ACTIVITY, RegisterByMobileActivity.class.getSimpleName())) {
            clazz = RegisterByMobileActivity.class;
        }

        finish();
        transitionBack();
        startActivity(new Intent(this, clazz).putExtra("silas", mSilas));
        transitionGo();
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void startFloatView() {
        try {
            // Starts SDKService only when no instance exists yet, using the SDK's stored context;
            // any exception is printed rather than thrown.
            if (SDKService.getInstance()==null){
                startService(new Intent(WqyxSDK.getInstance().getContext(),SDKService.class));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected String getLayout() {
        return "wqyx_activity_try_play";
    }
}
