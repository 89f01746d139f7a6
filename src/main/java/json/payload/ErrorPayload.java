/*
 * Holds an error code and message and writes them as two fields of a new JSON object on each
 * toJson call.
 */
package json.payload;

import static ad.text.XorCodec.xorToString;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorPayload extends JsonPayload{
    String code;
    String message;

    public ErrorPayload(String code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // A JSONException is printed and swallowed, so the object is still returned; a null code
        // or message leaves its key out, since put with null removes it.
        try {
            json.put(xorToString(new byte[]{}, ""), code);
            json.put(xorToString(new byte[]{}, ""), message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
