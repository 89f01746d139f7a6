/*
 * Mutable data for one configured ad, overwritten field by field each time AdManager.loadAds sees
 * its key.
 */
package ads4;

/**
 * 广告信息
 */
public class AdInfo2 {

    public String key;

    public String title;

    public String type;

    public String description;

    public String content = "";

    public String extra;

    public long expireTime;

    public String adType;

    public long timeWindowSeconds;

    public int maxShows;
}
