package app.analytics2;

import ad.text.XorCodec;

/**
 * Reads the identifiers Analytics keeps in its stored values (trackTimedEvent, uploadFile, setUserId), under the
 * same hidden keys.
 */
public class SessionInfo {

    public static long getLastTime() {
        return CommonUtils.getPrefLong(AppContext.getContext(), XorCodec.xorToString(new byte[]{}, ""), 0);
    }

    public static String getUserId() {
        return CommonUtils.getPrefString(AppContext.getContext(), XorCodec.xorToString(new byte[]{}, ""), "");
    }

    public static String getVersionTag() {
        return CommonUtils.getPrefString(AppContext.getContext(), XorCodec.xorToString(new byte[]{}, ""), "");
    }

    public static String getSessionId() {
        return CommonUtils.getPrefString(AppContext.getContext(), XorCodec.xorToString(new byte[]{}, ""), "");
    }
}
