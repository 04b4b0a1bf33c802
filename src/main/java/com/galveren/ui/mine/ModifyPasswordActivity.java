/*
 * Lets a signed-in user change their password. The click handler trims the three fields and checks
 * them in a fixed order, stopping at the first failure with a toast. If all pass, it posts MD5
 * digests of the old, new and confirmation passwords through the token-bearing request helper. On
 * success it shows a toast, leaves for FloatActivity and stores the new digest under "pass"; on
 * failure it shows the returned error. The back icon, the system back key and a successful change
 * all leave through onBackPressed.
 */
package com.galveren.ui.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.galveren.http.HttpConstants;
import com.galveren.http.MyHttpUtils;
import com.galveren.http.ValueCallBack;
import com.galveren.presenter.BasePresenter;
import com.galveren.ui.BaseActivity;
import com.galveren.utils.MD5Util;
import com.galveren.utils.RegexValidateUtil;
import com.galveren.utils.SharedPreferencesUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class ModifyPasswordActivity extends BaseActivity<BasePresenter> {

    private ImageView mIvBack;
    private EditText mEditOldPassword;
    private EditText mEditNewPassword;
    private EditText mEditConfirmPassword;
    private Button mBtnModify;

    @Override
    protected void initView() {
        mIvBack = findViewById("iv_back");
        mEditOldPassword = findViewById("edit_old_pasword");
        mEditNewPassword = findViewById("edit_new_password");
        mEditConfirmPassword = findViewById("edit_confirm_password");
        mBtnModify = findViewById("btn_modify");

        // Both views use this activity as their listener, so onClick tells them apart by comparing
        // the clicked view's reference.
        mIvBack.setOnClickListener(this);
        mBtnModify.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Each field is checked for emptiness before format, and the three fields are checked in
        // order. An empty old password with mismatched new entries therefore shows only "请输入原密码".
        if (v == mBtnModify) {
            final String oldPassword = mEditOldPassword.getText().toString().trim();
            final String newPassword = mEditNewPassword.getText().toString().trim();
            final String confirmPassword = mEditConfirmPassword.getText().toString().trim();

            if (TextUtils.isEmpty(oldPassword)) {
                showToast("请输入原密码");
                return;
            }
            if (!RegexValidateUtil.isPassword(oldPassword)) {
                showToast("请输入正确的原密码");
                return;
            }
            if (TextUtils.isEmpty(newPassword)) {
                showToast("请输入新密码");
                return;
            }
            if (!RegexValidateUtil.isPassword(newPassword)) {
                showToast("请输入正确的新密码");
                return;
            }
            if (TextUtils.isEmpty(confirmPassword)) {
                showToast("请确认密码");
                return;
            }
            if (!RegexValidateUtil.isPassword(confirmPassword)) {
                showToast("请输入正确的确认密码");
                return;
            }
            // The equality check comes last, so a mismatch is reported only when both entries
            // already pass the format check.
            if (!TextUtils.equals(newPassword, confirmPassword)) {
                showToast("两次输入密码不一致，请重新输入");
                return;
            }

            showLoading();
            HashMap<String, String> params = new HashMap<>();
            // Only digests are sent. re_pwd always equals new_pwd here, because the plain strings
            // were just checked equal.
            params.put("old_pwd", MD5Util.getMd5(oldPassword));
            params.put("new_pwd", MD5Util.getMd5(newPassword));
            params.put("re_pwd", MD5Util.getMd5(confirmPassword));

            MyHttpUtils.postWithToken(HttpConstants.URL_MODIFY_PASSWORD, params, new ValueCallBack<JSONObject>() {
                @Override
                public void onSuccess(JSONObject object) {
                    hideLoading();
                    showToast("密码修改成功");
                    // finish does not end this callback, so the save below still runs after
                    // leaving.
                    onBackPressed();
                    SharedPreferencesUtil.save("pass", MD5Util.getMd5(newPassword));
                }

                @Override
                public void onFail(String error) {
                    hideLoading();
                    showToast(error);
                }
            });


        } else if (v == mIvBack) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Overrides the default back handling: this screen finishes and FloatActivity is started,
        // with transitionBack and transitionGo around the start.
        finish();
        transitionBack();
        startActivity(new Intent(ModifyPasswordActivity.this, FloatActivity.class));
        transitionGo();
    }

    @Override
    protected String getLayout() {
        return "wqyx_activity_modify_password";
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used, so null is returned.
        return null;
    }
}
