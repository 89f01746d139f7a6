/*
 * Base type for objects that turn themselves into a JSONObject through toJson.
 */
package json.payload;

import org.json.JSONObject;

public abstract class JsonPayload {
    public abstract JSONObject toJson();
}
