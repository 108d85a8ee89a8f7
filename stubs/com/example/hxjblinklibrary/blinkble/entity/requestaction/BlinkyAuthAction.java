// Stand-in for the lock maker's BLE SDK (not served by any registry): the base auth of a lock,
// which each request to it carries.
package com.example.hxjblinklibrary.blinkble.entity.requestaction;

public class BlinkyAuthAction {
    private String mac;
    private int bleProtocolVer;
    private int keyGroupId;
    private String dnaKey;
    private String authCode;

    public String getMac() {
        return mac;
    }

    public String getDnaKey() {
        return dnaKey;
    }

    public String getAuthCode() {
        return authCode;
    }

    public static class Builder {
        private final BlinkyAuthAction action = new BlinkyAuthAction();

        public Builder mac(String mac) {
            action.mac = mac;
            return this;
        }

        public Builder bleProtocolVer(int bleProtocolVer) {
            action.bleProtocolVer = bleProtocolVer;
            return this;
        }

        public Builder keyGroupId(int keyGroupId) {
            action.keyGroupId = keyGroupId;
            return this;
        }

        public Builder dnaKey(String dnaKey) {
            action.dnaKey = dnaKey;
            return this;
        }

        public Builder authCode(String authCode) {
            action.authCode = authCode;
            return this;
        }

        public BlinkyAuthAction build() {
            return action;
        }
    }
}
