// Stands in for BluetoothKit's com.inuker.bluetooth.library.BluetoothContext: holds the application context.
package com.inuker.bluetooth.library;

import android.content.Context;

public class BluetoothContext {

    private static Context context;

    public static void set(Context context) {
        BluetoothContext.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context get() {
        return context;
    }
}
