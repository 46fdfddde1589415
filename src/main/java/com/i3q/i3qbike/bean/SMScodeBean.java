/*
 * Models the SMS code request response: a result code, a message and a String payload.
 */
package com.i3q.i3qbike.bean;

/**
 * SMS code request response.
 */
public class SMScodeBean {

    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        // Quotes msg and data but not code, e.g. SMScodeBean{code=0, msg='ok', data='x'}; a null
        // field prints as 'null'.
        return "SMScodeBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
