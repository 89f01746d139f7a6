package features;

/**
 * The gate that, when active, holds back the app's own analytics and its stored ad switch (ConfigController).
 * It is open in this build.
 */
public class FeatureGate {

    private static final FeatureGate instance = new FeatureGate();

    private static final boolean ACTIVE = false;

    public static FeatureGate getInstance() {
        return instance;
    }

    public boolean isActive() {
        return ACTIVE;
    }
}
