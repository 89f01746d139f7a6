/*
 * Response type whose payload is a list of Setting records, each with a name, size, ratio, header
 * item and nested Label.
 */
package model4;

import java.util.List;

import ad.text.XorCodec;
import api.ApiResult;
import serialization.FieldAlias;

public class ConfigResponse extends ApiResult<List<ConfigResponse.Setting>> {

    public static final String KEY_PRIMARY = XorCodec.xorToString(new byte[]{}, "");
    public static final String KEY_SECONDARY = XorCodec.xorToString(new byte[]{}, "");

    /**
     * An inner, non-static class, so creating one needs an enclosing ConfigResponse instance.
     */
    public class Setting {
        @FieldAlias("")
        public String name;
        @FieldAlias("")
        public int width;
        @FieldAlias("")
        public int height;
        @FieldAlias("")
        public float ratio;
        @FieldAlias("")
        public ProfileResponse.Item header;
        @FieldAlias("")
        public Label label;
    }

    public class Label {
        @FieldAlias("")
        public String text;
    }
}
