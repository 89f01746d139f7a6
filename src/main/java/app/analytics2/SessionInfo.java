package app.analytics2;

import ad.text.XorCodec;
import app.util2.ContextHolder;

/**
 * Reads the identifiers Analytics keeps in its stored values (trackTimedEvent, uploadFile, setUserId), under the
 * same hidden keys.
 */
public class SessionInfo {

    public static long getLastTime() {
        return CommonUtils.getPrefLong(ContextHolder.getContext(), XorCodec.xorToString(new byte[]{}, ""), 0);
    }

    public static String getUserId() {
        return CommonUtils.getPrefString(ContextHolder.getContext(), XorCodec.xorToString(new byte[]{}, ""), "");
    }

    public static String getVersionTag() {
        return CommonUtils.getPrefString(ContextHolder.getContext(), XorCodec.xorToString(new byte[]{}, ""), "");
    }

    public static String getSessionId() {
        return CommonUtils.getPrefString(ContextHolder.getContext(), XorCodec.xorToString(new byte[]{}, ""), "");
    }
}
