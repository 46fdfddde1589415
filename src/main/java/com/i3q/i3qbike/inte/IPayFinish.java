/*
 * Callback pair that reports a payment's outcome, with an int code on failure.
 */
package com.i3q.i3qbike.inte;

public interface IPayFinish {
    /**支付成功*/
    public void paySuccess();

    /**支付失败*/
    public void payFail(int code);
}
