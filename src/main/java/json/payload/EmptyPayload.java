/*
 * A payload whose toJson returns null instead of a JSON object.
 */
package json.payload;

import org.json.JSONObject;

public class EmptyPayload extends JsonPayload {
    @Override
    public JSONObject toJson() {
        return null;
    }
}
