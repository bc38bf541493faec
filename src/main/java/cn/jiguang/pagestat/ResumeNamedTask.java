/*
 * Runs on the tracker's executor after a named page resume and decides whether the resume starts a
 * new session. A new session begins on the first run when no end time is stored or the stored one
 * is older than the timeout; on later runs the in-memory end time is compared instead. For a new
 * session it uploads a fresh session report followed by the cached stays, then clears the cache.
 * Otherwise it restores the stored session hash.
 */
package cn.jiguang.pagestat;

import android.content.Context;

import cn.jiguang.analytics.storage.AnalyticsPreferences;
import cn.jiguang.common.data.ReportManager;
import cn.jiguang.common.state.SdkState;
import cn.jiguang.log.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class ResumeNamedTask implements Runnable {
    final SessionTracker tracker;
    final Context context;
    
    ResumeNamedTask(final SessionTracker tracker, final Context context) {
        this.tracker = tracker;
        this.context = context;
    }
    
    @Override
    public final void run() {
        // If the SDK is not ready the task stops with firstRun still set, so the first-run check
        // happens on the next resume.
        if (!SdkState.isReady()) {
            Logger.info(SessionTracker.strings[3], SessionTracker.strings[4]);
            return;
        }
        if (this.tracker.firstRun) {
            this.tracker.firstRun = false;
            Logger.debug(SessionTracker.strings[3], SessionTracker.strings[8]);
            final long lastEnd = AnalyticsPreferences.getInstance().getLong(this.context, SessionTracker.strings[11], -1L);
            // Example with the default 30-second timeout: a lastEnd of 100,000 ms and a start of
            // 131,000 ms give a 31,000 ms gap, which exceeds 30,000, so needUpload becomes true.
            if (lastEnd == -1L || this.tracker.startTime - lastEnd > this.tracker.timeoutSeconds * 1000L) {
                this.tracker.needUpload = true;
            }
            else {
                this.tracker.needUpload = false;
            }
        }
        else if (this.tracker.startTime - this.tracker.endTime > this.tracker.timeoutSeconds * 1000L) {
            this.tracker.needUpload = true;
        }
        else {
            this.tracker.needUpload = false;
        }
        if (this.tracker.needUpload) {
            Logger.debug(SessionTracker.strings[3], SessionTracker.strings[6]);
            final JSONArray array = new JSONArray();
            final JSONObject report;
            // buildReport also creates and stores a new session hash and stores startTime at
            // strings[13].
            if ((report = this.tracker.buildReport(this.context, this.tracker.startTime)) != null) {
                array.put(report);
            }
            JSONObject cache;
            synchronized (this.tracker.lock) {
                cache = this.tracker.getCache(this.context);
                if (cache != null && cache.length() > 0) {
                    try {
                        cache.put(SessionTracker.strings[12], SessionTracker.strings[5]);
                        cache.put(SessionTracker.strings[10], SdkState.getClientId());
                    }
                    catch (Exception ex) {}
                    // The cache is tagged, then removed from storage and memory, and pageStays is
                    // reset under the lock. The local reference still carries the old data into
                    // the upload.
                    ReportManager.saveCache(this.context, SessionTracker.strings[9], null);
                    this.tracker.cacheObject = null;
                    this.tracker.pageStays = new ArrayList<PageStay>();
                }
            }
            if (cache != null && cache.length() > 0) {
                array.put(cache);
            }
            ReportManager.report(this.context, array);
        }
        else {
            // Continuing the session reuses the hash stored by buildReport, or null if none was
            // stored.
            this.tracker.sessionHash = AnalyticsPreferences.getInstance().getString(this.context, SessionTracker.strings[7], null);
        }
    }
}
