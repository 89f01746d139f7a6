/*
 * Writes a name plus an optional nested object built from a property map. Each map entry becomes
 * one field of the nested object, so the map's keys become JSON keys as they stand.
 */
package json.payload;

import static ad.text.XorCodec.xorToString;

import java.util.Map;

import org.json.JSONObject;

public class MapPayload extends JsonPayload {
    String name;
    Map<String,Object> properties=null;

    public MapPayload(String name, Map<String, Object> properties) {
        this.name = name;
        this.properties = properties;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try{
            json.put(xorToString(new byte[]{}, ""), name);
            // With a null map only the name is written; an empty map still writes an empty nested
            // object.
            if(properties!=null) {
                JSONObject props = new JSONObject();
                for (Map.Entry<String, Object> e : properties.entrySet()) {
                    // Each entry has its own try, so an entry that put rejects is skipped and
                    // logged while the others are kept.
                    try{
                        props.put(e.getKey(), e.getValue());
                    }catch (Exception x){
                        x.printStackTrace();
                    }
                }
                json.put(xorToString(new byte[]{}, ""), props);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return json;
    }
}
