package com.evtato.musicleting.respository;

public interface IResponseCallback<T> {

    void onSuccess(T data);

    void onFail(String failMessage);
}
