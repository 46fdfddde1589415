package com.i3q.i3qbike.bean;

/**
 * Response of the punish-records call; no member is read.
 */
public class PunishRecordResponse {
}
