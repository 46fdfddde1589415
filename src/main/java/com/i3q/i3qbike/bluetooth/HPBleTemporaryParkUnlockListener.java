/*
 * Callback given a temporary-park unlock outcome and the response's key-value fields.
 */
package com.i3q.i3qbike.bluetooth;

import java.util.HashMap;

public interface HPBleTemporaryParkUnlockListener {
    void temporaryParkUnlock(HPBleEnum.HPBleTemporaryParkUnlockState state, HashMap<String, String> responseData);
}
