package com.prirotec.designhelper.impl;

/**
 * Failures of a backend call.
 */
public interface BaseHttpCallBack {

    void onHttpException(int code, String msg);

    void onGetDataFailure(String msg);
}
