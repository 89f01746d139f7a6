/*
 * Declares the callbacks SessionTracker uses to report session totals, session ends and restarts,
 * page times, background transitions and activity resume and pause events.
 */
package session;

import android.app.Activity;

public interface SessionListener {
	public void onSessionReport(String sessionId, long sessionStart, long sessionTime, long sessionElapsed);
	public void onSessionEnd(String sessionId, long sessionStart, long sessionElapsed);
	public void onSessionRestart();
	public void onPageReport(String sessionId, long sessionStart, String activity, long pageStart, long pageElapsed);
	public void onBackground();
	public void onActivityResumed(Activity activity);
	public void onActivityPaused(Activity activity);
}
