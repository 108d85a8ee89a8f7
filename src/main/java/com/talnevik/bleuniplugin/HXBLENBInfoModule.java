/*
 * Reads NB network registration details (card id, IMEI and signal value) from a lock that has
 * already been added. The method first fetches the lock's base auth from HXLockBaseAuthManager,
 * which HXBLEAddLockModule fills in when a lock is added, and stops with an error result if none
 * is stored. Otherwise a lazily created ATConfigHelper runs the query. Its callback is mapped to a
 * single JS result, either code 1 with the three values or -1 with the error text.
 */
package com.talnevik.bleuniplugin;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BlinkyAuthAction;
import com.example.hxjblinklibrary.blinkble.profile.other.ATConfigHelper;
import com.talnevik.bleuniplugin.convert.HXBLEStatusCodeAdapter;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class HXBLENBInfoModule extends UniModule{

    /**
     * Created on first use and then reused for every later query made through this module
     * instance.
     */
    private ATConfigHelper atHelper;

    private HXBLESDK getBLESDK(){
        return HXBLESDK.getInstance(mUniSDKInstance.getContext().getApplicationContext());
    }

    @UniJSMethod(uiThread = true)
    public void getNBRegistInfo(String lockMac,final UniJSCallback callback){
        BlinkyAuthAction auth = getBaseAuth(lockMac, callback);
        if(auth == null){
            return;
        }

        if(atHelper == null){
            Context context = mUniSDKInstance.getContext().getApplicationContext();
            // Built with the application context and the shared HXBLESDK singleton, so it talks
            // over the same client connection as the other modules.
            atHelper = new ATConfigHelper<>(context,getBLESDK());
        }

        atHelper.startSetting(auth, new ATConfigHelper.ATCallBack() {
            @Override
            public void onAtGetSuccess(int signal, String cardId, String imei) {
                // Success uses code 1 with an empty message; the signal value is exposed under the
                // key "csq".
                JSONObject json = HXBLEStatusCodeAdapter.jsonResult(1, "");
                json.put("cardID",cardId);
                json.put("IMEI",imei);
                json.put("csq",signal);
                if (callback != null) {
                    callback.invoke(json);
                }
            }

            @Override
            public void onError(String error) {
                if (callback != null) {
                    JSONObject jsonObject = HXBLEStatusCodeAdapter.jsonResult(-1, error);
                    callback.invoke(jsonObject);
                }
            }
        });
    }

    /**
     * Returns null after reporting the error itself, so callers only need to return when they get
     * null.
     */
    private BlinkyAuthAction getBaseAuth(String lockMac, final UniJSCallback callback) {
        BlinkyAuthAction authAction = HXLockBaseAuthManager.getInstance().getBLEBaseAuth(lockMac);
        if (authAction == null) {
            if (callback != null) {
                // -100004: base auth for the lock is missing
                JSONObject result = HXBLEStatusCodeAdapter.jsonResult(-100004, "");
                callback.invoke(result);
            }
            return null;
        }
        return authAction;
    }
}
