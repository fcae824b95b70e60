/*
 * Generic response envelope. BaseObserver casts each emitted item to this type, compares code with
 * "200", and forwards either data or msg.
 */
package com.obletia.digestionpatient.bean;

import java.io.Serializable;

/**
 * 接口返回的统一外层结构：code 为状态码，msg 为提示信息，data 为业务数据。
 *
 * @param <T> data 的类型
 */
public class BaseBean<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String msg;
    /**
     * Typed by the caller, but BaseObserver reads it from a raw BaseBean and passes it on as
     * Object, so subscribers cast it themselves.
     */
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
