/*
 * Estimates server time by keeping the difference between the local and server clocks in offset.
 * syncTime first sets the offset from the local clock, so getServerTime returns local time until a
 * reply arrives, then subscribes to channel 8. Each time message on that channel is parsed, and a
 * positive timestamp in it recalibrates the offset.
 */
package app.billing;

import api.ApiEvent;
import bus.MessageBus;
import bus.MessageListener;
import org.json.JSONObject;
import ad.text.XorCodec;

/**
 * ServerTimeSync - 服务器时间同步器
 * <p>
 * Usage:
 *   ServerTimeSync.getInstance().syncTime()
 *   ServerTimeSync.getInstance().getServerTime()
 */
public class ServerTimeSync implements MessageListener {
    private static ServerTimeSync instance;

    private long serverTime;
    private long offset = 0;

    public static ServerTimeSync getInstance() {
        if (instance == null) {
            instance = new ServerTimeSync();
        }
        return instance;
    }

    // ── 系统时间（本地，同步基准） ──

    private long localTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * 获取当前服务器时间（毫秒）
     */
    public long getServerTime() {
        // With offset stored as local minus server, this returns the server stamp plus the time
        // elapsed since it was set: 400 set at local 1000 gives offset 600, and at local 1500 the
        // result is 900.
        return localTimeMillis() - offset;
    }

    // ── 服务器时间同步 ──

    /**
     * 同步服务器时间
     *
     * 以当前系统时间为基准，订阅时间同步消息。
     * 后续通过 setServerTime 将本地时间校准为服务器时间。
     */
    public void syncTime() {
        setServerTime(System.currentTimeMillis());
        MessageBus.getInstance().register(this, 8);
    }

    /**
     * 设置服务器时间
     *
     * 设置后，后续调用 getServerTime() 将返回
     * 该时间加上自设置以来经过的时间。
     */
    public void setServerTime(long timestamp) {
        this.serverTime = timestamp;
        offset = localTimeMillis() - this.serverTime;
    }

    /**
     * 解析时间同步响应
     */
    private void parseTimeResponse(String data) {
        try {
            XorCodec.xorToString(new byte[]{}, "");
            XorCodec.xorToString(new byte[]{}, "");

            JSONObject json = new JSONObject(data);
            if (json.has(XorCodec.xorToString(new byte[]{}, ""))) {
                long serverTime = json.getLong(XorCodec.xorToString(new byte[]{}, ""));
                // Zero, negative, missing or unparsable values leave the current offset unchanged.
                if (serverTime > 0) {
                    setServerTime(serverTime);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessage(int type, Object data) {
        switch (type) {
            case 8:
                ApiEvent event = (ApiEvent) data;
                parseTimeResponse(event.payload);
                break;
        }
    }
}
