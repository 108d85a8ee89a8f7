package com.talnevik.bleuniplugin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.common.UniSDKInstance;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import standin.StandInLock;

/**
 * The start: does uni-app's part for one page, with Robolectric as the Android host. It creates the
 * modules, hands each the instance with the application context, puts one stand-in lock in range and
 * calls the JS methods as a page would, running the main looper between calls and printing every
 * callback's JSON. It asserts nothing. Run: mvn -B test -Dtest=UniAppHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UniAppHostExample {

    /** What uni-app does when it creates a module for a page. */
    static <T extends UniModule> T create(T module) {
        module.mUniSDKInstance = new UniSDKInstance(RuntimeEnvironment.getApplication());
        return module;
    }

    /** uni-app's main thread, between two calls of the page. */
    static void runMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A stand-in lock's data, with an NB module when nb is true. */
    static String lock(String mac, boolean nb) {
        return String.format("""
                {"mac": "%1$s", "protocolVer": 2, "dnaAes128Key": "%2$s00112233445566778899aa",
                 "authorizedRoot": "%2$s01", "authorizedUser": "%2$s02", "authorizedTempUser": "%2$s03",
                 "deviceType": 5, "hardWareVer": "1.2", "softWareVer": "3.4.1", "rFMoudleType": %3$d,
                 "maximumUserNum": 100, "lockOpen": 1, "isSound": 1, "sysVolume": 3, "electricNum": 87,
                 "sysTime": 1765000000, "timezoneOffset": 28800, "systemLanguage": 1%4$s}""",
                mac, mac.substring(0, 10), nb ? 2 : 0,
                nb ? ", \"nb\": {\"signal\": 23, \"cardId\": \"89860412345678901234\", \"imei\": \"861234567890123\"}" : "");
    }

    /** A JS callback: prints and keeps each JSON it is given. */
    static class Page implements UniJSCallback {
        final String name;
        final List<JSONObject> got = new ArrayList<>();

        Page(String name) {
            this.name = name;
        }

        @Override
        public void invoke(Object data) {
            invokeAndKeepAlive(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            System.out.println(name + ": " + data);
            got.add((JSONObject) data);
        }
    }

    @Test
    public void page() {
        HXBLEGlobalEventModule events = create(new HXBLEGlobalEventModule());
        HXBLEAddLockModule addLock = create(new HXBLEAddLockModule());
        HXBLENBInfoModule nbInfo = create(new HXBLENBInfoModule());
        StandInLock.putInRange(lock("A1B2C3D4E5F6", true));

        events.addBLEConnectEvent(new Page("BLE connect event"));
        events.addBLEDisconnectEvent(new Page("BLE disconnect event"));
        addLock.startAddDevice(JSONObject.parseObject("{\"mac\": \"a1b2c3d4e5f6\"}"), new Page("startAddDevice"));
        runMainLooper();
        nbInfo.getNBRegistInfo("a1b2c3d4e5f6", new Page("getNBRegistInfo"));
        runMainLooper();
        addLock.cancelAddDevice();
        runMainLooper();
    }
}
