/*
 * Carries a payment's parameter string and its out trade number. Both are fixed at construction.
 */
package com.galveren.bean;

/**
 * @desc: pay实体对象
 */
public class PayBean {

    private String android_params;
    private String out_trade_no;

    @Override
    public String toString() {
        // toString lists out_trade_no before android_params, the reverse of the constructor's
        // argument order.
        return "PayBean{" +
                "out_trade_no='" + out_trade_no + '\'' +
                ", android_params='" + android_params + '\'' +
                '}';
    }

    public PayBean(String android_params, String out_trade_no) {
        this.android_params = android_params;
        this.out_trade_no = out_trade_no;
    }

    public String getAndroid_params() {
        return android_params;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }
}
