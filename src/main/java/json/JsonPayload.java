/*
 * Serializes the public name and value fields into a two-key JSON object string.
 */
package json;

import org.json.JSONException;
import org.json.JSONObject;

import ad.text.XorCodec;

public class JsonPayload {
    public String name;

    public String value;


    public String toJson() {
        JSONObject data = new JSONObject();
        // A JSONException is swallowed, and the object is returned with whatever was put before
        // the failure; a null value drops its key instead of writing null.
        try {
            data.put(XorCodec.decode(new byte[]{}, ""), name);
            data.put(XorCodec.decode(new byte[]{}, ""), value);
        } catch (JSONException ignored) {

        }
        return data.toString();

    }
}
