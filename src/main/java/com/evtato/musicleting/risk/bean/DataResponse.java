package com.evtato.musicleting.risk.bean;

public class DataResponse<T> {
    public static final int SUCCESS = 200;

    public int retCode;
    public String retMsg;
    public T data;
}
