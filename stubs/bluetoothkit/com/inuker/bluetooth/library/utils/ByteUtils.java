// Stands in for BluetoothKit's ByteUtils: hex text <-> bytes (upper-case hex, no separators).
package com.inuker.bluetooth.library.utils;

public class ByteUtils {

    public static byte[] stringToBytes(String text) {
        if (text == null) {
            return new byte[0];
        }
        // An odd trailing digit is dropped here, whereas BluetoothKit parses it as one last byte.
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String byteToString(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                text.append(String.format("%02X", b & 0xFF));
            }
        }
        return text.toString();
    }
}
