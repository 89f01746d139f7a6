/*
 * Listens on message bus channel 9 and dispatches each event by its type string. One type carries
 * a detail configuration that is stored and applied across the config classes; the other carries a
 * single entry passed on to ItemRepository. register must be called before any message can arrive.
 */
package app.billing;

import api.ApiEvent;
import bus.MessageBus;
import bus.MessageListener;
import app.ads.config.ConfigController;
import app.ads.config.ConfigManager;
import app.ads.config.ConfigStore;
import org.json.JSONObject;
import model4.DetailResponse;
import ad.text.XorCodec;

/**
 * MessageRouter - 消息路由器
 */
public class MessageRouter implements MessageListener {

    private static MessageRouter instance;

    public static MessageRouter getInstance() {
        if (instance == null) {
            instance = new MessageRouter();
        }
        return instance;
    }

    public void register() {
        MessageBus.getInstance().register(this, 9
        );
    }

    private void applyConfig(String data) {
        try {
            // The steps run in order: store the payload, persist the raw JSON, apply the parsed
            // response, then update the controller with the detail object and a JSONObject rebuilt
            // from it; an exception stops the later steps but leaves the earlier ones in effect.
            DetailResponse response = com.unity3d.sdk.core.JsonMapper.getInstance().fromJson(data, DetailResponse.class);
            if (response.payload == null) {
                return;
            }
            ConfigStore.getInstance().setData(response.payload);
            ConfigManager.getInstance().saveConfig(data);
            ConfigManager.getInstance().applyConfig(response);
            DetailResponse.Detail dr = response.payload.detail;
            ConfigController.getInstance().updateConfig(dr, new JSONObject(com.unity3d.sdk.core.JsonMapper.getInstance().toJson(dr)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void forwardEntry(String data) {
        ItemRepository.getInstance().submitEntry(data);
    }

    @Override
    public void onMessage(int type, Object data) {
        try {
            switch (type) {
                case 9: {
                    // A payload that is not an ApiEvent, or an event with a null type, throws here
                    // and is caught below, so that message is dropped.
                    ApiEvent event = (ApiEvent) data;
                    String eventType = event.type;

                    if (eventType.equals(XorCodec.xorToString(new byte[]{}, ""))) {
                        // 详情配置数据包
                        applyConfig(event.payload);
                    } else if (eventType.equals(XorCodec.xorToString(new byte[]{}, ""))) {
                        forwardEntry(event.payload);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
