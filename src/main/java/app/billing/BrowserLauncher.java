/*
 * Turns an offer id into a browser launch, and turns server replies into JSON results for a
 * ClickListener. openUrl gets the offer link and a request address from OfferRequestBuilder. It
 * fires an asynchronous GET to the request address and, without waiting, opens the link through an
 * Intent on the stored activity. requestPage sends the id through ApiClient, and its listener
 * hands the reply to deliverResult, which reports through the stored callback. While the activity
 * or the callback is null, the browser step or the result delivery is skipped.
 */
package app.billing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import api.ApiEvent;
import api.ApiResult;
import messaging.client.EventListener;
import model.Identifier;
import network.ApiClient;
import offerwall.ClickListener;
import offerwall.OfferRequestBuilder;
import model4.OrderListResponse;
import ad.text.XorCodec;

import java.io.IOException;
import java.util.List;

/**
 * BrowserLauncher 客户端入口
 * 请求服务端地址，并用系统浏览器打开 offer 链接
 */
public class BrowserLauncher{

    private static final String tag = XorCodec.xorToString(new byte[]{}, "");

    private Activity activity;
    private ClickListener callback;
    private static BrowserLauncher instance;

    public void setCallback(ClickListener callback){
        this.callback = callback;
    }

    /**
     * Created on the first call and reused afterwards, so setActivity and setCallback must be
     * called on this same instance before openUrl or requestPage need them.
     */
    public static BrowserLauncher getInstance() {
        if(instance == null){
            instance = new BrowserLauncher();
        }
        return instance;
    }

    /**
     * Each guard below returns quietly: an empty id, an empty offer link or an empty request
     * address ends the call before anything is sent or opened.
     */
    public void openUrl(String id) {
        if (TextUtils.isEmpty(id)) {
            XorCodec.xorToString(new byte[]{}, "");
            return;
        }
        String url = OfferRequestBuilder.getInstance().getOfferUrl(id);
        if(TextUtils.isEmpty(url)){
            XorCodec.xorToString(new byte[]{}, "");
            return;
        }
        String idMessage = XorCodec.xorToString(new byte[]{}, "") + id;

        String requestUrl = OfferRequestBuilder.getInstance().buildRequestUrl(id);
        if (TextUtils.isEmpty(requestUrl)) {
            XorCodec.xorToString(new byte[]{}, "");
            return;
        }

        // A new client is built on every call, and the request is a plain GET with no body.
        Request httpRequest = new Request.Builder().url(requestUrl).build();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpClient client = builder.build();
        Call call = client.newCall(httpRequest);

        // 发送请求
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                XorCodec.xorToString(new byte[]{}, "");
                XorCodec.xorToString(new byte[]{}, "");
                // The body is never read here; closing the response releases its connection.
                response.close();
            }
            @Override
            public void onFailure(Call call, IOException e) {
                XorCodec.xorToString(new byte[]{}, "");
                String errorMsg = XorCodec.xorToString(new byte[]{}, "") + e.getMessage();
            }
        });



        // 系统浏览器打开
        if(activity != null){
            Intent intent = new Intent(XorCodec.xorToString(new byte[]{}, ""));
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        }

    }

    /**
     * Three outcomes, each sent only when a callback is set: a nonzero code gives a status JSON
     * with that code and message, a missing payload gives status -1, and otherwise the payload
     * list is built into an offer list JSON carrying the event id and code.
     */
    private void deliverResult(final String eventId, final int eventCode, String json) {
        ApiResult resp =
                com.unity3d.sdk.core.JsonMapper.getInstance().fromJson(json, OrderListResponse.class);

        if (resp.code != 0) {
            if (callback != null) {
                String errJson = OfferRequestBuilder.getInstance().buildStatusJson(
                        eventId, (int) resp.code, resp.message);
                callback.onResult(errJson);
            }
            return;
        }

        List list = (List) resp.payload;
        if (list == null) {
            XorCodec.xorToString(new byte[]{}, "");
            if (callback != null) {
                String errJson = OfferRequestBuilder.getInstance().buildStatusJson(
                        eventId, -1, XorCodec.xorToString(new byte[]{}, ""));
                callback.onResult(errJson);
            }
            return;
        }

        String json2Send = OfferRequestBuilder.getInstance().buildOfferListJson(eventId, eventCode, list);
        if (callback != null) {
            callback.onResult(json2Send);
        }
    }

    /**
     * Only the activity is kept; openUrl later uses it to start the browser.
     */
    public void setActivity(Activity activity, ViewGroup container) {
        this.activity = activity;
    }

    public void requestPage(final String eventId, String idStr, final int eventCode) {
        //加载Offer列表
        Identifier entity = new Identifier();
        entity.value = idStr;

        ApiClient.getInstance().request(
                XorCodec.xorToString(new byte[]{}, ""),
                entity,
                new EventListener() {
                    @Override
                    public void onEvent(ApiEvent event) {
                        deliverResult(eventId, eventCode, event.payload);
                    }
                }
        );
    }
}
