package com.prirotec.designhelper.impl;

/**
 * A list screen, told when a pull refresh fails.
 */
public interface BaseView {

    void onRefreshFailure(String msg);

    void onHttpException(String msg);
}
