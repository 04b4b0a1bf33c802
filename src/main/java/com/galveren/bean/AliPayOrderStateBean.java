/*
 * Holds an order's payment state as four strings: status, total fee, order number and creation
 * time. All four are set once in the constructor and read back through getters, with no parsing or
 * checks.
 */
package com.galveren.bean;

/**
 * @desc: alipay是否支付成功
 */
public class AliPayOrderStateBean {
    private String status;
    private String total_fee;
    private String order_sn;
    private String create_time;

    public AliPayOrderStateBean(String status, String total_fee, String order_sn, String create_time) {
        this.status = status;
        this.total_fee = total_fee;
        this.order_sn = order_sn;
        this.create_time = create_time;
    }

    public String getStatus() {
        return status;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getOrder_sn() {
        return order_sn;
    }
}
