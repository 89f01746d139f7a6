/*
 * Carries an analytics event and writes each of its values as a field of a fresh JSON object in
 * toJson. Three constructors fill more fields in turn; fields they leave unset stay null and drop
 * out of the JSON, because putting a null value removes the key. A debug value is computed at
 * construction and emitted at serialization, each step only while Flags.enabled is true.
 */
package json.payload;

import static ad.text.XorCodec.xorToString;

import org.json.JSONObject;

import app.analytics2.CommonUtils;
import app.analytics2.Flags;

public class EventPayload extends JsonPayload{
    String label;
    String category;
    String action;
    String source;
    String medium;
    double amount;
    String campaign;
    String content;
    String term;
    String referrer;
    /**
     * Set only by the ten- and twelve-argument constructors, and only if Flags.enabled is true at
     * that moment; otherwise it stays false.
     */
    boolean debugEnabled;
    String currency;
    String orderId;

    /**
     * Leaves campaign, content, term, referrer, currency and orderId null, so toJson omits them,
     * and never sets debugEnabled.
     */
    public EventPayload(String label, String category, String action, String source, String medium, double amount) {
        this.label = label;
        this.category = category;
        this.action = action;
        this.source = source;
        this.medium = medium;
        this.amount = amount;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        // The puts run in order inside one try, so the first exception ends the rest: a NaN or
        // infinite amount makes put throw, and every field after amount is left out.
        try{
            json.put(xorToString(new byte[]{}, ""), label);
            json.put(xorToString(new byte[]{}, ""), category);
            json.put(xorToString(new byte[]{}, ""), action);
            json.put(xorToString(new byte[]{}, ""), source);
            json.put(xorToString(new byte[]{}, ""), medium);
            json.put(xorToString(new byte[]{}, ""), amount);
            json.put(xorToString(new byte[]{}, ""), campaign);
            json.put(xorToString(new byte[]{}, ""), content);
            json.put(xorToString(new byte[]{}, ""), term);
            json.put(xorToString(new byte[]{}, ""), referrer);
            json.put(xorToString(new byte[]{}, ""), currency);
            json.put(xorToString(new byte[]{}, ""), orderId);
            // Read again at serialization, so an object built while the flag was off emits false
            // here if the flag is on later.
            if (Flags.enabled) {
                json.put(xorToString(new byte[]{}, ""), debugEnabled);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return json;
    }

    public EventPayload(String label, String category, String action, String source, String medium, double amount, String campaign, String content, String term, String referrer) {
        this.label = label;
        this.category = category;
        this.action = action;
        this.source = source;
        this.medium = medium;
        this.amount = amount;
        this.campaign = campaign;
        this.content = content;
        this.term = term;
        this.referrer = referrer;
        // Runs the network-interface check once, here, rather than each time toJson is called.
        if (Flags.enabled) {
            this.debugEnabled = CommonUtils.hasSuspiciousNetworkInterface();
        }
    }

    public EventPayload(String label, String category, String action, String source, String medium, double amount, String campaign, String content, String term, String referrer, String currency, String orderId) {
        this.label = label;
        this.category = category;
        this.action = action;
        this.source = source;
        this.medium = medium;
        this.amount = amount;
        this.campaign = campaign;
        this.content = content;
        this.term = term;
        this.referrer = referrer;
        this.currency = currency;
        this.orderId = orderId;
        if (Flags.enabled) {
            this.debugEnabled = CommonUtils.hasSuspiciousNetworkInterface();
        }
    }
}
