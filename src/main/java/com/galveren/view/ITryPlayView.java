/*
 * Try-play screen view: agreement check, going to login, closing, starting the logo.
 */
package com.galveren.view;

/**
 * 试玩界面
 */
public interface ITryPlayView extends IBaseView {

    boolean checkAgreement();

    void goToLoginActivity();

    void close();

    void startFloatView();
}
