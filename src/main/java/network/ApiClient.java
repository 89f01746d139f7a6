package network;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import api.ApiEvent;
import app.config.RemoteConfig;
import messaging.client.EventListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's server calls: each body goes as JSON to its path under the server RemoteConfig keeps (its first host),
 * and the reply comes back on the main thread as an ApiEvent (type = path, payload = the reply body).
 */
public class ApiClient {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static ApiClient instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public void request(String path, Object body, EventListener listener) {
        post(path, body, listener);
    }

    /**
     * @return whether the call went out (false when no server is configured or its address is not a URL); the
     * listener hears only a successful reply
     */
    public boolean post(final String path, Object body, final EventListener listener) {
        String[] hosts = RemoteConfig.getInstance().getTags();
        if (hosts == null || hosts.length == 0) {
            return false;
        }
        Request request;
        try {
            request = new Request.Builder().url(hosts[0] + path)
                    .post(RequestBody.create(com.unity3d.sdk.core.JsonMapper.getInstance().toJson(body), JSON)).build();
        } catch (IllegalArgumentException e) {
            return false;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final ApiEvent event = new ApiEvent();
                event.type = path;
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        return;
                    }
                    event.payload = r.body().string();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onEvent(event);
                        }
                    }
                });
            }
        });
        return true;
    }
}
