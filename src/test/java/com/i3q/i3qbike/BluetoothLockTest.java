/*
 * Tests the lock protocol at two levels: frame building and CRC checks in the app's utilities, and
 * HPBle exchanging frames with a BikeLock registered for one MAC. Each HPBle call takes a handler
 * that receives a state enum and a data map. The tests collect those into lists and wait on them
 * with Harness.waitFor. The @After method disconnects, clears HPBle and removes the lock, so the
 * next test starts with no connection and no registered lock.
 */
package com.i3q.i3qbike;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.i3q.i3qbike.bluetooth.HPBle;
import com.i3q.i3qbike.bluetooth.HPBleEnum;
import com.i3q.i3qbike.utils.CRC8Utils;
import com.i3q.i3qbike.utils.InstructionsUtils;
import com.inuker.bluetooth.library.utils.ByteUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import bikelock.BikeLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lock protocol: the app's frames, and HPBle talking to a lock. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothLockTest {

    // seed bike 3301000000100011, docked at station 0005, zone 01, slot 02
    private static final String MAC = "C8:FD:19:A0:00:0B";
    private static final String CODE = "3301000000100011";

    @After
    public void leaveNoLock() {
        HPBle.disconnect();
        HPBle.clear();
        BikeLock.remove(MAC);
    }

    @Test
    public void framesEscapeC0AndDbAndEndWithTheirCrc() {
        // CRC-8/MAXIM check value
        assertEquals("A1", CRC8Utils.getCRC8("313233343536373839"));
        // The payload starts with C0 and DB, which appear escaped as DBDC and DBDD between the
        // header and the CRC byte 1F, inside C0 ends.
        String frame = InstructionsUtils.unlock("C0DB330100100011");
        assertEquals("C0AA0111DBDCDBDD3301001000111FC0", frame);
        // mergeInstruction drops the C0 ends and undoes the escapes, giving back the raw bytes
        // with the CRC last, which isCRC8True accepts.
        String data = CRC8Utils.mergeInstruction(frame);
        assertEquals("AA0111C0DB3301001000111F", data);
        assertTrue(CRC8Utils.isCRC8True(data));
    }

    @Test
    public void connectHandshakesUnlocksAndADockedLockReturnsTheBike() {
        BluetoothAdapter.getDefaultAdapter().enable();
        // Station 5, slot 2 and zone 1 come back in the handshake data as 0005, 02 and 01, which
        // makes up the expected string 00050201.
        BikeLock lock = BikeLock.add(MAC, CODE, 5, 2, 1, BikeLock.STATE_FREE);
        List<Object> handshakes = new ArrayList<>();
        List<Object> unlocks = new ArrayList<>();
        List<HashMap<String, String>> returns = new ArrayList<>();

        // The handler joins the state with stationCode, seqId and zone so that a single string can
        // be compared.
        HPBle.connect(MAC, CODE, "13900000505", (state, data) -> handshakes.add(state + " " + data.get("stationCode") + data.get("seqId") + data.get("zone")));
        // the handshake is written a second after the connection
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Harness.waitFor(() -> !handshakes.isEmpty());
        assertEquals("HPBleHandshakeStateReturnSuccess 00050201", handshakes.get(0));

        // A successful unlock must also move the lock to borrowed.
        HPBle.unlockWithHandler((state, data) -> unlocks.add(state));
        Harness.waitFor(() -> !unlocks.isEmpty());
        assertEquals(HPBleEnum.HPBleUnlockState.HPBleUnlockStateSuccess, unlocks.get(0));
        assertEquals(BikeLock.STATE_BORROWED, lock.getState());

        HPBle.returnBikeHandler((state, data) -> {
            assertEquals(HPBleEnum.HPBleReturnBikeState.HPBleReturnBikeStateSuccess, state);
            returns.add(data);
        });
        // Docking at station 3, slot 4 makes the lock send a return frame by itself; the handler
        // sees it as 0003, 04 and unlock count 01.
        lock.dock(3, 4, 1);
        Harness.waitFor(() -> returns.size() == 1 && lock.getState() == BikeLock.STATE_FREE);
        assertEquals("0003", returns.get(0).get("stationCode"));
        assertEquals("04", returns.get(0).get("seqId"));
        assertEquals("01", returns.get(0).get("unlockCount"));

        // the same return frame with a wrong CRC, then cut short before its closing C0: the frame
        // that follows a cut one is read together with it and refused as well
        String frame = "C0AA0112" + CODE + "0042250003040101" + "32C0";
        lock.sendRaw(ByteUtils.stringToBytes(frame.replace("32C0", "33C0")));
        lock.sendRaw(ByteUtils.stringToBytes(frame.substring(0, frame.length() - 2)));
        lock.sendRaw(ByteUtils.stringToBytes(frame));
        // Runs what the three frames queued, so any frame wrongly accepted would reach the handler
        // before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, returns.size());
    }

    @Test
    public void badHandshakeArgumentsConnectNothingAndFramesNobodyListensForAreDropped() {
        BluetoothAdapter.getDefaultAdapter().enable();
        BikeLock lock = BikeLock.add(MAC, CODE, 5, 2, 1, BikeLock.STATE_FREE);
        List<Object> handshakes = new ArrayList<>();
        // A seven-digit phone is refused before any connection: the handler gets PhoneNumberError
        // and the lock stays unconnected.
        HPBle.connect(MAC, CODE, "1390000", (state, data) -> handshakes.add(state));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(HPBleEnum.HPBleHandshakeState.HPBleHandshakeStatePhoneNumberError, handshakes.get(0));
        assertFalse(lock.isConnected());

        // A valid connect and unlock make the lock borrowed again, so lockOutside and dock below
        // have a borrowed lock to act on.
        HPBle.connect(MAC, CODE, "13900000505", (state, data) -> handshakes.add(state));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Harness.waitFor(() -> handshakes.size() == 2);
        List<Object> unlocks = new ArrayList<>();
        HPBle.unlockWithHandler((state, data) -> unlocks.add(state));
        Harness.waitFor(() -> !unlocks.isEmpty());
        // the app has not (or no longer) asked for temporary parks and returns
        HPBle.temporaryParkHandler(null);
        HPBle.returnBikeHandler(null);
        lock.lockOutside();
        lock.dock(3, 4, 1);
        Harness.waitFor(() -> lock.getState() == BikeLock.STATE_FREE);
    }
}
