/*
 * Queues string key/value pairs in one static map and flushes them with the next LTV send. Each
 * send builds an AdManager from AppState.context and an LtvManager around it, then passes every
 * queued pair to ltvManager.x. It then calls h, or t with a name, followed by u, and finally swaps
 * in an empty map. Params must therefore be put before the send they belong to.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.HashMap;
import java.util.Map;

import jp.appAdForce.android.AdManager;
import jp.appAdForce.android.LtvManager;

public class LtvTracker {
    /**
     * The map is shared by every caller and instance. Its raw types are why the send loops cast
     * keys and values back to String.
     */
    private static HashMap pendingParams = new HashMap();

    public LtvTracker() {
        // Creating an instance throws away any params queued so far.
        pendingParams = new HashMap();
    }

    public static void sendLtv(int a_LtvValue) {
        AdManager adManager = new AdManager(AppState.context);
        LtvManager ltvManager = new LtvManager(adManager);
        
        if(pendingParams.size() > 0) {
            for(Object o: pendingParams.entrySet()) {
                Map.Entry kvPair = (Map.Entry)o;
                
                ltvManager.x((String) kvPair.getKey(), (String) kvPair.getValue());
            }
        }
        
        ltvManager.h(a_LtvValue);
        ltvManager.u();
        
        // Because the map is replaced, queued params apply to one send only. If any call above
        // throws, this line is skipped and the params stay queued.
        pendingParams = new HashMap();
    }

    public static void putIntParam(String key, int value) {
        if(pendingParams == null) {
            pendingParams = new HashMap();
        }
        
        // The value is stored as its decimal string, for example 42 becomes "42", so the String
        // cast in the send loops also holds for ints.
        pendingParams.put(key, String.valueOf(value));
    }

    public static void sendLtvWithName(int a_LtvValue, String a_Name) {
        AdManager adManager   = new AdManager(AppState.context);
        LtvManager ltvManager = new LtvManager(adManager);
        
        if(pendingParams.size() > 0) {
            for(Object o: pendingParams.entrySet()) {
                Map.Entry kvPair = (Map.Entry) o;
                
                ltvManager.x((String) kvPair.getKey(), (String) kvPair.getValue());
            }
        }
        
        // Works like sendLtv, except that the value and the given name go to t instead of h.
        ltvManager.t(a_LtvValue, a_Name);
        ltvManager.u();
        
        pendingParams = new HashMap();
    }

    public static void putParam(String key, String value) {
        if(pendingParams == null) {
            pendingParams = new HashMap();
        }
        
        pendingParams.put(key, value);
    }
}
