// Stand-in for the lock maker's BLE SDK (not served by any registry): reads the registration of a
// lock's NB-IoT module (signal, card ID, IMEI) through the client. Answers arrive on the main
// looper.
package com.example.hxjblinklibrary.blinkble.profile.other;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BlinkyAuthAction;
import com.example.hxjblinklibrary.blinkble.profile.client.HxjBleClient;

public class ATConfigHelper<T extends HxjBleClient> {
    private final Handler main;
    private final T client;

    public ATConfigHelper(Context context, T client) {
        this.main = new Handler(context.getMainLooper());
        this.client = client;
    }

    public void startSetting(BlinkyAuthAction auth, ATCallBack callBack) {
        main.post(() -> {
            JSONObject nb;
            try {
                nb = client.reach(auth).data.getJSONObject("nb");
            } catch (IllegalStateException e) {
                callBack.onError(e.getMessage());
                return;
            }
            if (nb == null) {
                callBack.onError("Lock " + auth.getMac() + " has no NB module");
            } else {
                callBack.onAtGetSuccess(nb.getIntValue("signal"), nb.getString("cardId"), nb.getString("imei"));
            }
        });
    }

    public interface ATCallBack {
        void onAtGetSuccess(int signal, String cardId, String imei);

        void onError(String error);
    }
}
