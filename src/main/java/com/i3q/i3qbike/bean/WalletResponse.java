package com.i3q.i3qbike.bean;

import com.i3q.i3qbike.presenter.MainPresenter;

/**
 * Wallet response carrying the user. mainPresenter is set on the client only and is never
 * serialized.
 */
public class WalletResponse {

    private int code;
    private String msg;
    private MobileUser data;
    /**
     * Transient, so Gson skips it; it stays null until setMainPresenter is called and is left out
     * of toString.
     */
    private transient MainPresenter mainPresenter;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public MobileUser getData() {
        return data;
    }

    public void setMainPresenter(MainPresenter mainPresenter) {
        this.mainPresenter = mainPresenter;
    }

    @Override
    public String toString() {
        return "WalletResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
