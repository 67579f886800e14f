package com.prirotec.designhelper.model;

import java.io.Serializable;

/**
 * Body of every backend reply: code (200 is success), msg and data.
 */
public class BaseModel<T> implements Serializable {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
