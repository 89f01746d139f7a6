/*
 * Keeps the item and entry lists returned by the server and forwards them to AdCallbackRelay as
 * JSON. loadItemList fetches items, which applyItemList turns into summaries and also stores in
 * itemsById by item type. loadItems and reload fetch entries, which applyEntryList converts into
 * frames through fillEntry. submitEvent and submitEventWithParams post an Envelope carrying the
 * event type, then sendResult reports the server code with a state string looked up in itemsById,
 * so items loaded earlier change what these results say. Requests go through ApiClient, and each
 * listener ignores an empty reply.
 */
package app.billing;

import android.text.TextUtils;
import android.util.Log;

import api.ApiEvent;
import api.ApiResult;
import bus.MessageListener;
import ads.callbacks.AdCallbackRelay;
import model3.ImageModel;
import model3.ReportModel;
import model3.TextModel;
import messaging.client.EventListener;
import model.Config;
import model.Envelope;
import network.ApiClient;
import model4.CatalogResponse;
import model4.ConfigResponse;
import model4.ProfileResponse;
import ad.text.XorCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 数据仓库 - 统一管理数据获取和状态
 * 使用单例模式，提供统一的数据访问接口
 */
public class ItemRepository implements MessageListener {

    private static ItemRepository instance;

    public final String logTag = XorCodec.xorToString(new byte[]{}, "");

    /**
     * Filled only by applyItemList; before any item list arrives every lookup returns null and
     * describeState falls back to its default string.
     */
    private Map<Integer, ProfileResponse.Item> itemsById = new HashMap<>();

    private ItemRepository() {
    }

    public static ItemRepository getInstance() {
        if (instance == null) {
            instance = new ItemRepository();
        }
        return instance;
    }

    /**
     * The map is cleared only after the code is 0 and the list is non-empty, so a failed or empty
     * reply keeps the previous items.
     */
    private void applyItemList(String data) {
        ApiResult response = com.unity3d.sdk.core.JsonMapper.getInstance().fromJson(data, ProfileResponse.class);
        if (response.code != 0) {
            Log.e(logTag, response.message);
            return;
        }

        if (response.payload == null) return;
        ProfileResponse.Data payload = (ProfileResponse.Data) response.payload;
        List<ProfileResponse.Item> resources = payload.items;
        if (resources == null || resources.size() <= 0) return;

        List<ReportModel.Summary> list = new ArrayList<>();
        itemsById.clear();

        for (int i = 0; i < resources.size(); i++) {
            ReportModel.Summary report = new ReportModel.Summary();

            report.count = resources.get(i).type;
            report.notes = resources.get(i).tags;
            report.stat = resources.get(i).source;
            list.add(report);
            // When two items share a type, both appear in the summary list but the later one
            // replaces the earlier in the map.
            itemsById.put(resources.get(i).type, resources.get(i));
        }
        AdCallbackRelay.getInstance().setPlacement(com.unity3d.sdk.core.JsonMapper.getInstance().toJson(list));
    }

    private void applyEntryList(String data) {
        ApiResult cr = com.unity3d.sdk.core.JsonMapper.getInstance().fromJson(data, ConfigResponse.class);
        if (cr.code != 0) {
            Log.e(logTag, cr.message);
            return;
        }

        if (cr.payload == null) return;
        // A successful but empty list still reaches the relay, as a fixed decoded value instead of
        // a JSON array.
        List<ConfigResponse.Setting> items = (List<ConfigResponse.Setting>) cr.payload;
        if (items.size() <= 0) {
            AdCallbackRelay.getInstance().setPlacementId(XorCodec.xorToString(new byte[]{}, ""));
            return;
        }

        List<ImageModel.Frame> list = new LinkedList<>();
        for (int i = 0; i < items.size(); i++) {
            ConfigResponse.Setting item = items.get(i);
            ImageModel.Frame entry = new ImageModel.Frame();
            fillEntry(item, entry);
            list.add(entry);
        }
        AdCallbackRelay.getInstance().setPlacementId(com.unity3d.sdk.core.JsonMapper.getInstance().toJson(list));
    }

    /**
     * Handles a single entry forwarded by MessageRouter and sends it to the relay's host slot; a
     * parse or mapping failure is printed and nothing is sent.
     */
    public void submitEntry(String data) {
        try {
            ConfigResponse.Setting item = com.unity3d.sdk.core.JsonMapper.getInstance().fromJson(data, ConfigResponse.Setting.class);
            ImageModel.Frame entry = new ImageModel.Frame();
            fillEntry(item, entry);
            AdCallbackRelay.getInstance().setHost(com.unity3d.sdk.core.JsonMapper.getInstance().toJson(entry));
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 加载条目列表
     */
    public void loadItems() {
        Config entity = new Config();

        ApiClient.getInstance().request(
                XorCodec.xorToString(new byte[]{}, ""),
                entity,
                new EventListener() {
                    @Override
                    public void onEvent(ApiEvent event) {
                        if (!TextUtils.isEmpty(event.payload)) {
                            applyEntryList(event.payload);
                        }
                    }
                }
        );
    }

    /**
     * 提交事件
     */
    public void submitEvent(final int type, final String extras) {
        Map<String, String> entries = new HashMap<>();
        String extra = extras;

        // An empty or null extras value is replaced by a decoded default, and the value is sent
        // under a single decoded key.
        if (TextUtils.isEmpty(extras)) {
            extra = XorCodec.xorToString(new byte[]{}, "");
        }
        entries.put(XorCodec.xorToString(new byte[]{}, ""), extra);
        Envelope request = new Envelope();
        request.code = type;
        request.payload = entries;
        request.message = XorCodec.xorToString(new byte[]{}, "");

        ApiClient.getInstance().request(
                XorCodec.xorToString(new byte[]{}, ""),
                request,
                new EventListener() {
                    @Override
                    public void onEvent(ApiEvent event) {
                        if (!TextUtils.isEmpty(event.payload)) {
                            // The state string comes from the item whose type matches the event
                            // type, so an event of type 5 is described by itemsById.get(5).
                            sendResult(type, event.payload, describeState(itemsById.get(type)));
                        }
                    }
                }
        );
    }

    /**
     * 提交事件（使用参数Map）
     */
    public void submitEventWithParams(final int type, Map<String, String> params) {
        // Like submitEvent, but the caller's map becomes the payload as given, with no default
        // filled in.
        Envelope request = new Envelope();
        request.code = type;
        request.payload = params;
        request.message = XorCodec.xorToString(new byte[]{}, "");

        ApiClient.getInstance().request(
                XorCodec.xorToString(new byte[]{}, ""),
                request,
                new EventListener() {
                    @Override
                    public void onEvent(ApiEvent event) {
                        if (!TextUtils.isEmpty(event.payload)) {
                            sendResult(type, event.payload, describeState(itemsById.get(type)));
                        }
                    }
                }
        );
    }

    public void onData(String data) {
    }

    /**
     * 刷新数据
     */
    public void reload(String no) {
        // A reload fetches the entry list again through loadItems, and the reply reaches
        // applyEntryList as usual.
        loadItems();
    }

    /**
     * 加载项目列表
     */
    public void loadItemList(final List<Integer> resources) {
        // The request carries a topic list holding one decoded value, and the reply is applied by
        // applyItemList.
        Config config = new Config();
        List<String> list = new LinkedList<>();
        list.add(XorCodec.xorToString(new byte[]{}, ""));
        config.topics = list;
        ApiClient.getInstance().request(
                XorCodec.xorToString(new byte[]{}, ""),
                config,
                new EventListener() {
                    @Override
                    public void onEvent(ApiEvent event) {
                        if (!TextUtils.isEmpty(event.payload)) {
                            applyItemList(event.payload);
                        }
                    }
                }
        );
    }

    /**
     * Builds the span for the relay: start is the event type, end is the server code cast to int,
     * style is the state string, and text holds the server message only when the code is nonzero,
     * so a code of 0 leaves text unset.
     */
    private void sendResult(final int type, final String json, final String payload) {
        ApiResult orderResult = com.unity3d.sdk.core.JsonMapper.getInstance().fromJson(json, CatalogResponse.class);

        TextModel.Span entity = new TextModel.Span();
        entity.end = (int) orderResult.code;
        entity.style = payload;
        entity.start = type;
        if (entity.end != 0) entity.text = orderResult.message;

        AdCallbackRelay.getInstance().onAdReady(com.unity3d.sdk.core.JsonMapper.getInstance().toJson(entity));
    }

    /**
     * Copies the setting into the frame; level and source are set only when a header is present,
     * so a null header leaves them at their defaults.
     */
    private void fillEntry(ConfigResponse.Setting item, ImageModel.Frame entry) {
        entry.index = item.width;
        if (item.header != null) {
            entry.level = item.header.type;
            entry.source = describeState(item.header);
        }
        entry.opacity = item.ratio;
        entry.label = item.name;

        // Heights 3 and 4 each select their own target value, and every other height selects a
        // third one.
        if (item.height == 3) entry.target = XorCodec.xorToString(new byte[]{}, "");
        else if (item.height == 4) entry.target = XorCodec.xorToString(new byte[]{}, "");
        else entry.target = XorCodec.xorToString(new byte[]{}, "");

        // The mode is copied only when the label exists and its text is non-empty.
        if ((item.label != null) && !TextUtils.isEmpty(item.label.text)) {
            entry.mode = item.label.text;
        }
    }

    @Override
    public void onMessage(int type, Object data) {
    }

    public void init() {
    }

    /**
     * Levels 1, 2 and 4 map to their own strings; a null item or any other level, such as 3, gets
     * the fallback string at the end.
     */
    private String describeState(ProfileResponse.Item resource) {
        if (resource != null) {
            switch (resource.level) {
                case 1:
                    return XorCodec.xorToString(new byte[]{}, "");
                case 2:
                    return XorCodec.xorToString(new byte[]{}, "");
                case 4:
                    return XorCodec.xorToString(new byte[]{}, "");
            }
        }
        return XorCodec.xorToString(new byte[]{}, "");
    }
}
