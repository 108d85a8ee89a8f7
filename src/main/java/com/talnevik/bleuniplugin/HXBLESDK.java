/*
 * Wraps HxjBleClient as a process-wide singleton that every module obtains through getInstance.
 * The constructor installs a link callback that turns two link states into EventBus events:
 * onDeviceReady posts HXBLEConnectedEvent and onDeviceDisconnected posts HXBLEDisconnectEvent.
 * HXBLEGlobalEventModule relays both events to JS. The other link callbacks only write to the log.
 * Each event carries the device address normalized to the form used as a lock MAC.
 */
package com.talnevik.bleuniplugin;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import com.example.hxjblinklibrary.blinkble.profile.client.FunCallback;
import com.example.hxjblinklibrary.blinkble.profile.client.HxjBleClient;
import com.example.hxjblinklibrary.blinkble.profile.client.LinkCallBack;
import com.talnevik.bleuniplugin.event.HXBLEConnectedEvent;
import com.talnevik.bleuniplugin.event.HXBLEDisconnectEvent;

import org.greenrobot.eventbus.EventBus;

public class HXBLESDK extends HxjBleClient {

    private static final String TAG = "HXBLESDK";

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * client to other threads.
     */
    private static volatile HXBLESDK sdk;

    /**
     * Only the first call's context is used; later calls return the existing instance regardless
     * of their argument.
     */
    public static HXBLESDK getInstance(Context context){
        if (sdk == null) {
            synchronized (HXBLESDK.class) {
                if (sdk == null) {
                    sdk = new HXBLESDK(context);
                }
            }
        }
        return sdk;
    }

    public HXBLESDK(Context context) {
        super(context);

        // JS listeners are told "connected" when the device is ready, not on onDeviceConnected,
        // which only logs.
        setLinkCallBack(new LinkCallBack() {
            @Override
            public void onDeviceConnected(BluetoothDevice device) {
                Log.d(TAG, "onDeviceConnected: ");
            }

            @Override
            public void onDeviceDisconnected(BluetoothDevice device) {
                String lockMac = lockMacFromBluetoothDevice(device);
                Log.d(TAG, "onDeviceDisconnected: lockMac = "+lockMac);

                HXBLEDisconnectEvent disconnectEvent = new HXBLEDisconnectEvent();
                disconnectEvent.setLockMac(lockMac);
                EventBus.getDefault().post(disconnectEvent);
            }

            @Override
            public void onLinkLossOccurred(BluetoothDevice device) {
                Log.d(TAG, "onLinkLossOccurred: ");
            }

            @Override
            public void onDeviceReady(BluetoothDevice device) {
                String lockMac = lockMacFromBluetoothDevice(device);
                Log.d(TAG, "onDeviceReady: lockMac = "+lockMac);

                HXBLEConnectedEvent connectedEvent = new HXBLEConnectedEvent();
                connectedEvent.setLockMac(lockMac);
                EventBus.getDefault().post(connectedEvent);
            }

            @Override
            public void onDeviceNotSupported(BluetoothDevice device) {
                Log.d(TAG, "onDeviceNotSupported: ");
            }

            @Override
            public void onError(BluetoothDevice device, String message, int errorCode) {
                String lockMac = lockMacFromBluetoothDevice(device);
                Log.e(TAG, "onError: message = "+message+" errorCode = "+errorCode+" lockMac = "+lockMac);
            }

            /**
             * Event notification from the lock.
             * @param mac ble mac
             */
            @Override
            public void onEventReport(String api, int type, String mac) {
                Log.d(TAG, "onEventReport: substring = "+api+" cmdVersion = "+type+" lockMac = "+mac);
            }
        });
    }

    @Override
    public void disConnectBle(final FunCallback callback) {
        super.disConnectBle(callback);
    }

    /**
     * Removes the colons and lower-cases the address, so a colon-separated upper-case address
     * becomes twelve lower-case hex characters.
     */
    private String lockMacFromBluetoothDevice(BluetoothDevice device){
        return device.getAddress().replace(":","").toLowerCase();
    }
}
