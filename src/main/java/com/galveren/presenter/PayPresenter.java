/*
 * Runs the payment screen. Each payment method shows loading and asks PayModel to create or settle
 * an order, then either opens an external payment screen or finishes directly. Alipay, WeChat and
 * UnionPay successes store the returned out_trade_no in a static field and pass the Android
 * parameters to the view. checkOrderState later uses that number to ask the server for the order's
 * status. Voucher and platform-currency payments settle on the server and are reported straight to
 * the SDK-wide pay listener.
 */
package com.galveren.presenter;

import com.galveren.WqyxSDK;
import com.galveren.bean.AliPayOrderStateBean;
import com.galveren.bean.PayBean;
import com.galveren.bean.PayStateBean;
import com.galveren.constant.MyConstants;
import com.galveren.http.ValueCallBack;
import com.galveren.model.PayModel;
import com.galveren.view.IPayView;

/**
 * 支付界面的presenter
 */

public class PayPresenter extends BasePresenter {
    /**
     * Static, so it is shared by every PayPresenter instance. It starts empty, which
     * checkOrderState treats as no order. Each successful Alipay, WeChat or UnionPay order
     * overwrites it, and nothing here resets it.
     */
    private static String mOut_trade_no = "";
    private IPayView mView;
    private PayModel mModel;

    public PayPresenter(IPayView view) {
        mView = view;
        mModel = new PayModel();
    }

    /**
     * 检查订单状态
     */
    public void checkOrderState() {
        // Loading is shown before the empty check, so the else branch has to hide it again.
        mView.showLoading();
        if (!mOut_trade_no.isEmpty()) {
            // Example: after alipay succeeds with out_trade_no "A1", this queries "A1". If the
            // server reports the success status, a toast shows and the pay view closes. A waiting
            // or failed status only shows a toast and leaves the view open.
            mModel.getOrderState(mOut_trade_no, new ValueCallBack<AliPayOrderStateBean>() {
                @Override
                public void onSuccess(AliPayOrderStateBean aliPayOrderStateBean) {
                    String status = aliPayOrderStateBean.getStatus();
                    mView.hideLoading();
                    // Any status other than the three known constants is shown as a failure.
                    switch (status) {
                        case MyConstants.Pay.SUCCESS://成功
                            mView.showToast("支付成功");
                            mView.finishPayView();
                            break;
                        case MyConstants.Pay.WAITING://待付款
                            mView.showToast("待付款");
                            break;
                        case MyConstants.Pay.FAILED://失败
                            mView.showToast("支付失败");
                            break;
                        default:
                            mView.showToast("支付失败");
                            break;
                    }
                }

                @Override
                public void onFail(String message) {
                    mView.hideLoading();
                    // An empty server message falls back to the generic failure text.
                    if (!message.isEmpty()) {
                        mView.showToast(message);
                    } else {
                        mView.showToast("支付失败");
                    }
                }
            });
        } else {
            mView.showToast("订单异常，请重新支付");
            mView.hideLoading();
        }
    }

    /**
     * 支付宝支付
     *
     * @param totalFee
     * @param toType
     */
    public void alipay(String totalFee, String toType) {
        // The short form sends only the amount and the target type. Both Alipay overloads end in
        // alipaySuccess, so the order number is recorded the same way.
        mView.showLoading();
        mModel.alipay(totalFee, toType, new ValueCallBack<PayBean>() {
            @Override
            public void onSuccess(PayBean payBean) {
                alipaySuccess(payBean);
            }

            @Override
            public void onFail(String message) {
                mView.hideLoading();
                mView.showToast(message);
            }
        });
    }

    /**
     * Full Alipay order: the game's order number, callback URL, server and role details and the
     * extra field are all passed unchanged to PayModel.
     */
    public void alipay(String totalFee, String goods, String goodsDesc, String gameOrderSn,
                       String gameApiUrl, String toType, String gameServerId, String gameServerName,
                       String roleId, String roleName, String ext) {
        mView.showLoading();
        mModel.alipay(totalFee, goods, goodsDesc, gameOrderSn, gameApiUrl, toType, gameServerId,
                gameServerName, roleId, roleName, ext, new ValueCallBack<PayBean>() {
                    @Override
                    public void onSuccess(PayBean payBean) {
                        alipaySuccess(payBean);
                    }

                    @Override
                    public void onFail(String message) {
                        mView.hideLoading();
                        mView.showToast(message);
                    }
                });
    }

    private void alipaySuccess(PayBean payBean) {
        mView.hideLoading();
        // Stored before the Alipay screen opens, so a later checkOrderState refers to this order.
        mOut_trade_no = payBean.getOut_trade_no();
        mView.startAlipayActivity(payBean.getAndroid_params());
    }

    /**
     * 微信支付
     *
     * @param totalFee
     * @param infoName
     * @param infoId
     * @param toType
     */
    public void wechatPay(String totalFee, String infoName, String infoId,
                          String toType) {
        // Same pattern as alipay: both WeChat overloads end in wechatPaySuccess.
        mView.showLoading();
        mModel.wechatPay(totalFee, infoName, infoId, toType, new ValueCallBack<PayBean>() {
            @Override
            public void onSuccess(PayBean payBean) {
                wechatPaySuccess(payBean);
            }

            @Override
            public void onFail(String message) {
                mView.hideLoading();
                mView.showToast(message);
            }
        });
    }

    public void wechatPay(String totalFee, String infoName, String infoId,
                          String goods, String goodsDesc, String gameOrderSn, String gameApiUrl,
                          String toType, String gameServerId, String gameServerName, String roleId,
                          String roleName, String ext) {
        mView.showLoading();
        mModel.wechatPay(totalFee, infoName, infoId, goods, goodsDesc, gameOrderSn,
                gameApiUrl, toType, gameServerId, gameServerName, roleId, roleName, ext,
                new ValueCallBack<PayBean>() {
                    @Override
                    public void onSuccess(PayBean payBean) {
                        wechatPaySuccess(payBean);
                    }

                    @Override
                    public void onFail(String message) {
                        mView.hideLoading();
                        mView.showToast(message);
                    }
                });
    }

    private void wechatPaySuccess(PayBean payBean) {
        mView.hideLoading();
        // Recorded before the WeChat screen launches, replacing any earlier order number.
        mOut_trade_no = payBean.getOut_trade_no();
        mView.startWechatPayActivity(payBean.getAndroid_params());
    }

    /**
     * 代金卷支付
     *
     * @param totalFee
     * @param goods
     * @param goodsDesc
     * @param gameOrderSn
     * @param gameApiUrl
     * @param gameServerId
     * @param gameServerName
     * @param roleId
     * @param roleName
     * @param ext
     */
    public void cashCouponPay(String totalFee, String goods, String goodsDesc, String gameOrderSn,
                              String gameApiUrl, String gameServerId, String gameServerName, String roleId,
                              String roleName, String ext) {
        // Voucher payment opens no external screen; the server's message string is the whole
        // result.
        mView.showLoading();
        mModel.cashCouponPay(totalFee, goods, goodsDesc, gameOrderSn, gameApiUrl, gameServerId, gameServerName,
                roleId, roleName, ext, new ValueCallBack<String>() {
                    @Override
                    public void onSuccess(String msg) {
                        initAnotherPay(msg);
                    }

                    @Override
                    public void onFail(String message) {
                        initAnotherPayFail(message);
                    }
                });
    }

    /**
     * Shared success path for voucher and platform payments. The server message is shown as a
     * toast, the pay view closes, and the SDK listener receives the success status with an empty
     * message.
     */
    private void initAnotherPay(String msg) {
        WqyxSDK instance = WqyxSDK.getInstance();
        mView.hideLoading();
        mView.showToast(msg);
        mView.finishPayView();
        if (instance.mOnPayListener != null) {
            instance.mOnPayListener.onResponse(new PayStateBean(MyConstants.Pay.SUCCESS, ""));
        }
    }

    /**
     * Shared failure path: the pay view stays open, and the SDK listener receives status "3"
     * together with the server message.
     */
    private void initAnotherPayFail(String message) {
        mView.hideLoading();
        mView.showToast(message);
        WqyxSDK instance = WqyxSDK.getInstance();
        if (instance.mOnPayListener != null) {
            instance.mOnPayListener.onResponse(new PayStateBean("3", message));
        }
    }

    /**
     * 平台币支付
     *
     * @param totalFee
     * @param goods
     * @param goodsDesc
     * @param gameOrderSn
     * @param gameApiUrl
     * @param gameServerId
     * @param gameServerName
     * @param roleId
     * @param roleName
     * @param ext
     */
    public void platformPay(String totalFee, String goods, String goodsDesc, String gameOrderSn,
                            String gameApiUrl, String gameServerId, String gameServerName,
                            String roleId, String roleName, String ext) {
        // Platform-currency payment follows the voucher flow and shares initAnotherPay and
        // initAnotherPayFail with it.
        mView.showLoading();
        mModel.platformPay(totalFee, goods, goodsDesc, gameOrderSn, gameApiUrl, gameServerId, gameServerName,
                roleId, roleName, ext, new ValueCallBack<String>() {
                    @Override
                    public void onSuccess(String msg) {
                        initAnotherPay(msg);
                    }

                    @Override
                    public void onFail(String message) {
                        initAnotherPayFail(message);
                    }
                });
    }

    /**
     * 银联支付
     *
     * @param totalFee
     * @param goods
     * @param goodsDesc
     * @param gameOrderSn
     * @param gameApiUrl
     * @param toType
     * @param gameServerId
     * @param gameServerName
     * @param roleId
     * @param roleName
     * @param ext
     */
    public void unionPay(String totalFee, String goods, String goodsDesc, String gameOrderSn,
                         String gameApiUrl, String toType, String gameServerId, String gameServerName,
                         String roleId, String roleName, String ext) {
        mView.showLoading();
        mModel.unionPay(totalFee, goods, goodsDesc, gameOrderSn, gameApiUrl, toType, gameServerId,
                gameServerName, roleId, roleName, ext, new ValueCallBack<PayBean>() {
                    @Override
                    public void onSuccess(PayBean payBean) {
                        // UnionPay records the order number inline rather than through a helper.
                        // Loading is hidden only after the payment screen has been started.
                        mOut_trade_no = payBean.getOut_trade_no();
                        mView.startUnionPayActivity(payBean.getAndroid_params());
                        mView.hideLoading();
                    }

                    @Override
                    public void onFail(String message) {
                        mView.hideLoading();
                        mView.showToast(message);
                    }
                });
    }

    /**
     * Nothing to load; each payment starts through its own method.
     */
    @Override
    public void initData(String... opt) {

    }
}
