/*
 * Account page of the floating menu. initView reads account, mobilephone, idcard and vouchers from
 * shared preferences and shows the bound and verified states. onClick opens the bind, unbind,
 * real-name or password screen by finishing the hosting FloatActivity and starting the target
 * between its transition calls. BindPhoneActivity starts FloatActivity again when it closes, which
 * builds this page anew from the updated preferences. Switching account notifies the SDK's logout
 * listener, closes the activity and releases SDK resources.
 */
package com.galveren.ui.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveren.WqyxSDK;
import com.galveren.ui.BaseFragment;
import com.galveren.utils.SharedPreferencesUtil;
import com.galveren.utils.ToastUtil;

public class HomeFragment extends BaseFragment {

    private LinearLayout mLlBindPhone; // 绑定手机
    private LinearLayout mLlRealNameAuthentication; // 实名认证
    private LinearLayout mLlModifyPassword; // 修改密码
    private Button mBtnSwitchAccount; // 切换账号
    private TextView mTvCashCoupon; // 礼券数量
    private TextView mTvRealNameAuthentication; //实名认证状态
    private TextView mTvBindPhone; //绑定手机状态
    /**
     * Kept from initView so onClick can choose the bind or unbind screen without reading
     * preferences again.
     */
    private String mMobile; //手机号码

    @Override
    protected String getLayout() {
        return "wqyx_fragment_home";
    }

    @Override
    protected void initView() {

        TextView mTvAccount = findViewById("tv_account");
        mTvCashCoupon = findViewById("tv_cash_coupon");
        mTvRealNameAuthentication = findViewById("tv_real_name_authentication");
        mTvBindPhone = findViewById("tv_bind_phone");

        //账号
         String account = (String) SharedPreferencesUtil.get("account","");
        mTvAccount.setText("账号：" + account);
        //手机号码
        mMobile = (String)  SharedPreferencesUtil.get("mobilephone","");
        //身份证
        String idcard = (String)  SharedPreferencesUtil.get("idcard","");
        //礼券
        String vouchers = (String)  SharedPreferencesUtil.get("vouchers","");

        //绑定手机状态
        if (TextUtils.isEmpty(mMobile) || TextUtils.equals("null",mMobile)) {
            // Reached for an empty value or the literal string "null"; both mean no number is
            // bound.
            mTvBindPhone.setText("未绑定");

        } else {
            mTvBindPhone.setText("已绑定");
        }

        //实名认证状态
        if (TextUtils.isEmpty(idcard) || TextUtils.equals("null",idcard)) {
            // Uses the same rule as the phone: empty or the string "null" means not verified.
            mTvRealNameAuthentication.setText("未认证");
        } else {
            mTvRealNameAuthentication.setText("已认证");
        }

        //礼券
        mTvCashCoupon.setText(vouchers);

        mLlBindPhone = findViewById("ll_bind_phone");
        mLlRealNameAuthentication = findViewById("ll_real_name_authentication");
        mLlModifyPassword = findViewById("ll_modify_password");
        mBtnSwitchAccount = findViewById("btn_switch_account");
        mLlBindPhone.setOnClickListener(this);
        mLlRealNameAuthentication.setOnClickListener(this);
        mLlModifyPassword.setOnClickListener(this);
        mBtnSwitchAccount.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // This cast holds only while the fragment is hosted by FloatActivity, whose transition
        // methods are used below.
        FloatActivity activity = (FloatActivity) getActivity();

        if (v == mLlBindPhone) { // 绑定手机

            // 判断手机有没有绑定手机
            Class jumpActivity;
            if (TextUtils.isEmpty(mMobile) || TextUtils.equals("null",mMobile)) {
                // 跳转绑定手机界面
                jumpActivity = BindPhoneActivity.class;
            } else {
                jumpActivity = UnbindPhoneActivity.class;
            }

            // The menu activity is finished before the target starts, so the target must start
            // FloatActivity again for the user to return.
            activity.finish();
            activity.transitionBack();
            startActivity(new Intent(activity, jumpActivity));
            activity.transitionGo();

        } else if (v == mLlRealNameAuthentication) { // 实名认证

            // Decides from the label text set in initView, not from the stored idcard.
            if (TextUtils.equals(mTvRealNameAuthentication.getText(), "未认证")) {

                activity.finish();
                activity.transitionBack();
                startActivity(new Intent(activity, RealNameAuthenticationActivity.class));
                activity.transitionGo();
            } else {
                ToastUtil.show("已认证");
            }

        } else if (v == mLlModifyPassword) { // 修改密码

            activity.finish();
            activity.transitionBack();
            startActivity(new Intent(activity, ModifyPasswordActivity.class));
            activity.transitionGo();

        } else if (v == mBtnSwitchAccount) { // 切换账号

            WqyxSDK instance = WqyxSDK.getInstance();

            // The listener is optional. When set, it is notified before the activity closes and
            // resources are released.
            if (instance.mOnLogoutListener != null) {
                instance.mOnLogoutListener.onResponse();
            }
            getActivity().finish();
            try {
                // Any exception while releasing is logged and swallowed, so the account switch
                // still ends with the activity closed.
                instance.releaseAllResourse();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("stopService-error", e.toString() + "");
            }
        }
    }
}
