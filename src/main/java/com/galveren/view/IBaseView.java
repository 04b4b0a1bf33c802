/*
 * The display calls shared by every screen: short and long messages, and showing and hiding a
 * loading indicator.
 */
package com.galveren.view;

/**
 * View基类
 */
public interface IBaseView {

    void showToast(String toast);

    void showToasts(String toast);

    void showLoading();

    void hideLoading();
}
