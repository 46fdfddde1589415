// Stands in for BluetoothKit's BleWriteResponse: code 0 = the characteristic was written.
package com.inuker.bluetooth.library.connect.response;

public interface BleWriteResponse {
    void onResponse(int code);
}
