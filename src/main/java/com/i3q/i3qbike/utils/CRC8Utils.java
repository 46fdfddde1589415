package com.i3q.i3qbike.utils;

/**
 * 蓝牙锁指令帧的校验与拆帧。
 * 一帧为: C0 + 帧头(1字节) + 设备网络编号(1) + 命令码(1) + 数据(n) + CRC8(1) + C0,
 * 都以十六进制文本表示。C0 与 DB 在帧内转义: C0 -> DB DC, DB -> DB DD。
 * CRC8 为 CRC-8/MAXIM(多项式 x8+x5+x4+1, 反序 0x8C, 初值 00), 算帧头到数据的全部字节。
 */
public class CRC8Utils {

    /**
     * 计算十六进制文本各字节的 CRC8, 返回两位大写十六进制
     */
    public static String getCRC8(String hex) {
        int crc = 0;
        // Bytes are read in whole pairs, so an odd last digit is skipped. A pair that is not hex
        // throws NumberFormatException.
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            crc ^= Integer.parseInt(hex.substring(i, i + 2), 16);
            for (int j = 0; j < 8; j++) {
                if ((crc & 0x01) != 0) {
                    crc = (crc >> 1) ^ 0x8C;
                } else {
                    crc >>= 1;
                }
            }
        }
        // crc stays within 0 to 255 because every step shifts right, so the result is always two
        // digits.
        return String.format("%02X", crc);
    }

    /**
     * data 为去掉 C0 和转义后的帧: 最后一个字节是前面各字节的 CRC8 时为真
     */
    public static boolean isCRC8True(String data) {
        // A valid frame needs at least one body byte plus the CRC byte, which is four hex digits
        // in whole bytes.
        if (data == null || data.length() < 4 || data.length() % 2 != 0) {
            return false;
        }
        String body = data.substring(0, data.length() - 2);
        String crc = data.substring(data.length() - 2);
        return getCRC8(body).equalsIgnoreCase(crc);
    }

    /**
     * 去掉首尾的 C0 并还原转义(DB DC -> C0, DB DD -> DB)。
     * 不是一个完整帧(首尾不是 C0、帧内出现 C0、转义不完整)时返回空串。
     */
    public static String mergeInstruction(String hex) {
        if (hex == null) {
            return "";
        }
        // Spaces are removed and letters upper-cased, so "c0 aa" and "C0AA" read the same, and the
        // result is upper case.
        hex = hex.replaceAll(" ", "").toUpperCase();
        if (hex.length() < 4 || hex.length() % 2 != 0 || !hex.startsWith("C0") || !hex.endsWith("C0")) {
            return "";
        }
        StringBuilder data = new StringBuilder();
        int end = hex.length() - 2;
        // Only the bytes between the opening and closing C0 are walked. An unescaped C0 among them
        // rejects the frame.
        for (int i = 2; i < end; i += 2) {
            String b = hex.substring(i, i + 2);
            if ("C0".equals(b)) {
                return "";
            }
            if ("DB".equals(b)) {
                // A DB right before the closing C0 has no second byte to pair with.
                if (i + 2 >= end) {
                    return "";
                }
                String next = hex.substring(i + 2, i + 4);
                if ("DC".equals(next)) {
                    b = "C0";
                } else if ("DD".equals(next)) {
                    b = "DB";
                } else {
                    return "";
                }
                // This skips the escape's second byte, and the loop step moves past the DB.
                i += 2;
            }
            data.append(b);
        }
        return data.toString();
    }
}
