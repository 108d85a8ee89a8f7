/*
 * Each test makes its modules with UniAppHostExample.create, puts locks in range with
 * StandInLock.putInRange, calls a JS method with a Page as the callback, then idles the main
 * looper and checks the JSON that Page kept. The looper idle has to come between the call and the
 * checks, because the SDK client posts its answers to the main looper. Most tests first add a lock
 * through the add helper, since reading NB info needs the base auth that an add stores.
 */
package com.talnevik.bleuniplugin;

import static com.talnevik.bleuniplugin.UniAppHostExample.create;
import static com.talnevik.bleuniplugin.UniAppHostExample.lock;
import static com.talnevik.bleuniplugin.UniAppHostExample.runMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.hxjblinklibrary.blinkble.profile.client.HxjBleClient;
import com.talnevik.bleuniplugin.UniAppHostExample.Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInLock;

/**
 * The modules as uni-app joins them, against stand-in locks. Each test uses locks of its own: the
 * SDK client, the stored base auths and the locks in range live for the whole process.
 */
@RunWith(RobolectricTestRunner.class)
public class HXBLEModulesTest {

    /**
     * JUnit builds a new instance of this class for each test, so each test gets its own add-lock
     * module, shared by the add helper and the test body.
     */
    private final HXBLEAddLockModule addLock = create(new HXBLEAddLockModule());

    /** Puts the lock in range, adds it with the MAC given in lowercase and returns the one reply. */
    private JSONObject add(String lockJson) {
        // putInRange replaces any lock with the same MAC by a new one, so the lock starts out not
        // added.
        StandInLock.putInRange(lockJson);
        Page page = new Page("startAddDevice");
        // The MAC is lowercased before it is sent, for example "A1B2C3D4E5F6" becomes
        // "a1b2c3d4e5f6".
        String mac = JSON.parseObject(lockJson).getString("mac").toLowerCase();
        addLock.startAddDevice(JSON.parseObject("{\"mac\": \"" + mac + "\"}"), page);
        runMainLooper();
        // The add must answer once, even though the SDK answers it in several steps.
        assertEquals(1, page.got.size());
        return page.got.get(0);
    }

    @Test
    public void addsLockInRange() {
        JSONObject data = JSON.parseObject(lock("A1B2C3D4E5F6", false));
        JSONObject reply = add(data.toJSONString());

        assertEquals(1, reply.getIntValue("code"));
        JSONObject device = reply.getJSONObject("device");
        assertEquals("a1b2c3d4e5f6", device.getString("lockMac"));
        assertEquals(data.getString("dnaAes128Key"), device.getString("aesKey"));
        assertEquals(data.getString("authorizedRoot"), device.getString("adminAuthCode"));
        JSONObject status = reply.getJSONObject("deviceStatus");
        // power is taken from electricNum, which lock(...) sets to 87.
        assertEquals(data.getIntValue("electricNum"), status.getIntValue("power"));
        assertEquals("a1b2c3d4e5f6", status.getString("lockMac"));

        // The MAC given as Android writes it: pairing still finds the auth stored under the
        // lock's own MAC.
        StandInLock.putInRange(lock("A2B2C3D4E5F6", false));
        Page page = new Page("startAddDevice");
        // Both HXLockBaseAuthManager and StandInLock drop the colons and lowercase the MAC, so
        // "A2:B2:C3:D4:E5:F6" matches "a2b2c3d4e5f6".
        addLock.startAddDevice(JSON.parseObject("{\"mac\": \"A2:B2:C3:D4:E5:F6\"}"), page);
        runMainLooper();
        assertEquals(1, page.got.get(0).getIntValue("code"));
    }

    @Test
    public void reportsLockNotInRangeAndLockAddedTwice() {
        Page page = new Page("startAddDevice");
        // No lock is in range with this MAC, so addDevice fails, and the module answers -1 with
        // the MAC in its message.
        addLock.startAddDevice(JSON.parseObject("{\"mac\": \"0a0b0c0d0e0f\"}"), page);
        runMainLooper();
        assertEquals(-1, page.got.get(0).getIntValue("code"));
        assertTrue(page.got.get(0).getString("message").contains("0a0b0c0d0e0f"));

        add(lock("B1B2C3D4E5F6", false));
        page = new Page("startAddDevice");
        // The MAC is sent under "lockMac" rather than "mac". A code of 2 can only come back if the
        // module read that key and found the lock.
        addLock.startAddDevice(JSON.parseObject("{\"lockMac\": \"b1b2c3d4e5f6\"}"), page);
        runMainLooper();
        JSONObject again = page.got.get(0);
        // The SDK's already-added code comes back unchanged, and the reply has no device.
        assertEquals(HxjBleClient.CODE_ALREADY_ADDED, again.getIntValue("code"));
        assertFalse(again.getString("message").isEmpty());
        assertFalse(again.containsKey("device"));
    }

    @Test
    public void cancelRightAfterStartDropsTheReply() {
        StandInLock.putInRange(lock("C1B2C3D4E5F6", false));
        Page page = new Page("startAddDevice");
        addLock.startAddDevice(JSON.parseObject("{\"mac\": \"c1b2c3d4e5f6\"}"), page);
        // Cancel runs before the looper delivers the queued addDevice answer, so that answer must
        // never reach the page.
        addLock.cancelAddDevice();
        runMainLooper();
        assertTrue(page.got.isEmpty());
    }

    @Test
    public void readsNBInfoOfAddedLock() {
        // The NB fields are renamed in the reply: signal 23 comes back as csq, cardId as cardID
        // and imei as IMEI.
        JSONObject nb = JSON.parseObject(lock("D1B2C3D4E5F6", true)).getJSONObject("nb");
        add(lock("D1B2C3D4E5F6", true));
        Page page = new Page("getNBRegistInfo");
        create(new HXBLENBInfoModule()).getNBRegistInfo("d1b2c3d4e5f6", page);
        runMainLooper();

        JSONObject reply = page.got.get(0);
        assertEquals(1, reply.getIntValue("code"));
        assertEquals(nb.getString("cardId"), reply.getString("cardID"));
        assertEquals(nb.getString("imei"), reply.getString("IMEI"));
        assertEquals(nb.getIntValue("signal"), reply.getIntValue("csq"));

        page = new Page("getNBRegistInfo");
        // The uppercase MAC still finds the base auth stored under "d1b2c3d4e5f6".
        create(new HXBLENBInfoModule()).getNBRegistInfo("D1B2C3D4E5F6", page);
        runMainLooper();
        assertEquals(1, page.got.get(0).getIntValue("code"));
    }

    @Test
    public void reportsNBInfoOfLockNeverAddedOrWithoutNBModule() {
        HXBLENBInfoModule nbInfo = create(new HXBLENBInfoModule());
        Page page = new Page("getNBRegistInfo");
        StandInLock.putInRange(lock("E1B2C3D4E5F6", true));
        nbInfo.getNBRegistInfo("e1b2c3d4e5f6", page);
        // The lock is in range but was never added, so no base auth is stored. The module answers
        // -100004 at once, before the looper runs.
        assertEquals(-100004, page.got.get(0).getIntValue("code"));
        runMainLooper();
        // Running the looper must not bring a second reply.
        assertEquals(1, page.got.size());

        // This lock has no NB module, so ATConfigHelper reports an error, which comes back as -1
        // with "NB" in the message.
        add(lock("E2B2C3D4E5F6", false));
        page = new Page("getNBRegistInfo");
        nbInfo.getNBRegistInfo("e2b2c3d4e5f6", page);
        runMainLooper();
        assertEquals(-1, page.got.get(0).getIntValue("code"));
        assertTrue(page.got.get(0).getString("message").contains("NB"));
    }

    @Test
    public void firesConnectAndDisconnectEventsUntilRemoved() {
        HXBLEGlobalEventModule events = create(new HXBLEGlobalEventModule());
        Page connect = new Page("BLE connect event");
        Page disconnect = new Page("BLE disconnect event");
        // Both callbacks are registered before the add, so they receive the link events of that
        // add.
        events.addBLEConnectEvent(connect);
        events.addBLEDisconnectEvent(disconnect);
        add(lock("F1B2C3D4E5F6", false));
        // Cancelling after the add has finished drops the link, and the disconnect event arrives
        // when the looper runs.
        addLock.cancelAddDevice();
        runMainLooper();
        // The SDK reports both onDeviceConnected and onDeviceReady for one link, yet the page gets
        // one connect event, carrying only the lowercase MAC.
        assertEquals("[{\"lockMac\":\"f1b2c3d4e5f6\"}]", connect.got.toString());
        assertEquals("[{\"lockMac\":\"f1b2c3d4e5f6\"}]", disconnect.got.toString());

        events.removeBLEConnectEvent();
        add(lock("F2B2C3D4E5F6", false));
        // The F2 add links and runs the looper, yet no connect event is added. The disconnect
        // callback is still registered.
        assertEquals(1, connect.got.size());
    }
}
