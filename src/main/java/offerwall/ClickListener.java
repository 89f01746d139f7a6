package offerwall;

/**
 * Receives the offer wall's results for the game: an offer list or a status, as JSON
 */
public interface ClickListener {
    void onResult(String json);
}
