package app.seltera;

/** Told by SelteRaManager when the network-optimisation (SelteRa) switch changes. */
public interface ConsentListener {
    void onConsentChanged(boolean grantedConsent);
}
