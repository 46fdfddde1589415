// Stands in for BluetoothKit's BleConnectResponse: code 0 = connected, with the device's GATT profile (null on failure).
package com.inuker.bluetooth.library.connect.response;

import com.inuker.bluetooth.library.model.BleGattProfile;

public interface BleConnectResponse {
    void onResponse(int code, BleGattProfile data);
}
