// Stand-in for the lock maker's BLE SDK (not served by any registry): the BLE client, working
// against the stand-in locks in range (standin.StandInLock). Every answer arrives later on the
// main looper, as the real SDK's do.
package com.example.hxjblinklibrary.blinkble.profile.client;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.example.hxjblinklibrary.blinkble.entity.Response;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BlinkyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BlinkyAuthAction;
import com.example.hxjblinklibrary.blinkble.entity.reslut.DnaInfo;
import com.example.hxjblinklibrary.blinkble.entity.reslut.SysParamResult;

import standin.StandInLock;

public class HxjBleClient {
    /** Code of the answer to adding a lock that is already added. */
    public static final int CODE_ALREADY_ADDED = 2;
    /** Code of the answer to a request that the lock refuses: no base auth, or one that doesn't match. */
    public static final int CODE_REFUSED = 3;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private LinkCallBack linkCallBack;
    private BluetoothDevice linked;

    public HxjBleClient(Context context) {
        this.context = context;
    }

    public void setLinkCallBack(LinkCallBack linkCallBack) {
        this.linkCallBack = linkCallBack;
    }

    /** Links to the lock with the auth's MAC and answers with its DnaInfo. */
    public void addDevice(BlinkyAuthAction auth, int chipType, FunCallback<DnaInfo> callback) {
        main.post(() -> {
            StandInLock lock = StandInLock.inRange(auth.getMac());
            if (lock == null) {
                callback.onFailure(new IllegalStateException("No lock in range with MAC " + auth.getMac()));
            } else if (lock.added) {
                callback.onResponse(new Response<>(CODE_ALREADY_ADDED, "Lock " + auth.getMac() + " is already added", null));
            } else {
                linked = context.getSystemService(BluetoothManager.class).getAdapter().getRemoteDevice(lock.address());
                linkCallBack.onDeviceConnected(linked);
                linkCallBack.onDeviceReady(linked);
                callback.onResponse(new Response<>(1, "", new DnaInfo(lock.data)));
            }
        });
    }

    public void getSysParam(BlinkyAction action, FunCallback<SysParamResult> callback) {
        answerSysParam(action, false, callback);
    }

    /** Confirms the pairing of a lock being added; once confirmed, the lock can't be added again. */
    public void pairSuccessInd(BlinkyAction action, boolean success, FunCallback<SysParamResult> callback) {
        answerSysParam(action, success, callback);
    }

    private void answerSysParam(BlinkyAction action, boolean pair, FunCallback<SysParamResult> callback) {
        main.post(() -> {
            StandInLock lock;
            try {
                lock = reach(action.getBaseAuthAction());
            } catch (IllegalStateException e) {
                callback.onResponse(new Response<>(CODE_REFUSED, e.getMessage(), null));
                return;
            }
            lock.added |= pair;
            callback.onResponse(new Response<>(1, "", new SysParamResult(lock.data)));
        });
    }

    /** Drops the link, if any; the callback may be null. */
    public void disConnectBle(FunCallback callback) {
        main.post(() -> {
            if (linked != null) {
                linkCallBack.onDeviceDisconnected(linked);
                linked = null;
            }
            if (callback != null) {
                callback.onResponse(new Response<>(1, "", null));
            }
        });
    }

    /**
     * The lock in range that the base auth (MAC, DNA key, admin auth code) opens; throws, saying
     * why, when there is none.
     */
    public StandInLock reach(BlinkyAuthAction auth) {
        if (auth == null) {
            throw new IllegalStateException("No base auth");
        }
        StandInLock lock = StandInLock.inRange(auth.getMac());
        if (lock == null) {
            throw new IllegalStateException("No lock in range with MAC " + auth.getMac());
        }
        if (!lock.data.getString("dnaAes128Key").equals(auth.getDnaKey())
                || !lock.data.getString("authorizedRoot").equals(auth.getAuthCode())) {
            throw new IllegalStateException("Base auth does not match lock " + auth.getMac());
        }
        return lock;
    }
}
