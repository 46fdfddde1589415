/*
 * Static final int constants, inlined at compile time into the code that uses them.
 */
package com.i3q.i3qbike.bean;

public class RequestCode {
    public static final int SCAN_UNLOCK = 0;//扫码用车
    public static final int RE_LOGIN = 4;//二次登录
    public static final int SCAN_FaultReport = 9;//扫码故障报修
}
