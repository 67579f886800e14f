package com.prirotec.designhelper.base;

import android.util.Log;

import com.prirotec.designhelper.impl.BaseHttpCallBack;
import com.prirotec.designhelper.model.BaseModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Observer of a backend call. HTTP errors and bodies whose code is not 200 go to
 * onHttpException(code, msg), any other failure to onException(e); by default both are handed to
 * the callback given, when there is one.
 */
public abstract class BaseSubscriber<T> implements Observer<T> {

    private final BaseHttpCallBack mCallBack;

    public BaseSubscriber(BaseHttpCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof BaseRetrofit.ApiException) {
            onHttpException(((BaseRetrofit.ApiException) e).code, e.getMessage());
        } else if (e instanceof HttpException) {
            onHttpException(((HttpException) e).code(), httpMessage((HttpException) e));
        } else {
            onException(e);
        }
    }

    @Override
    public void onComplete() {
    }

    public void onHttpException(int code, String msg) {
        Log.e("BaseSubscriber", "http " + code + " " + msg);
        if (mCallBack != null) {
            mCallBack.onHttpException(code, msg);
        }
    }

    public void onException(Throwable e) {
        Log.e("BaseSubscriber", "request failed: " + e);
        if (mCallBack != null) {
            mCallBack.onGetDataFailure(e.getMessage());
        }
    }

    /**
     * The msg of an error body in BaseModel form, else the status line.
     */
    private static String httpMessage(HttpException e) {
        try {
            BaseModel model = BaseApplication.getGson().fromJson(e.response().errorBody().string(), BaseModel.class);
            if (model != null && model.getMsg() != null) {
                return model.getMsg();
            }
        } catch (Exception ignored) {
            // not a BaseModel body
        }
        return e.message();
    }
}
