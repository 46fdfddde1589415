/*
 * Callback told a Bluetooth device's address and its new connection status.
 */
package com.i3q.i3qbike.bluetooth;

public interface HPBleConnectStateListener {
    void onConnectStatusChanged(String mac, int status);
}
