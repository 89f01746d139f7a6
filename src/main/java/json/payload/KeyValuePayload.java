/*
 * Holds one key string and one value string and writes both as fields of a new JSON object on each
 * toJson call.
 */
package json.payload;

import static ad.text.XorCodec.xorToString;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyValuePayload extends JsonPayload{
    String key;
    String value;

    public KeyValuePayload(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // A JSONException is printed and swallowed, so the object is still returned; a null key or
        // value leaves its field out, since put with null removes it.
        try {
            json.put(xorToString(new byte[]{}, ""), key);
            json.put(xorToString(new byte[]{}, ""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
