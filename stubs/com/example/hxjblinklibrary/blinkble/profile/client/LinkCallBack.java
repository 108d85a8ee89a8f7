// Stand-in for the lock maker's BLE SDK (not served by any registry): the state of the BLE link
// to a lock, delivered on the main looper.
package com.example.hxjblinklibrary.blinkble.profile.client;

import android.bluetooth.BluetoothDevice;

public interface LinkCallBack {
    void onDeviceConnected(BluetoothDevice device);

    void onDeviceDisconnected(BluetoothDevice device);

    void onLinkLossOccurred(BluetoothDevice device);

    void onDeviceReady(BluetoothDevice device);

    void onDeviceNotSupported(BluetoothDevice device);

    void onError(BluetoothDevice device, String message, int errorCode);

    void onEventReport(String api, int type, String mac);
}
