package com.i3q.i3qbike.utils;

/**
 * 写给蓝牙锁的指令(十六进制文本), 帧格式见 CRC8Utils:
 * C0 + 帧头 AA + 设备网络编号 01 + 命令码 + 数据 + CRC8 + C0, 帧内 C0/DB 转义。
 * 命令码: 10 握手, 11 开锁, 12 还车, 13 临时停车, 14 临时停车开锁。
 */
public class InstructionsUtils {
    //帧头
    private static final String HEADER = "AA";
    //设备网络编号
    private static final String DEVICE = "01";

    /**
     * 握手: 11位手机号前补 0, 按 BCD 放入 6 字节
     */
    public static String handshake(String phone) {
        // The phone number 13812345678 becomes 013812345678, which is 12 digits or six bytes.
        return instruction("10", "0" + phone);
    }

    /**
     * 开锁: 16位车辆编号, 8 字节
     */
    public static String unlock(String bikeCode) {
        return instruction("11", bikeCode);
    }

    /**
     * 临时停车开锁: 16位车辆编号, 8 字节
     */
    public static String linshiUnlock(String bikeCode) {
        return instruction("14", bikeCode);
    }

    /**
     * 还车应答: 收到锁的还车指令后回复, 无数据
     */
    public static String returnCar() {
        return instruction("12", "");
    }

    private static String instruction(String cmd, String data) {
        // Upper-casing the data lets the escape loop below match C0 and DB whatever case the
        // caller used.
        String body = HEADER + DEVICE + cmd + data.toUpperCase();
        // The CRC covers header to data before escaping. The CRC byte itself is escaped if it is
        // C0 or DB.
        body = body + CRC8Utils.getCRC8(body);
        StringBuilder frame = new StringBuilder("C0");
        // Only whole bytes are copied. An odd last digit is dropped here, just as getCRC8 skips
        // it.
        for (int i = 0; i + 1 < body.length(); i += 2) {
            String b = body.substring(i, i + 2);
            if ("C0".equals(b)) {
                frame.append("DBDC");
            } else if ("DB".equals(b)) {
                frame.append("DBDD");
            } else {
                frame.append(b);
            }
        }
        frame.append("C0");
        return frame.toString();
    }
}
