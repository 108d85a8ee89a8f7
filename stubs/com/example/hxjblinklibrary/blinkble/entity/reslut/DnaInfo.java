// Stand-in for the lock maker's BLE SDK (not served by any registry): what a lock
// reports of itself when it is added. Each getter reads the key of its
// own name (without "get") from the stand-in lock's data.
package com.example.hxjblinklibrary.blinkble.entity.reslut;

import com.alibaba.fastjson.JSONObject;

public class DnaInfo {
    private final JSONObject data;

    public DnaInfo(JSONObject data) {
        this.data = data;
    }

    public String getMac() {
        return data.getString("mac");
    }

    public int getProtocolVer() {
        return data.getIntValue("protocolVer");
    }

    public String getDnaAes128Key() {
        return data.getString("dnaAes128Key");
    }

    public String getAuthorizedRoot() {
        return data.getString("authorizedRoot");
    }

    public String getAuthorizedUser() {
        return data.getString("authorizedUser");
    }

    public String getAuthorizedTempUser() {
        return data.getString("authorizedTempUser");
    }

    public int getDeviceType() {
        return data.getIntValue("deviceType");
    }

    public int getInitTag() {
        return data.getIntValue("initTag");
    }

    public String getHardWareVer() {
        return data.getString("hardWareVer");
    }

    public String getSoftWareVer() {
        return data.getString("softWareVer");
    }

    public int getrFMoudleType() {
        return data.getIntValue("rFMoudleType");
    }

    public int getLockFunctionType() {
        return data.getIntValue("lockFunctionType");
    }

    public int getMaximumVolume() {
        return data.getIntValue("maximumVolume");
    }

    public int getMaximumUserNum() {
        return data.getIntValue("maximumUserNum");
    }

    public String getRFModuleMac() {
        return data.getString("rFModuleMac");
    }

    public int getMoudleFunction() {
        return data.getIntValue("moudleFunction");
    }

    public int getBleActiveTimes() {
        return data.getIntValue("bleActiveTimes");
    }

    public String getModuleSoftwareVer() {
        return data.getString("moduleSoftwareVer");
    }

    public String getModuleHardwareVer() {
        return data.getString("moduleHardwareVer");
    }

    public int getPasswordNumRange() {
        return data.getIntValue("passwordNumRange");
    }

    public int getOfflinePasswordVer() {
        return data.getIntValue("offlinePasswordVer");
    }

    public int getSupportSystemLanguage() {
        return data.getIntValue("supportSystemLanguage");
    }

    public int getMenuFeature() {
        return data.getIntValue("menuFeature");
    }

    public int getLockSystemFunction() {
        return data.getIntValue("lockSystemFunction");
    }

    public int getLockNetSystemFunction() {
        return data.getIntValue("lockNetSystemFunction");
    }
}
