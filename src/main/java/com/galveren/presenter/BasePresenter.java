/*
 * Base for screen presenters: initData starts a screen's work, and getAdapterData defaults to
 * null.
 */
package com.galveren.presenter;

import java.util.List;

/**
 * Presenter基类
 */
public abstract class BasePresenter<T> {

    public abstract void initData(String... opt);

    public List<T> getAdapterData() {
        return null;
    }

}
