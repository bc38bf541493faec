/*
 * Saves the open page's stay to the JSON cache after onStop, running on the tracker's
 * single-thread executor like the pause tasks and following the same steps. Under the tracker's
 * lock it records the end time, merges cached stays into memory once per tracker, and rewrites the
 * cache with every stay plus a duration, client id, session hash and device fields. It then checks
 * the encoded size and saves the cache, where a later resume task finds it for upload.
 */
package cn.jiguang.pagestat;

import android.content.Context;

import cn.jiguang.analytics.storage.AnalyticsPreferences;
import cn.jiguang.common.data.ReportManager;
import cn.jiguang.common.state.SdkState;
import cn.jiguang.log.Logger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class StopTask implements Runnable {
    final SessionTracker tracker;
    final Context context;
    
    StopTask(final SessionTracker tracker, final Context context) {
        this.tracker = tracker;
        this.context = context;
    }
    
    @Override
    public final void run() {
        if (this.context == null) {
            return;
        }
        // The shared lock keeps this cache rewrite from interleaving with a resume task's upload
        // and reset.
        synchronized (this.tracker.lock) {
            // endTime comes from onStop. Storing it at strings[11] lets the next first-run resume
            // measure the gap from the stop.
            AnalyticsPreferences.getInstance().putLong(this.context, SessionTracker.strings[11], this.tracker.endTime);
            AnalyticsPreferences.getInstance().putLong(this.context, SessionTracker.strings[17], this.tracker.endTime);
            // Merging only on the first pass of any pause or stop task keeps cached stays from
            // being added to pageStays twice.
            if (this.tracker.firstLoad) {
                this.tracker.firstLoad = false;
                if (!this.tracker.needUpload && this.tracker.getCache(this.context) != null) {
                    final JSONArray optJSONArray;
                    if ((optJSONArray = this.tracker.getCache(this.context).optJSONArray(SessionTracker.strings[15])) != null) {
                        final ArrayList<PageStay> list = new ArrayList<PageStay>();
                        for (int i = 0; i < optJSONArray.length(); ++i) {
                            try {
                                final JSONObject optJSONObject;
                                if ((optJSONObject = optJSONArray.optJSONObject(i)) != null) {
                                    final Iterator<String> keys;
                                    // An element without keys is skipped. An element whose value
                                    // is not a number throws, is logged, and is dropped.
                                    if (!(keys = optJSONObject.keys()).hasNext()) {
                                        continue;
                                    }
                                    final String key = keys.next();
                                    final long seconds = optJSONObject.getLong(key);
                                    list.add(new PageStay(key, seconds));
                                }
                            }
                            catch (Exception ex3) {
                                Logger.error(SessionTracker.strings[3], ex3.getMessage());
                            }
                        }
                        // Cached stays precede the in-memory ones, so [{A:5}] cached with [B:3] in
                        // memory gives [A:5, B:3].
                        list.addAll(this.tracker.pageStays);
                        this.tracker.pageStays = new ArrayList<PageStay>();
                        this.tracker.pageStays.addAll(list);
                    }
                }
            }
            JSONObject cacheObject;
            // Because the object comes from getCache, the puts below change tracker.cacheObject
            // directly.
            if ((cacheObject = this.tracker.getCache(this.context)) == null) {
                cacheObject = new JSONObject();
            }
            final JSONArray jsonArray = new JSONArray();
            for (int j = 0; j < this.tracker.pageStays.size(); ++j) {
                final PageStay pageStay = this.tracker.pageStays.get(j);
                final JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(pageStay.name, pageStay.seconds);
                    jsonArray.put(jsonObject);
                }
                catch (JSONException ex4) {}
            }
            if (jsonArray.length() > 0) {
                try {
                    cacheObject.put(SessionTracker.strings[15], jsonArray);
                }
                catch (JSONException ex5) {}
            }
            if (cacheObject.length() > 0) {
                try {
                    final long n2 = AnalyticsPreferences.getInstance().getLong(this.context, SessionTracker.strings[13], 0L);
                    long n = 10L;
                    // onStop does not set lastStartTime, so with nothing stored at strings[13] the
                    // duration uses the value left by the last onPause, or 0. If that difference
                    // is not positive, the default of 10 is kept. With a stored start the duration
                    // is (endTime − stored) / 1000, for example 75,000 ms gives 75.
                    if (n2 == 0L) {
                        final long elapsed = this.tracker.endTime - this.tracker.lastStartTime;
                        if (elapsed > 0L) {
                            n = elapsed / 1000L;
                        }
                        AnalyticsPreferences.getInstance().putLong(this.context, SessionTracker.strings[13], this.tracker.lastStartTime);
                    }
                    else {
                        n = (this.tracker.endTime - n2) / 1000L;
                    }
                    cacheObject.put(SessionTracker.strings[16], n);
                    cacheObject.put(SessionTracker.strings[10], SdkState.getClientId());
                    cacheObject.put(SessionTracker.strings[7], this.tracker.sessionHash);
                    SessionTracker.putDeviceInfo(cacheObject);
                }
                catch (Exception ex6) {}
                this.tracker.cacheObject = cacheObject;
                if (this.tracker.cacheObject != null) {
                    try {
                        // The byte length of the JSON text in the charset at strings[14] is passed
                        // as the size. Errors are ignored or logged without stopping the save.
                        ReportManager.checkCacheSize(this.context, this.tracker.cacheObject.toString().getBytes(SessionTracker.strings[14]).length);
                    }
                    catch (UnsupportedEncodingException ex) {}
                    catch (Exception ex2) {
                        Logger.error(SessionTracker.strings[3], ex2.getMessage());
                    }
                }
                ReportManager.saveCache(this.context, SessionTracker.strings[9], cacheObject);
            }
        }
    }
}
