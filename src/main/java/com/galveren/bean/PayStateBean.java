package com.galveren.bean;

/**
 * @desc: 支付结果实体对象, state "0" 待付款, "1" 已付款, "2" 未付款, "3" 失败 (msg 为原因)
 */
public class PayStateBean {

    private String state;
    private String msg;

    public PayStateBean(String state, String msg) {
        this.state = state;
        this.msg = msg;
    }

    public String getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }
}
