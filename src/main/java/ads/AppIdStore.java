package ads;

/**
 * 保存已初始化SDK的appId
 */
public class AppIdStore {

    private static AppIdStore instance;
    private String appId;

    private AppIdStore() {
    }

    public static synchronized AppIdStore getInstance() {
        if (instance == null) {
            instance = new AppIdStore();
        }
        return instance;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
