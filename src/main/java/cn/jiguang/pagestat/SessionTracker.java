/*
 * Tracks how long pages stay in the foreground and passes saving and uploading to background
 * tasks. The lifecycle calls record timestamps and PageStay entries on the calling thread.
 * onResume and onPause use the context's class name, onResumeNamed and onPauseNamed use a name
 * from the caller, and onStop closes an open page. Each call then submits a task to one
 * single-thread executor, so tasks run one at a time in submission order. Resume tasks decide
 * whether a session is new and upload the cached stays. Pause and stop tasks merge the stays into
 * a JSON cache. The tasks hold lock while they touch the cache and the stay list.
 */
package cn.jiguang.pagestat;

import android.app.Application;
import android.content.Context;

import cn.jiguang.analytics.storage.AnalyticsPreferences;
import cn.jiguang.common.data.ReportManager;
import cn.jiguang.common.device.DeviceInfo;
import cn.jiguang.common.state.SdkState;
import cn.jiguang.log.Logger;
import cn.jiguang.util.DeviceUtils;
import cn.jiguang.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionTracker {
    /**
     * onResume and onPause set these to true after their context check; within this class they are
     * only ever set to true.
     */
    public static boolean appStarted;
    public static boolean appStopped;
    private static SessionTracker instance;
    private ExecutorService executor;
    private WeakReference<JSONObject> cachedJsonRef;
    private boolean enabled;
    /**
     * Set by a resume task. When true, the pause tasks skip merging the old cache because it has
     * just been uploaded and cleared.
     */
    boolean needUpload;
    private String pageName;
    /**
     * Marks an open page: resume calls set it to true and the pause calls clear it, which blocks a
     * second resume or pause in a row.
     */
    private boolean inPage;
    /**
     * The in-memory cache. getCache fills it lazily, pause tasks replace it, and resume tasks set
     * it to null after uploading.
     */
    JSONObject cacheObject;

    /**
     * The start of the last page closed by onPause. Pause tasks use it to compute the duration
     * when no start is stored at strings[13].
     */
    long lastStartTime;
    ArrayList<PageStay> pageStays;

    String sessionHash;
    long startTime;
    long endTime;
    boolean firstLoad;
    /**
     * The session timeout in seconds. Resume tasks multiply it by 1000 to compare against
     * millisecond gaps.
     */
    long timeoutSeconds;
    Object lock;

    boolean firstRun;
    static final String[] strings;

    static {
        // Every entry is decoded with a five-value rotating XOR key.
        final String[] encoded = new String[] {
            "+s>*^",
            ")o\0059W4o3 \\",
            ")r\012.U#O..@2<9.^*y>oF1u9*\0221u.']3hz \\\026}=*w(x",
            "\026}=*a2}.",
            "\025X\021o\\)hz=W'x#c\0226}=*\0225h;6\022(s.o@#\1775=V#x",
            "5y)<[)r\005*\\\"",
            "(y-oA#o)&](0z=W6s(;[({z;Z#<6.A2<5!W",
            "5y)<[)r\005&V",
            " u(<Ffn?<G+yz<[(\177?oA2}(;",
            "6}=*m5y)<[)r",
            "%p3*\\2C3+",
            "*});m6}/<W\031h3\"W",
            "2e**",
            "5y)<[)r\005<F'n.\020F/q?",
            "\023H\034b\012",
            "6}=*A",
            "\"i(.F/s4",
            "*});m'\177.&D#C.&_#",
            "5y)<[)r\005<F'n.",
            "\025X\021o\\)hz=W'x#c\022(sz<W5o3 \\fn??]4h",
            ")r\010*A3q?",
            ")r\010*A3q?oQ'p6*Vfh-&Q#<-&F.s/;\022)r\012.G5y",
            ")r\012.U#Y4+\0221u.']3hz \\\026}=*a2}(;",
            ")r\012.U#Y4+\022)zz.\\)h2*@fl;(Wfh2.\\fo..@2y>",
            "6}=*\0225h;;[5h3,Afx3<S$p?+",
            "%s4;W>hz&Afr/#^",
            "2t?oS6l6&Q'h3 \\fu)o\\)<*.U#0z&U(s(*Vfu4o",
            ")r\012.G5yz Tf}4 F.y(oB'{?oF.}4o@#o/\"W\"",
            ")r\012.G5yz8[2t5:Ffs4\035W5i7*",
            ")r\012.G5y"
        };
        final String[] decoded = new String[30];
        for (int index = 0; index < encoded.length; ++index) {
            final char[] chars = encoded[index].toCharArray();
            final int length = chars.length;
            int pos = 0;
            while (pos < length) {
                int key;
                // The character position mod 5 picks one of five key values, so position 5 reuses
                // the key of position 0.
                switch (pos % 5) {
                    case 0:
                        key = 70;
                        break;
                    case 1:
                        key = 28;
                        break;
                    case 2:
                        key = 90;
                        break;
                    case 3:
                        key = 79;
                        break;
                    default:
                        key = 50;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
                ++pos;
            }
            // Each decoded string is interned, and the index into strings is how the rest of the
            // code refers to its keys and log messages.
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
        SessionTracker.instance = null;
        SessionTracker.appStarted = false;
        SessionTracker.appStopped = false;
    }

    private SessionTracker() {
        this.executor = Executors.newSingleThreadExecutor();
        this.pageName = null;
        this.sessionHash = null;
        this.pageStays = new ArrayList<PageStay>();
        this.timeoutSeconds = 30L;
        this.startTime = 0L;
        this.endTime = 0L;
        this.needUpload = false;
        this.firstRun = true;
        this.firstLoad = true;
        this.inPage = false;
        this.enabled = true;
        this.lastStartTime = 0L;
        this.cachedJsonRef = null;
        this.cacheObject = null;
        this.lock = new Object();
    }

    public static SessionTracker getInstance() {
        if (SessionTracker.instance == null) {
            synchronized (SessionTracker.class) {
                SessionTracker.instance = new SessionTracker();
            }
        }
        return SessionTracker.instance;
    }

    /**
     * Starts a new session. It stores startTime at strings[13] and hashes the concatenation of the
     * device id, the install id and n, skipping either id when it is empty. For example, a device
     * id "d", an empty install id and n = 5000 hash "d5000". The hash is kept in sessionHash and
     * in preferences at strings[7] even when the method returns null, which happens when the SDK
     * is not ready or a put fails.
     */
    JSONObject buildReport(final Context context, final long n) {
        AnalyticsPreferences.getInstance().putLong(context, SessionTracker.strings[13], this.startTime);
        final StringBuilder sb = new StringBuilder();
        final String deviceId = DeviceUtils.getDeviceId(context);
        if (!StringUtils.isEmpty(deviceId)) {
            sb.append(deviceId);
        }
        final String installId = DeviceUtils.getInstallId(context);
        if (!StringUtils.isEmpty(installId)) {
            sb.append(installId);
        }
        sb.append(n);
        this.sessionHash = DeviceUtils.hash(sb.toString());
        AnalyticsPreferences.getInstance().putString(context, SessionTracker.strings[7], this.sessionHash);
        JSONObject report;
        final JSONObject jsonObject = report = new JSONObject();
        try {
            if (!SdkState.isReady()) {
                Logger.info(SessionTracker.strings[3], SessionTracker.strings[19]);
                report = null;
            }
            else {
                putDeviceInfo(jsonObject);
                jsonObject.put(SessionTracker.strings[10], SdkState.getClientId());
                jsonObject.put(SessionTracker.strings[7], this.sessionHash);
                jsonObject.put(SessionTracker.strings[12], SessionTracker.strings[18]);
            }
        }
        catch (JSONException ex) {
            report = null;
        }
        return report;
    }

    /**
     * Splits the DeviceInfo text on '$' and stores the first two pieces under strings[0] and
     * strings[1]. A JSONException goes to the caller.
     */
    static void putDeviceInfo(final JSONObject jsonObject) throws JSONException {
        final String info = DeviceInfo.get();
        final String s = info.split("\\$")[0];
        final String s2 = info.split("\\$")[1];
        jsonObject.put(SessionTracker.strings[0], s);
        jsonObject.put(SessionTracker.strings[1], s2);
    }

    /**
     * Rejects the call when tracking is disabled, the context is null, or the context is an
     * Application. s is only appended to the verbose log text.
     */
    private boolean isValidContext(final Context context, final String s) {
        if (!this.enabled) {
            Logger.warn(SessionTracker.strings[3], SessionTracker.strings[24]);
            return false;
        }
        if (context == null) {
            Logger.warn(SessionTracker.strings[3], SessionTracker.strings[25]);
            return false;
        }
        if (context instanceof Application) {
            Logger.verbose(SessionTracker.strings[3], SessionTracker.strings[26] + s);
            return false;
        }
        return true;
    }

    /**
     * Loads from ReportManager only while cacheObject is null, so after the first load every
     * caller shares one object until a resume task clears it. The tasks call this while holding
     * lock.
     */
    final JSONObject getCache(final Context context) {
        if (this.cacheObject == null) {
            this.cacheObject = ReportManager.loadCache(context, SessionTracker.strings[9]);
        }
        return this.cacheObject;
    }

    public final void onResume(final Context context) {
        if (!this.isValidContext(context, SessionTracker.strings[20])) {
            return;
        }
        SessionTracker.appStarted = true;
        try {
            this.inPage = false;
        }
        catch (ClassCastException ex) {}
        catch (Exception ex2) {
            ex2.printStackTrace();
        }
        if (this.inPage) {
            Logger.verbose(SessionTracker.strings[3], SessionTracker.strings[21]);
            return;
        }
        this.inPage = true;
        // startTime and the class name are recorded before the task is submitted. onPause later
        // requires the same class name before it records a stay.
        this.startTime = System.currentTimeMillis();
        this.pageName = context.getClass().getName();
        try {
            this.executor.execute(new ResumeTask(this, context));
        }
        catch (Exception ex3) {}
    }

    /**
     * Skips the context checks that onResume makes. The given name must match the one passed to
     * onPauseNamed, or no stay is recorded.
     */
    public final void onResumeNamed(final Context context, final String pageName) {
        if (this.inPage) {
            Logger.verbose(SessionTracker.strings[3], SessionTracker.strings[2]);
            return;
        }
        this.inPage = true;
        this.pageName = pageName;
        this.startTime = System.currentTimeMillis();
        try {
            this.executor.execute(new ResumeNamedTask(this, context));
        }
        catch (Exception ex) {}
    }

    public final void onPause(final Context context) {
        if (!this.isValidContext(context, SessionTracker.strings[29])) {
            return;
        }
        SessionTracker.appStopped = true;
        try {
            this.inPage = true;
        }
        catch (ClassCastException ex) {}
        catch (Exception ex2) {
            ex2.printStackTrace();
        }
        if (!this.inPage) {
            Logger.verbose(SessionTracker.strings[3], SessionTracker.strings[28]);
            return;
        }
        this.inPage = false;
        // A mismatched or missing page name still clears inPage, but it records no stay and
        // submits no task.
        if (this.pageName == null || !this.pageName.equals(context.getClass().getName())) {
            Logger.warn(SessionTracker.strings[3], SessionTracker.strings[27]);
        }
        else {
            this.endTime = System.currentTimeMillis();
            // Integer division truncates to whole seconds: a start of 10,000 ms and an end of
            // 12,999 ms give 2.
            final long n = (this.endTime - this.startTime) / 1000L;
            this.pageStays.add(new PageStay(this.pageName, n));
            // PauseTask reads lastStartTime when no start is stored in preferences.
            this.lastStartTime = this.startTime;
            try {
                this.executor.execute(new PauseTask(this, context));
            }
            catch (Exception ex3) {}
        }
    }

    public final void onPauseNamed(final Context context, final String s) {
        if (!this.inPage) {
            Logger.verbose(SessionTracker.strings[3], SessionTracker.strings[22]);
            return;
        }
        this.inPage = false;
        // A name that does not match leaves the page closed with nothing recorded.
        if (this.pageName == null || !this.pageName.equals(s)) {
            Logger.verbose(SessionTracker.strings[3], SessionTracker.strings[23]);
            return;
        }
        this.endTime = System.currentTimeMillis();
        final long n = (this.endTime - this.startTime) / 1000L;
        this.pageStays.add(new PageStay(this.pageName, n));
        try {
            this.executor.execute(new PauseNamedTask(this, context));
        }
        catch (Exception ex) {}
    }

    /**
     * Records a stay for a page that is still open and submits StopTask. inPage is not cleared, so
     * a later pause of the same page records another stay. Any exception, including a rejected
     * submission, is swallowed.
     */
    public final void onStop(final Context context) {
        try {
            if (this.pageName != null && this.inPage) {
                this.endTime = System.currentTimeMillis();
                final long n = (this.endTime - this.startTime) / 1000L;
                this.pageStays.add(new PageStay(this.pageName, n));
                this.executor.execute(new StopTask(this, context));
            }
        }
        catch (Exception ex) {}
    }
}
