// Stands in for BluetoothKit's BluetoothClient (com.inuker.bluetooth.library): Bluetooth power and BLE support
// come from Android's BluetoothAdapter; connections, GATT writes/notifications and scans reach the simulated
// bike locks of bikelock.BikeLock. Every answer is delivered on the main thread, as the library does.
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import bikelock.BikeLock;

public class BluetoothClient {
    private static final String TAG = "BluetoothClient";
    private static final int REQUEST_SUCCESS = 0;
    private static final int REQUEST_FAILED = -1;

    private final Context context;
    private final List<BluetoothStateListener> stateListeners = new ArrayList<>();
    private final Map<String, List<BleConnectStatusListener>> statusListeners = new HashMap<>();
    private final Map<String, Connection> connections = new HashMap<>();
    // pending requests per mac, so clearRequest can drop them
    private final Map<String, Object> requestTokens = new HashMap<>();
    private final Object searchToken = new Object();
    private SearchResponse searchResponse;
    private Context receiverContext;
    private boolean lastOpened;

    /** A GATT connection to one lock; the lock sends its notifications through it. */
    private class Connection implements BikeLock.Link {
        final String mac;
        final BikeLock lock;
        final Map<String, BleNotifyResponse> notifies = new HashMap<>();

        Connection(String mac, BikeLock lock) {
            this.mac = mac;
            this.lock = lock;
        }

        @Override
        public void notify(final UUID service, final UUID character, byte[] value) {
            final BleNotifyResponse response = notifies.get(service + "/" + character);
            if (response == null) return;
            final byte[] copy = value.clone();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (connections.get(mac) == Connection.this) {
                        response.onNotify(service, character, copy);
                    }
                }
            });
        }
    }

    public BluetoothClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        lastOpened = isBluetoothOpened();
    }

    // one handler: pending requests can only be removed through the handler that posted them
    private final Handler handler = new Handler(Looper.getMainLooper());

    private void post(String mac, long delay, Runnable request) {
        Object token = requestTokens.get(mac);
        if (token == null) {
            token = new Object();
            requestTokens.put(mac, token);
        }
        handler.postAtTime(request, token, SystemClock.uptimeMillis() + delay);
    }

    private static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public boolean isBleSupported() {
        return adapter() != null;
    }

    public boolean isBluetoothOpened() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    public boolean openBluetooth() {
        BluetoothAdapter adapter = adapter();
        if (adapter == null) return false;
        boolean started = adapter.enable();
        // the system reports the new state by ACTION_STATE_CHANGED; look again in case it was already on
        handler.post(new Runnable() {
            @Override
            public void run() {
                checkBluetoothState();
            }
        });
        return started;
    }

    public void registerBluetoothStateListener(BluetoothStateListener listener) {
        stateListeners.add(listener);
        // the system's ACTION_STATE_CHANGED reaches the receiver on the current application context
        Context current = BluetoothContext.get() != null ? BluetoothContext.get() : context;
        if (current != receiverContext) {
            receiverContext = current;
            lastOpened = isBluetoothOpened();
            current.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    checkBluetoothState();
                }
            }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        }
    }

    /** Tells the state listeners when Bluetooth went on or off; switching off drops every connection. */
    private void checkBluetoothState() {
        boolean opened = isBluetoothOpened();
        if (opened == lastOpened) return;
        lastOpened = opened;
        Log.i(TAG, "bluetooth " + (opened ? "on" : "off"));
        if (!opened) {
            for (String mac : new ArrayList<>(connections.keySet())) {
                disconnect(mac);
            }
        }
        for (BluetoothStateListener listener : new ArrayList<>(stateListeners)) {
            listener.onBluetoothStateChanged(opened);
        }
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> listeners = statusListeners.get(mac);
        if (listeners == null) {
            listeners = new ArrayList<>();
            statusListeners.put(mac, listeners);
        }
        listeners.add(listener);
    }

    private void dispatchConnectStatus(String mac, int status) {
        List<BleConnectStatusListener> listeners = statusListeners.get(mac);
        if (listeners == null) return;
        for (BleConnectStatusListener listener : new ArrayList<>(listeners)) {
            listener.onConnectStatusChanged(mac, status);
        }
    }

    /** The live connection to mac: none while Bluetooth is off; dropped once the lock is gone from range. */
    private Connection connection(String mac) {
        Connection connection = connections.get(mac);
        if (connection != null && BikeLock.find(mac) != connection.lock) {
            disconnect(mac);
            return null;
        }
        return isBluetoothOpened() ? connection : null;
    }

    public int getConnectStatus(String mac) {
        return connection(mac) != null ? BluetoothProfile.STATE_CONNECTED : BluetoothProfile.STATE_DISCONNECTED;
    }

    public void connect(final String mac, BleConnectOptions options, final BleConnectResponse response) {
        final BikeLock lock = isBluetoothOpened() ? BikeLock.find(mac) : null;
        if (lock == null) {
            // nothing answers at this address: every attempt runs into its timeout
            long wait = isBluetoothOpened() ? (long) (options.getConnectRetry() + 1) * options.getConnectTimeout() : 0;
            post(mac, wait, new Runnable() {
                @Override
                public void run() {
                    response.onResponse(REQUEST_FAILED, null);
                }
            });
            return;
        }
        post(mac, 0, new Runnable() {
            @Override
            public void run() {
                if (!isBluetoothOpened()) {
                    response.onResponse(REQUEST_FAILED, null);
                    return;
                }
                if (connection(mac) == null) {
                    Connection connection = new Connection(mac, lock);
                    connections.put(mac, connection);
                    lock.connect(connection);
                    // Listeners get BluetoothProfile.STATE_CONNECTED here and STATE_DISCONNECTED
                    // in disconnect, whereas BluetoothKit hands them its own
                    // Constants.STATUS_CONNECTED and STATUS_DISCONNECTED.
                    dispatchConnectStatus(mac, BluetoothProfile.STATE_CONNECTED);
                }
                response.onResponse(REQUEST_SUCCESS, discoverServices(lock));
            }
        });
    }

    private static BleGattProfile discoverServices(BikeLock lock) {
        List<BleGattService> services = new ArrayList<>();
        for (Map.Entry<UUID, List<UUID>> service : lock.getServices().entrySet()) {
            List<BleGattCharacter> characters = new ArrayList<>();
            for (UUID character : service.getValue()) {
                characters.add(new BleGattCharacter(character));
            }
            services.add(new BleGattService(service.getKey(), characters));
        }
        return new BleGattProfile(services);
    }

    private static boolean hasCharacter(BikeLock lock, UUID service, UUID character) {
        List<UUID> characters = lock.getServices().get(service);
        return characters != null && characters.contains(character);
    }

    public void disconnect(String mac) {
        Connection connection = connections.remove(mac);
        if (connection == null) return;
        connection.lock.disconnect(connection);
        dispatchConnectStatus(mac, BluetoothProfile.STATE_DISCONNECTED);
    }

    /** Drops the requests still pending for mac (type 0 = all kinds; this client does not keep them apart). */
    public void clearRequest(String mac, int type) {
        Object token = requestTokens.remove(mac);
        if (token != null) {
            handler.removeCallbacksAndMessages(token);
        }
    }

    public void write(final String mac, final UUID service, final UUID character, byte[] value, final BleWriteResponse response) {
        final Connection connection = connection(mac);
        final byte[] copy = value.clone();
        post(mac, 0, new Runnable() {
            @Override
            public void run() {
                if (connection == null || connection(mac) != connection || !hasCharacter(connection.lock, service, character)) {
                    response.onResponse(REQUEST_FAILED);
                    return;
                }
                // Success is answered before the lock receives the bytes, whereas BluetoothKit
                // answers only after the GATT write has completed on the device.
                response.onResponse(REQUEST_SUCCESS);
                connection.lock.write(service, character, copy);
            }
        });
    }

    public void notify(final String mac, final UUID service, final UUID character, final BleNotifyResponse response) {
        post(mac, 0, new Runnable() {
            @Override
            public void run() {
                Connection connection = connection(mac);
                if (connection == null || !hasCharacter(connection.lock, service, character)) {
                    response.onResponse(REQUEST_FAILED);
                    return;
                }
                // Only the response is recorded here, whereas BluetoothKit first enables
                // notifications on the device by writing the characteristic's client configuration
                // descriptor.
                connection.notifies.put(service + "/" + character, response);
                response.onResponse(REQUEST_SUCCESS);
            }
        });
    }

    public void unnotify(final String mac, final UUID service, final UUID character, final BleUnnotifyResponse response) {
        post(mac, 0, new Runnable() {
            @Override
            public void run() {
                Connection connection = connection(mac);
                if (connection == null) {
                    response.onResponse(REQUEST_FAILED);
                    return;
                }
                connection.notifies.remove(service + "/" + character);
                response.onResponse(REQUEST_SUCCESS);
            }
        });
    }

    /** Each BLE pass finds every lock in range (by its advertised name); classic passes find none. */
    public void search(SearchRequest request, final SearchResponse response) {
        stopSearch();
        BluetoothAdapter adapter = adapter();
        if (adapter == null || !adapter.isEnabled()) return;
        searchResponse = response;
        long now = SystemClock.uptimeMillis();
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                response.onSearchStarted();
            }
        }, searchToken, now);
        long at = 0;
        for (SearchRequest.Task task : request.getTasks()) {
            if (task.ble) {
                for (BikeLock lock : BikeLock.all()) {
                    final BluetoothDevice device = adapter.getRemoteDevice(lock.getMac());
                    putAdvertisedName(device, lock.getName());
                    handler.postAtTime(new Runnable() {
                        @Override
                        public void run() {
                            response.onDeviceFounded(new SearchResult(device));
                        }
                    }, searchToken, now + at);
                }
            }
            at += task.duration;
        }
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                searchResponse = null;
                response.onSearchStopped();
            }
        }, searchToken, now + at);
    }

    public void stopSearch() {
        if (searchResponse == null) return;
        final SearchResponse response = searchResponse;
        searchResponse = null;
        handler.removeCallbacksAndMessages(searchToken);
        handler.post(new Runnable() {
            @Override
            public void run() {
                response.onSearchCanceled();
            }
        });
    }

    /**
     * A scanned device's name is what its advertisement carries. The host Bluetooth stack keeps remote
     * names; on Robolectric that is ShadowBluetoothDevice, which is handed the lock's name here.
     */
    private static void putAdvertisedName(BluetoothDevice device, String name) {
        try {
            Object shadow = Class.forName("org.robolectric.shadow.api.Shadow")
                    .getMethod("extract", Object.class).invoke(null, device);
            shadow.getClass().getMethod("setName", String.class).invoke(shadow, name);
        } catch (Exception e) {
            Log.w(TAG, "advertised name not stored: " + e);
        }
    }
}
