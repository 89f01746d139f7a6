package ad.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import ad.text.XorCodec;

/**
 * 数据存储工具类
 */
@SuppressLint("ApplySharedPref")
public class PrefsHelper {

    private static SharedPreferences prefs;

    private static String suffix = XorCodec.xorToString(new byte[]{}, "");

    /**
     * dp转px
     * @param context 上下文
     * @param dpValue 单位dp
     * @return 单位px
     */
    public static int dpToPx(Context context, int dpValue) {
        return Math.round(dpValue * (context.getResources().getDisplayMetrics().density));
    }

    /**
     * 保存float类型数据
     *
     * @param context 上下文
     * @param key key
     * @param value 数据
     */
    public static void setFloat(Context context, String key, float value) {
        if (context == null)
            return;
        getPrefs(context).edit().putFloat(key, value).commit(); //用commit，同步保存
    }

    /**
     * 获取float类型数据
     *
     * @param context 上下文
     * @param key     key
     * @param defVal  默认值
     */
    public static float getFloat(Context context, String key, float defVal) {
        if (context == null)
            return defVal;
        return getPrefs(context).getFloat(key, defVal);
    }

    /**
     * 保存int类型数据
     *
     * @param context 上下文
     * @param key key
     * @param value 数据
     */
    public static void setInt(Context context, String key, int value) {
        if (context == null)
            return;
        getPrefs(context).edit().putInt(key, value).commit(); //用commit，同步保存
    }

    /**
     * 获取int类型数据
     *
     * @param context 上下文
     * @param key     key
     * @param defVal  默认值
     */
    public static int getInt(Context context, String key, int defVal) {
        if (context == null)
            return defVal;
        return getPrefs(context).getInt(key, defVal);
    }

    /**
     * 保存long类型数据
     *
     * @param context 上下文
     * @param key key
     * @param value 数据
     */
    public static void setLong(Context context, String key, long value) {
        if (context == null)
            return;
        getPrefs(context).edit().putLong(key, value).commit(); //用commit，同步保存
    }

    /**
     * 获取long类型数据
     *
     * @param context 上下文
     * @param key     key
     * @param defVal  默认值
     */
    public static long getLong(Context context, String key, long defVal) {
        if (context == null)
            return defVal;
        return getPrefs(context).getLong(key, defVal);
    }

    /**
     * 保存Boolean类型数据
     * @param context 上下文
     * @param key key
     * @param value 数据
     */
    public static void setBoolean(Context context, String key, boolean value) {
        if (context == null)
            return;
        getPrefs(context).edit().putBoolean(key, value).commit(); //用commit，同步保存
    }

    /**
     * 获取boolean类型数据
     * @param context 上下文
     * @param key key
     * @param defVal 默认值
     */
    public static Boolean getBoolean(Context context, String key, Boolean defVal) {
        if (context == null)
            return defVal;
        return getPrefs(context).getBoolean(key, defVal);
    }

    /**
     * 保存数据String类型数据
     * @param context 上下文
     * @param key key
     * @param value 数据
     */
    public static void setString(Context context, String key, String value) {
        if (context == null)
            return;
        getPrefs(context).edit().putString(key, value).commit(); //用commit，同步保存
    }

    /**
     * 获取String类型数据
     * @param context 上下文
     * @param key key
     * @param defVal 默认值
     */
    public static String getString(Context context, String key, String defVal) {
        if (context == null)
            return defVal;
        return getPrefs(context).getString(key, defVal);
    }

    /**
     * 同步获取shared对象
     */
    private synchronized static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(
                    context.getPackageName() + XorCodec.xorToString(new byte[]{}, ""),
                    Context.MODE_PRIVATE
            );
        }
        return prefs;
    }

}
