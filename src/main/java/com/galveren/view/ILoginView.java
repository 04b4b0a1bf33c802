/*
 * Adds the actions of the login screen to the base view calls.
 */
package com.galveren.view;

/**
 * 登录界面
 */
public interface ILoginView extends IBaseView {

    void finishLogin();

    void startForgetPassword(String phone);

    void startFloatView();

    void startTryPlay(String silas);
}
