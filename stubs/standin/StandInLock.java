// Stand-in for the BLE smart lock, a device that is not rebuilt. A caller (the example, a test)
// puts a lock in range, described by its data as JSON: "mac" (12 hex digits), the keys that
// DnaInfo and SysParamResult read (among them "dnaAes128Key" and "authorizedRoot", "authorizedUser"
// and "authorizedTempUser") and, for a lock with an NB module, "nb": {"signal", "cardId", "imei"}.
// The stand-in SDK client computes every answer from this data.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInLock {
    private static final Map<String, StandInLock> IN_RANGE = new ConcurrentHashMap<>();

    public final JSONObject data;

    /** Set once pairing is confirmed: the lock can't be added again. */
    public boolean added;

    private StandInLock(JSONObject data) {
        this.data = data;
    }

    public static void putInRange(String json) {
        JSONObject data = JSON.parseObject(json);
        IN_RANGE.put(key(data.getString("mac")), new StandInLock(data));
    }

    /** The lock in range with this MAC, case and colons aside, or null. */
    public static StandInLock inRange(String mac) {
        return mac == null ? null : IN_RANGE.get(key(mac));
    }

    /** Bluetooth address of the lock, as AA:BB:CC:DD:EE:FF. */
    public String address() {
        return key(data.getString("mac")).toUpperCase().replaceAll("(..)(?!$)", "$1:");
    }

    private static String key(String mac) {
        return mac.replace(":", "").toLowerCase();
    }
}
