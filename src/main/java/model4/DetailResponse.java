/*
 * Response type whose payload bundles free-form extras, a Detail, a Tag, an Option, a callback
 * document, a message and a timestamp. Detail can also fill three of its own fields from a
 * JSONObject through readFrom.
 */
package model4;

import java.util.Map;

import org.json.JSONObject;

import ad.text.XorCodec;
import api.ApiResult;
import app.util.JsonUtils;
import serialization.FieldAlias;
import model3.DataModel;

public class DetailResponse extends ApiResult<DetailResponse.Payload> {

    /**
     * Static nested, so it can be created without an enclosing DetailResponse, unlike the inner
     * Detail, Tag and Option classes.
     */
    public static class Payload {

        @FieldAlias("")
        public Map<String, Object> extras;
        @FieldAlias("")
        public Detail detail;
        @FieldAlias("")
        public Tag tag;
        @FieldAlias("")
        public Option option;
        @FieldAlias("")
        public DataModel.Document callback = null;
        @FieldAlias("")
        public String message;
        @FieldAlias("")
        public long timestamp;
    }

    public class Detail {
        @FieldAlias("")
        public String title;
        @FieldAlias("")
        public boolean enabled = false;
        @FieldAlias("")
        public Summary summary;
        @FieldAlias("")
        public String body;

        /**
         * Each read passes the field's current value as the third argument, and a null data object
         * leaves every field untouched; summary is never read here, and any exception is printed
         * and swallowed.
         */
        public void readFrom(Detail detail, JSONObject data) {
            try {
                if (data != null) {
                    enabled = JsonUtils.optBoolean(data, XorCodec.xorToString(new byte[]{}, ""), enabled);
                    title = JsonUtils.optString(data, XorCodec.xorToString(new byte[]{}, ""), title);
                    body = JsonUtils.optString(data, XorCodec.xorToString(new byte[]{}, ""), body);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class Summary {
        @FieldAlias("")
        public long count;
        @FieldAlias("")
        public String label;
    }

    public class Tag {
        @FieldAlias("")
        public String name;
    }

    public class Option {

        @FieldAlias("")
        public String key;
        @FieldAlias("")
        public String value;
        /**
         * minValue starts at 1 and maxValue at 2 until something assigns them.
         */
        @FieldAlias("")
        public int minValue = 1;
        @FieldAlias("")
        public int maxValue = 2;

    }
}
