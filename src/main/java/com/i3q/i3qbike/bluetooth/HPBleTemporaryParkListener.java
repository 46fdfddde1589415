/*
 * Callback given a temporary-park outcome and the response's key-value fields.
 */
package com.i3q.i3qbike.bluetooth;

import java.util.HashMap;

public interface HPBleTemporaryParkListener {
    void temporaryPark(HPBleEnum.HPBleTemporaryParkState state, HashMap<String, String> responseData);
}
