/*
 * Callback given a return-bike outcome and the response's key-value fields.
 */
package com.i3q.i3qbike.bluetooth;

import java.util.HashMap;

public interface HPBleReturnBikeListener {
    void returnBike(HPBleEnum.HPBleReturnBikeState state, HashMap<String, String> responseData);
}
