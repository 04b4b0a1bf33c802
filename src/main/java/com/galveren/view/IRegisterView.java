/*
 * Registration screen view: closes, opens service, checks agreement, starts try-play.
 */
package com.galveren.view;

/**
 * 注册界面
 */
public interface IRegisterView extends IBaseView {

    void finishRegister();

    void startServiceIntent();

    boolean checkAgreement();

    void startTryPlay(String silas);
}
