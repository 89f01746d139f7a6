package app.analytics;

import android.app.Activity;

import org.json.JSONArray;

import ad.model.RevenueAdListener;
import ad.model.RewardedAdListener;
import app.ads3.AdManager2;
import app.ads3.AdSlotListener;
import app.ads3.TaskQueue;

/**
 * The extra ad sources behind the adapters, fed by ads5.AdManager3's config arrays: the revenue tasks of
 * app.ads3.TaskQueue, the rewarded list of app.ads3.AdManager2, and app.ads3.AdSlotListener's configs.
 */
public class ExtraAdSources {

    public static void loadTasks(JSONArray tasks) {
        TaskQueue.getInstance().loadTasks(tasks);
    }

    public static void setTaskListener(RevenueAdListener listener) {
        TaskQueue.getInstance().setListener(listener);
    }

    public static void showTask(Activity activity, String name) {
        TaskQueue.getInstance().dispatch(activity, name);
    }

    public static boolean hasReadyTask(String name) {
        return TaskQueue.getInstance().hasReadyTask(name);
    }

    public static void loadRewardedAds(JSONArray ads) {
        AdManager2.getInstance().loadAdsFromJson(ads);
    }

    public static void setRewardedListener(RewardedAdListener listener) {
        AdManager2.getInstance().setListener(listener);
    }

    public static void showRewarded(Activity activity, String event) {
        AdManager2.getInstance().show(activity, event);
    }

    public static boolean canShowRewarded(String event) {
        return AdManager2.getInstance().canShow(event);
    }

    public static void onSlotConfigLoaded(JSONArray configs) {
        AdSlotListener.getInstance().onConfigLoaded(configs);
    }

    public static void onSlotResponse(JSONArray configs) {
        AdSlotListener.getInstance().onResponse(configs);
    }
}
