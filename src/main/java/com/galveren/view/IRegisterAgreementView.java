/*
 * Agreement screen view: shows the agreement text handed to it.
 */
package com.galveren.view;

/**
 * 注册协议界面
 */
public interface IRegisterAgreementView extends IBaseView {

    void setAgreement(String agreement);
}
