/*
 * Shows the registration agreement text and sends the user back to whichever account screen opened
 * it. RegisterAgreementPresenter loads the text and hands it back through setAgreement. The opener
 * writes its simple class name into MyConstants.FROM_WHICH_VIEW_OF_AGREEMENT_ACTIVITY before
 * coming here, and finishRegisterAgreement reads that shared value on close or back press. A
 * "silas" extra received on entry is forwarded back to that screen.
 */
package com.galveren.ui.account;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galveren.constant.MyConstants;
import com.galveren.presenter.RegisterAgreementPresenter;
import com.galveren.ui.BaseActivity;
import com.galveren.view.IRegisterAgreementView;

public class RegisterAgreementActivity extends BaseActivity<RegisterAgreementPresenter> implements IRegisterAgreementView, View.OnClickListener {
    private TextView mTvContent;
    private ImageView mImgClose;
    private String mSilasTryPlayAccount = "";

    @Override
    protected RegisterAgreementPresenter initPresenter() {
        return new RegisterAgreementPresenter(this);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // Stays the empty string when there is no intent; otherwise it takes the extra, which
            // is null if absent. Either way finishRegisterAgreement forwards it only when it is
            // non-empty.
            mSilasTryPlayAccount = intent.getStringExtra("silas");
        }
        mTvContent = findViewById("tv_content");
        mImgClose = findViewById("img_close");


        mImgClose.setOnClickListener(this);
        // Runs after the views are bound, because the presenter's answer arrives in setAgreement,
        // which writes to mTvContent.
        mPresenter.initData();

        MyConstants.IS_FROM_REGISTER_AGREEMENT = true;
    }

    @Override
    public void onClick(View v) {
        if (v == mImgClose) {
            finishRegisterAgreement();
        }
    }

    @Override
    public void onBackPressed() {
        finishRegisterAgreement();
    }

    public void finishRegisterAgreement() {
        // Defaults to RegisterActivity, so a null or unmatched marker, e.g. "LoginActivity", still
        // lands on the registration screen.
        Class<?> clazz = RegisterActivity.class;

        if (TextUtils.equals(MyConstants.FROM_WHICH_VIEW_OF_AGREEMENT_ACTIVITY, RegisterActivity.class.getSimpleName())) {
            clazz = RegisterActivity.class;
        } else if (TextUtils.equals(MyConstants.FROM_WHICH_VIEW_OF_AGREEMENT_ACTIVITY, TryPlayActivity.class.getSimpleName())) {
            clazz = TryPlayActivity.class;
        } else if (TextUtils.equals(MyConstants.FROM_WHICH_VIEW_OF_AGREEMENT_ACTIVITY, RegisterByMobileActivity.class.getSimpleName())) {
            clazz = RegisterByMobileActivity.class;
        }

        Intent intent = new Intent(this, clazz);
        if (!TextUtils.isEmpty(mSilasTryPlayAccount)) {
            intent.putExtra("silas", mSilasTryPlayAccount);
        }
        startActivity(intent);
        transitionGo();
        finish();
        transitionBack();
    }

    @Override
    public void setAgreement(String agreement) {
        // An empty agreement leaves whatever text the layout already holds.
        if (!agreement.isEmpty()) {
            mTvContent.setText(agreement);
        }

    }

    @Override
    protected String getLayout() {
        return "wqyx_activity_register_agreement";
    }
}
