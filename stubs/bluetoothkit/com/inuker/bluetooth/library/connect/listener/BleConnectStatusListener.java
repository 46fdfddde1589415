// Stands in for BluetoothKit's BleConnectStatusListener: told when a device connects or disconnects
// (status is android.bluetooth.BluetoothProfile.STATE_CONNECTED or STATE_DISCONNECTED).
package com.inuker.bluetooth.library.connect.listener;

public abstract class BleConnectStatusListener {

    public abstract void onConnectStatusChanged(String mac, int status);
}
