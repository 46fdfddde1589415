package com.i3q.i3qbike.view;

/**
 * Settings screen.
 */
public interface SettingView {
}
