/*
 * Receives an asynchronous request's outcome: a typed value or a failure message.
 */
package com.galveren.http;

public interface ValueCallBack<T> {
    void onSuccess(T value);

    void onFail(String msg);
}
