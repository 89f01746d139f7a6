/*
 * Tracks app usage sessions from activity lifecycle callbacks and reports them to a
 * SessionListener. init stores the listener and registers lifecycle callbacks, and start registers
 * a broadcast receiver, opens a session and begins a periodic report loop; the callbacks ignore
 * events until start has set the static started flag. Each resume records a page start time,
 * reopens a stopped session and may assign a new session id after a gap, while each pause closes
 * that page and reports. When the last started activity stops, the session ends and tracking stays
 * off until the next resume restarts it.
 */
package session;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import app.analytics2.Analytics;
import app.util2.ContextHolder;
import app.analytics2.CommonUtils;
import ad.text.XorCodec;
import reporting.ErrorReporter;

public class SessionTracker {
	private final String tag = XorCodec.xorToString(new byte[] {}, "");

	private boolean debuggable = false;
	private SessionListener listener;
	/**
	 * False after endSession or the receiver's second action; it stops reportTask and page reports
	 * until restartSession sets it again.
	 */
	private boolean tracking = true;
	/**
	 * Read by startSession: true makes it generate a new sessionId, false keeps the current id
	 * across a restart.
	 */
	private boolean newSession = true;
	private boolean pausedFlag = false;
	private boolean dormant = false;
	private long sessionStart = 0;
	private long elapsedBase = SystemClock.elapsedRealtime();
    private long wallClockBase = System.currentTimeMillis();
	private List<Activity> activityStack = null;
	private Activity currentActivity;
	private int startedActivities = 0;
	private String sessionId = XorCodec.xorToString(new byte[] {}, "");
	private long sessionIdStart = 0;
	private final Random random = new Random();
	/**
	 * Start of the interval the next reportSession covers; each report advances it, so consecutive
	 * reports never overlap.
	 */
	private long lastReportTime = 0;
	/**
	 * Report period in seconds; checkTimeout allows 10 extra seconds, so with 30 a session expires
	 * after 40,000 ms without a report.
	 */
	private long timeoutSeconds = 30;
	/**
	 * Keyed by activity class name, so two live instances of one class share an entry and the
	 * later resume overwrites the earlier start time.
	 */
	private final Map<String, Long> pageStartTimes = new LinkedHashMap<String, Long>();

	/**
	 * Each run reports and reschedules itself through reportSession, forming a loop that ends once
	 * tracking is false or started is unset.
	 */
	private final Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            if(!tracking){ return; }
            if(!started){ return; }
            reportSession();
        }
    };

	/**
	 * Static, so they guard init and start across every instance: a second instance's calls are
	 * refused.
	 */
	private static boolean initialized = false;
	private static boolean started = false;

    private void checkTimeout() {
        long now = currentTime();
        // Example: lastReportTime 100,000 and now 141,000 gives diff 41,000, above 40,000, so the
        // old session is replaced with a new id.
        long diff = now - lastReportTime;
        long timeout = (timeoutSeconds + 10) * 1000;
        if (diff > timeout) {
            newSession = true;
            startSession();
        }
    }

    private void scheduleReport() {
        // Removing first cancels every pending post of reportTask before the new one, so
        // rescheduling does not add another report loop.
        try{ ContextHolder.getMainHandler().removeCallbacks(reportTask); }catch(Exception e){}
        try{ ContextHolder.getMainHandler().postDelayed(reportTask, timeoutSeconds * 1000); }catch(Exception e){}
    }
    
    private void onSessionStart() {
    }
    
    private void resetClock() {
        this.elapsedBase = SystemClock.elapsedRealtime();
        this.wallClockBase = System.currentTimeMillis();
    }
    
    /**
     * Wall time at the last resetClock plus monotonic time since then: base 1,000,000 with 5,000
     * ms elapsed gives 1,005,000, unaffected by later wall-clock changes.
     */
    private long currentTime() {
        long offset = SystemClock.elapsedRealtime() - this.elapsedBase;
        return this.wallClockBase + offset;
    }
    
    private void startSession() {
        this.sessionStart = currentTime();
        // Seeding from both clocks varies the random suffix between sessions started at the same
        // wall time.
        this.random.setSeed(System.currentTimeMillis() + SystemClock.elapsedRealtime());
        if(this.newSession){
            // The id is the start time's digits followed by 0 to 999, so start 1000000 with 42
            // gives "100000042"; suffixes of different widths can make ids of equal length.
            this.sessionId = "" + this.sessionStart + this.random.nextInt(1000);
            this.sessionIdStart = this.sessionStart;
        }
        this.lastReportTime = this.sessionStart;
        this.tracking = true;
        this.scheduleReport();
    }
    
    /**
     * The reschedule at the end runs even when the listener is null or the callback throws, so the
     * loop keeps going.
     */
    private void reportSession() {
    	XorCodec.xorToString(new byte[] {}, "");
        try {
            long now = this.currentTime();
            if(listener != null){
            	long elapsed = now - this.lastReportTime;
            	listener.onSessionReport(sessionId, sessionIdStart, lastReportTime, elapsed);
            	this.lastReportTime = now;
            	new StringBuilder().append(XorCodec.xorToString(new byte[] {}, "")).append(elapsed).toString();
            }
        } catch (Exception e) {
        	Log.e(this.tag, XorCodec.xorToString(new byte[] {}, ""));
            e.printStackTrace();
        }
        this.scheduleReport();
    }
    
    /**
     * Calls the listener without a null check; endPage checks it first.
     */
    private void reportPage(String sessionId, long sessionStart, String activity, long pageStart, long elapsed) {
        if (!this.tracking) {
            return;
        }
        this.listener.onPageReport(sessionId, sessionStart, activity, pageStart, elapsed);
    }
    
    private void log(String msg) {
        if (!this.debuggable) {
            return;
        }
    }
    
	/**
	 * Returns the last element added, or null when the list is null or empty.
	 */
	private Activity getCurrentActivity() {
		if(activityStack != null){
			if(activityStack.size() > 0){
				return activityStack.get(activityStack.size() - 1);
			}
		}
		return null;
	}
    
    /**
     * Elapsed runs from sessionStart, which a restart without a new id moves forward, not from
     * sessionIdStart; tracking turns off even when no listener is set.
     */
    private void endSession(String type) {
        if(!this.tracking){ return; }
        if(!started){ return; }
        long now = currentTime();
        if(listener != null){
        	long elapsed = now - this.sessionStart;
        	log(XorCodec.xorToString(new byte[] {}, "") + type + XorCodec.xorToString(new byte[] {}, "") + elapsed);
        	listener.onSessionEnd(this.sessionId, this.sessionIdStart, elapsed);
        }
        this.tracking = false;
    }

	private boolean removeActivity(Activity activity) {
		if(activityStack != null){
			if(activityStack.size() > 0){
				return activityStack.remove(activity);
			}
		}
		return false;
	}
    
    /**
     * The remove pairs each page start with one pause; with no recorded start, unboxing the null
     * throws, the catch skips the page report, and reportSession still runs.
     */
    private void endPage(String name) {
        if(!TextUtils.isEmpty(name)) {
        	try {
            	long begin = pageStartTimes.remove(name);
            	long endTime = currentTime();
                long elapsed = endTime - begin;
                if(listener != null){
                	reportPage(sessionId, sessionIdStart, name, begin, elapsed);
                }
        	}catch(Exception e){}
        }
        reportSession();
    }

	public void start(Context context) {
		if(started){
			Log.e(this.tag, XorCodec.xorToString(new byte[] {}, ""));
			return;
		}
		// Resets the time base so currentTime measures from this call.
		resetClock();
		if(receiver == null){
			receiver = new StateReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(XorCodec.xorToString(new byte[] {}, ""));
			filter.addAction(XorCodec.xorToString(new byte[] {}, ""));
			filter.addAction(XorCodec.xorToString(new byte[] {}, ""));
			// The overload taking RECEIVER_NOT_EXPORTED exists from API 33; older versions use the
			// two-argument registration.
			if (Build.VERSION.SDK_INT >= 33) {
				context.getApplicationContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				context.getApplicationContext().registerReceiver(receiver, filter);
			}
		}
        restartSession();
        ContextHolder.getMainHandler().postDelayed(reportTask, timeoutSeconds * 1000);
        // Set last, so lifecycle callbacks ignore events that happen during restartSession.
        started = true;
	}
	
	private void registerLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity activity) {
                if(!started){ return; }
            	log(XorCodec.xorToString(new byte[] {}, "") + activity.getComponentName().getClassName());
            	// Counts started minus stopped activities; reaching zero means none is visible,
            	// which ends the session.
            	startedActivities--;
            	if(startedActivities == 0){
            		endSession(XorCodec.xorToString(new byte[] {}, ""));
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if(!started){ return; }
            	log(XorCodec.xorToString(new byte[] {}, "") + activity.getComponentName().getClassName());
            	startedActivities++;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

            @Override
            public void onActivityResumed(Activity activity) {
                if(!started){ return; }
                try {
                    if (listener != null) {
                        listener.onActivityResumed(activity);
                    }
                    XorCodec.xorToString(new byte[] {}, "");
                    XorCodec.xorToString(new byte[] {}, "");
                    long last = CommonUtils.getPrefLong(ContextHolder.getContext(), XorCodec.xorToString(new byte[] {}, ""), 0);
                    // With no stored pause time the default 0 makes diff the full epoch time, so
                    // the first resume always counts as a new session.
                    long diff = System.currentTimeMillis() - last;
                    XorCodec.xorToString(new byte[] {}, "");
                    new StringBuilder().append(XorCodec.xorToString(new byte[] {}, "")).append(diff).toString();
                    // Cleared here so a restart below keeps the current id unless the gap exceeds
                    // 30,000 ms; checkTimeout can still force a new id.
                    newSession = false;
                    // more than 30 seconds since the last pause counts as a new session
                    if(diff > 30 * 1000){
                        Analytics.sendMapEventInternal(XorCodec.xorToString(new byte[] {}, ""), null, true, false);
                        // Stores the current time under the key read at the top of this method.
                        CommonUtils.setPrefLong(ContextHolder.getContext(), XorCodec.xorToString(new byte[] {}, ""), System.currentTimeMillis());
                        try {
							ErrorReporter.report(ContextHolder.getContext(), XorCodec.xorToString(new byte[] {}, ""));
                        	XorCodec.xorToString(new byte[] {}, "");
                        	XorCodec.xorToString(new byte[] {}, "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        newSession = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String name = activity.getComponentName().getClassName();
            	log(XorCodec.xorToString(new byte[] {}, "") + name);
            	// Recorded before the restart, so the page start time comes before the new
            	// session's start.
            	pageStartTimes.put(name, currentTime());
            	if(!tracking){
            		restartSession();
                }
                checkTimeout();
                // Clamps the counter when stops outnumbered starts.
                if(startedActivities < 0){ startedActivities = 0; }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if(!started){ return; }
                try{
                    if (listener != null) {
                        listener.onActivityPaused(activity);
                    }
                    XorCodec.xorToString(new byte[] {}, "");
                    XorCodec.xorToString(new byte[] {}, "");
                    // Saves the pause time that the next onActivityResumed compares against.
                    CommonUtils.setPrefLong(ContextHolder.getContext(), XorCodec.xorToString(new byte[] {}, ""), System.currentTimeMillis());
                }catch(Exception e){}
                String page = activity.getComponentName().getClassName();
                log(XorCodec.xorToString(new byte[] {}, "") + page);
                endPage(page);
                // Called on every pause, including when another activity of the app is about to
                // resume.
                if(listener != null){ listener.onBackground(); }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            	log(XorCodec.xorToString(new byte[] {}, "") + activity.getComponentName().getClassName());
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            	log(XorCodec.xorToString(new byte[] {}, "") + activity.getComponentName().getClassName());
            }
        });
    }	
    
    private class StateReceiver extends BroadcastReceiver {
        private String action = null;
        @Override
        public void onReceive(Context context, Intent intent) {
        	action = intent.getAction();
        	if(XorCodec.xorToString(new byte[] {}, "").equals(action)){
        		XorCodec.xorToString(new byte[] {}, "");
        		XorCodec.xorToString(new byte[] {}, "");
        	}else if(XorCodec.xorToString(new byte[] {}, "").equals(action)){
        		XorCodec.xorToString(new byte[] {}, "");
        		XorCodec.xorToString(new byte[] {}, "");
                // Flushes the time accrued since the last report before tracking stops; the next
                // resume restarts the session.
                if(tracking){ reportSession(); }
        	    tracking = false;
        	}else if(XorCodec.xorToString(new byte[] {}, "").equals(action)){
        	}
        }
    }
    /**
     * Null until start registers it, so each instance registers at most once.
     */
    private StateReceiver receiver = null;

	private void restartSession() {
		log(XorCodec.xorToString(new byte[] {}, "") + sessionStart);
		// The listener hears of the restart before startSession decides whether a new id is
		// needed.
		if(listener != null){ listener.onSessionRestart(); }
        startSession();
    }
    
    private boolean isDebuggable(Context context) {
        int flags = context.getApplicationInfo().flags;
        // Tests the debuggable bit set from the app's manifest.
        return (flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

	private void attachApplication(Application application) {}	

	public void init(Context context, SessionListener listener) {
		if(initialized){
			Log.e(this.tag, XorCodec.xorToString(new byte[] {}, ""));
			return;
		}
		resetClock();
		// Uses the application context so the lifecycle callbacks cover every activity of the app.
		Application application = (Application)context.getApplicationContext();
		debuggable = isDebuggable(context);
		if(activityStack != null){
			activityStack.clear();
        }
		// Replaces any earlier list with a fresh empty one.
		activityStack = new LinkedList<Activity>();
        this.listener = listener;
        // Registered after the listener is stored, so callbacks can deliver to it once start has
        // run.
        registerLifecycleCallbacks(application);
        initialized = true;
	}
}
