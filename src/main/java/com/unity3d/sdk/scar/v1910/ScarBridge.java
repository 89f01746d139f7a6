/*
 * Gives the script side a flat set of static calls. Each method reaches exactly one SdkBridge
 * method and returns that method's result unchanged, or nothing for void calls. The class has no
 * fields, so it adds no state and requires no call order of its own. Names here seldom match the
 * SdkBridge method reached, and overloads that share a name often reach different targets, so read
 * each body, not the name.
 */
package com.unity3d.sdk.scar.v1910;

import java.util.Map;

import ads.callbacks.SdkBridge;

/**
 * Static entry points for the script side; each call is forwarded to {@link SdkBridge}.
 */
public class ScarBridge {

    /**
     * Nothing here checks the name. A null or unknown name reaches canShowAd as given, and its
     * boolean is returned directly.
     */
    public static boolean doneJiangLiAd(String name) {
        return SdkBridge.canShowAd(name);
    }

    public static void openHengFuAd(int mode) {
        SdkBridge.applyAdOption(mode);
    }

    public static String getTypeJiangLi() {
        return SdkBridge.getAttributionData();
    }

    public static void fadePermission(String name, int value) {
        SdkBridge.applyIntSetting(name, value);
    }

    public static void flatAdsOpenIconAd(String name, int x, int y, int width, int height) {
        SdkBridge.showAdWithParams(name, x, y, width, height);
    }

    public static void setLocatDebug(boolean enabled) {
        SdkBridge.logFlag(enabled);
    }

    public static boolean cunFGetEnable(String name) {
        return SdkBridge.isFeatureOn(name);
    }

    public static void mediationOpenIconAd(String name, int x, int y, int width, int height) {
        SdkBridge.showAdAt(name, x, y, width, height);
    }

    public static void jiangLiAdBtnExposure(String name) {
        SdkBridge.preloadAd(name);
    }

    /**
     * With int arguments Java picks this overload. The double version below narrows its arguments
     * first and then reaches the same notifyIntPair.
     */
    public static void dongZhenOneShot(int duration, int amplitude) {
        SdkBridge.notifyIntPair(duration, amplitude);
    }

    public static boolean doneBillSuccessInit() {
        return SdkBridge.isEnabled();
    }

    public static void gxOrderState(String name) {
        SdkBridge.setConfig(name);
    }

    public static void historypMax() {
        SdkBridge.refreshConfig();
    }

    public static void historyOrder(String name) {
        SdkBridge.setRegion(name);
    }

    public static boolean youWangSuccessUsed() {
        return SdkBridge.isSelteRaSuccessUsed();
    }

    /**
     * The default is only passed along. Whether it is returned is decided inside getConfigString,
     * not here.
     */
    public static String getSValue(String key, String defaultValue) {
        return SdkBridge.getConfigString(key, defaultValue);
    }

    public static String ipGuoJiaCode() {
        return SdkBridge.getConfigValue();
    }

    public static void okSpinCloseIconAd(String name) {
        SdkBridge.logError(name);
    }

    public static boolean okPermission(String name) {
        return SdkBridge.isNetworkAllowed(name);
    }

    public static void eventValueOn(String name, String value, int amount) {
        SdkBridge.applyJsonWithType(name, value, amount);
    }

    /**
     * The two-argument form reaches setAdParam. The overload that adds a boolean reaches
     * sendLogEntry instead, so adding the flag changes the target.
     */
    public static void logcatEveStatus(String name, String value) {
        SdkBridge.setAdParam(name, value);
    }

    public static void succLgStatus(String name, String value) {
        SdkBridge.setCustomTag(name, value);
    }

    public static void okSpinOpenInteractive(String name) {
        SdkBridge.logDebug(name);
    }

    public static void okSpinOpenIconAd(String name, int x, int y, int width, int height) {
        SdkBridge.updateAdSlot(name, x, y, width, height);
    }

    public static void etaercPMaxCreate(int type, String name, String value) {
        SdkBridge.setPairRecord(type, name, value);
    }

    public static void openMediationDebugger() {
        SdkBridge.clearCache();
    }

    public static void errorShangBao(String name) {
        SdkBridge.logWarning(name);
    }

    public static void okSpinFadingIconAd(String name) {
        SdkBridge.logNotice(name);
    }

    public static void openChaPingAd(String name) {
        SdkBridge.tryShowAd(name);
    }

    public static void nbOpenIconAd(String name, int x, int y, int width, int height) {
        SdkBridge.setAdAttributes(name, x, y, width, height);
    }

    public static void nbOpenInteractive(String name) {
        SdkBridge.sendAdEvent(name);
    }

    public static void liXianOfferOrder(String name, String value, int amount) {
        SdkBridge.updateAdDelayed(name, value, amount);
    }

    /**
     * There are four logcatEveNormal overloads, each with a different target. Two strings reach
     * uploadData, and adding a boolean reaches uploadRequest. A Map reaches sendEventMap, and a
     * Map with a boolean reaches uploadMap.
     */
    public static void logcatEveNormal(String name, String value) {
        SdkBridge.uploadData(name, value);
    }

    public static void openJiangLiVideoAd(String name) {
        SdkBridge.hideAd(name);
    }

    public static boolean okSpinIsIconRight(String name) {
        return SdkBridge.isFlagSet(name);
    }

    public static void etaercPMaxCommon(int type, String data) {
        SdkBridge.setRecordParams(type, data);
    }

    public static void etaercStuff(int type, String data) {
        SdkBridge.setRecordData(type, data);
    }

    public static void dongZhenCancel() {
        SdkBridge.startInitTask();
    }

    public static void closeHengFuAd() {
        SdkBridge.initAds();
    }

    public static void fadeCurrencyBalance(String name) {
        SdkBridge.loadAd(name);
    }

    public static void flowEngine(String first, String second, String third, String fourth) {
        SdkBridge.startSession(first, second, third, fourth);
    }

    public static boolean okSpinIsInteractiveRight(String name) {
        return SdkBridge.isSupported(name);
    }

    public static void gifnoCPMaxGet(String name) {
        SdkBridge.setNetCode(name);
    }

    public static void flatAdsCloseIconAd(String name) {
        SdkBridge.resumeAd(name);
    }

    /**
     * With a String value this reaches logEventJson. The overload taking a Map reaches
     * applyStringMap.
     */
    public static void mapEntOn(String name, String value) {
        SdkBridge.logEventJson(name, value);
    }

    public static void nbCloseIconAd(String name) {
        SdkBridge.setAdSlot(name);
    }

    public static void nbCloseInteractive(String name) {
        SdkBridge.requestAd(name);
    }

    /**
     * This reads getElapsedTimeAsFloat. The long-valued fuwuqiTimeMillisLong reads getElapsedTime,
     * a separate SdkBridge call.
     */
    public static float fuwuqiTimeMillis() {
        return SdkBridge.getElapsedTimeAsFloat();
    }

    public static void openWebV(String name) {
        SdkBridge.saveString(name);
    }

    public static void mediationFadeIconAd(String name) {
        SdkBridge.pauseAd(name);
    }

    public static long fuwuqiTimeMillisLong() {
        return SdkBridge.getElapsedTime();
    }

    /**
     * The key and default both go to updateFlag, and its boolean result is returned as given.
     */
    public static boolean getBValue(String key, boolean defaultValue) {
        return SdkBridge.updateFlag(key, defaultValue);
    }

    /**
     * With a value, buyBillFlow reaches setUserValue. The one-argument overload reaches
     * reportEvent, a different target.
     */
    public static void buyBillFlow(String name, String value) {
        SdkBridge.setUserValue(name, value);
    }

    public static String getAdShuXing() {
        return SdkBridge.getSdkVersion();
    }

    public static String afidGet() {
        return SdkBridge.getUserId();
    }

    public static boolean kcehcAppInstalled(String name) {
        return SdkBridge.hasPermission(name);
    }

    public static void adFlyCloseIconAd(String name) {
        SdkBridge.closeAd(name);
    }

    public static void fadingJiangLiAd(String name) {
        SdkBridge.playAd(name);
    }

    /**
     * Two strings reach storeKeyValue. The single-name overload of entOn reaches logEvent.
     */
    public static void entOn(String name, String value) {
        SdkBridge.storeKeyValue(name, value);
    }

    public static void openAppInGam(String name) {
        SdkBridge.submitData(name);
    }

    public static String diuGet() {
        return SdkBridge.getChannel();
    }

    public static boolean openJiangLiAdImmediate(String name) {
        return SdkBridge.tryCompleteAd(name);
    }

    public static String guoJiaCode() {
        return SdkBridge.getCountry2();
    }

    /**
     * A name alone reaches reportInfo. The overload that adds a boolean reaches sendMessage.
     */
    public static void logcatEve(String name) {
        SdkBridge.reportInfo(name);
    }

    public static String videDeIdGet() {
        return SdkBridge.getDeviceName();
    }

    public static void buyBillFlow(String name) {
        SdkBridge.reportEvent(name);
    }

    public static void liXianTrackingOffer(String name) {
        SdkBridge.trackEvent(name);
    }

    public static float liXianTotalTimeForeground(String name) {
        return SdkBridge.getFloatValue(name);
    }

    public static void dongZhenWaveform(String pattern, int repeat) {
        SdkBridge.notifyInt(pattern, repeat);
    }

    public static void logcatGame(String name) {
        SdkBridge.noop(name);
    }

    /**
     * The key and default both go to setFloat, whose float is returned.
     */
    public static float getNValue(String key, float defaultValue) {
        return SdkBridge.setFloat(key, defaultValue);
    }

    public static boolean isNetworkEnable() {
        return SdkBridge.isDeviceSupported();
    }

    public static String guoJiaLanguageCode() {
        return SdkBridge.getLocaleString();
    }

    public static void purchaseIapBillReduce(String name) {
        SdkBridge.sendLogInfo(name);
    }

    public static void logcatEveStatus(String name, String value, boolean flag) {
        SdkBridge.sendLogEntry(name, value, flag);
    }

    public static void logcatEve(String name, boolean flag) {
        SdkBridge.sendMessage(name, flag);
    }

    public static void logcatEveNormal(String name, String value, boolean flag) {
        SdkBridge.uploadRequest(name, value, flag);
    }

    /**
     * The same Map object reaches applyStringMap. This method neither copies nor inspects it.
     */
    public static void mapEntOn(String name, Map<String, String> map) {
        SdkBridge.applyStringMap(name, map);
    }

    /**
     * This Map form of eventValueOn reaches applyMapWithType, while the String form reaches
     * applyJsonWithType.
     */
    public static void eventValueOn(String name, Map<String, String> map, int amount) {
        SdkBridge.applyMapWithType(name, map, amount);
    }

    public static void logcatEveNormal(String name, Map<String, Object> map) {
        SdkBridge.sendEventMap(name, map);
    }

    public static void logcatEveNormal(String name, Map<String, Object> map, boolean flag) {
        SdkBridge.uploadMap(name, map, flag);
    }

    public static void adFlyOpenIconAd(String name, int x, int y, int width, int height, boolean flag) {
        SdkBridge.showAdAtFlag(name, x, y, width, height, flag);
    }

    public static boolean doneChaPingAd(String name) {
        return SdkBridge.isAdReady(name);
    }

    public static void entOn(String name) {
        SdkBridge.logEvent(name);
    }

    public static void mediationCloseIconAd(String name) {
        SdkBridge.stopAd(name);
    }

    public static void openJfq(String name, boolean flag) {
        SdkBridge.openJfq(name, flag);
    }

    public static void orderReduceGSpace(String name) {
        SdkBridge.logVerbose(name);
    }

    public static void wangYouToggle(int mode) {
        SdkBridge.enableSelteRa(mode);
    }

    // Overloads taking double truncate the numbers to int.

    public static void dongZhenOneShot(double duration, double amplitude) {
        // The casts truncate toward zero: a duration of 2.9 becomes 2 and an amplitude of -1.7
        // becomes -1. NaN becomes 0, and values beyond int range clamp, so 3.0e9 becomes
        // 2147483647.
        SdkBridge.notifyIntPair((int) duration, (int) amplitude);
    }

    public static void dongZhenWaveform(String pattern, double repeat) {
        // The repeat value is narrowed the same way, so 0.99 reaches notifyInt as 0 and -1.0 as
        // -1.
        SdkBridge.notifyInt(pattern, (int) repeat);
    }

    public static void etaercPMaxCommon(double type, String data) {
        // The cast makes this call resolve to the int overload of etaercPMaxCommon rather than
        // back to this one. So there is no recursion, and the int overload stays the only route to
        // setRecordParams.
        etaercPMaxCommon((int) type, data);
    }

    public static void etaercPMaxCreate(double type, String name, String value) {
        etaercPMaxCreate((int) type, name, value);
    }

    public static void etaercStuff(double type, String data) {
        etaercStuff((int) type, data);
    }

    public static void eventValueOn(String name, String value, double amount) {
        // The amount is truncated the same way, so 9.99 reaches applyJsonWithType as 9.
        SdkBridge.applyJsonWithType(name, value, (int) amount);
    }

}
