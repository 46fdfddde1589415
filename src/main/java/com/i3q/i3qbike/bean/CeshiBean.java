package com.i3q.i3qbike.bean;

/**
 * Response of the test list call; no member is read.
 */
public class CeshiBean {
}
