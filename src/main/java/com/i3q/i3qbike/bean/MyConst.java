/*
 * Holds public static fields that are not final, so any code may reassign them.
 */
package com.i3q.i3qbike.bean;

public class MyConst {
    public static String borrowReqTime = "20";
    public static String customerPhone = "0000-1234567";
    public static String deposit = "0";
    public static int jsversion = 0;
    public static int request = 120;
}
