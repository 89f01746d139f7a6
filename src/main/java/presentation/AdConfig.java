package presentation;

/** The ad unit a query-based loader loads and the ad string it loads with. */
public class AdConfig {
    private final String adUnitId;
    private final String adString;

    public AdConfig(String adUnitId, String adString) {
        this.adUnitId = adUnitId;
        this.adString = adString;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAdString() {
        return adString;
    }
}
