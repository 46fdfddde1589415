package com.i3q.i3qbike.view;

/**
 * Settlement screen.
 */
public interface SettlementView {
}
