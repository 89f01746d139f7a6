/*
 * Keeps a single selector that, on each start call, builds a host probe and keeps per-host
 * connection results across runs. start stores the host list and listener, picks the probe type as
 * the class comment describes, and calls prepareHosts. The history maps each host to its newest
 * Counter values. It is loaded from app storage as JSON in the constructor, summed by getScore to
 * rank hosts, and written back by saveHistory. Only the events of the most recently created probe
 * reach the listener.
 */
package app.network;

import androidx.collection.ArrayMap;

import app.util.DebugConfig;
import app.util.AppUtils;
import ad.text.XorCodec;

import com.unity3d.sdk.core.SdkState;

import okhttp3.Response;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* 首次连接或者距上次重置超过5分钟时用RaceHostProbe，
* 否则用SequentialHostProbe
*/
public class HostSelector {
    private static HostSelector instance;

    public static HostSelector getInstance() {
        // Created on first use; the constructor loads the stored history at that point.
        if (instance == null) {
            instance = new HostSelector();
        }
        return instance;
    }
   
    /**
    * 最后重置的时间
    */
    private long lastResetTime = 0;
    private HostProbe selector;
    private boolean firstRun = true;
    // 超过这个间隔就重新用RaceHostProbe
    private static final long RESET_INTERVAL_MS = 5 * 60 * 1000;
    private static final int MAX_HISTORY_SIZE = 10;
    // 每个域名保存最新的10个结果。
    private final Map<String, List<Counter>> history = new ArrayMap<>();
    private static String LOG_TAG = "";

    static {
        LOG_TAG = XorCodec.decode(new byte[]{}, "");
    }

    protected HostSelector() {
        // The clock starts at construction, but the first start still uses a race because of
        // firstRun.
        lastResetTime = System.currentTimeMillis();
        loadHistory();
    }
    
    private void loadHistory() {
        String str = AppUtils.getString(SdkState.getApplication(), XorCodec.decode(new byte[]{}, ""), "");
        try {
            // The stored value is a JSON object mapping each host to an array of integer results.
            // Text that does not parse throws here, before any key is added, so history stays
            // empty.
            JSONObject history_ = new JSONObject(str);
            Iterator<String> keys = history_.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                List<Counter> history_values = new LinkedList<Counter>();
                history.put(key, history_values);
                JSONArray values = history_.optJSONArray(key);
                if (values != null) {
                    for (int i = 0; i < values.length(); i++) {
                        Counter counter = new Counter();
                        // Entries that are not integers are read as 0.
                        counter.value = values.optInt(i, 0);
                        history_values.add(counter);
                    }
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        
    }
    
    /**
    * 获取一个域名可信度的值。这个值越高，域名越可信。
    * 这个值是每个测试结果的和
    */
    public int getScore(String path) {
        // A host's score is the sum of its stored values, e.g. results 3, 5 and 0 give 8; an
        // unknown host scores 0.
        if (history.containsKey(path)) {
            int total = 0;
            List<Counter> counters = history.get(path);
            if(counters == null){
                return 0;
            }
            for (Counter counter : counters) {
                if (counter == null) {
                    continue;
                }
                total += counter.value;
            }
            return total;
        } else {
            return 0;
        }
    }
     
    /**
     * Appends a Counter, worth 0 until a probe sets it, to the host's list and returns it so the
     * probe can fill it in later.
     */
    Counter newEntry(String path) {
        Counter counter = new Counter();
        List<Counter> history_;
        if (!history.containsKey(path)) {
            history_ = new LinkedList<Counter>();
            history.put(path, history_);
        } else {
            history_ = history.get(path);
        }
        history_.add(counter);
        // Drops the oldest entry once the list grows past MAX_HISTORY_SIZE, removing one entry per
        // call.
        if (history_.size() > MAX_HISTORY_SIZE) {
            history_.remove(0);
        }
        return counter;
    }

    public void saveHistory() {
        try {
            JSONObject history_ = new JSONObject();
            // Writes each counter's current value, including the new ones a probe never set, which
            // are saved as 0.
            for (Map.Entry<String, List<Counter>> entry : history.entrySet()) {
                String key = entry.getKey();
                JSONArray values = new JSONArray();
                for (Counter counter : entry.getValue()) {
                    values.put(counter.value);
                }
                history_.put(key, values);
            }
            
            AppUtils.putString(SdkState.getApplication(), XorCodec.decode(new byte[]{}, ""), history_.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    String[] hosts;
    private Listener listener;
    
    public void start(String[] hosts, Listener listener) {
        this.listener = listener;
        this.hosts = hosts;
        // The first call always races and leaves lastResetTime as the constructor set it.
        if (firstRun) {
            firstRun = false;
            selector = new RaceHostProbe(this);
        } else if (System.currentTimeMillis() - lastResetTime > RESET_INTERVAL_MS) {
            selector = new RaceHostProbe(this);
            lastResetTime = System.currentTimeMillis();
        } else {
            selector = new SequentialHostProbe(this);
        }
        // prepareHosts reads this.hosts through the owner, so hosts must be assigned before this
        // call.
        selector.prepareHosts();
    }
    
    public void onUpdate() {
    
    }
    
    /**
    * 只有当selector==f调用这个方法，否则忽略。
    */
    public void reportSuccess(HostProbe f, SocketWrapper ws, Response response) {
        // A probe replaced by a later start may still get socket events; this identity check keeps
        // its results away from the new listener.
        if (selector != f) {
            return;
        }
        DebugConfig.logDebug(LOG_TAG, f.getName() + XorCodec.decode(new byte[]{}, "") + f.current.address);
        if (listener != null) {
            listener.onSuccess(ws, response);
        }
    }
    
    public void reportFailure(HostProbe f) {
        // Applies the same stale-probe filter as reportSuccess.
        if (selector != f) {
            return;
        }
        if (listener != null) {
            listener.onFailure();
        }
    }
    
    public interface Listener {
        void onFailure();
        void onSuccess(SocketWrapper ws, Response response);
    }
    
    /**
     * Each Counter is a mutable slot shared by the history list and a probe's Host.stat, so
     * setValue on the host changes the value that saveHistory later writes.
     */
    public static class Counter {
        public int value;
        public void setValue(int i) {
            value = i;
        }
    }
}
