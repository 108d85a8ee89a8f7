/*
 * Forwards BLE connection and disconnection events posted on the default EventBus to JS callbacks.
 * An add method registers this module on the bus and stores one callback per event kind. The
 * matching remove method clears only that callback; the subscription stays, so later events arrive
 * and are ignored. The events come from HXBLESDK's link callback and carry the normalized lock
 * MAC.
 */
package com.talnevik.bleuniplugin;

import com.alibaba.fastjson.JSONObject;
import com.talnevik.bleuniplugin.event.HXBLEConnectedEvent;
import com.talnevik.bleuniplugin.event.HXBLEDisconnectEvent;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ble连接与断开事件
 */
public class HXBLEGlobalEventModule extends UniModule {

    /**
     * At most one listener per kind: a new add call replaces the previous callback.
     */
    private UniJSCallback connectCallback;

    private UniJSCallback disConnectCallback;

    private void registerEventBus(){
        // EventBus throws if an object is registered twice, so the check lets both add methods be
        // called any number of times.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * <p>添加BLE连接成功事件</p>
     */
    @UniJSMethod(uiThread = true)
    public void addBLEConnectEvent(final UniJSCallback callback){
        registerEventBus();
        connectCallback = callback;
    }

    /**
     * <p>移除BLE连接成功事件</p>
     */
    @UniJSMethod(uiThread = true)
    public void removeBLEConnectEvent(){
        // Only the callback is cleared; the module stays registered on the EventBus.
        connectCallback = null;
    }

    /**
     * BLE连接成功
     * @param event ble连接状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBLEConnectedEvent(HXBLEConnectedEvent event){
        if(connectCallback != null){
            JSONObject json = new JSONObject();
            json.put("lockMac",event.getLockMac());
            connectCallback.invokeAndKeepAlive(json);
        }
    }

    // --------------------------------------------------------------------------
    /**
     * <p>添加BLE断开连接事件</p>
     */
    @UniJSMethod(uiThread = true)
    public void addBLEDisconnectEvent(final UniJSCallback callback){
        registerEventBus();
        disConnectCallback = callback;
    }

    /**
     * <p>移除BLE断开连接事件</p>
     */
    @UniJSMethod(uiThread = true)
    public void removeBLEDisconnectEvent(){
        disConnectCallback = null;
    }

    /**
     * BLE断开连接
     * @param event ble连接状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBLEDisConnectEvent(HXBLEDisconnectEvent event){
        if(disConnectCallback != null){
            JSONObject json = new JSONObject();
            json.put("lockMac",event.getLockMac());
            disConnectCallback.invokeAndKeepAlive(json);
        }
    }
}
