/*
 * Lists payment methods, stores the tapped one in the static WqyxSDK.sPayWay, and then rebuilds
 * PayActivity with the order extras it received. PayActivity finished itself before opening this
 * screen, so every exit path, including close and back, goes through finishPayWay to start a new
 * PayActivity. On the platform channel the coupon and platform-coin options are hidden and no
 * balances are loaded. On other channels the presenter loads the balances and reports them through
 * updateBalanceOfAnotherPay.
 */
package com.galveren.ui.pay;

import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveren.WqyxSDK;
import com.galveren.bean.AnotherPayBean;
import com.galveren.constant.MyConstants;
import com.galveren.presenter.PayWayPresenter;
import com.galveren.ui.BaseActivity;
import com.galveren.view.IPayWayView;

/**
 * 支付方式界面
 */
public class PayWayActivity extends BaseActivity<PayWayPresenter> implements IPayWayView, View.OnClickListener {

    /**
     * These order details are copied from the launching intent only so they can be handed back to
     * PayActivity unchanged.
     */
    private String mAmount;
    private String mGoods;
    private String mGoodsDesc;
    private String mGameOrderSn;
    private String mGameApiUrl;
    private String mPayChannel;
    private String mGameServerId;
    private String mGameZone;
    private String mRoleId;
    private String mRoleName;
    private String mExt;

    private ImageView mImgClose;
    private LinearLayout mLlyAlipay;
    private LinearLayout mLlyWechat;
    private LinearLayout mLlyCashCoupon;
    private LinearLayout mLlyPlatform;
    private LinearLayout mLlyUnion;

    private TextView mTvBalanceCashCoupon;
    private TextView mTvBalancePlatform;

    @Override
    protected PayWayPresenter initPresenter() {
        return new PayWayPresenter(this);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        mAmount = intent.getStringExtra("amount");
        mGameOrderSn = intent.getStringExtra("game_order_sn");
        mGameApiUrl = intent.getStringExtra("game_api_url");
        mGoods = intent.getStringExtra("goods");
        mGoodsDesc = intent.getStringExtra("goods_desc");
        mPayChannel = intent.getStringExtra("PAY_CHANNEL");
        mGameServerId = intent.getStringExtra("game_server_id");
        mGameZone = intent.getStringExtra("game_zone");
        mRoleId = intent.getStringExtra("role_id");
        mRoleName = intent.getStringExtra("role_name");
        mExt = intent.getStringExtra("ext");

        mImgClose = findViewById("img_close");
        mLlyAlipay = findViewById("lly_pay_alipay");
        mLlyWechat = findViewById("lly_pay_wechat");

        mLlyCashCoupon = findViewById("lly_pay_cash_coupon");
        mLlyPlatform = findViewById("lly_pay_platform");
        mLlyUnion = findViewById("lly_pay_union");

        mTvBalanceCashCoupon = findViewById("tv_balance_cash_coupon");
        mTvBalancePlatform = findViewById("tv_balance_platform");

        mImgClose.setOnClickListener(this);
        mLlyAlipay.setOnClickListener(this);
        mLlyWechat.setOnClickListener(this);
        mLlyCashCoupon.setOnClickListener(this);
        mLlyPlatform.setOnClickListener(this);
        mLlyUnion.setOnClickListener(this);

        // Only the platform channel hides the coupon and platform-coin rows and skips the balance
        // request.
        if(TextUtils.equals(mPayChannel,MyConstants.Pay.PAY_CHANNEL_PLATFORM)){
            mLlyCashCoupon.setVisibility(View.GONE);
            mLlyPlatform.setVisibility(View.GONE);
            int orientation = getResources().getConfiguration().orientation;
            // In portrait the WeChat row gets wrap-content size and a right margin of 40 pixels,
            // since setMargins takes pixels and not dp. Replacing the params drops any width,
            // height or weight the layout gave the row.
            if(Configuration.ORIENTATION_PORTRAIT == orientation){
                LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                linearParams.setMargins(0,0,40,0);
                mLlyWechat.setLayoutParams(linearParams);
            }
        }else {
            mPresenter.initData();
        }
    }

    @Override
    public void onClick(View v) {
        // Close keeps the previous sPayWay, while each option writes its own string for
        // PayActivity to match exactly.
        if (v == mImgClose) {
            finishPayWay();
        } else if (v == mLlyAlipay) {
            WqyxSDK.sPayWay = "alipay";
            finishPayWay();
        } else if (v == mLlyWechat) {
            WqyxSDK.sPayWay = "wechat";
            finishPayWay();
        } else if (v == mLlyCashCoupon) {
            WqyxSDK.sPayWay = "cashCouponPay";
            finishPayWay();
        } else if (v == mLlyPlatform) {
            // PayActivity compares against this exact string, so the two places must change
            // together.
            WqyxSDK.sPayWay = "playformPay";
            finishPayWay();
        } else if (v == mLlyUnion) {
            WqyxSDK.sPayWay = "union";
            finishPayWay();
        }
    }

    @Override
    public void onBackPressed() {
        // Back also returns to PayActivity instead of the screen before it.
        finishPayWay();
    }

    @Override
    public void finishPayWay() {
        // Starts PayActivity before finishing, so the new screen exists when this one closes. Its
        // initView then reads sPayWay to show the chosen method.
        startActivity(new Intent(PayWayActivity.this, PayActivity.class)
                .putExtra("amount", mAmount)
                .putExtra("goods", mGoods)
                .putExtra("goods_desc", mGoodsDesc)
                .putExtra("game_order_sn", mGameOrderSn)
                .putExtra("game_api_url", mGameApiUrl)
                .putExtra("PAY_CHANNEL", mPayChannel)
                .putExtra("game_server_id", mGameServerId)
                .putExtra("game_zone", mGameZone)
                .putExtra("role_id", mRoleId)
                .putExtra("role_name", mRoleName)
                .putExtra("ext", mExt));
        transitionGo();
        finish();
        transitionBack();
    }

    @Override
    public void updateBalanceOfAnotherPay(AnotherPayBean bean) {
        mTvBalanceCashCoupon.setText("(余额：" + bean.getBack_coin() + ")");
        mTvBalancePlatform.setText("(余额：" + bean.getCoin() + ")");
    }

    @Override
    protected String getLayout() {
        return "wqyx_activity_pay_way";
    }
}
