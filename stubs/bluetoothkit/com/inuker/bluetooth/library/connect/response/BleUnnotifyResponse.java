// Stands in for BluetoothKit's BleUnnotifyResponse: code 0 = notifications turned off.
package com.inuker.bluetooth.library.connect.response;

public interface BleUnnotifyResponse {
    void onResponse(int code);
}
