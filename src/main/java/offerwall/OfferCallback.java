package offerwall;

/**
 * Callback interface for offer wall results
 */
public interface OfferCallback {
    /**
     * Called on success
     *
     * @param msg message, if any
     */
    void onSuccess(String msg);

    /**
     * Called on failure
     *
     * @param error error, if any
     */
    void onFailure(String error);
}
