/*
 * Writes a name and, when present, a nested JSON object as two fields of a new JSON object on each
 * toJson call.
 */
package json.payload;

import static ad.text.XorCodec.xorToString;

import org.json.JSONObject;

public class ObjectPayload extends JsonPayload {
    String name;
    JSONObject data=null;

    public ObjectPayload(String name, JSONObject data) {
        this.name = name;
        this.data = data;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try{
            json.put(xorToString(new byte[]{}, ""), name);
            // With null data only the name field is written, so readers must allow for the nested
            // field being absent.
            if(data!=null) {
                json.put(xorToString(new byte[]{}, ""), data);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return json;
    }
}
