/*
 * Drives a bike lock over Bluetooth LE through one static facade: init stores the app id and
 * context, and most public entries refuse to work unless that app id is in a fixed allow list.
 * connect or searchAndConnect validate and store the mac, bike code and phone, then the private
 * connect subscribes to notifications on FFE0/FFE4 and, once the FFE5/FFE9 write characteristic is
 * found, schedules the handshake. Incoming notifications are joined into frames delimited by C0,
 * CRC-checked and dispatched by command code to handlers that call the stored listeners. Each
 * command that writes keeps a boolean busy flag so only one write of that kind is outstanding.
 * init must run first, because getClient has no context to build a client from before that.
 */
package com.i3q.i3qbike.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import com.i3q.i3qbike.imp.CallBack;
import com.i3q.i3qbike.utils.CRC8Utils;
import com.i3q.i3qbike.utils.InstructionsUtils;
import com.i3q.i3qbike.utils.MyUtils;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.BluetoothContext;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.inuker.bluetooth.library.utils.ByteUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class HPBle {
    private static final String TAG = "HPBle";
    //设备号
    private static String bikeCode = "";
    //蓝牙mac地址
    private static String deviceMac = "";
    //握手参数
    private static String handshakeParam = "";
    /**
     * True when no handshake write is outstanding; handshakeWithHandler sets it false before
     * writing and the write callback sets it back whatever the result code.
     */
    private static boolean handshakeResponse = true;

    public static void init(Context context, String appId) {
        // Both arguments are checked before anything is stored, so a blank appId or null context
        // leaves earlier values in place; an appId outside the allow list is still stored here and
        // is rejected later by checkAppIdIsInvalid.
        if (MyUtils.isBlank(appId)) {
            Log.e(TAG, "appId不能为空");
            return;
        }
        if (context == null) {
            Log.e(TAG, "context不能为空");
            return;
        }
        prividedAppId = appId;
        prividedContext = context;
        // Hands the context to the library; getClient builds its client from the same stored
        // context on first use.
        BluetoothContext.set(prividedContext);
    }
    public static void registerBleStateListener(HPBleStateListener stateListener) {
        // Each call registers a new library forwarder while the field keeps only the latest
        // listener; every forwarder reads the field on each event, so unRegisterBleStateListener
        // silences them all by setting it to null.
        if (checkAppIdIsInvalid()) return;
        hpBleStateListener = stateListener;
        getClient().registerBluetoothStateListener(new BluetoothStateListener() {
            @Override
            public void onBluetoothStateChanged(boolean openOrClosed) {
                if (hpBleStateListener != null)
                    hpBleStateListener.onBleStateChanged(openOrClosed);
            }
        });

    }

    public static void registerBleConnectStateListener(HPBleConnectStateListener stateListener) {
        // Only stores the listener; the forwarder that reads this field is registered in
        // connect(String), so it can be set before or after connecting.
        if (checkAppIdIsInvalid()) return;
        hpBleConnectStateListener = stateListener;
    }

    public static void unRegisterBleStateListener() {
        if (checkAppIdIsInvalid()) return;
        hpBleStateListener = null;
    }

    public static void unRegisterBleConnectStateListener() {
        if (checkAppIdIsInvalid()) return;
        hpBleConnectStateListener = null;
    }

    /**
     * FFE0 and FFE4 are the service and characteristic subscribed for replies; FFE5 and FFE9 are
     * the service and characteristic every command is written to. A new UUID is parsed on each
     * call.
     */
    private static final UUID getFFE0() {
        return UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    }
    private static final UUID getFFE4() {
        return UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");
    }
    private static final UUID getFFE5() {
        return UUID.fromString("0000ffe5-0000-1000-8000-00805f9b34fb");
    }
    private static final UUID getFFE9() {
        return UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb");
    }

    /**
     * Allow list for the appId given to init; membership is tested with exact, case-sensitive
     * String equality.
     */
    private static ArrayList<String> appIdArray = new ArrayList<>(Arrays.asList("I3QBike", "I3QBikeManager"));
    private static String prividedAppId = "";
    private static Context prividedContext;

    private static BluetoothClient hpBleClient;

    private static BluetoothClient getClient() {
        // Returns null until init has stored a context, so every caller that dereferences the
        // result depends on init having run.
        if (hpBleClient == null) {
            synchronized (HPBle.class) {
                if (prividedContext != null) {
                    hpBleClient = new BluetoothClient(prividedContext);
                }
            }
        }
        return hpBleClient;
    }

    private static boolean checkAppIdIsInvalid() {
        // Logs and answers true when the stored appId is blank or not in appIdArray; most public
        // entries return early on true, so nothing works until init stores an allowed id.
        boolean isInvalid = false;
        if (MyUtils.isBlank(prividedAppId)) {
            Log.e(TAG, "appId为空,不能使用蓝牙相关功能");
            isInvalid = true;
        } else if (!appIdArray.contains(prividedAppId)) {
            Log.e(TAG, "appId无效,不能使用蓝牙相关功能");
            isInvalid = true;
        }

        return isInvalid;
    }

    //握手
    public static void handshakeWithHandler(HPBleHandshakeListener handshakeListener) {
        // Needs handshakeParam from setHandshakeParam; the device answers later with a command 10
        // frame handled by dealHandshake, which reports to the listener stored here.
        // connect(String) calls this itself once FFE9 is found.
        Log.i(TAG, "handshakeWithHandler");
        if (checkAppIdIsInvalid()) return;
        if (MyUtils.isBlank(handshakeParam)) {
            Log.e(TAG, "握手参数为空");
            return;
        }
        hpBleHandshakeListener = handshakeListener;
        HashMap<String, String> params = new HashMap<>();
        // Only checks that Bluetooth is on, not that the device is connected, unlike the other
        // commands.
        if (!getClient().isBluetoothOpened()) {
            params.put("msg", "蓝牙已断开");
            Log.e(TAG, "蓝牙已断开");
            hpBleHandshakeListener.handshake(HPBleEnum.HPBleHandshakeState.HPBleHandshakeStateBlePoweredOff, params);
            return;
        }
        // Busy guard: while a handshake write is outstanding a second call is refused with
        // HasNotResponse instead of writing again. The flag clears on the write response, not on
        // the device's command 10 reply.
        if (!handshakeResponse) {
            params.put("msg", "握手尚未回复");
            Log.e(TAG, "握手尚未回复");
            hpBleHandshakeListener.handshake(HPBleEnum.HPBleHandshakeState.HPBleHandshakeStateHasNotResponse, params);
            return;
        } else {
            handshakeResponse = false;
        }
        // The instruction text is built from the phone number by InstructionsUtils and converted
        // to bytes before the write to FFE5/FFE9.
        getClient().write(deviceMac, getFFE5(), getFFE9(), ByteUtils.stringToBytes(InstructionsUtils.handshake(handshakeParam)), new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                handshakeResponse = true;
                Log.e(TAG, code == 0 ? "handshake success" : "handshake fail");
            }
        });
    }

    //开锁
    public static void unlockWithHandler(HPBleUnlockListener unlockListener) {
        Log.i(TAG, "unlockWithHandler");
        // Checks run in order app id, stored mac, Bluetooth on, device connected, busy flag; only
        // the last three report to the listener, the first two only log. The device's answer comes
        // back as a command 11 frame in dealUnlock.
        if (checkAppIdIsInvalid()) return;
        if (MyUtils.isBlank(deviceMac)) {
            Log.e(TAG, "unlockWithHandler.mac地址为空");
            return;
        }
        hpBleUnlockListener = unlockListener;
        HashMap<String, String> params = new HashMap<>();
        if (!isBluetoothOpened()) {
            params.put("msg", "蓝牙未打开");
            hpBleUnlockListener.unlock(HPBleEnum.HPBleUnlockState.HPBleUnlockStateBlePoweredOff, params);
            return;
        }
        if (!isDeviceConnected()) {
            params.put("msg", "设备已断开");
            hpBleUnlockListener.unlock(HPBleEnum.HPBleUnlockState.HPBleUnlockStateBleDisconnect, params);
            return;
        }
        if (!unlockResponse) {
            params.put("msg", "开锁尚未回复");
            Log.e(TAG, "开锁尚未回复");
            hpBleUnlockListener.unlock(HPBleEnum.HPBleUnlockState.HPBleUnlockStateHasNotResponse, params);
            return;
        } else {
            unlockResponse = false;
        }
        // bikeCode, the deviceId stored by setHandshakeParam, goes into the unlock instruction.
        getClient().write(deviceMac, getFFE5(), getFFE9(), ByteUtils.stringToBytes(InstructionsUtils.unlock(bikeCode)), new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                unlockResponse = true;
                Log.e(TAG, code == 0 ? "unlock success" : "unlock fail");
            }
        });
    }

    //临时停车
    public static void temporaryParkHandler(HPBleTemporaryParkListener temporaryParkListener) {
        Log.i(TAG, "temporaryParkHandler");
        // Only validates state and stores the listener; nothing is written here, so the listener
        // hears success only when the device itself sends a command 13 frame.
        if (checkAppIdIsInvalid()) return;
        if (MyUtils.isBlank(deviceMac)) {
            Log.e(TAG, "temporaryParkHandler.mac地址为空");
            return;
        }
        hpBleTemporaryParkListener = temporaryParkListener;
        HashMap<String, String> params = new HashMap<>();
        if (!isBluetoothOpened()) {
            params.put("msg", "蓝牙未打开");
            hpBleTemporaryParkListener.temporaryPark(HPBleEnum.HPBleTemporaryParkState.HPBleTemporaryParkStateBlePoweredOff, params);
            return;
        }
        if (!isDeviceConnected()) {
            params.put("msg", "设备已断开");
            hpBleTemporaryParkListener.temporaryPark(HPBleEnum.HPBleTemporaryParkState.HPBleTemporaryParkStateBleDisconnect, params);
            return;
        }
    }

    //临时停车开锁
    public static void temporaryParkUnlockHandler(HPBleTemporaryParkUnlockListener temporaryParkUnlockListener) {
        Log.i(TAG, "temporaryParkUnlockHandler");
        // Same gating as unlockWithHandler with its own busy flag; the reply is a command 14 frame
        // handled by dealTempararyParkUnlock.
        if (checkAppIdIsInvalid()) return;
        if (MyUtils.isBlank(deviceMac)) {
            Log.e(TAG, "temporaryParkUnlockHandler.mac地址为空");
            return;
        }
        hpBleTemporaryParkUnlockListener = temporaryParkUnlockListener;
        HashMap<String, String> params = new HashMap<>();
        if (!isBluetoothOpened()) {
            params.put("msg", "蓝牙未打开");
            hpBleTemporaryParkUnlockListener.temporaryParkUnlock(HPBleEnum.HPBleTemporaryParkUnlockState.HPBleTemporaryParkUnlockStateBlePoweredOff, params);
            return;
        }
        if (!isDeviceConnected()) {
            params.put("msg", "设备已断开");
            hpBleTemporaryParkUnlockListener.temporaryParkUnlock(HPBleEnum.HPBleTemporaryParkUnlockState.HPBleTemporaryParkUnlockStateBleDisconnect, params);
            return;
        }
        if (!temporaryParkUnlockResponse) {
            params.put("msg", "临时停车开锁尚未回复");
            Log.e(TAG, "临时停车开锁尚未回复");
            hpBleTemporaryParkUnlockListener.temporaryParkUnlock(HPBleEnum.HPBleTemporaryParkUnlockState.HPBleTemporaryParkUnlockStateHasNotResponse, params);
            return;
        } else {
            temporaryParkUnlockResponse = false;
        }
        getClient().write(deviceMac, getFFE5(), getFFE9(), ByteUtils.stringToBytes(InstructionsUtils.linshiUnlock(bikeCode)), new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                temporaryParkUnlockResponse = true;
                Log.e(TAG, code == 0 ? "linshiLock success" : "linshiLock fail");
            }
        });
    }

    //设置还车回调
    public static void returnBikeHandler(HPBleReturnBikeListener returnBikeListener) {
        Log.i(TAG, "returnBikeHandler");
        // Stores the listener only, and here the mac check runs before the app id check. The
        // return is driven by the device: a command 12 frame calls returnBike and then
        // dealReturnBike reports to this listener.
        if (MyUtils.isBlank(deviceMac)) {
            Log.e(TAG, "returnBikeHandler.mac地址为空");
            return;
        }
        if (checkAppIdIsInvalid()) return;
        hpBleReturnBikeListener = returnBikeListener;

    }

    //还车
    private static void returnBike() {
        Log.i(TAG, "returnBike()");
        // Runs from dealReturnBike when the device sends command 12 and writes the returnCar
        // instruction back over FFE9. Each listener call is null-guarded because a return frame
        // can arrive with no listener registered.
        HashMap<String, String> params = new HashMap<>();
        if (!isBluetoothOpened()) {
            params.put("msg", "蓝牙未打开");
            if (hpBleReturnBikeListener != null)
                hpBleReturnBikeListener.returnBike(HPBleEnum.HPBleReturnBikeState.HPBleReturnBikeStateBlePoweredOff, params);
            return;
        }
        if (!isDeviceConnected()) {
            params.put("msg", "设备已断开");
            if (hpBleReturnBikeListener != null)
                hpBleReturnBikeListener.returnBike(HPBleEnum.HPBleReturnBikeState.HPBleReturnBikeStateBleDisconnect, params);
            return;
        }
        // returnBikeResponse refuses a second write until the first write's response has come
        // back.
        if (!returnBikeResponse) {
            params.put("msg", "还车尚未回复");
            Log.e(TAG, "还车尚未回复");
            if (hpBleReturnBikeListener != null)
                hpBleReturnBikeListener.returnBike(HPBleEnum.HPBleReturnBikeState.HPBleReturnBikeStateHasNotResponse, params);
            return;
        } else {
            returnBikeResponse = false;
        }
        getClient().write(deviceMac, getFFE5(), getFFE9(), ByteUtils.stringToBytes(InstructionsUtils.returnCar()), new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                returnBikeResponse = true;
                Log.e(TAG, code == 0 ? "returnCar success" : "returnCar fail");
            }
        });
    }

    /**
     * One slot per operation, overwritten by each call that takes a listener; the frame handlers
     * read them when replies arrive, possibly long after the call that stored them.
     */
    private static HPBleHandshakeListener hpBleHandshakeListener;
    private static HPBleUnlockListener hpBleUnlockListener;
    private static HPBleReturnBikeListener hpBleReturnBikeListener;
    private static HPBleTemporaryParkListener hpBleTemporaryParkListener;
    private static HPBleTemporaryParkUnlockListener hpBleTemporaryParkUnlockListener;
    private static HPBleStateListener hpBleStateListener;
    private static HPBleConnectStateListener hpBleConnectStateListener;


    public static void searchAndConnect(String deviceMac, String deviceId, String phone, HPBleHandshakeListener handshakeListener) {
        Log.i(TAG, "searchAndConnect.deviceId:" + deviceId + ",phone:" + phone + ",mac:" + deviceMac);
        // The given deviceMac is stored but not used to connect; the search connects to the
        // address it finds, which then replaces deviceMac.
        if (checkAppIdIsInvalid()) return;

        if (!setHandshakeParam(deviceMac, deviceId, phone, handshakeListener)) return;

        // The search connects to the first device whose advertised name equals the stored
        // bikeCode.
        searchDevice();
    }

    //连接并握手
    public static void connect(String deviceMac, String deviceId, String phone, HPBleHandshakeListener handshakeListener) {
        Log.i(TAG, "connect.deviceId:" + deviceId + ",phone:" + phone + ",mac:" + deviceMac);
        if (checkAppIdIsInvalid()) return;

        // Validated values are stored first, then connect(String) runs with the same mac.
        if (!setHandshakeParam(deviceMac, deviceId, phone, handshakeListener)) return;

        connect(deviceMac);
    }

    /**
     * Each failed check reports through the listener given here and answers false before any field
     * is stored, so the caller neither searches nor connects. The phone value must be exactly 11
     * characters long and becomes the handshake parameter.
     */
    private static boolean setHandshakeParam(String deviceMac, String deviceId, String phone, HPBleHandshakeListener handshakeListener) {
        hpBleHandshakeListener = handshakeListener;
        if (MyUtils.isBlank(deviceId)) {
            Log.e(TAG, "设备编号为空");
            HashMap<String, String> params = new HashMap<>();
            params.put("msg", "没有传入设备编号");
            hpBleHandshakeListener.handshake(HPBleEnum.HPBleHandshakeState.HPBleHandshakeStateNoDeviceId, params);
            return false;
        }
        if (MyUtils.isBlank(phone)) {
            Log.e(TAG, "握手参数为空");
            HashMap<String, String> params = new HashMap<>();
            params.put("msg", "没有传入握手参数");
            hpBleHandshakeListener.handshake(HPBleEnum.HPBleHandshakeState.HPBleHandshakeStatePhoneNumberError, params);
            return false;
        }
        if (phone.length() != 11) {
            Log.e(TAG, "握手参数长度必须为11位");
            HashMap<String, String> params = new HashMap<>();
            params.put("msg", "握手参数长度必须为11位");
            hpBleHandshakeListener.handshake(HPBleEnum.HPBleHandshakeState.HPBleHandshakeStatePhoneNumberError, params);
            return false;
        }
        if (MyUtils.isBlank(deviceMac)) {
            Log.e(TAG, "mac为空");
            HashMap<String, String> params = new HashMap<>();
            params.put("msg", "没有传入mac");
            hpBleHandshakeListener.handshake(HPBleEnum.HPBleHandshakeState.HPBleHandshakeStateNoMac, params);
            return false;
        }
        HPBle.deviceMac = deviceMac;
        HPBle.handshakeParam = phone;
        HPBle.bikeCode = deviceId;
        return true;
    }

    public static void reConnect() {
        Log.i(TAG, "reConnect");
        // Reuses the stored deviceMac; if it is blank connect(String) only logs. disconnect acts
        // only when the device currently reports connected.
        disconnect();

        connect(deviceMac);
    }

    public static void reSearchAndConnect() {
        Log.i(TAG, "reSearchAndConnect");
        // Drops any current connection, then searches again for the stored bikeCode.
        disconnect();
        searchDevice();
    }

    private static void connect(String deviceMac) {
        Log.i(TAG, "connect." + deviceMac);
        // Returns without any callback on each failed check, so callers learn of these failures
        // only from the log.
        if (checkAppIdIsInvalid()) return;
        if (MyUtils.isBlank(deviceMac)) {
            Log.e(TAG, "蓝牙mac地址为空");
            return;
        }
        if (!isBleSupported()) {
            Log.e(TAG, "您的设备不支持蓝牙功能");
            return;
        }
        if (!isBluetoothOpened()) {
            Log.e(TAG, "您的设备蓝牙未打开");
            return;
        }

        // Stored before connecting so the notify call, isDeviceConnected and later writes all use
        // this address.
        HPBle.deviceMac = deviceMac;


        // Three connect retries with a 30000 ms timeout, and three service discovery retries with
        // a 20000 ms timeout.
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(3)
                .setConnectTimeout(30000)
                .setServiceDiscoverRetry(3)
                .setServiceDiscoverTimeout(20000)
                .build();

        // The forwarder is registered on each call and passes the library's raw status int through
        // unchanged to whichever connect state listener is current.
        getClient().registerConnectStatusListener(deviceMac, new BleConnectStatusListener() {
            @Override
            public void onConnectStatusChanged(String mac, int status) {
                Log.i(TAG, "onConnectStatusChanged.status:" + status);
                if (hpBleConnectStateListener != null)
                    hpBleConnectStateListener.onConnectStatusChanged(mac, status);
            }
        });

        getClient().connect(deviceMac, options, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                Log.i(TAG, "connect.code:" + code + ",data:" + data + "macAddress:" + deviceMac);
                // Code 0 means connected; the discovered profile is then walked to find the notify
                // and write characteristics.
                if (code == 0) {
                    //连接上
                    List<BleGattService> services = data.getServices();
                    for (BleGattService service : services) {
                        if (service.getUUID().equals(getFFE0())) {
                            for (BleGattCharacter character : service.getCharacters()) {
                                if (character.getUuid().equals(getFFE4())) {
                                    // Subscribing here lets the handshake reply be received; each
                                    // notification is turned into hex text and fed to displayData.
                                    getClient().notify(HPBle.deviceMac, getFFE0(), getFFE4(), new BleNotifyResponse() {
                                        @Override
                                        public void onNotify(UUID service, UUID character, byte[] value) {
                                            String val = ByteUtils.byteToString(value);
                                            Log.e(TAG, "onNotify:" + val);
                                            displayData(val);
                                        }

                                        @Override
                                        public void onResponse(int code) {
                                            Log.i(TAG,"code:"+code);
                                        }
                                    });
                                    break;
                                }
                            }
                        } else if (service.getUUID().equals(getFFE5())) {
                            for (BleGattCharacter character : service.getCharacters()) {
                                if (character.getUuid().equals(getFFE9())) {
                                    // The handshake is scheduled through MyUtils.delay rather than
                                    // written inside this callback, and only when service FFE5 has
                                    // FFE9, so a device lacking it connects without a handshake.
                                    MyUtils.delay(1L, new CallBack() {
                                        @Override
                                        public void execute() {
                                            handshakeWithHandler(hpBleHandshakeListener);
                                        }
                                    });
                                    break;
                                }
                            }
                        }
                    }
                }else{
                    // Failed connects go only to MyUtils.postException; no handshake listener is
                    // told here.
                    MyUtils.postException("蓝牙设备连接失败" + deviceMac);
                }
            }
        });
    }

    private static void displayData(String hexString) {
        Log.e(TAG, "收到数据:" + hexString);
        // Spaces are stripped so frames can be compared and sliced as continuous hex text.
        hexString = hexString.replaceAll(" ", "");

        // A frame starts and ends with C0. bledata holds a started fragment: pieces C0AA then BBC0
        // leave C0AA pending, then C0AABBC0 is processed and bledata emptied. With nothing
        // pending, a piece not starting with C0 is dropped.
        String merged = bledata + hexString;
        boolean startWithC0 = merged.startsWith("C0");
        boolean endWithC0 = merged.endsWith("C0");
        if (startWithC0 && !endWithC0) {
            bledata = merged;
            Log.i(TAG, bledata);
            return;
        } else if (startWithC0 && endWithC0) {
            hexString = merged;
            bledata = "";
        } else {
            return;
        }

        // At least 8 hex chars are required: 2 header, 2 device, 2 command and 2 trailing check
        // characters, which leaves an empty payload.
        String data = CRC8Utils.mergeInstruction(hexString);
        if (data.length() < 8 || !CRC8Utils.isCRC8True(data)) {
            Log.i(TAG, "指令错误");
            return;
        }

        // Layout in hex chars: 0-2 header, 2-4 device number, 4-6 command, payload up to the last
        // 2 chars. A 14-char frame gives a 6-char payload from index 6 to 12.
        String header = data.substring(0, 2);   //帧头
        String device = data.substring(2, 4);   //设备网络编号
        String cmd = data.substring(4, 6);      //命令码
        String resultData = data.substring(6, data.length() - 2);

        Log.e(TAG, "resultData(" + resultData + ")CMD(" + cmd + ")");
        // Commands 10 to 14 map to handshake, unlock, return, temporary park and temporary-park
        // unlock.
        if ("10".equals(cmd)) {
            dealHandshake(resultData);
        } else if ("11".equals(cmd)) {
            dealUnlock(resultData);
        } else if ("12".equals(cmd)) {
            dealReturnBike(resultData);
        } else if ("13".equals(cmd)) {
            dealTempararyPark(resultData);
        } else if ("14".equals(cmd)) {
            dealTempararyParkUnlock(resultData);
        } else {
            Log.i(TAG, "错误指令");
        }
    }

    private static void dealHandshake(String data) {
        Log.i(TAG, "dealHandshake:" + data);
        // Payload: 0-2 bike state, 2-4 return state, 4-8 station code, 8-10 seqId, 10-12 zone;
        // voltage 12-14 and temperature 14-16 only with at least 16 chars, otherwise both reported
        // as "0".
        if (data.length() < 12) {
            Log.i(TAG, "指令错误");
            return;
        }
        String bikeState = data.substring(0, 2);//设备状态
        String returnBikeState = data.substring(2, 4);//还车状态(握手返回)
        String stationCode = data.substring(4, 8);
        String seqId = data.substring(8, 10);
        String zone = data.substring(10, 12);
        String voltage = "0";
        String temperature = "0";
        if (data.length() >= 16) {
            voltage = data.substring(12, 14);
            temperature = data.substring(14, 16);
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("returnBikeState", returnBikeState);
        params.put("stationCode", stationCode);
        params.put("seqId", seqId);
        params.put("zone", zone);
        params.put("voltage", voltage);
        params.put("temperature", temperature);
        // The two checks are independent, so one reply can cause two callbacks: fault state 01 or
        // 02 first, then return state 00 to 03. Other values cause no callback.
        if (bikeState.equals("01")) {
            params.put("bikeState", bikeState);
            hpBleHandshakeListener.handshake(HPBleEnum.HPBleHandshakeState.HPBleHandshakeStateLockBreakdown, params);
        } else if (bikeState.equals("02")) {
            params.put("bikeState", bikeState);
            hpBleHandshakeListener.handshake(HPBleEnum.HPBleHandshakeState.HPBleHandshakeStateBatteryVoltageLow, params);
        }
        // The same params map is passed again, so after a fault callback it also carries
        // bikeState.
        if (returnBikeState.equals("00")) {
            hpBleHandshakeListener.handshake(HPBleEnum.HPBleHandshakeState.HPBleHandshakeStateReturnSuccess, params);
        } else if (returnBikeState.equals("01")) {
            hpBleHandshakeListener.handshake(HPBleEnum.HPBleHandshakeState.HPBleHandshakeStateHasBorrowed, params);
        } else if (returnBikeState.equals("02")) {
            hpBleHandshakeListener.handshake(HPBleEnum.HPBleHandshakeState.HPBleHandshakeStateHasReturnCannotUnlock, params);
        } else if (returnBikeState.equals("03")) {
            hpBleHandshakeListener.handshake(HPBleEnum.HPBleHandshakeState.HPBleHandshakeStateNotCurrentUserBle, params);
        }
    }

    private static void dealUnlock(String data) {
        Log.i(TAG, "开锁" + data);
        // Payload: state 0-2, voltage 2-4, temperature 4-6. States 00, 11, 22 and 33 map to
        // success, fail, bike number error and returned-but-upload-failed; any other state is only
        // logged.
        if (data.length() < 6) {
            Log.i(TAG, "指令错误");
            return;
        }
        String unlockstate = data.substring(0, 2);      //开锁状态
        String unlockvoltage = data.substring(2, 4);    //电池电压
        String unlocktemperature = data.substring(4, 6);//电池温度
        Log.e("unlockstate", unlockstate);
        Log.e("unlocktemperature", unlocktemperature);
        Log.e("unlockvoltage", unlockvoltage);
        //开锁结果回调
        HashMap<String, String> params = new HashMap<>();
        params.put("voltage", unlockvoltage);
        params.put("temperature", unlocktemperature);
        if (unlockstate.equals("00")) {
            hpBleUnlockListener.unlock(HPBleEnum.HPBleUnlockState.HPBleUnlockStateSuccess, params);
        } else if (unlockstate.equals("11")) {
            hpBleUnlockListener.unlock(HPBleEnum.HPBleUnlockState.HPBleUnlockStateFail, params);
        } else if (unlockstate.equals("22")) {
            hpBleUnlockListener.unlock(HPBleEnum.HPBleUnlockState.HPBleUnlockStateBikeNumberError, params);
        } else if (unlockstate.equals("33")) {
            hpBleUnlockListener.unlock(HPBleEnum.HPBleUnlockState.HPBleUnlockStateHasReturnBikeUploadFail, params);
        }
    }

    /**
     * The payload is not read here; any frame with command "13" is reported as success, when a
     * temporary-park listener is registered.
     */
    private static void dealTempararyPark(String data) {
        Log.i(TAG, "临时停车" + data);
        HashMap<String, String> params = new HashMap<>();
        params.put("msg", "临时停车");
        if (hpBleTemporaryParkListener != null)
            hpBleTemporaryParkListener.temporaryPark(HPBleEnum.HPBleTemporaryParkState.HPBleTemporaryParkStateSuccess, params);
    }

    private static void dealTempararyParkUnlock(String data) {
        // Only the first 2 payload chars are read, using the same 00/11/22/33 codes as dealUnlock.
        if (data.length() < 2) {
            Log.i(TAG, "指令错误");
            return;
        }
        String statue = data.substring(0, 2);//开锁状态
        HashMap<String, String> params = new HashMap<>();
        params.put("bikeState", statue);
        if (statue.equals("00")) {
            hpBleTemporaryParkUnlockListener.temporaryParkUnlock(HPBleEnum.HPBleTemporaryParkUnlockState.HPBleTemporaryParkUnlockStateSuccess, params);
        } else if (statue.equals("11")) {
            hpBleTemporaryParkUnlockListener.temporaryParkUnlock(HPBleEnum.HPBleTemporaryParkUnlockState.HPBleTemporaryParkUnlockStateFail, params);
        } else if (statue.equals("22")) {
            hpBleTemporaryParkUnlockListener.temporaryParkUnlock(HPBleEnum.HPBleTemporaryParkUnlockState.HPBleTemporaryParkUnlockStateBikeNumberError, params);
        } else if (statue.equals("33")) {
            hpBleTemporaryParkUnlockListener.temporaryParkUnlock(HPBleEnum.HPBleTemporaryParkUnlockState.HPBleTemporaryParkUnlockStateHasReturnBikeUploadFail, params);

            //还车未上传，重新握手
            if (isBluetoothOpened() && isDeviceConnected()) {
                handshakeWithHandler(hpBleHandshakeListener);
            }  else{
                searchDevice();
            }
        }
    }

    private static void dealReturnBike(String data) {

        Log.i(TAG, "dealReturnBike.data" + data);
        // returnBike runs before the length check, so the returnCar instruction is written back
        // for every command 12 frame, even one too short to parse.
        returnBike();
        // Payload chars 0-16 are skipped; lock state 16-18, voltage 18-20, temperature 20-22,
        // station 22-26, seqId 26-28, zone 28-30, and unlockCount 30-32 only with at least 32
        // chars.
        if (data.length() < 30) {
            Log.i(TAG, "指令错误");
            return;
        }
        String statue = data.substring(16, 18);           //锁车状态
        String voltage = data.substring(18, 20);        //电池电压
        String temperature = data.substring(20, 22);    //电池温度
        String stationCode = data.substring(22, 26);    //站点号
        String seqId = data.substring(26, 28);
        String zone = data.substring(28, 30);
        String unlockCount = "";
        if (data.length() >= 32)
            unlockCount = data.substring(30, 32);
        HashMap<String, String> params = new HashMap<>();
        // Only lock state 00 carries the detail fields; any other state reports LockFail with just
        // a msg.
        if (statue.equals("00")) {
            params.put("stationCode", stationCode);
            params.put("seqId", seqId);
            params.put("zone", zone);
            params.put("voltage", voltage);
            params.put("temperature", temperature);
            params.put("unlockCount", unlockCount);
            if (hpBleReturnBikeListener != null)
                hpBleReturnBikeListener.returnBike(HPBleEnum.HPBleReturnBikeState.HPBleReturnBikeStateSuccess, params);
        } else {
            params.put("msg", "锁车失败");
            if (hpBleReturnBikeListener != null)
                hpBleReturnBikeListener.returnBike(HPBleEnum.HPBleReturnBikeState.HPBleReturnBikeStateLockFail, params);

        }
    }

    public static String getMacAddress() {
        // Returns the last stored mac whether or not it is connected, including one set by a
        // search match.
        if (checkAppIdIsInvalid()) return "";
        return deviceMac;
    }

    public static String getConnectedBikeCode() {
        if (checkAppIdIsInvalid()) return "";
        // Empty unless the stored device currently reports connected.
        String bikeCode = "";
        if (isDeviceConnected()) {
            bikeCode = HPBle.bikeCode;
        }
        return bikeCode;
    }

    public static Boolean isDeviceConnected() {
        Log.i(TAG, "isDeviceConnected.false");
        // An empty deviceMac returns false before the app id check runs. Connected means the
        // library status equals BluetoothProfile.STATE_CONNECTED.
        if (deviceMac.isEmpty()) return false;
        if (checkAppIdIsInvalid()) return false;
        if (!isBluetoothOpened()) return false;
        int connectStatus = getClient().getConnectStatus(deviceMac);
        Log.i(TAG, "connectStatus:" + connectStatus);
        boolean isConnected = connectStatus == BluetoothProfile.STATE_CONNECTED;
        Log.i(TAG, "isDeviceConnected:" + (isConnected ? "true" : "false"));
        return (isConnected);
    }

    public static Boolean isBluetoothOpened() {
        // Also false for an invalid app id, so callers cannot tell that from Bluetooth being off.
        if (checkAppIdIsInvalid()) return false;
        boolean isBluetoothOpened = getClient().isBluetoothOpened();
        Log.i(TAG, "isBluetoothOpened:" + isBluetoothOpened);
        return isBluetoothOpened;
    }

    public static void disconnect() {
        Log.i(TAG, "disconnect:" + deviceMac);
        if (checkAppIdIsInvalid()) return;
        if (MyUtils.isBlank(deviceMac)) return;
        // Disconnect and unnotify run only while connected; the stored mac, phone and bike code
        // are kept, which lets reConnect reuse them.
        if (isDeviceConnected()) {
            getClient().disconnect(deviceMac);
            unNotifiy();
        }
    }

    public static void clear() {
        // Pending library requests for the mac are cleared before the identifiers are blanked; no
        // app id check runs here.
        getClient().clearRequest(deviceMac, 0);
        deviceMac = "";
        handshakeParam = "";
        bikeCode = "";
    }

    public static boolean openBluetooth() {
        // Returns the library's answer to the open request; false when the app id is invalid or
        // BLE is unsupported.
        if (checkAppIdIsInvalid()) return false;
        if (isBleSupported()) {
            return getClient().openBluetooth();
        }
        return false;
    }

    public static Boolean isBleSupported() {
        if (checkAppIdIsInvalid()) return false;
        return getClient().isBleSupported();
    }

    /**
     * Pending fragment of a frame that started with C0 but has not yet ended with C0; emptied when
     * a complete frame is taken.
     */
    private static String bledata = "";
    /**
     * Busy flags like handshakeResponse: true means no write of that command is outstanding.
     */
    private static boolean unlockResponse = true;
    private static boolean returnBikeResponse = true;
    private static boolean temporaryParkUnlockResponse = true;

    public static void startSearch() {
        if (checkAppIdIsInvalid()) return;
        // Searches for the stored bikeCode and connects on a name match.
        searchDevice();
    }

    public static void stopSearch() {
        if (checkAppIdIsInvalid()) return;
        getClient().stopSearch();
    }

    private static void unNotifiy() {
        if (checkAppIdIsInvalid()) return;
        // Only the FFE0/FFE4 subscription is removed; the result code is only logged.
        if (deviceMac.isEmpty()) return;
        getClient().unnotify(deviceMac, getFFE0(), getFFE4(), new BleUnnotifyResponse() {
            @Override
            public void onResponse(int code) {
                Log.i(TAG, "unNotifiy.code:" + code);
            }
        });
    }

    private static void searchDevice() {
        // No app id check of its own; isBleSupported returns false for an invalid id, so that case
        // also takes this branch and posts an exception.
        if (!isBleSupported()) {
            Log.e(TAG, "您的设备不支持蓝牙功能");
            MyUtils.postException("设备不支持蓝牙功能:" + MyUtils.getDeviceInfo());
            return;
        }
        if (!isBluetoothOpened()) {
            Log.e(TAG, "您的设备蓝牙未打开");
            return;
        }
        // Three scan phases: BLE 3 times for 3000 ms, classic for 5000 ms, then BLE for 2000 ms,
        // about 16 s in all if nothing matches.
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(3000, 3)   // 先扫BLE设备3次，每次3s
                .searchBluetoothClassicDevice(5000) // 再扫经典蓝牙5s
                .searchBluetoothLeDevice(2000)      // 再扫BLE设备2s
                .build();
        getClient().search(request, new SearchResponse() {
            @Override
            public void onSearchStarted() {
                Log.i(TAG, "onSearchStarted");
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                BluetoothDevice bluetoothDevice = device.device;
                // bluetoothDevice is read from device before this check, so a null device throws on the
                // line above and never reaches this return.
                if (device == null) {
                    return;
                }
                //过滤设备出来
                Log.i(TAG, "onDeviceFounded " + bluetoothDevice.getAddress());
                // Exact match of the advertised name against bikeCode; a device without a name
                // never matches.
                boolean found = bikeCode.equals(bluetoothDevice.getName());
                if (found) {
                    String mac = bluetoothDevice.getAddress();
                    String bike = bluetoothDevice.getName();
                    String parmarn = "" + bluetoothDevice;
                    Log.i(TAG, "mac:" + mac + ",bikeCode:" + bike + ",other:" + parmarn);
                    // The search is stopped before connecting, so later matches in the same scan
                    // do not start a second connect; the found address replaces deviceMac in
                    // connect(String).
                    getClient().stopSearch();
                    //找到后立即连接
                    connect(device.getAddress());
                }
            }

            @Override
            public void onSearchStopped() {
                Log.i(TAG, "onSearchStopped");
            }

            @Override
            public void onSearchCanceled() {
                Log.i(TAG, "onSearchCanceled");
            }
        });
    }

}
