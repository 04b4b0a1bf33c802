/*
 * Gift record that GiftAdapter reads for each row. It holds a name, a picture URL, a card number
 * that goes to the copy callback, and a type description.
 */
package com.galveren.bean;

/**
 * @desc: 礼包实体类
 */
public class GiftBean {

    /**
     * The constructor always overwrites these empty-string defaults, so a null argument stays
     * null.
     */
    private String name = "";
    private String pic_url = "";
    private String card_no = "";
    private String type_desc = "";

    public GiftBean(String name, String pic_url, String card_no, String type_desc) {
        this.name = name;
        this.pic_url = pic_url;
        this.card_no = card_no;
        this.type_desc = type_desc;

    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return pic_url;
    }

    public String getCardNo() {
        return card_no;
    }

    public String getTypeDesc() {
        return type_desc;
    }

}
