/*
 * Static helpers that read device and locale facts, run background work on one worker thread, and
 * track daily ad revenue for analytics. initAnalytics must run first: it creates the Firebase
 * analytics instance and stores the first-launch time that getDaysSinceBegin counts from.
 * loadLtvThresholds fills the five per-day revenue thresholds. recordAdRevenue adds each revenue
 * to day counters in the app's preferences and logs an event when a threshold is crossed or a 0.01
 * batch fills. getLtvStatsJson returns those counters and thresholds through encryptDes, which
 * shares one DES/CBC output format with encryptString.
 */
package com.tortalia.scale.transition;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class SystemUtil {
    private static final String DES_ALGORITHM = "DES";
    public static final String DES_CBC_TRANSFORMATION = "DES/CBC/PKCS5Padding";

    @SuppressLint("StaticFieldLeak")
    public static Cocos2dxActivity activity;
    /**
     * Null until initAnalytics runs; logPercentEvent and logTotalRevenue001 dereference it, so
     * revenue recording must come after initialization.
     */
    private static FirebaseAnalytics analytics;
    private static Handler workHandler;
    //ltv线
    private static float ltvTop10;
    /**
     * The five thresholds stay 0 until loadLtvThresholds succeeds, and a 0 threshold disables its
     * event in recordAdRevenue.
     */
    private static float ltvTop20;
    private static float ltvTop30;
    private static float ltvTop40;
    private static float ltvTop50;
    //用于统计时间
    private static float beginTime;

    public static void setActivity(Cocos2dxActivity activity) {
        SystemUtil.activity = activity;
    }

    //返回系统制造商的名称
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    //返回当前本地信息
    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    //手机是否存在代理
    private static int hasHttpProxy(Context context) {
        String host = System.getProperty("http.proxyHost");
        String portStr = System.getProperty("http.proxyPort");
        // A missing port property becomes -1, so both host and port must be set for a result of 1.
        int port = Integer.parseInt((portStr != null ? portStr : "-1"));
        if (!TextUtils.isEmpty(host) && port != -1) {
            return 1;
        }
        return 0;
    }

    //获取安卓SDK版本信息
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    //时区
    public static String getTimeZoneName() {
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
    }

    //返回Android版本 即主版本 次版本 和修复号
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    //用户id
    public static String getProcessUid() {
        ActivityManager am = (ActivityManager) Cocos2dxActivity.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ApplicationInfo info = Cocos2dxActivity.getContext().getApplicationInfo();
        // Returns the uid of the first running process whose name equals the app's own process
        // name, or an empty string when none matches.
        for (ActivityManager.RunningAppProcessInfo processInfo : am.getRunningAppProcesses()) {
            if (processInfo.processName != null && processInfo.processName.equals(info.processName)) {
                return String.valueOf(processInfo.uid);
            }
        }
        return "";
    }

    //货币代码
    public static String getCurrencyCode2() {
        return Currency.getInstance(Locale.getDefault()).getCurrencyCode();
    }

    //货币符号
    public static String getCurrencySymbol() {
        return Currency.getInstance(Locale.getDefault()).getSymbol();
    }

    //ltv
    public static String getLtvStatsJson() {
        try {
            // Reads the same per-day counters that recordAdRevenue keeps and returns them, with
            // the current thresholds, as JSON passed through encryptDes; any failure yields an
            // empty string.
            SharedPreferences sharedPreferences = WebPlayApp.getAppContext().getSharedPreferences();
            int lastDays = sharedPreferences.getInt("lastDays", 0);
            float lastAdRevenue = sharedPreferences.getFloat("lastAdRevenue", 0);
            float last001AdRevenue = sharedPreferences.getFloat("last001AdRevenue", 0);

            Map<String, Object> mapResult = new HashMap<>();
            mapResult.put("lastDays", lastDays);
            mapResult.put("lastAdRevenue", lastAdRevenue);
            mapResult.put("last001AdRevenue", last001AdRevenue);
            mapResult.put("top10", ltvTop10);
            mapResult.put("top20", ltvTop20);
            mapResult.put("top30", ltvTop30);
            mapResult.put("top40", ltvTop40);
            mapResult.put("top50", ltvTop50);
            JSONObject resultJson = new JSONObject(mapResult);

            return encryptDes(resultJson.toString());
        } catch (Exception e) {
            System.out.println("SystemUtil异常JSON字符串");
        }
        return "";
    }

    public static Cocos2dxActivity getActivity() {
        return activity;
    }

    //安卓id
    public static String getAndroidId() {
        return Settings.System.getString(Cocos2dxActivity.getContext().getContentResolver(), "android_id");
    }

    private static Handler getWorkHandler() {
        // Lazily creates one background HandlerThread; every runnable passed to postToWorker runs
        // in order on that single thread.
        if (workHandler == null) {
            synchronized (SystemUtil.class) {
                final String SUB_THREAD_NAME = "SUB_THREAD";
                HandlerThread handlerThread = new HandlerThread(SUB_THREAD_NAME);
                handlerThread.start();
                workHandler = new Handler(handlerThread.getLooper());
            }
        }
        return workHandler;
    }

    public static int getDaysSinceBegin() {
        float currentSeconds = getNowSeconds();
        // Whole days since the first launch stored by initAnalytics: with beginTime 1000 and now
        // 173800, 172800 / 86400 gives 2, and the cast truncates, so 1.9 days counts as 1.
        return (int) ((currentSeconds - beginTime) / 86400.0f);
    }

    public static float getNowSeconds() {
        // Epoch seconds as a float, the same unit beginTime is stored in.
        return System.currentTimeMillis() / 1000f;
    }

    //是否获取root
    public static int isRooted() {
        boolean isRooted = false;
        try {
            // 检查常见的 su 路径
            String[] paths = {"/system/bin/su", "/system/xbin/su"};
            // Returns 1 as soon as either su path exists; an error while checking leaves the
            // result 0.
            for (String path : paths) {
                File file = new File(path);
                if (file.exists()) {
                    isRooted = true;
                    break;
                }
            }
        } catch (Exception e) {
        }

        return isRooted ? 1 : 0;
    }

    //是否开启vpn
    public static int isVpnActive() {
        try {
            Enumeration<NetworkInterface> enNetInterfaces = NetworkInterface.getNetworkInterfaces();
            if (enNetInterfaces != null) {
                for (NetworkInterface networkInterface : Collections.list(enNetInterfaces)) {
                    // Only interfaces that are up and hold at least one address are checked, and
                    // only the names tun0 and ppp0 count as a match.
                    if (networkInterface.isUp() && networkInterface.getInterfaceAddresses().size() != 0) {
                        // 检查使用的虚拟接口名称是否匹配可能的VPN服务
                        if ("tun0".equals(networkInterface.getName()) || "ppp0".equals(networkInterface.getName())) {
                            return 1; // VPN或代理网络可能处于活跃状态
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return 0; // 没有检测到VPN或代理网络处于活跃状态
    }

    //default locale country code
    public static String getCountry3() {
        return Locale.getDefault().getCountry();
    }

    //default locale string
    public static String getLocaleName() {
        return Locale.getDefault().toString();
    }

    //default language code
    public static String getLanguage2() {
        return Locale.getDefault().getLanguage();
    }

    public static void postToWorker(Runnable action) {
        getWorkHandler().post(action);
    }

    //当前网络状态
    public static String getNetworkType(Context context) {
        String netType = "NONE";

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return netType;
        }

        // A connected network of any type other than mobile or Wi-Fi is still reported as NONE.
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            netType = "MOBILE";
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = "WIFI";
        }

        return netType;
    }

    //分辨率
    public static String getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int widthPixels = outMetrics.widthPixels;
        int heightPixels = outMetrics.heightPixels;
        try {
            Point realSize = new Point();
            // getRealSize is called by reflection to get the full display size including system
            // bars; if that fails the getMetrics size is kept. The result looks like 1080,2400.
            Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
            widthPixels = realSize.x;
            heightPixels = realSize.y;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return widthPixels + "," + heightPixels;
    }

    //签名sha1值
    public static String getSignatureSha1(Context context) {
        try {
            // 获取应用程序的公钥证书
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info == null || info.signatures == null || info.signatures.length <= 0) {
                return "";
            }
            // Only the first signature is hashed.
            byte[] publicKey = info.signatures[0].toByteArray();

            // 计算 SHA-1 消息摘要
            MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
            byte[] digest = messageDigest.digest(publicKey);

            // 将摘要转换为十六进制字符串
            StringBuilder stringBuilder = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two uppercase hex digits, 0x0A giving 0A through the zero pad,
                // so the 20-byte digest yields 40 characters and the returned string 39.
                String hex = Integer.toHexString(0xFF & b).toUpperCase(Locale.US);
                if (hex.length() == 1) {
                    stringBuilder.append("0");
                }
                stringBuilder.append(hex);
            }
            String result = stringBuilder.toString();


            // 去除最后一位
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return "";
    }

    //获取代理类型
    public static String getNetworkFlags() {
        List<String> flagList = new ArrayList<>();

        if (hasHttpProxy(Cocos2dxActivity.getContext()) == 1) {
            flagList.add("Proxy");
        }

        if (isVpnActive() == 1) {
            flagList.add("VPN");
        }

        // With no flags a single empty string is added, so the result prints as []; otherwise it
        // reads like [Proxy, VPN].
        if (flagList.size() < 1) {
            flagList.add("");
        }

        return flagList.toString();
    }

    //获取手机型号 Build.MODEL 而不是 Build.Version.MODEL。
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Encrypts under DES/CBC with a fresh random 8-character key and IV, then Base64-encodes key +
     * Base64(ciphertext) + iv, so the first and last 8 characters of the inner text are the key
     * and IV. The steps match encryptString, and any failure is rethrown wrapped in a new
     * Exception.
     */
    private static String encryptDes(String in) throws Exception {
        try {
            String key = randomString(8);
            String iv = randomString(8);
            byte[] keyData = key.getBytes();
            byte[] ivData = iv.getBytes();
            byte[] inputBytes = in.getBytes("UTF-8");

            DESKeySpec source = new DESKeySpec(keyData);
            SecretKey secretKey = SecretKeyFactory.getInstance(DES_ALGORITHM)
                    .generateSecret(source);
            Cipher cipher = Cipher.getInstance(DES_CBC_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(ivData));
            byte[] cryptoData = cipher.doFinal(inputBytes);
            in = key + new String(Base64.encode(cryptoData, Base64.NO_WRAP))
                    + iv;
            in = new String(Base64.encode(in.getBytes("UTF-8"), Base64.NO_WRAP));

            int len = in.length();
            // A random character follows every full 8-character block except the last: for len 20,
            // chunkSize is 19 / 8 = 2, so blocks 0-8 and 8-16 each get one, then the tail 16-20
            // follows, 22 characters in all; for len 16 only the first block gets one.
            int chunkSize = (len - 1) / 8;
            // start of the tail after the chunks; 8 when there are no chunks
            int offset = 8;
            String cryptoStr = "";
            for (int i = 0; i < chunkSize; ++i) {
                offset = i * 8;
                cryptoStr += (in.substring(offset, offset + 8) + randomString(1));
                offset = offset + 8;
            }

            if (offset < len) {
                cryptoStr += in.substring(offset, len);
            }

            return cryptoStr;
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    public static String decryptDes(byte[] key, String encrypted) {
        // The key check runs outside the try, so a key that is not 8 bytes throws
        // IllegalArgumentException to the caller instead of returning null.
        checkKeyLength(key);
        try {
            // base64解密
            byte[] contentData = Base64.decode(encrypted, Base64.NO_WRAP);
            /*
             * 用生成的key生成密匙： 一个 SecretKey 对象 使用 DES 加密
             */
            SecretKey deskey = new SecretKeySpec(key, DES_ALGORITHM);
            /* 实例化 Cipher 对象 执行解密操作 获得 Cipher 对象 */
            Cipher cipher = Cipher.getInstance(DES_ALGORITHM); // 创建密码器
            cipher.init(Cipher.DECRYPT_MODE, deskey); // 用密匙初始化Cipher对象

            return new String(cipher.doFinal(contentData), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void loadLtvThresholds(String json) {
        if (json == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getDouble throws on a missing or non-numeric key, so fields assigned before that key
            // keep their new values and the rest keep their old ones; a null json changes nothing.
            ltvTop10 = (float) jsonObject.getDouble("top10");
            ltvTop20 = (float) jsonObject.getDouble("top20");
            ltvTop30 = (float) jsonObject.getDouble("top30");
            ltvTop40 = (float) jsonObject.getDouble("top40");
            ltvTop50 = (float) jsonObject.getDouble("top50");
        } catch (Exception e) {
            System.out.println("logOnLTV" + e.getLocalizedMessage());
        }
    }

    private static void checkKeyLength(byte[] key) {
        if (key.length != 8) {
            throw new IllegalArgumentException("key byte lenght should = 8");
        }
    }

    public static String randomString(int length) {
        Random random = new Random();
        StringBuilder string = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Each character is picked evenly from three classes: an uppercase letter, where 65 +
            // round(random * 25) spans 65 to 90; a lowercase letter, which spans 97 to 122; or a
            // digit 0-9.
            switch (random.nextInt(3)) {
                case 0:
                    string.append((char) Math.round(65 + Math.random() * 25));
                    break;
                case 1:
                    string.append((char) Math.round(97 + Math.random() * 25));
                    break;
                case 2:
                    string.append(String.valueOf(new Random().nextInt(10)));
                    break;
            }
        }
        return string.toString();
    }

    public static String encryptString(String in) throws Exception {
        try {
            // Produces the same format as encryptDes: DES/CBC under a random key and IV, Base64 of
            // key + Base64(ciphertext) + iv, then a random character after each full 8-character
            // block except the last.
            String key = randomString(8);
            String iv = randomString(8);
            byte[] keyData = key.getBytes();
            byte[] ivData = iv.getBytes();
            byte[] inputBytes = in.getBytes(StandardCharsets.UTF_8);

            DESKeySpec source = new DESKeySpec(keyData);
            SecretKey secretKey = SecretKeyFactory.getInstance(DES_ALGORITHM).generateSecret(source);
            Cipher cipher = Cipher.getInstance(DES_CBC_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(ivData));
            byte[] cryptoData = cipher.doFinal(inputBytes);

            StringBuilder builder = new StringBuilder()
                    .append(key)
                    .append(new String(Base64.encode(cryptoData, Base64.NO_WRAP)))
                    .append(iv);
            in = new String(Base64.encode(builder.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));

            int len = in.length();
            int chunkSize = (len - 1) / 8;
            // start of the tail after the chunks; 8 when there are no chunks
            int offset = 8;
            StringBuilder cryptoBuilder = new StringBuilder();
            for (int i = 0; i < chunkSize; ++i) {
                offset = i * 8;
                cryptoBuilder.append(in.substring(offset, offset + 8))
                        .append(randomString(1));
                offset = offset + 8;
            }

            if (offset < len) {
                cryptoBuilder.append(in.substring(offset, len));
            }

            return cryptoBuilder.toString();
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

    public static void initAnalytics(Activity activity) {
        analytics = FirebaseAnalytics.getInstance(activity);
        //Initialize beginTime
        beginTime = WebPlayApp.getAppContext().getSharedPreferences().getFloat("beginTimeTag", 0.0f);
        // A stored value of 0, the default when the key is absent, marks the first launch, so the
        // current time is saved once and kept across later launches; commit writes it
        // synchronously.
        if (beginTime <= 0.0f) {
            beginTime = getNowSeconds();
            SharedPreferences.Editor editor = WebPlayApp.getAppContext().getSharedPreferences().edit();
            editor.putFloat("beginTimeTag", beginTime);
            editor.commit();
        }
    }

    public static void recordAdRevenue(double revenue) {
        SharedPreferences sharedPreferences = WebPlayApp.getAppContext().getSharedPreferences();
        int lastDays = sharedPreferences.getInt("lastDays", 0);
        float lastAdRevenue = sharedPreferences.getFloat("lastAdRevenue", 0);
        float last001AdRevenue = sharedPreferences.getFloat("last001AdRevenue", 0);

        //重置
        if (lastDays != getDaysSinceBegin()) {
            lastDays = getDaysSinceBegin();
            lastAdRevenue = 0;
            last001AdRevenue = 0;
        }

        // previousAdRevenue makes each threshold fire only on the call that crosses it: with
        // ltvTop50 at 0.05, a total going from 0.04 to 0.06 logs Top50 once, and later calls that
        // day stay above it and log nothing.
        float previousAdRevenue = lastAdRevenue;
        lastAdRevenue += (float) revenue;
        last001AdRevenue += (float) revenue;

        SharedPreferences.Editor editor = WebPlayApp.getAppContext().getSharedPreferences().edit();
        editor.putInt("lastDays", lastDays);
        editor.putFloat("lastAdRevenue", lastAdRevenue);

        // A threshold of 0 (not loaded) never fires, and one large revenue can cross several
        // thresholds and log each, checked from Top50 up to Top10.
        if (lastAdRevenue >= ltvTop50 && previousAdRevenue < ltvTop50 && ltvTop50 > 0.0f) {
            logPercentEvent("AdLTV_OneDay_Top50Percent", ltvTop50);
        }
        if (lastAdRevenue >= ltvTop40 && previousAdRevenue < ltvTop40 && ltvTop40 > 0.0f) {
            logPercentEvent("AdLTV_OneDay_Top40Percent", ltvTop40);
        }
        if (lastAdRevenue >= ltvTop30 && previousAdRevenue < ltvTop30 && ltvTop30 > 0.0f) {
            logPercentEvent("AdLTV_OneDay_Top30Percent", ltvTop30);
        }
        if (lastAdRevenue >= ltvTop20 && previousAdRevenue < ltvTop20 && ltvTop20 > 0.0f) {
            logPercentEvent("AdLTV_OneDay_Top20Percent", ltvTop20);
        }
        if (lastAdRevenue >= ltvTop10 && previousAdRevenue < ltvTop10 && ltvTop10 > 0.0f) {
            logPercentEvent("AdLTV_OneDay_Top10Percent", ltvTop10);
        }

        // The 0.01 counter is sent to analytics once it reaches 0.01 and then restarts: three
        // revenues of 0.004 log 0.012 on the third call.
        if (last001AdRevenue >= 0.01) {
            logTotalRevenue001(last001AdRevenue);
            last001AdRevenue = 0;
        }


        editor.putFloat("last001AdRevenue", last001AdRevenue);
        // All three counters are written in a single commit, after the events have been logged.
        editor.commit();
    }

    public static void logPercentEvent(String key, double revenue) {
        Bundle params = new Bundle();
        params.putDouble("value", revenue);
        params.putString("currency", "USD");
        // Needs initAnalytics to have run; with a null key nothing is logged.
        if (key != null) {
            System.out.println("logPercentEvent" + key + revenue);
            analytics.logEvent(key, params);
        }
    }

    private static void logTotalRevenue001(float revenue) {
        Bundle params = new Bundle();
        params.putDouble("value", revenue);
        params.putString("currency", "USD");
        analytics.logEvent("Total_Ads_Revenue_001", params);
        System.out.println("Total_Ads_Revenue_001" + revenue);
    }


    /**
     * Ignores its context and always returns an empty string.
     */
    public static String getEmptyString(Context context) {
        return "";
    }
}
