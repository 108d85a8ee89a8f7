/*
 * Runs the lock-adding handshake for the JS side as a chain of three asynchronous SDK calls:
 * addDevice reads the lock's DnaInfo, getSysParam reads its current parameters, and pairSuccessInd
 * confirms the pairing. Each successful step starts the next one. The final success hands the JS
 * callback both collected objects, device and deviceStatus. Any failure ends the chain with a
 * single error result. The isFinish flag is shared by every callback in the chain, so
 * cancelAddDevice can stop it at whichever step is pending. The base auth built from the DnaInfo
 * is stored in HXLockBaseAuthManager, where later steps and other modules look it up by MAC.
 */
package com.talnevik.bleuniplugin;

import com.alibaba.fastjson.JSONObject;
import com.example.hxjblinklibrary.blinkble.entity.Response;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BlinkyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BlinkyAuthAction;
import com.example.hxjblinklibrary.blinkble.entity.reslut.DnaInfo;
import com.example.hxjblinklibrary.blinkble.entity.reslut.SysParamResult;
import com.example.hxjblinklibrary.blinkble.profile.client.FunCallback;
import com.talnevik.bleuniplugin.convert.HXBLEStatusCodeAdapter;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

/**
 * 添加锁设备
 */
public class HXBLEAddLockModule extends UniModule {

    /**
     * MAC exactly as the caller passed it, without lower-casing. pairSuccessInd uses it to look up
     * the stored base auth, and it becomes the lockMac field of deviceStatus.
     */
    private String curLockMac;

    /**
     * Lock identity and key material built from DnaInfo after the first step. It is replaced on
     * every new attempt and returned only when pairing succeeds.
     */
    private JSONObject device;

    /**
     * Snapshot of the lock's system parameters from the second step, returned alongside device.
     */
    private JSONObject deviceStatus;

    private HXBLESDK getBLESDK(){
        return HXBLESDK.getInstance(mUniSDKInstance.getContext().getApplicationContext());
    }

    /**
     * True whenever no add is running, including before the first call. Every callback in the
     * chain checks it first and silently drops its result once it is set, so a cancelled attempt
     * never reaches the JS callback.
     */
    private boolean isFinish = true;

    /**
     * 取消添加
     */
    @UniJSMethod(uiThread = false)
    public void cancelAddDevice(){
        // The flag is raised before disconnecting so that any response or failure produced by the
        // teardown is ignored instead of being reported.
        isFinish = true;
        getBLESDK().disConnectBle(null);
    }

    @UniJSMethod(uiThread = true)
    public void startAddDevice(JSONObject addDeviceEntity, final UniJSCallback callback){
        // Clearing the flag lets this attempt's callbacks proceed, even though a cancel may have
        // left it set.
        isFinish = false;

        // Accepts either key: for {"lockMac": X} with no "mac" entry, getString("mac") is null and
        // X is used.
        String lockMac = addDeviceEntity.getString("mac");
        if (lockMac == null) {
            lockMac = addDeviceEntity.getString("lockMac");
        }
        curLockMac = lockMac;

        // The first request carries only the MAC, because the keys and auth code are not known
        // until the lock returns its DnaInfo.
        BlinkyAuthAction authAction = new BlinkyAuthAction.Builder()
                .mac(lockMac)
                .build();

        boolean isModernProtocol = addDeviceEntity.getBooleanValue("modernProtocol");
        // fastjson's getIntValue yields 0 when "chipType" is absent, so the SDK then receives chip
        // type 0.
        int chipType = addDeviceEntity.getIntValue("chipType");
        getBLESDK().addDevice(authAction, chipType, new FunCallback<DnaInfo>(){
            @Override
            public void onResponse(Response<DnaInfo> response) {
                if (isFinish) {
                    return;
                }
                // updateDeviceInfo and setLockBaseAuth both read the same DnaInfo. The auth is
                // stored in the manager before the parameter read, because pairSuccessInd later
                // fetches it from there.
                if(response.isSuccessful()){
                    //更新信息
                    updateDeviceInfo(response.body());
                    BlinkyAuthAction authAction = setLockBaseAuth(response.body());
                    //读取系统参数
                    readSystemParamAndStatus(authAction, callback);
                } else {
                    //添加失败
                    if (callback != null) {
                        // invoke, not invokeAndKeepAlive, so the JS callback receives exactly one
                        // result per attempt, success or error.
                        JSONObject jsonObject = HXBLEStatusCodeAdapter.jsonResult(response.code(), response.message());
                        callback.invoke(jsonObject);
                    }
                }
            }
            @Override
            public void onFailure(Throwable t) {
                if (isFinish) {
                    return;
                }
                if (callback != null) {
                    // Exceptions have no lock status code, so -1 is reported together with the
                    // exception message.
                    JSONObject jsonObject = HXBLEStatusCodeAdapter.jsonResult(-1, t.getMessage());
                    callback.invoke(jsonObject);
                }
            }
        });
    }

    /**
     * Second step: reads the lock's system parameters using the authenticated action built from
     * its DnaInfo.
     */
    private void readSystemParamAndStatus(BlinkyAuthAction authAction, UniJSCallback callback) {
        if (isFinish) {
            return;
        }

        BlinkyAction action = new BlinkyAction();
        action.setBaseAuthAction(authAction);
        getBLESDK().getSysParam(action, new FunCallback<SysParamResult>(){
            @Override
            public void onResponse(Response<SysParamResult> response) {
                if (isFinish) {
                    return;
                }

                if (response.isSuccessful()) {
                    // The status must be stored before pairSuccessInd runs, because the final
                    // success result embeds deviceStatus.
                    updateDeviceStatusInfo(response.body());
                    pairSuccessInd(callback);
                } else if (callback != null) {
                    JSONObject jsonObject = HXBLEStatusCodeAdapter.jsonResult(response.code(), response.message());
                    callback.invoke(jsonObject);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (isFinish) {
                    return;
                }
                if (callback != null) {
                    JSONObject jsonObject = HXBLEStatusCodeAdapter.jsonResult(-1, t.getMessage());
                    callback.invoke(jsonObject);
                }
            }
        });
    }

    /**
     * Final step: sends the pairing-success indication with the flag true. Only its success
     * returns device and deviceStatus to JS.
     */
    private void pairSuccessInd(UniJSCallback callback) {
        if (isFinish) {
            return;
        }

        // Fetches the auth from the manager by curLockMac rather than receiving it from the
        // previous step.
        BlinkyAuthAction authAction = HXLockBaseAuthManager.getInstance().getBLEBaseAuth(curLockMac);
        BlinkyAction action = new BlinkyAction();
        action.setBaseAuthAction(authAction);
        getBLESDK().pairSuccessInd(action, true, new FunCallback() {
            @Override
            public void onResponse(Response response) {
                if (isFinish) {
                    return;
                }

                if (response.isSuccessful()) {
                    if (callback != null) {
                        JSONObject jsonObject = HXBLEStatusCodeAdapter.jsonResult(response.code(), response.message());
                        jsonObject.put("device", device);
                        jsonObject.put("deviceStatus", deviceStatus);
                        callback.invoke(jsonObject);
                    }
                } else if (callback != null) {
                    JSONObject jsonObject = HXBLEStatusCodeAdapter.jsonResult(response.code(), response.message());
                    callback.invoke(jsonObject);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (isFinish) {
                    return;
                }
                if (callback != null) {
                    JSONObject jsonObject = HXBLEStatusCodeAdapter.jsonResult(-1, t.getMessage());
                    callback.invoke(jsonObject);
                }
            }
        });
    }

    /**
     * set lock base auth
     */
    private BlinkyAuthAction setLockBaseAuth(DnaInfo dnaInfo) {
        // The MAC is lower-cased so the manager key and the lockMac stored in device use the same
        // form.
        String lockMac = dnaInfo.getMac().toLowerCase();
        // Assembles the full base auth from the lock's own data: protocol version, AES key and
        // admin auth code, with a fixed key group id of 900.
        BlinkyAuthAction baseAuth = new BlinkyAuthAction.Builder()
                .mac(lockMac)
                .bleProtocolVer(dnaInfo.getProtocolVer())
                .keyGroupId(900)
                .dnaKey(dnaInfo.getDnaAes128Key())
                .authCode(dnaInfo.getAuthorizedRoot())
                .build();
        // Storing it under the MAC lets other modules, such as HXBLENBInfoModule, authenticate to
        // this lock later without repeating the add.
        HXLockBaseAuthManager.getInstance().setBLEBaseAuth(lockMac, baseAuth);
        return baseAuth;
    }

    /**
     * Maps SysParamResult getters to the JS-facing key names. It replaces deviceStatus and returns
     * that same object.
     */
    private JSONObject updateDeviceStatusInfo(SysParamResult paramResult) {
        deviceStatus = new JSONObject();
        deviceStatus.put("lockMac", curLockMac);
        deviceStatus.put("openMode", paramResult.getLockOpen());
        deviceStatus.put("normallyOpenMode", paramResult.getNormallyOpen());
        deviceStatus.put("normallyopenFlag", paramResult.getNormallyOpenFlag());
        deviceStatus.put("volumeEnable", paramResult.getIsSound());
        deviceStatus.put("shackleAlarmEnable", paramResult.getIsTamperWarn());
        deviceStatus.put("tamperSwitchStatus", paramResult.getIsNoOpenFlag());
        deviceStatus.put("lockCylinderAlarmEnable", paramResult.getIsLockCoreWarn());
        deviceStatus.put("cylinderSwitchStatus",paramResult.getCoreFlag());
        deviceStatus.put("antiLockEnable", paramResult.getIsLock());
        deviceStatus.put("antiLockStatues", paramResult.getIsLockFlag());
        deviceStatus.put("lockCoverAlarmEnable", paramResult.getIsLockCap());
        deviceStatus.put("lockCoverSwitchStatus", paramResult.getIsCover());
        deviceStatus.put("systemTimeTimestamp", paramResult.getSysTime());
        deviceStatus.put("timezoneOffset", paramResult.getTimezoneOffset());
        deviceStatus.put("systemVolume", paramResult.getSysVolume());//音量大小
        deviceStatus.put("power", paramResult.getElectricNum());
        deviceStatus.put("lowPowerUnlockTimes",paramResult.getNoPowerOpenNo());//低电量开门次数
        deviceStatus.put("enableKeyType",paramResult.getNoOpenKey());//启用按键类型
        deviceStatus.put("squareTongueStatues",paramResult.getBigBoltFlag());//方舌状态
        deviceStatus.put("obliqueTongueStatues",paramResult.getBoltFlag());//斜舌状态
        deviceStatus.put("systemLanguage",paramResult.getSystemLanguage());//系统语言
        return deviceStatus;
    }

    /**
     * Maps DnaInfo getters to JS-facing key names, including the admin, general and temporary auth
     * codes and the AES key.
     */
    private void updateDeviceInfo(DnaInfo dnaInfo) {
        device = new JSONObject();
        device.put("adminAuthCode", dnaInfo.getAuthorizedRoot());
        device.put("generalAuthCode", dnaInfo.getAuthorizedUser());
        device.put("tempAuthCode", dnaInfo.getAuthorizedTempUser());
        device.put("aesKey", dnaInfo.getDnaAes128Key());
        device.put("lockMac", dnaInfo.getMac().toLowerCase());
        device.put("lockType", dnaInfo.getDeviceType());
        device.put("initFlag",dnaInfo.getInitTag());
        device.put("hardwareVersion", dnaInfo.getHardWareVer());
        device.put("firmwareVersion", dnaInfo.getSoftWareVer());
        device.put("bleProtocolVersion", dnaInfo.getProtocolVer());
        device.put("rfModuleType", dnaInfo.getrFMoudleType());
        device.put("lockFunctionType", dnaInfo.getLockFunctionType());//锁的功能
        device.put("maxVolume", dnaInfo.getMaximumVolume());//最大音量
        device.put("maxUser",dnaInfo.getMaximumUserNum());//最大用户
        device.put("rfModuleMac", dnaInfo.getRFModuleMac());
        device.put("rfModuleFunction", dnaInfo.getMoudleFunction());
        device.put("bleActiveTimes", dnaInfo.getBleActiveTimes());
        device.put("rfMoudleSoftwareVer", dnaInfo.getModuleSoftwareVer());
        device.put("rfMoudleHarewareVer", dnaInfo.getModuleHardwareVer());
        device.put("passwordNumRange",dnaInfo.getPasswordNumRange());//密码位数
        device.put("offlinePasswordVer",dnaInfo.getOfflinePasswordVer());//离线密码版本
        device.put("supportedSystemLanguage",dnaInfo.getSupportSystemLanguage());//当前锁端支持的语言
        device.put("menuFeature",dnaInfo.getMenuFeature());
        device.put("lockSystemFunction",dnaInfo.getLockSystemFunction());//锁系统功能
        device.put("lockNetSystemFunction",dnaInfo.getLockNetSystemFunction());//锁网络系统功能
    }
}
