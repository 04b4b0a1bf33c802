/*
 * Holds two amounts for a custom top-up, coin and back_coin, as strings. Both are fixed at
 * construction and not validated.
 */
package com.galveren.bean;

/**
 * @desc: 其他金额充值实体对象
 */
public class AnotherPayBean {
    private String back_coin;
    private String coin;

    public AnotherPayBean(String back_coin, String coin) {
        this.back_coin = back_coin;
        this.coin = coin;
    }

    public String getBack_coin() {
        return back_coin;
    }

    public String getCoin() {
        return coin;
    }
}
