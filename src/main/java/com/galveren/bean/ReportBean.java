/*
 * Pairs an integer error code with its message. Both are fixed at construction, and toString
 * prints both.
 */
package com.galveren.bean;

/**
 * @desc: 错误码及错误信息实体对象
 */
public class ReportBean {

    private int err;
    private String errMsg;

    public ReportBean(int err, String errMsg) {
        this.err = err;
        this.errMsg = errMsg;
    }

    @Override
    public String toString() {
        return "ReportBean{" +
                "err=" + err +
                ", errMsg='" + errMsg + '\'' +
                '}';
    }

    public int getErr() {
        return err;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
