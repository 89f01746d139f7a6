/*
 * Holds a screen identifier and title and writes both as fields of a new JSON object on each
 * toJson call.
 */
package json.payload;

import static ad.text.XorCodec.xorToString;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenPayload extends JsonPayload {
    String screen;
    String title;

    public ScreenPayload(String screen, String title) {
        this.screen = screen;
        this.title = title;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // A JSONException is printed and swallowed, so the object is still returned; a null screen
        // or title leaves its field out, since put with null removes it.
        try {
            json.put(xorToString(new byte[]{}, ""), screen);
            json.put(xorToString(new byte[]{}, ""), title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
