package com.talnevik.bleuniplugin.event;

/**
 * A lock's BLE link is ready. Posted on EventBus by HXBLESDK.
 */
public class HXBLEConnectedEvent {

    private String lockMac;

    public String getLockMac() {
        return lockMac;
    }

    public void setLockMac(String lockMac) {
        this.lockMac = lockMac;
    }
}
