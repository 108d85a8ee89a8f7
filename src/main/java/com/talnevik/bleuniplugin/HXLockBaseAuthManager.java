package com.talnevik.bleuniplugin;

import com.example.hxjblinklibrary.blinkble.entity.requestaction.BlinkyAuthAction;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base auth of each added lock, kept for the whole process and keyed by MAC as HXBLESDK writes it:
 * lowercase hex without colons, whatever form the caller gives it in.
 */
public class HXLockBaseAuthManager {

    private static final HXLockBaseAuthManager INSTANCE = new HXLockBaseAuthManager();

    private final Map<String, BlinkyAuthAction> baseAuths = new ConcurrentHashMap<>();

    public static HXLockBaseAuthManager getInstance() {
        return INSTANCE;
    }

    public void setBLEBaseAuth(String lockMac, BlinkyAuthAction authAction) {
        baseAuths.put(key(lockMac), authAction);
    }

    /**
     * @return the stored auth, or null when none is stored for the MAC
     */
    public BlinkyAuthAction getBLEBaseAuth(String lockMac) {
        return lockMac == null ? null : baseAuths.get(key(lockMac));
    }

    private static String key(String lockMac) {
        return lockMac.replace(":", "").toLowerCase();
    }
}
