package app.ads.signals;

import java.util.HashMap;
import java.util.Map;

/** Stores the query info holders mapped to their slot IDs. */
public class QueryInfoStore {
    private Map<String, QueryInfoHolder> infos = new HashMap<>();

    public Map<String, QueryInfoHolder> getInfos() {
        return infos;
    }

    public QueryInfoHolder getInfo(String slotId) {
        return infos.get(slotId);
    }

    public void putInfo(String slotId, QueryInfoHolder info) {
        infos.put(slotId, info);
    }


}
