/*
 * Callback given a handshake outcome and the response's key-value fields.
 */
package com.i3q.i3qbike.bluetooth;

import java.util.HashMap;

public interface HPBleHandshakeListener {
    void handshake(HPBleEnum.HPBleHandshakeState state, HashMap<String, String> responseData);
}
