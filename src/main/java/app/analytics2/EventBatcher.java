/*
 * Buffers analytics events in memory and uploads them in batches over HTTP from a dedicated
 * background thread. Callers queue events through submit, and a flush is requested on every tenth
 * submit, on an immediate request, on lifecycle callbacks or by a one-minute timer on the main
 * handler. Each request posts message 1 to the worker thread, which runs flushEvents. No upload
 * happens until a server time sync succeeds, because that sync seeds maxSentId and sets ready.
 * Each upload gives increasing ids to events that lack one, posts them as one JSON body, and puts
 * the batch back at the head of the queue if the upload fails.
 */
package app.analytics2;

import static ad.text.XorCodec.xorToString;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import app.util.AppInfo;
import app.util.DeviceInfo;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import json.payload.JsonPayload;
import app.util.DebugConfig;
import app.util2.ContextHolder;

import reporting.ErrorReporter;
import network.HttpClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批量事件缓存
 */
public class EventBatcher implements Reporter {

    /**
     * Flush period in milliseconds: 1 * 60 * 1000 = 60000, one minute between timer-driven flush
     * requests.
     */
    private static final int FLUSH_INTERVAL = 1 * 60 * 1000;
    private static String TAG = xorToString(new byte[]{}, "");
    /**
     * Events not yet uploaded, guarded by their own monitor because submit adds from caller
     * threads while the worker thread drains and refills the list. Failed or requeued events are
     * inserted at index 0, so they stay ahead of newer ones.
     */
    private final List<ClientEvent> pendingEvents = new LinkedList<>();

    /**
     * When false, flushEvents returns without draining the queue, so events keep piling up until
     * setEnabled(true).
     */
    private boolean enabled = true;
    private final Map<String, List<ClientEvent>> pendingByKey = new HashMap<>();
    /**
     * Submits since the last size-triggered flush; submit resets it to 0 once it reaches 10.
     */
    private int eventCount = 0;
    private final Object lock = new Object();
    /**
     * ready is set only by a successful time sync and gates every upload; syncingTime blocks a
     * second sync request while one is in flight.
     */
    private boolean ready = false;
    private boolean syncingTime = false;
    /**
     * The timer requests a flush and then re-posts itself, so once scheduled it repeats every
     * minute until cancelFlush removes it.
     */
    private final Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            requestFlush();
            scheduleFlush();
        }
    };
    /**
     * Bound to the worker thread's looper, so all flushEvents runs happen one after another on
     * that thread.
     */
    private Handler handler;
    private HandlerThread thread;
    private boolean deviceEnabled = false;
    long timestamp = 0;
    int retryCount = 0;

    /**
     * Per-upload sequence number, starting at construction time in milliseconds; uploadBatch only
     * ever raises it.
     */
    private long sequence = System.currentTimeMillis();
    /**
     * Highest event id handed out or acknowledged; updateMaxSentId only raises it, and new ids are
     * allocated as this value plus one.
     */
    private long maxSentId = 0;

    private final Context context;

    /**
     * The worker must start before scheduleFlush, since the timer ends in postMessage, which uses
     * handler. The sync starts here only with lastTime >= 0 and a non-empty user id; otherwise
     * ready stays false and the first flush attempt starts the sync. flushEvents itself demands
     * lastTime > 0.
     */
    EventBatcher() {
        this.context = ContextHolder.getContext();
        deviceEnabled = AppInfo.isDebuggable(this.context);
        startWorker();
        scheduleFlush();
        long lastTime = SessionInfo.getLastTime();
        String userId = SessionInfo.getUserId();
        if (lastTime >= 0 && !TextUtils.isEmpty(userId))
            syncServerTime();
    }

    /**
     * Drops a pending timer run; any exception from the main handler is swallowed.
     */
    private void cancelFlush() {
        try {
            ContextHolder.getMainHandler().removeCallbacks(flushTask);
        } catch (Exception ex) {
        }
    }

    /**
     * Removing before posting keeps at most one timer run pending, so repeated start calls do not
     * stack extra flushes.
     */
    private void scheduleFlush() {
        try {
            ContextHolder.getMainHandler().removeCallbacks(flushTask);
        } catch (Exception ex) {
        }
        try {
            ContextHolder.getMainHandler().postDelayed(flushTask, FLUSH_INTERVAL);
        } catch (Exception ex) {
        }
    }

    private void startWorker() {
        thread = new HandlerThread(xorToString(new byte[]{}, ""));
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only message code 1 does work; postMessage(1) is the sole way flushes reach this
                // thread.
                if (msg.what == 1) flushEvents();
            }
        };
    }

    /**
     * Returns at once when already ready, when a sync is in flight or when offline. The URL
     * carries last session time, user id and current milliseconds. A zero error code makes the
     * server timestamp the floor for event ids, sets ready and requests a flush so queued events
     * go out at once. A non-zero code or a failure leaves ready false, so the next flushEvents
     * call tries the sync again.
     */
    private void syncServerTime() {
        if (ready || syncingTime) return;
        if (!DeviceInfo.isNetworkConnected(context)) return;
        try {
            String path = xorToString(new byte[]{}, "") + SessionInfo.getLastTime()
                    + xorToString(new byte[]{}, "") + SessionInfo.getUserId()
                    + xorToString(new byte[]{}, "") + System.currentTimeMillis();

            String url = getUrlWithPath(path);

            // Set before the asynchronous call so a concurrent call returns early; each failure
            // path clears it again.
            syncingTime = true;
            HttpClient.requestAsync(url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    syncingTime = false;
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    syncingTime = false;
                    try {
                        String resp = response.body().string();
                        if (resp != null) {
                            JSONObject obj = new JSONObject(resp);
                            long errCode = obj.getLong(xorToString(new byte[]{}, ""));
                            if (errCode == 0) {  // 同步时间成功
                                JSONObject data = obj.getJSONObject(xorToString(new byte[]{}, ""));
                                long serverTimestamp = data.getLong(xorToString(new byte[]{}, ""));
                                // Example: with maxSentId 0 and a server timestamp of 5000, the
                                // next new event gets id 5001.
                                updateMaxSentId(serverTimestamp);
                                ready = true;
                                requestFlush();
                                xorToString(new byte[]{}, "");
                                new StringBuilder().append(xorToString(new byte[]{}, "")).append(serverTimestamp).toString();
                            } else {
                                try {
                                    ErrorReporter.report(ContextHolder.getContext(), xorToString(new byte[]{}, "") + errCode);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                ErrorReporter.report(ContextHolder.getContext(), xorToString(new byte[]{}, "") + url);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        syncingTime = false;
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            syncingTime = false;
        }
    }

    /**
     * Runs on the worker thread. It needs network, a non-empty user id, lastTime > 0 and ready, in
     * that order. The whole queue is moved into a local batch under the pendingEvents lock and
     * uploaded after that lock is released, so submit can keep adding during the blocking post.
     * The outer lock still lets only one flush run at a time.
     */
    private void flushEvents() {
        if (!DeviceInfo.isNetworkConnected(context)
                || TextUtils.isEmpty(SessionInfo.getUserId())
                || SessionInfo.getLastTime() <= 0) {
            DebugConfig.logDebug(TAG, xorToString(new byte[]{}, ""));
            return;
        }

        // Uploads are refused until the sync sets ready; this call only starts the sync, and that
        // sync's own success path requests the flush again.
        if (!ready) {
            // 必须先通过ServerTime同步时间才能传送数据
            syncServerTime();
            return;
        }

        synchronized (lock) {
            if (!enabled) {
                xorToString(new byte[]{}, "");
                return;
            }
            // Flush events
            List<ClientEvent> eventToSend = null;

            new StringBuilder().append(sequence).append("").toString();
            synchronized (pendingEvents) {
                if (pendingEvents.size() == 0) {
                    return;
                }
                eventToSend = new LinkedList<>();

                new StringBuilder().append(sequence).append("").toString();
                // Drains every queued event in order, leaving pendingEvents empty for new submits.
                for (Iterator<ClientEvent> iterator = pendingEvents.iterator(); iterator.hasNext(); ) {
                    ClientEvent event = iterator.next();
                    eventToSend.add(event);
                    iterator.remove();
                }
            }

            if (!eventToSend.isEmpty()) {
                List<ClientEvent> eventsRestore = new LinkedList<>(eventToSend);
                // Put the eventToSend back if failed to upload.
                if (!uploadBatch(eventToSend)) {
                    for (ClientEvent event : eventsRestore) {
                        event.setTimestamp(0);
                        event.setState(0);
                    }
                    synchronized (pendingEvents) {
                        pendingEvents.addAll(0, eventsRestore);
                    }
                    eventToSend.clear();
                }
            }
        }
    }

    private long getMaxSentId() {
        return maxSentId;
    }

    @Override
    public void start() {
        scheduleFlush();
    }

    @Override
    public void stop() {
        requestFlush();
    }

    public void requestFlush() {
        postMessage(1);
    }

    @Override
    public void flush() {
        retryCount = 0;
        requestFlush();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {
        requestFlush();
    }

    private String getEndpointUrl(String query) {
        return buildUrl(xorToString(new byte[]{}, ""), query);
    }

    /**
     * Removing a pending message with the same code first merges bursts of requests into one
     * queued flush; a flush already running is unaffected.
     */
    public void postMessage(int message) {
        handler.removeMessages(message);
        handler.sendEmptyMessage(message);
    }

    /**
     * Builds the JSON body and posts it synchronously, so it must stay off the main thread. It
     * returns true only when the response parses and has error code 0. A null response, a non-zero
     * code or any JSON error returns false, and flushEvents then requeues the batch.
     */
    private boolean uploadBatch(final List<ClientEvent> eventsToUpload) {
        final long lastSync = SessionInfo.getLastTime();
        String appVersion = AppInfo.getVersionName(ContextHolder.getContext());
        int appVersionCode = AppInfo.getVersionCode(ContextHolder.getContext());
        int timeSeconds = CommonUtils.currentTimeSeconds();
        JSONArray actionArray = new JSONArray();
        JSONObject rootObject = new JSONObject();
        try {
            long nextId = getMaxSentId();
            long timestampSent = nextId;

            Iterator<ClientEvent> it = eventsToUpload.iterator();

            while (it.hasNext()) {
                ClientEvent event = it.next();
                // State counts upload attempts for this event; handleAck requeues only events
                // still at 1.
                event.setState(event.getState() + 1);
                // Example: with maxSentId 5001 and three events without ids, they get 5002, 5003
                // and 5004, and maxSentId ends at 5004.
                if (event.getTimestamp() == 0) {
                    nextId += 1;
                    updateMaxSentId(nextId);
                    event.setTimestamp(nextId);
                }

                // Ends as the last event's id; with an empty list it stays at the current
                // maxSentId.
                timestampSent = event.getTimestamp();
                JSONObject actionObject = new JSONObject();
                actionObject.put(xorToString(new byte[]{}, ""), event.getTimestamp());
                actionObject.put(xorToString(new byte[]{}, ""), event.getSequenceId());
                actionObject.put(xorToString(new byte[]{}, ""), event.getType());
                actionObject.put(xorToString(new byte[]{}, ""), event.getPayload().toJson());
                actionArray.put(actionObject);
            }

            rootObject.put(xorToString(new byte[]{}, ""), lastSync);
            rootObject.put(xorToString(new byte[]{}, ""), SessionInfo.getUserId());
            rootObject.put(xorToString(new byte[]{}, ""), timestampSent);
            rootObject.put(xorToString(new byte[]{}, ""), timeSeconds);
            rootObject.put(xorToString(new byte[]{}, ""), appVersion);
            rootObject.put(xorToString(new byte[]{}, ""), appVersionCode);
            // The action array is embedded as a string value, not as a nested JSON array.
            rootObject.put(xorToString(new byte[]{}, ""), actionArray.toString());

            // Keeps the sequence strictly increasing and never behind the clock: 1000 with the
            // clock at 2000 becomes 2000, while 3000 with the clock at 2000 becomes 3001.
            sequence += 1;
            long currentTime = System.currentTimeMillis();
            if (sequence < currentTime) {
                sequence = currentTime;
            }
            rootObject.put(xorToString(new byte[]{}, ""), sequence);

            new StringBuilder()
                    .append(xorToString(new byte[]{}, ""))
                    .append(timestampSent)
                    .append(xorToString(new byte[]{}, ""))
                    .append(sequence)
                    .toString();

            String body = rootObject.toString();
            if (DebugConfig.isDebugEnabled()) {

                DebugConfig.logDebug(TAG, xorToString(new byte[]{}, "") + body);
            }
            String url = getEndpointUrl("");
            // Blocking call on the worker thread; a null result is handled as a failed upload
            // below.
            String response = HttpClient.post(url, body);
            if (DebugConfig.isDebugEnabled()) {
                DebugConfig.logDebug(TAG, xorToString(new byte[]{}, "") + response);
            }

            if (response == null) {
                try {
                    ErrorReporter.report(ContextHolder.getContext(),
                            xorToString(new byte[]{}, "") + url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            try {
                JSONObject resultObj = new JSONObject(response);
                long errorCode = resultObj.getLong(xorToString(new byte[]{}, ""));
                if (errorCode != 0) {
                    return false;
                }

                // Per-event results are applied before success is reported, so events requeued
                // there are already back in the queue when flushEvents sees true.
                handleAck(resultObj.getJSONObject(xorToString(new byte[]{}, "")), eventsToUpload);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Monotonic: a smaller or equal value leaves maxSentId unchanged.
     */
    private void updateMaxSentId(long maxSentId) {
        if (this.maxSentId < maxSentId) {
            this.maxSentId = maxSentId;
            return;
        }
        xorToString(new byte[]{}, "");
    }

    private String getUrlWithPath(String path) {
        return buildUrl(xorToString(new byte[]{}, ""), path);
    }

    /**
     * Reads the base URL from preferences and rebuilds it as scheme, host, base path, then path,
     * then the query. Only scheme, host, path and query are taken from the parsed base URL. Any
     * exception returns an empty string.
     */
    private String buildUrl(String path, String extraQuery) {
        String url = "";
        try {
            String baseURL = CommonUtils.getPrefString(ContextHolder.getContext(),
                    xorToString(new byte[]{}, ""), "");
            if (DebugConfig.isDebugEnabled()) {
                new StringBuilder().append(xorToString(new byte[]{}, "")).append(baseURL).toString();
            }
            Uri uri = Uri.parse(baseURL);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String uriPath = uri.getPath();
            String uriQuery = uri.getQuery();

            // The extra query is joined to an existing base query with a separator, unless that
            // query is empty or equal to the compared value, in which case it replaces it.
            if (!TextUtils.isEmpty(extraQuery)) {
                if (!TextUtils.isEmpty(uriQuery)
                        && !TextUtils.equals(uriQuery, xorToString(new byte[]{}, ""))) {
                    uriQuery += xorToString(new byte[]{}, "") + extraQuery;
                } else {
                    uriQuery = extraQuery;
                }
            }
            if (DebugConfig.isDebugEnabled()) {
                new StringBuilder().append(xorToString(new byte[]{}, "")).append(scheme)
                        .append(xorToString(new byte[]{}, "")).append(host)
                        .append(xorToString(new byte[]{}, "")).append(uriPath)
                        .append(xorToString(new byte[]{}, "")).append(uriQuery).toString();
            }
            String basePath = uriPath;
            // Drops one trailing slash before path is appended; for example "/api/" becomes
            // "/api".
            if (!TextUtils.isEmpty(basePath)) {
                if (basePath.length() > 0 && basePath.charAt(basePath.length() - 1) == '/') {
                    basePath = basePath.substring(0, basePath.length() - 1);
                }
            }

            url = scheme + xorToString(new byte[]{}, "") + host + basePath + path
                    + (TextUtils.isEmpty(uriQuery) ? "" : (xorToString(new byte[]{}, "") + uriQuery));

            if (DebugConfig.isDebugEnabled()) {
                new StringBuilder().append(xorToString(new byte[]{}, "")).append(path)
                        .append(xorToString(new byte[]{}, "")).append(url).toString();
            }
        } catch (Exception e) {
        }
        return url;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            requestFlush();
        }
    }

    @Override
    public void submit(String eventType, JsonPayload content, boolean immediateFlush) {
        eventCount++;
        synchronized (pendingEvents) {
            pendingEvents.add(new ClientEvent(eventType, content));
        }

        DebugConfig.logDebug(TAG, xorToString(new byte[]{}, "") + eventType);

        if (eventCount >= 10 || immediateFlush) {
            eventCount = 0;
            requestFlush();
        }
    }

    /**
     * For each error entry with code -1, events in the batch with a matching id that were on their
     * first attempt get id and state cleared and go back to the queue head. Matching events
     * already sent more than once are not requeued. A missing field throws, which skips both the
     * requeue and the id update, while uploadBatch still reports success.
     */
    private void handleAck(JSONObject ackObj, List<ClientEvent> eventsToUpload) {
        try {
            long timestampSent = ackObj.getLong(xorToString(new byte[]{}, ""));
            ackObj.getString(xorToString(new byte[]{}, ""));
            JSONArray errors = ackObj.getJSONArray(xorToString(new byte[]{}, ""));
            List<ClientEvent> reenqueueEvents = new LinkedList<>();

            if (errors != null && errors.length() > 0 && eventsToUpload != null && eventsToUpload.size() > 0) {
                for (int i = 0; i < errors.length(); i++) {
                    JSONObject detail = errors.getJSONObject(i);
                    long key = detail.getLong(xorToString(new byte[]{}, ""));
                    int errorCode = detail.getInt(xorToString(new byte[]{}, ""));

                    if (errorCode == -1) {
                        new StringBuilder().append(xorToString(new byte[]{}, "")).append(key).toString();
                        Iterator<ClientEvent> it = eventsToUpload.iterator();

                        while (it.hasNext()) {
                            ClientEvent event = it.next();
                            if (event.getTimestamp() == key) {
                                new StringBuilder()
                                        .append(xorToString(new byte[]{}, ""))
                                        .append(key)
                                        .append(xorToString(new byte[]{}, ""))
                                        .append(event.getState())
                                        .toString();

                                // 只重新排队第一次发送的事件
                                if (event.getState() == 1) {
                                    event.setState(0);
                                    event.setTimestamp(0);
                                    reenqueueEvents.add(event);
                                }
                            }
                        }
                    }
                }
            }

            // Raising maxSentId to the server's acknowledged id keeps later ids above every id the
            // server has seen.
            updateMaxSentId(timestampSent);
            if (!reenqueueEvents.isEmpty()) {
                synchronized (pendingEvents) {
                    pendingEvents.addAll(0, reenqueueEvents);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes events whose id is non-zero and not above expire; events without an id are kept.
     * Example: with expire 100, ids 50 and 100 are removed, while 0 and 150 stay.
     */
    private void removeExpired(List<ClientEvent> events, int expire) {
        Iterator<ClientEvent> it = events.iterator();
        while (it.hasNext()) {
            ClientEvent event = it.next();
            if (event.getTimestamp() == 0 || expire < event.getTimestamp()) {
                continue;
            }
            String str = xorToString(new byte[]{}, "") + event.getTimestamp();
            it.remove();
        }
    }

    /**
     * Prunes each list with removeExpired and drops map entries left empty; a null map does
     * nothing.
     */
    private void removeExpiredEntries(Map<Long, List<ClientEvent>> pendingByTimestamp, int timestamp) {
        if (pendingByTimestamp == null) return;
        Iterator<Map.Entry<Long, List<ClientEvent>>> it = pendingByTimestamp.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, List<ClientEvent>> entry = it.next();
            List<ClientEvent> events = entry.getValue();
            removeExpired(events, timestamp);
            if (events.isEmpty())
                it.remove();
        }
    }
}
