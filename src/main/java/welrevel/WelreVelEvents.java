/*
 * Holds string names for analytics events, all prefixed "cloud_games_", and for the parameter keys
 * that go with them.
 */
package welrevel;

/**
 * All fields are compile-time constants, which get inlined into callers, so changing a value needs
 * callers to be recompiled.
 */
public class WelreVelEvents {
    // Request events
    public static final String EVENT_PREPARING_REQUEST = "cloud_games_preparing_request";
    public static final String EVENT_SENT_REQUEST = "cloud_games_sent_request";

    // Response events
    public static final String EVENT_SENDING_SUCCESS_RESPONSE = "cloud_games_sending_success_response";
    /**
     * Success and error responses have separate event names, so the outcome can be read from the
     * name alone.
     */
    public static final String EVENT_SENDING_ERROR_RESPONSE = "cloud_games_sending_error_response";

    // Login events
    public static final String EVENT_LOGIN_SUCCESS = "cloud_games_login_success";
    
    // Error events
    public static final String EVENT_INTERNAL_ERROR = "cloud_games_internal_error";
    
    // Game load event
    public static final String EVENT_LOAD_COMPLETE = "cloud_games_load_complete";

    // Common parameters
    public static final String KEY_FUNCTION_TYPE = "function_type";
    public static final String KEY_PAYLOAD = "payload";
    /**
     * The error's code, type and message are sent under three separate keys.
     */
    public static final String KEY_ERROR_CODE = "error_code";
    public static final String KEY_ERROR_TYPE = "error_type";
    public static final String KEY_ERROR_MESSAGE = "error_message";
    
    // Identifiers
    public static final String KEY_APP_ID = "app_id";
    /**
     * The app, user, request and session ids each have their own key.
     */
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_REQUEST_ID = "request_id";
    public static final String KEY_SESSION_ID = "session_id";
}
