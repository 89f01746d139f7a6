package app.analytics2;

/**
 * Analytics' log switch (Analytics.setLogEnabled); payloads add their debug fields while it is on.
 */
public class Flags {

    public static boolean enabled = false;
}
