/*
 * Callback told, as one boolean, that the Bluetooth state changed.
 */
package com.i3q.i3qbike.bluetooth;

public interface HPBleStateListener {
    void onBleStateChanged(boolean openOrClosed);
}
