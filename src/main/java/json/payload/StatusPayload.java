/*
 * Holds a status and a reason and writes both as fields of a new JSON object on each toJson call.
 */
package json.payload;

import static ad.text.XorCodec.xorToString;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusPayload extends JsonPayload {
    String status;
    String reason;

    public StatusPayload(String status, String reason) {
        this.status = status;
        this.reason = reason;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // A JSONException is printed and swallowed, so the object is still returned; a null status
        // or reason leaves its field out, since put with null removes it.
        try {
            json.put(xorToString(new byte[]{}, ""), status);
            json.put(xorToString(new byte[]{}, ""), reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
