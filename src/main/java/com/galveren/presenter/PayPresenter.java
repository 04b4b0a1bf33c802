package com.galveren.presenter;

import com.galveren.WqyxSDK;
import com.galveren.bean.AliPayOrderStateBean;
import com.galveren.bean.PayBean;
import com.galveren.bean.PayStateBean;
import com.galveren.http.ValueCallBack;
import com.galveren.model.PayModel;
import com.galveren.view.IPayView;

/**
 * 支付界面的presenter
 */

public class PayPresenter extends BasePresenter {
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
        mView.showLoading();
        if (!mOut_trade_no.isEmpty()) {
            mModel.getOrderState(mOut_trade_no, new ValueCallBack<AliPayOrderStateBean>() {
                @Override
                public void onSuccess(AliPayOrderStateBean aliPayOrderStateBean) {
                    String status = aliPayOrderStateBean.getStatus();
                    mView.hideLoading();
                    switch (status) {
                        case "1"://成功
                            mView.showToast("支付成功");
                            mView.finishPayView();
                            break;
                        case "0"://待付款
                            mView.showToast("待付款");
                            break;
                        case "2"://失败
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
     * @param fromActivity
     * @param server_id
     */
    public void alipay(String fromActivity, String server_id) {
        mView.showLoading();
        mModel.alipay(fromActivity, server_id, new ValueCallBack<PayBean>() {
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

    public void alipay(String fromActivity, String orderMoney, String consumeName, String gameOrder,
                       String extInfo, String server_id, String roleId, String applyType,
                       String goodId, String orderImg, String vipName) {
        mView.showLoading();
        mModel.alipay(fromActivity, orderMoney, consumeName, gameOrder, extInfo, server_id, roleId,
                applyType, goodId, orderImg, vipName, new ValueCallBack<PayBean>() {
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
        mOut_trade_no = payBean.getOut_trade_no();
        mView.startAlipayActivity(payBean.getAndroid_params());
    }

    /**
     * 微信支付
     *
     * @param fromActivity
     * @param server_id
     * @param wx_appid
     * @param partnerid
     */
    public void wechatPay(String fromActivity, String server_id, String wx_appid,
                          String partnerid) {
        mView.showLoading();
        mModel.wechatPay(fromActivity, server_id, wx_appid, partnerid, new ValueCallBack<PayBean>() {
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

    public void wechatPay(String fromActivity, String orderMoney, String consumeName,
                          String gameOrder, String extInfo, String server_id, String roleId,
                          String applyType, String goodId, String orderImg, String vipName,
                          String wx_appid, String partnerid) {
        mView.showLoading();
        mModel.wechatPay(fromActivity, orderMoney, consumeName, gameOrder, extInfo, server_id,
                roleId, applyType, goodId, orderImg, vipName, wx_appid, partnerid,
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
        mOut_trade_no = payBean.getOut_trade_no();
        mView.startWechatPayActivity(payBean.getAndroid_params());
    }

    /**
     * 代金卷支付
     *
     * @param fromActivity
     * @param server_id
     * @param goodId
     * @param price
     * @param vouchersId
     * @param amount
     * @param gameName
     * @param consumeName
     * @param gameOrder
     * @param extInfo
     */
    public void cashCouponPay(String fromActivity, String server_id, String goodId, String price,
                              String vouchersId, String amount, String gameName, String consumeName,
                              String gameOrder, String extInfo) {
        mView.showLoading();
        mModel.cashCouponPay(fromActivity, server_id, goodId, price, vouchersId, amount, gameName,
                consumeName, gameOrder, extInfo, new ValueCallBack<String>() {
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

    private void initAnotherPay(String msg) {
        WqyxSDK instance = WqyxSDK.getInstance();
        mView.hideLoading();
        mView.showToast(msg);
        mView.finishPayView();
        if (instance.mOnPayListener != null) {
            instance.mOnPayListener.onResponse(new PayStateBean("1", ""));
        }
    }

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
     * @param fromActivity
     * @param server_id
     * @param goodId
     * @param price
     * @param vouchersId
     * @param amount
     * @param gameName
     * @param consumeName
     * @param gameOrder
     * @param extInfo
     */
    public void platformPay(String fromActivity, String server_id, String goodId, String price,
                            String vouchersId, String amount, String gameName,
                            String consumeName, String gameOrder, String extInfo) {
        mView.showLoading();
        mModel.platformPay(fromActivity, server_id, goodId, price, vouchersId, amount, gameName,
                consumeName, gameOrder, extInfo, new ValueCallBack<String>() {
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
     * @param fromActivity
     * @param server_id
     * @param zone
     * @param extInfo
     * @param goodId
     * @param roleId
     * @param consumeName
     * @param orderMoney
     * @param gameOrder
     * @param accessSystem
     * @param vipName
     */
    public void unionPay(String fromActivity, String server_id, String zone, String extInfo,
                         String goodId, String roleId, String consumeName, String orderMoney,
                         String gameOrder, String accessSystem, String vipName) {
        mView.showLoading();
        mModel.unionPay(fromActivity, server_id, zone, extInfo, goodId, roleId, consumeName,
                orderMoney, gameOrder, accessSystem, vipName, new ValueCallBack<PayBean>() {
                    @Override
                    public void onSuccess(PayBean payBean) {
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

    @Override
    public void initData(String... opt) {

    }
}
