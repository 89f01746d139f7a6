package ad.init;

/**
 * SDK初始化结果回调
 */
public interface InitCallback {

    void onSuccess();

    void onError(int code, String message);
}
