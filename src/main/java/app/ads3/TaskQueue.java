/*
 * Keeps one shared, ordered list of revenue ads that is built from a JSON array and shows the
 * first ready ad whenever dispatch is called. loadTasks rebuilds the list and wires each
 * RemoteTask to an internal listener, which forwards shown, clicked and closed events to the
 * listener set through setListener. dispatch walks the list in order and, if it finds an ad not
 * ready and uncapped, or ends on the last ad, resets the shown count of every ad and sets the
 * pending flag. While pending is set, each close event resets those counts again through
 * flushPending.
 */
package app.ads3;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ad.app.AppState;
import ad.model.RevenueAdListener;
import ad.model.RevenueAd;
import ad.text.XorCodec;
import app.task.RemoteTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskQueue  {
    /**
     * Built lazily by the first getInstance call and reused afterwards.
     */
    private static TaskQueue instance;
    private final String tag = XorCodec.xorToString(new byte[]{}, "");
    private RevenueAdListener listener = null;
    private RevenueAdListener internalListener =  null;
    /**
     * Cleared at the start of the reset step of each dispatch and set again only when that
     * dispatch resets the counts, so only the latest dispatch decides what a close does.
     */
    private boolean pending = false;
    private List<RevenueAd> tasks = null;

    private boolean isAvailable(){
        return  AppState.isDebugOverride();
    }

    private TaskQueue(){
        tasks = new ArrayList<>();

        // Looks up getListener at event time, so a listener set after loadTasks still gets the
        // events.
        internalListener = new RevenueAdListener() {
            @Override
            public void onAdShown(RevenueAd appOpenAd) {
                if(getListener() != null){
                    getListener().onAdShown(appOpenAd);
                }
            }

            @Override
            public void onAdClicked(RevenueAd appOpenAd) {
                if(getListener() != null){
                    getListener().onAdClicked(appOpenAd);
                }
            }

            @Override
            public void onAdClosed(RevenueAd appOpenAd) {
                if(getListener() != null){
                    getListener().onAdClosed(appOpenAd);
                }
                // Runs after the outer listener, so the reset comes after the caller has handled
                // the close.
                flushPending();
            }
        };
    }

    private void flushPending(){
        if(pending){
            if(tasks != null && tasks.size() > 0){
                for(int i = 0;i<tasks.size();i++){
                    tasks.get(i).resetShownCount();
                }
            }
        }
    }

    public static TaskQueue getInstance(){
        if(instance == null) {
            instance = new TaskQueue();
        }
        return instance;
    }

    public RevenueAdListener getListener() {
        return listener;
    }


    public void clear(){
        tasks.clear();
    }

    /**
     * Gives true as soon as one ad reports ready and false for an empty list.
     */
    public boolean hasReadyTask(String name){
        boolean needReturn = false;
        if(tasks != null && tasks.size() > 0){
            for(int i = 0;i<tasks.size();i++){
                if(tasks.get(i).isReady()){
                    needReturn = true;
                    break;
                }
            }
        }else{
            return needReturn;
        }
        return needReturn;
    }

    public void setListener(RevenueAdListener listener) {
        this.listener = listener;
    }

    public void dispatch(Activity activity, String name){
        if(tasks != null && tasks.size() > 0) {
            int size = tasks.size();
            boolean isShow = false;
            boolean canNext = false;
            // With ads A, B and C, where A is not ready and not capped, canNext becomes true and
            // the loop goes on; if B is ready, B is shown, the loop stops, and all three counts
            // are reset.
            for(int i = 0 ;i < size ; i++){
                RevenueAd ad = tasks.get(i);
                if(ad.isReady()){
                    // Showing the last ad when it is about to hit its cap also asks for a reset,
                    // so the list can start over after it.
                    if(ad.willReachCap() && i == size -1){
                        canNext = true;
                    }
                    ad.show(activity,name);
                    isShow = true;
                    break;
                }else{
                    // A capped ad is skipped without effect unless it is the last one; any other
                    // not-ready ad asks for a reset.
                    if(ad.isCapReached()&& i != size -1){
                        continue;
                    }else{
                        canNext = true;
                    }
                }
            }
            if(!isShow){
                XorCodec.xorToString(new byte[]{}, "");
            }
           pending = false;
            if(canNext){
                pending = true;
                for(int i = 0 ;i < tasks.size() ; i++){
                    RevenueAd ad = tasks.get(i);
                    ad.resetShownCount();
                    // Besides the immediate reset, each ad is flagged to reset again when it is
                    // next shown.
                    ad.setResetOnNextShow(true);
                }
            }
        }
    }
    public void loadTasks(JSONArray tasks){
        XorCodec.xorToString(new byte[]{}, "");
        try {
            // A null or empty array clears the list; an error outside the per-entry handling also
            // leaves it empty rather than partly built.
            if(tasks != null && tasks.length() > 0){
                this.tasks.clear();
                for(int i =0;i< tasks.length();i++){
                    JSONObject object =  tasks.optJSONObject(i);
                    String type =  XorCodec.xorToString(new byte[]{}, "");
                    int adId = -1;
                    int timeout = -1;
                    // a missing entry object keeps the defaults instead of dropping the whole list
                    try {
                        Object oType = object.opt(XorCodec.xorToString(new byte[]{}, ""));
                        if(oType != null){
                            type = oType.toString();
                        }
                        Object oAdId = object.opt(XorCodec.xorToString(new byte[]{}, ""));
                        if(oAdId != null){
                            try{
                                // Parsing through Double accepts both 5 and 5.0; the cast drops
                                // the fraction, so 2.9 becomes 2, and a value that cannot be
                                // parsed leaves -1.
                                adId =(int) Double.parseDouble(oAdId.toString());
                            }catch (Exception e){
                            }
                        }
                        Object oTimeout = object.opt(XorCodec.xorToString(new byte[]{}, ""));
                        if(oTimeout != null){
                            try{
                                timeout =(int) Double.parseDouble(oTimeout.toString());
                            }catch (Exception e){
                            }
                        }
                        new StringBuilder().append(XorCodec.xorToString(new byte[]{}, "")).append(type).append(XorCodec.xorToString(new byte[]{}, "")).append(adId).append(XorCodec.xorToString(new byte[]{}, "")).append(timeout).toString();
                    } catch (Exception e) {
                    }
                    // Only entries whose type equals the expected string become RemoteTasks; any
                    // other entry is dropped.
                    if(TextUtils.equals(type, XorCodec.xorToString(new byte[]{}, ""))){
                        RemoteTask task = new RemoteTask(AppState.getApplication(),type);
                        task.setAdId(adId);
                        task.setTimeout(timeout);
                        task.setListener(internalListener);
                        this.tasks.add(task);
                    }
                }
            }else{
                this.tasks.clear();
            }
        } catch (Exception e) {
            this.tasks.clear();
        }
        // With the debug override on, the counters of every freshly loaded ad are reset.
        if(isAvailable()){
            if(this.tasks != null && this.tasks.size() > 0){
                for(int i = 0;i<this.tasks.size();i++){
                    this.tasks.get(i).resetCounters();
                }
            }
        }
    }

}
