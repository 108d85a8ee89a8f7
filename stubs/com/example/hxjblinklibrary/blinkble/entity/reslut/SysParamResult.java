// Stand-in for the lock maker's BLE SDK (not served by any registry): a lock's system
// parameters. Each getter reads the key of its own name (without "get") from the stand-in lock's
// data.
package com.example.hxjblinklibrary.blinkble.entity.reslut;

import com.alibaba.fastjson.JSONObject;

public class SysParamResult {
    private final JSONObject data;

    public SysParamResult(JSONObject data) {
        this.data = data;
    }

    public int getLockOpen() {
        return data.getIntValue("lockOpen");
    }

    public int getNormallyOpen() {
        return data.getIntValue("normallyOpen");
    }

    public int getNormallyOpenFlag() {
        return data.getIntValue("normallyOpenFlag");
    }

    public int getIsSound() {
        return data.getIntValue("isSound");
    }

    public int getIsTamperWarn() {
        return data.getIntValue("isTamperWarn");
    }

    public int getIsNoOpenFlag() {
        return data.getIntValue("isNoOpenFlag");
    }

    public int getIsLockCoreWarn() {
        return data.getIntValue("isLockCoreWarn");
    }

    public int getCoreFlag() {
        return data.getIntValue("coreFlag");
    }

    public int getIsLock() {
        return data.getIntValue("isLock");
    }

    public int getIsLockFlag() {
        return data.getIntValue("isLockFlag");
    }

    public int getIsLockCap() {
        return data.getIntValue("isLockCap");
    }

    public int getIsCover() {
        return data.getIntValue("isCover");
    }

    public long getSysTime() {
        return data.getLongValue("sysTime");
    }

    public int getTimezoneOffset() {
        return data.getIntValue("timezoneOffset");
    }

    public int getSysVolume() {
        return data.getIntValue("sysVolume");
    }

    public int getElectricNum() {
        return data.getIntValue("electricNum");
    }

    public int getNoPowerOpenNo() {
        return data.getIntValue("noPowerOpenNo");
    }

    public int getNoOpenKey() {
        return data.getIntValue("noOpenKey");
    }

    public int getBigBoltFlag() {
        return data.getIntValue("bigBoltFlag");
    }

    public int getBoltFlag() {
        return data.getIntValue("boltFlag");
    }

    public int getSystemLanguage() {
        return data.getIntValue("systemLanguage");
    }
}
