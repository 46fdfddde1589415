package com.i3q.i3qbike.bean;

/**
 * Response of the update check; no member is read.
 */
public class UpdateBean {
}
