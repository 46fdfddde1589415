// Stands in for the bike lock itself: the BLE device that BluetoothKit (stand-in in com.inuker.bluetooth.library)
// connects to. It serves FFE0/FFE4 (notify) and FFE5/FFE9 (write), reads the app's frames as the lock firmware
// does (own CRC check, bike code check) and answers, or reports being docked / parked, by FFE4 notifications.
package bikelock;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Frame, both ways: C0, header AA, device number 01, command, payload, CRC-8/MAXIM of header..payload, C0;
 * inside, C0 is sent as DB DC and DB as DB DD. Numbers travel as BCD (station code 2 bytes, others 1 byte),
 * the bike code as its 16 hex digits (8 bytes), the phone as 0 + 11 digits (6 bytes).
 * Commands: 10 handshake, 11 unlock, 12 return (lock -> app; the app acknowledges with an empty 12),
 * 13 temporary park (lock -> app), 14 temporary-park unlock.
 *
 * A test or run adds locks with {@link #add} and moves them with {@link #dock} and {@link #lockOutside}.
 */
public class BikeLock {
    private static final String TAG = "BikeLock";

    public static final UUID SERVICE_NOTIFY = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTER_NOTIFY = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");
    public static final UUID SERVICE_WRITE = UUID.fromString("0000ffe5-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTER_WRITE = UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb");

    /** Docked in a station slot, return settled: can be rented. */
    public static final int STATE_FREE = 0;
    /** Rented and open (riding). */
    public static final int STATE_BORROWED = 1;
    /** Docked in a station slot, its return frame not yet acknowledged by the app. */
    public static final int STATE_RETURNED = 2;
    /** Rented and locked outside a station (temporary park). */
    public static final int STATE_PARKED = 3;

    private static final int HEADER = 0xAA;
    private static final int DEVICE = 0x01;
    private static final int LOW_VOLTAGE = 35;
    // bytes per notification (ATT MTU 23 - 3)
    private static final int CHUNK = 20;

    private static final Map<String, BikeLock> LOCKS = new LinkedHashMap<>();

    /**
     * Puts a lock in range. mac like "C8:FD:19:00:00:01"; bikeCode is 16 hex digits and is also the advertised
     * name; stationCode 0-9999, seqId and zone 0-99 (the station slot it is docked in, or last was).
     */
    public static BikeLock add(String mac, String bikeCode, int stationCode, int seqId, int zone, int state) {
        if (bikeCode == null || !bikeCode.matches("[0-9A-Fa-f]{16}")) {
            throw new IllegalArgumentException("bike code must be 16 hex digits: " + bikeCode);
        }
        BikeLock lock = new BikeLock(mac.toUpperCase(), bikeCode, stationCode, seqId, zone, state);
        LOCKS.put(lock.mac, lock);
        return lock;
    }

    public static BikeLock find(String mac) {
        return mac == null ? null : LOCKS.get(mac.toUpperCase());
    }

    public static List<BikeLock> all() {
        return new ArrayList<>(LOCKS.values());
    }

    public static void remove(String mac) {
        BikeLock lock = LOCKS.remove(mac.toUpperCase());
        if (lock != null) lock.link = null;
    }

    public static void clear() {
        LOCKS.clear();
    }

    private final String mac;
    private final String bikeCode;
    private int state;
    private int stationCode;
    private int seqId;
    private int zone;
    private int unlockCount;
    private String lastPhone;
    private Link link;

    /** Battery voltage in 0.1 V (0-99); below 3.5 V the lock reports a low battery. */
    private int voltage = 42;
    /** Battery temperature in degrees C (0-99). */
    private int temperature = 25;
    /** Phone of the user who unlocked it (set by the unlock); another phone's handshake is told "not yours". */
    private String renterPhone;

    private BikeLock(String mac, String bikeCode, int stationCode, int seqId, int zone, int state) {
        this.mac = mac;
        this.bikeCode = bikeCode.toUpperCase();
        this.stationCode = stationCode;
        this.seqId = seqId;
        this.zone = zone;
        this.state = state;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return bikeCode;
    }

    public int getState() {
        return state;
    }

    public boolean isConnected() {
        return link != null;
    }

    /** The rider pushes the bike into a station slot: it locks and sends the return frame (12). */
    public void dock(int stationCode, int seqId, int zone) {
        if (state != STATE_BORROWED && state != STATE_PARKED) return;
        this.stationCode = stationCode;
        this.seqId = seqId;
        this.zone = zone;
        state = STATE_RETURNED;
        int[] code = codeBytes();
        send(0x12, code[0], code[1], code[2], code[3], code[4], code[5], code[6], code[7],
                0x00, bcd(voltage), bcd(temperature),
                bcd(stationCode / 100), bcd(stationCode), bcd(seqId), bcd(zone), bcd(unlockCount));
    }

    /** The rider locks the bike outside a station: temporary park, the lock sends frame 13. */
    public void lockOutside() {
        if (state != STATE_BORROWED) return;
        state = STATE_PARKED;
        send(0x13, 0x00, bcd(voltage), bcd(temperature));
    }

    /** Bytes that reach the app over the air as they are, e.g. a frame garbled or cut short by the radio. */
    public void sendRaw(byte[] bytes) {
        if (link != null) link.notify(SERVICE_NOTIFY, CHARACTER_NOTIFY, bytes);
    }

    // ---- radio side, used by the BluetoothKit stand-in ----

    /** Where the lock's notifications go while a central is connected. */
    public interface Link {
        void notify(UUID service, UUID character, byte[] value);
    }

    public Map<UUID, List<UUID>> getServices() {
        Map<UUID, List<UUID>> services = new LinkedHashMap<>();
        services.put(SERVICE_NOTIFY, Arrays.asList(CHARACTER_NOTIFY));
        services.put(SERVICE_WRITE, Arrays.asList(CHARACTER_WRITE));
        return services;
    }

    public void connect(Link link) {
        this.link = link;
    }

    public void disconnect(Link link) {
        if (this.link == link) this.link = null;
    }

    /** One GATT write = one frame; a frame that is cut short, badly escaped or fails the CRC is ignored. */
    public void write(UUID service, UUID character, byte[] value) {
        if (!SERVICE_WRITE.equals(service) || !CHARACTER_WRITE.equals(character)) return;
        int[] frame = unframe(value);
        if (frame == null || frame[0] != HEADER) {
            Log.i(TAG, mac + " frame refused");
            return;
        }
        int[] payload = Arrays.copyOfRange(frame, 3, frame.length - 1);
        switch (frame[2]) {
            case 0x10:
                handshake(payload);
                break;
            case 0x11:
                unlock(payload);
                break;
            case 0x12:
                if (state == STATE_RETURNED) {
                    state = STATE_FREE;
                    renterPhone = null;
                }
                break;
            case 0x14:
                parkUnlock(payload);
                break;
        }
    }

    private void handshake(int[] payload) {
        if (payload.length != 6) return;
        lastPhone = hex(payload).substring(1);
        int returnState;
        if (state == STATE_FREE) {
            returnState = 0x00;
        } else if (state == STATE_RETURNED) {
            returnState = 0x02;
        } else {
            returnState = renterPhone == null || renterPhone.equals(lastPhone) ? 0x01 : 0x03;
        }
        int deviceState = voltage < LOW_VOLTAGE ? 0x02 : 0x00;
        send(0x10, deviceState, returnState, bcd(stationCode / 100), bcd(stationCode), bcd(seqId), bcd(zone),
                bcd(voltage), bcd(temperature));
    }

    private void unlock(int[] payload) {
        if (payload.length != 8) return;
        int result;
        if (!hex(payload).equals(bikeCode)) {
            result = 0x22;
        } else if (state == STATE_RETURNED) {
            result = 0x33;
        } else if (state != STATE_FREE) {
            result = 0x11;
        } else {
            state = STATE_BORROWED;
            renterPhone = lastPhone;
            unlockCount = 1;
            result = 0x00;
        }
        send(0x11, result, bcd(voltage), bcd(temperature));
    }

    private void parkUnlock(int[] payload) {
        if (payload.length != 8) return;
        int result;
        if (!hex(payload).equals(bikeCode)) {
            result = 0x22;
        } else if (state == STATE_RETURNED) {
            result = 0x33;
        } else if (state == STATE_FREE) {
            result = 0x11;
        } else {
            if (state == STATE_PARKED) {
                state = STATE_BORROWED;
                unlockCount++;
            }
            result = 0x00;
        }
        send(0x14, result);
    }

    private void send(int cmd, int... payload) {
        if (link == null) return;
        int[] body = new int[payload.length + 4];
        body[0] = HEADER;
        body[1] = DEVICE;
        body[2] = cmd;
        System.arraycopy(payload, 0, body, 3, payload.length);
        body[body.length - 1] = crc(body, body.length - 1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0xC0);
        for (int b : body) {
            if (b == 0xC0) {
                out.write(0xDB);
                out.write(0xDC);
            } else if (b == 0xDB) {
                out.write(0xDB);
                out.write(0xDD);
            } else {
                out.write(b);
            }
        }
        out.write(0xC0);
        byte[] frame = out.toByteArray();
        for (int i = 0; i < frame.length; i += CHUNK) {
            link.notify(SERVICE_NOTIFY, CHARACTER_NOTIFY, Arrays.copyOfRange(frame, i, Math.min(frame.length, i + CHUNK)));
        }
    }

    /** Bytes between the two C0, unescaped, CRC checked; null when not a good frame. */
    private static int[] unframe(byte[] value) {
        int n = value.length;
        if (n < 2 || (value[0] & 0xFF) != 0xC0 || (value[n - 1] & 0xFF) != 0xC0) return null;
        int[] data = new int[n];
        int len = 0;
        for (int i = 1; i < n - 1; i++) {
            int b = value[i] & 0xFF;
            if (b == 0xC0) return null;
            if (b == 0xDB) {
                int next = ++i < n - 1 ? value[i] & 0xFF : -1;
                if (next == 0xDC) {
                    b = 0xC0;
                } else if (next == 0xDD) {
                    b = 0xDB;
                } else {
                    return null;
                }
            }
            data[len++] = b;
        }
        if (len < 4 || crc(data, len - 1) != data[len - 1]) return null;
        return Arrays.copyOf(data, len);
    }

    // CRC-8/MAXIM, least significant bit first
    private static int crc(int[] data, int len) {
        int crc = 0;
        for (int i = 0; i < len; i++) {
            crc ^= data[i];
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8C : crc >>> 1;
            }
        }
        return crc;
    }

    private static int bcd(int value) {
        return (value / 10 % 10) << 4 | value % 10;
    }

    private int[] codeBytes() {
        int[] code = new int[8];
        for (int i = 0; i < 8; i++) {
            code[i] = Integer.parseInt(bikeCode.substring(2 * i, 2 * i + 2), 16);
        }
        return code;
    }

    private static String hex(int[] bytes) {
        StringBuilder text = new StringBuilder();
        for (int b : bytes) {
            text.append(String.format("%02X", b));
        }
        return text.toString();
    }
}
