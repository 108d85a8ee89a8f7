package com.talnevik.bleuniplugin.event;

/**
 * A lock's BLE link dropped. Posted on EventBus by HXBLESDK.
 */
public class HXBLEDisconnectEvent {

    private String lockMac;

    public String getLockMac() {
        return lockMac;
    }

    public void setLockMac(String lockMac) {
        this.lockMac = lockMac;
    }
}
