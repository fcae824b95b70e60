/*
 * Observer adapter for requests that emit BaseBean responses. onNext splits each response by code,
 * and onError maps any transport failure to one fixed message. Subclasses implement only onSuccess
 * and onFailure.
 */
package com.obletia.digestionpatient.net;

import com.obletia.digestionpatient.bean.BaseBean;
import com.obletia.digestionpatient.utils.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 统一处理接口返回：code 为 "200" 时把 data 交给 onSuccess，否则把 msg 交给 onFailure。
 */
public abstract class BaseObserver<T> implements Observer<T> {

    public static final String SUCCESS_CODE = "200";
    public static final String NETWORK_ERROR = "网络连接失败，请稍后重试";

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        // Unchecked cast: T must be BaseBean or a subclass, otherwise a ClassCastException is
        // thrown.
        BaseBean bean = (BaseBean) t;
        if (SUCCESS_CODE.equals(bean.getCode())) {
            onSuccess(bean.getData());
        } else {
            onFailure(bean.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.logError(e, "请求失败");
        // The real error is only logged; the user sees NETWORK_ERROR.
        onFailure(NETWORK_ERROR);
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onSuccess(Object data);

    protected abstract void onFailure(String msg);
}
