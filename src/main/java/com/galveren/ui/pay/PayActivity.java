/*
 * Shows the amount and the currently selected payment method, and starts the payment through
 * PayPresenter when the pay button is tapped. The method is kept in the static WqyxSDK.sPayWay,
 * which PayWayActivity sets. Tapping the method row swaps this screen for PayWayActivity with all
 * order extras, and that screen recreates this one from them. The presenter calls back one of the
 * start methods to open a web checkout for a result, and any result other than 33 triggers an
 * order-state check. A receiver registered in onResume re-runs initWindowSize when the update
 * action arrives.
 */
package com.galveren.ui.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galveren.WqyxSDK;
import com.galveren.constant.MyConstants;
import com.galveren.presenter.PayPresenter;
import com.galveren.ui.BaseActivity;
import com.galveren.view.IPayView;

public class PayActivity extends BaseActivity<PayPresenter> implements IPayView, View.OnClickListener {

    private String mAmount;
    private String mGoods = "";
    private String mGoodsDesc = "";
    private String mGameOrderSn;
    private String mGameApiUrl;
    /**
     * Holds the channel from the PAY_CHANNEL extra. It chooses between the full game-order
     * presenter calls and the short amount-only ones, and it decides what back does.
     */
    private String mPayChannel;
    private String mGameServerId;
    private String mGameZone;
    private String mRoleId;
    private String mRoleName;
    private String mExt = "";

    private TextView mTvMoney;

    private Intent mIntent;

    /**
     * Created on the first onResume and reused after that, so onDestroy unregisters the same
     * instance that was registered.
     */
    private UpdatePayViewBroadcastReceiver mBroadcastReceiver;

    @Override
    protected PayPresenter initPresenter() {
        return new PayPresenter(this);
    }

    @Override
    protected void initView() {
        // getStringExtra returns null for keys the caller did not set. GameRechargeActivity passes
        // only amount and PAY_CHANNEL, so on the platform channel every game-order field here ends
        // up null.
        mIntent = getIntent();
        //充值金额
        mAmount = mIntent.getStringExtra("amount");
        //合成订单号
        mGameOrderSn = mIntent.getStringExtra("game_order_sn");
        //游戏回调地址
        mGameApiUrl = mIntent.getStringExtra("game_api_url");
        //商品名称
        mGoods = mIntent.getStringExtra("goods");
        //商品描述
        mGoodsDesc = mIntent.getStringExtra("goods_desc");
        mPayChannel = mIntent.getStringExtra("PAY_CHANNEL");
        //游戏服务器ID
        mGameServerId = mIntent.getStringExtra("game_server_id");
        //游戏大区
        mGameZone = mIntent.getStringExtra("game_zone");
        //角色ID
        mRoleId = mIntent.getStringExtra("role_id");
        //角色名称
        mRoleName = mIntent.getStringExtra("role_name");
        //自定义字段
        mExt = mIntent.getStringExtra("ext");
        // On channel "0", a saved coupon or platform-coin choice is switched to Alipay, so on that
        // channel the screen does not open with either of those two selected.
        if ("0".equals(mPayChannel)) {
            if (WqyxSDK.sPayWay == "cashCouponPay" || WqyxSDK.sPayWay == "playformPay") {
                WqyxSDK.sPayWay = "alipay";
            }
        }
        mTvMoney = findViewById("tv_money");
        // The amount is shown as given, with no .00 added, for example ￥50.
        mTvMoney.setText("￥" + mAmount);

        Button btnPay = findViewById("btn_pay");
        RelativeLayout rlyPayWay = findViewById("rly_pay_way");
        ImageView imageLogo = findViewById("image_logo");
        ImageView imgClose = findViewById("img_close");
        TextView tvPayName = findViewById("tv_pay_name");
        imgClose.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        rlyPayWay.setOnClickListener(this);
        // These are the same five strings PayWayActivity writes to sPayWay. Any other value leaves
        // the layout's default name and logo.
        if (TextUtils.equals(WqyxSDK.sPayWay, "alipay")) {
            tvPayName.setText("支付宝支付");
            imageLogo.setImageDrawable(getResources().getDrawable(getDrawable("wqyx_ic_pay_alipay")));
        } else if (TextUtils.equals(WqyxSDK.sPayWay, "wechat")) {
            tvPayName.setText("微信支付");
            imageLogo.setImageDrawable(getResources().getDrawable(getDrawable("wqyx_ic_pay_wechat")));
        } else if (TextUtils.equals(WqyxSDK.sPayWay, "cashCouponPay")) {
            tvPayName.setText("礼券支付");
            imageLogo.setImageDrawable(getResources().getDrawable(getDrawable("wqyx_ic_pay_cash_coupon")));
        } else if (TextUtils.equals(WqyxSDK.sPayWay, "playformPay")) {
            tvPayName.setText("平台币支付");
            imageLogo.setImageDrawable(getResources().getDrawable(getDrawable("wqyx_ic_pay_platform")));
        } else if (TextUtils.equals(WqyxSDK.sPayWay, "union")) {
            tvPayName.setText("银联币支付");
            imageLogo.setImageDrawable(getResources().getDrawable(getDrawable("wqyx_ic_pay_union")));
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The try covers registration and initWindowSize; a failure is only printed, and
        // super.onResume still runs.
        try {
            if (mBroadcastReceiver == null) {
                mBroadcastReceiver = new UpdatePayViewBroadcastReceiver();
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.qwyx.intent.action.notice.pay.view.update");
            registerReceiver(mBroadcastReceiver, intentFilter);
            initWindowSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by resource ids looked up by name through getIdentifier, using the
        // same names initView passed to findViewById.
        int viewId = v.getId();
        if (viewId == getIdentifier("btn_pay")) {
            if (TextUtils.equals(WqyxSDK.sPayWay, "alipay")) {//判断使用支付宝支付

                // The game channel sends the full order and role details. Any other channel, such
                // as the platform recharge from GameRechargeActivity, sends only the amount and
                // the channel.
                if (TextUtils.equals(mPayChannel, MyConstants.Pay.PAY_CHANNEL_GAME)) {
                    mPresenter.alipay(mAmount, mGoods, mGoodsDesc, mGameOrderSn, mGameApiUrl, mPayChannel, mGameServerId, mGameZone, mRoleId, mRoleName, mExt);
                } else {
                    mPresenter.alipay(mAmount, mPayChannel);
                }
            } else if (TextUtils.equals(WqyxSDK.sPayWay, "wechat")) {//判断使用微信支付

                if (TextUtils.equals(mPayChannel, MyConstants.Pay.PAY_CHANNEL_GAME)) {
                    // Both WeChat calls also pass the app's display label and package name to the
                    // presenter.
                    mPresenter.wechatPay(mAmount, getApplicationInfo().loadLabel(getPackageManager()).toString(), getPackageName(), mGoods, mGoodsDesc, mGameOrderSn, mGameApiUrl, mPayChannel, mGameServerId, mGameZone, mRoleId, mRoleName, mExt);
                } else {
                    mPresenter.wechatPay(mAmount, getApplicationInfo().loadLabel(getPackageManager()).toString(), getPackageName(), mPayChannel);
                }
            } else if (TextUtils.equals(WqyxSDK.sPayWay, "cashCouponPay")) {

                // Coupon and platform-coin payments take no channel argument and have no short
                // form, and PayWayActivity hides their options on the platform channel.
                mPresenter.cashCouponPay(mAmount, mGoods, mGoodsDesc, mGameOrderSn, mGameApiUrl, mGameServerId, mGameZone, mRoleId, mRoleName, mExt);
            } else if (TextUtils.equals(WqyxSDK.sPayWay, "playformPay")) {

                mPresenter.platformPay(mAmount, mGoods, mGoodsDesc, mGameOrderSn, mGameApiUrl, mGameServerId, mGameZone, mRoleId, mRoleName, mExt);
            } else if (TextUtils.equals(WqyxSDK.sPayWay, "union")) {

                mPresenter.unionPay(mAmount, mGoods, mGoodsDesc, mGameOrderSn, mGameApiUrl, mPayChannel, mGameServerId, mGameZone, mRoleId, mRoleName, mExt);
            }
        } else if (viewId == getIdentifier("rly_pay_way")) {
            // This screen finishes first. PayWayActivity gets every order extra so its
            // finishPayWay can rebuild PayActivity with the same order.
            finish();
            transitionBack();
            startActivity(new Intent(PayActivity.this, PayWayActivity.class)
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
        } else if (viewId == getIdentifier("img_close")) {
            onBackPressed();
        }
    }

    @Override
    public void startWechatPayActivity(String url) {
        startActivityForResult(new Intent(this, WechatPayActivity.class)
                .putExtra("WECHAT_PAY_URL", url), 0);
    }

    @Override
    public void startAlipayActivity(String url) {
        // The URL goes under the WECHAT_PAY_URL key, which AlipayActivity reads. Request code 0 is
        // not inspected in onActivityResult.
        startActivityForResult(new Intent(this, AlipayActivity.class)
                .putExtra("WECHAT_PAY_URL", url), 0);
    }

    @Override
    public void startUnionPayActivity(String url) {
        // An empty URL from the presenter shows an order error toast instead of opening a page.
        if (!TextUtils.isEmpty(url)) {
            startActivityForResult(new Intent(this, UnionPayActivity.class)
                    .putExtra("UNION_PAY_URL", url), 0);
        } else {
            showToast("订单异常");
        }
    }

    @Override
    public void finishPayView() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // On the game channel back just closes. Otherwise it opens a new GameRechargeActivity,
        // since that screen finished itself when it opened this one.
        if (TextUtils.equals(mPayChannel, MyConstants.Pay.PAY_CHANNEL_GAME)) {
            finish();
        } else {
            startActivity(new Intent(this, GameRechargeActivity.class));
            transitionGo();
            finish();
            transitionBack();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than 33 asks the presenter to check the order. That includes 0, which
        // AlipayActivity sets and which a plain back press out of a checkout page also yields. A
        // result of 33 only hides the loading indicator.
        if (resultCode != 33) {
            mPresenter.checkOrderState();
        } else {
            hideLoading();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    protected String getLayout() {
        return "wqyx_activity_pay";
    }

    /**
     * Runs on the main thread for the update action registered in onResume and applies the window
     * size again.
     */
    public class UpdatePayViewBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            initWindowSize();
        }
    }
}
