/*
 * Callback given an unlock outcome and the response's key-value fields.
 */
package com.i3q.i3qbike.bluetooth;

import java.util.HashMap;

public interface HPBleUnlockListener {
    void unlock(HPBleEnum.HPBleUnlockState state, HashMap<String, String> responseData);
}
