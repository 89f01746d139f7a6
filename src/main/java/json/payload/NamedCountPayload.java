/*
 * Holds a name and an integer count and writes both as fields of a new JSON object on each toJson
 * call.
 */
package json.payload;

import static ad.text.XorCodec.xorToString;

import org.json.JSONException;
import org.json.JSONObject;

public class NamedCountPayload extends JsonPayload {
    String name;
    int count;

    public NamedCountPayload(String name, int count) {
        this.name = name;
        this.count = count;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // A JSONException is printed and swallowed, so the object is still returned; a null name
        // leaves its field out, while the count is always written.
        try {
            json.put(xorToString(new byte[]{}, ""), name);
            json.put(xorToString(new byte[]{}, ""), count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
