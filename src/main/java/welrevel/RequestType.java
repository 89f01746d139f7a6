/*
 * Enumerates four request kinds, each backed by an uppercase string that lookups match exactly.
 */
package welrevel;

import androidx.annotation.Nullable;

public enum RequestType {
    INVITE("INVITE"),
    REQUEST("REQUEST"),
    CHALLENGE("CHALLENGE"),
    SHARE("SHARE");

    private final String value;

    RequestType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }

    /**
     * Case-sensitive exact match: "INVITE" gives INVITE, while "invite" or null gives null. Equals
     * is called on the constant's string, so null input does not throw.
     */
    @Nullable
    public static RequestType fromString(String value) {
        for (RequestType type : RequestType.values()) {
            if (type.toString().equals(value)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Returns the argument itself when it names a constant, so "SHARE" gives "SHARE" and anything
     * else gives null.
     */
    @Nullable
    public static String validate(String value) {
        for (RequestType type : RequestType.values()) {
            if (type.toString().equals(value)) {
                return value;
            }
        }
        return null;
    }
}
