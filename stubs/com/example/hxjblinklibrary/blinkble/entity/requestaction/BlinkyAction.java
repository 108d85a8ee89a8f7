// Stand-in for the lock maker's BLE SDK (not served by any registry): a request to a lock that
// already has its base auth.
package com.example.hxjblinklibrary.blinkble.entity.requestaction;

public class BlinkyAction {
    private BlinkyAuthAction baseAuthAction;

    public BlinkyAuthAction getBaseAuthAction() {
        return baseAuthAction;
    }

    public void setBaseAuthAction(BlinkyAuthAction baseAuthAction) {
        this.baseAuthAction = baseAuthAction;
    }
}
