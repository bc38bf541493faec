/*
 * Sets up process-wide services when the app starts, and gives the rest of the app static helpers
 * for activities, images, notifications and network state. onCreate first stores the singleton and
 * reads the screen metrics that bound image sizes. It then starts crash handling, Tencent IM with
 * its offline push and group settings, Universal ImageLoader, JPush, Bugly, ShareSDK and xUtils.
 * An offline IM message goes from the push listener through an async group or profile lookup to a
 * system notification that opens ClassGroupActivity. Static state is shared across all callers:
 * the activity list, a soft-reference bitmap cache keyed by resource id, and screen fields that
 * stay zero until onCreate runs.
 */
package com.garnovo.parent.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.multidex.MultiDex;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMGroupSettings;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushListener;
import com.tencent.TIMOfflinePushNotification;
import com.tencent.TIMOfflinePushSettings;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.qalsdk.sdk.MsfSdkUtils;
import com.garnovo.parent.R;
import com.garnovo.parent.im.activity.ClassGroupActivity;
import com.garnovo.parent.im.bean.ForegroundApp;
import com.garnovo.parent.utils.CrashedHandler;
import com.garnovo.parent.utils.SysUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

import org.xutils.x;

public class ParentApplication extends Application {
    /**
     * Shared image loader used by the Bitmap-taking setBitmapEx overload; the other image helpers
     * each call FinalBitmap.create themselves.
     */
    public static FinalBitmap fb;
    /**
     * Default decode bounds for setBitmapEx, both set to the screen width in onCreate, so a 1080
     * px wide screen loads images bounded to 1080x1080.
     */
    protected static int bmpMaxWidth;
    protected static int bmpMaxHeight;
    /**
     * Activities tracked for bulk or by-name finishing; entries leave the list only through
     * finishAllActivity or finishActivity.
     */
    public static List<Activity> mList = new LinkedList<Activity>();
    /**
     * Cache from drawable resource id to its bitmap, held softly so the system can reclaim the
     * bitmaps under memory pressure; getResBitmap reloads an entry whose reference was cleared.
     */
    private static SparseArray<SoftReference<Bitmap>> mapResIdToBitmap = new SparseArray<SoftReference<Bitmap>>();

    /**
     * Set in attachBaseContext as well as onCreate, so getInstance and getContext work during the
     * earlier callback.
     */
    private static ParentApplication instance;
    private static int sScreenWidth, sScreenHeight;
    private static int sScreenDpi;
    public static ClassInfo teacherClassInfo;
    private static int imgVersion;
    public boolean guideIsShowing = false;


    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else because the calls below and the static helpers reach the
        // application through getInstance.
        instance = this;
        ForegroundApp.init(this);
        fb = FinalBitmap.create(this);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        // These stay zero until this point, so screen-size getters called before onCreate return
        // 0.
        sScreenWidth = dm.widthPixels;
        sScreenHeight = dm.heightPixels;
        sScreenDpi = dm.densityDpi;
        bmpMaxWidth = getScreenWidth();// 屏幕宽度
        // Square bound: height mirrors width rather than using the screen height.
        bmpMaxHeight = bmpMaxWidth;
        CrashedHandler crashHandler = CrashedHandler.getInstance();
        crashHandler.init(getApplicationContext(), this);
        // 腾讯即时通讯
        Iminti();

        //universal ImageLoader
        initImageLoader();
        //腾讯即时通讯离线推送
        isMainProcess();
        //推送SDK JPush
        initJPush();
        // Runs after Iminti, so the group and friendship settings go to the same TIMManager
        // instance that init has set up.
        initGroupSettings();
        //热更新SDK
        initBugly();
        // 注册 sharesdk
        ShareSDK.initSDK(this);

        x.Ext.init(this);
        x.Ext.setDebug(false);
    }

    /**
     * Finishes every listed activity that is not already finishing, then empties the list in one
     * step, so the index loop never sees the list shrink.
     */
    public static void finishAllActivity() {
        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                Activity activity = mList.get(i);
                if (activity.isFinishing()) {
                } else {
                    activity.finish();
                }
            }
            mList.clear();
        }
    }

    private void initBugly() {
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install has to run here, before onCreate, so that classes in secondary dex
        // files can be loaded by the initialisation that follows; Tinker is installed after it.
        super.attachBaseContext(base);
        instance = this;
        MultiDex.install(base);

        Beta.installTinker();
    }

    public static Context getContext() {
        // Throws if called before attachBaseContext has set instance.
        return instance.getApplicationContext();
    }

    //初始化JPush
    private void initJPush() {
        JPushInterface.init(this);
    }

    //初始化腾讯即时通讯
    private void Iminti() {
        TIMManager.getInstance().init(this);
    }

    /**
     * Registers fixed bit masks selecting which fields the IM SDK fetches for group info and for
     * group members, and a separate mask for friend profiles with no custom fields list.
     */
    private void initGroupSettings() {
        //初始化群组信息
        TIMGroupSettings settings = new TIMGroupSettings();
        // 初始化GroupInfo要获取的字段
        TIMGroupSettings.Options groupOpt = settings.new Options();
        long groupFlags = 0;
        groupFlags |= 0xd73dL;
        groupOpt.setFlags(groupFlags);
        settings.setGroupInfoOptions(groupOpt);

        // 初始化GroupMemberInfo要获取的字段
        TIMGroupSettings.Options memberOpt = settings.new Options();
        long memberFlags = 0;
        memberFlags |= 0xd02fL;
        memberOpt.setFlags(memberFlags);
        settings.setMemberInfoOptions(memberOpt);
        TIMManager.getInstance().initGroupSettings(settings);

        // 初始化好友资料要获取的字段
        long flags = 13L;
        TIMManager.getInstance().initFriendshipSettings(flags, null);
    }

    //开启离线推送，仅在主进程注册离线推送的监听
    private void isMainProcess() {
        // Offline push is enabled in every process that runs onCreate, but the listener is
        // registered only in the main process.
        TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
        settings.setEnabled(true);
        TIMManager.getInstance().configOfflinePushSettings(settings);

        if (MsfSdkUtils.isMainProcess(this)) {
            TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListener() {
                @Override
                public void handleNotification(TIMOfflinePushNotification notification) {
                    // Only messages whose group option is ReceiveAndNotify produce a notification;
                    // other options are dropped. Group conversations look up the group name, and
                    // all other types look up the sender profile, because the notification title
                    // needs that name.
                    if (notification.getGroupReceiveMsgOpt() == TIMGroupReceiveMessageOpt.ReceiveAndNotify) {
                        //消息被设置为需要提醒
                        if(notification.getConversationType().equals(TIMConversationType.Group)) {
                            //群消息
                            getGroupDetailInfo(notification.getConversationId(), notification);
                        }else {
                            //c2c消息
                            getUsersProfile(notification);
                        }

                    }
                }
            });
        }
    }

    /**
     * 获取个人详细信息
     */
    private void getUsersProfile(final TIMOfflinePushNotification notification) {

        // The conversation id of a C2C message is used as the user id to look up.
        List<String> users = new ArrayList<>();
        users.add(notification.getConversationId());
        TIMFriendshipManager.getInstance().getUsersProfile(users, new TIMValueCallBack<List<TIMUserProfile>>() {
            // A failed lookup posts no notification.
            @Override
            public void onError(int code, String desc) {
            }

            @SuppressLint("InlinedApi")
            @Override
            public void onSuccess(List<TIMUserProfile> profiles) {
                //弹出通知
                NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext());
                // Uses the first profile returned, the only one requested, for the title.
                mBuilder.setContentTitle(profiles.get(0).getNickName())           //标题
                        .setContentText(notification.getContent())             //内容
                        .setContentIntent(openActivity(getApplicationContext(), ClassGroupActivity.class))  //待开启的Activvity
                        .setTicker(getApplicationContext().getString(R.string.app_name))             //通知栏弹出标题
                        .setPriority(Notification.PRIORITY_DEFAULT)
                        .setOngoing(false)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setSmallIcon(R.drawable.slogo)
                        .setAutoCancel(true);
                // Tag plus the fixed id 520 makes the pair unique per conversation, so a new
                // message from the same user replaces that user's earlier notification instead of
                // stacking.
                mNotificationManager.notify(notification.getConversationId(), 520, mBuilder.build());
            }
        });
    }


    /**
     * 获取群组详细信息
     */
    public void getGroupDetailInfo(String group, final TIMOfflinePushNotification notification) {
        List<String> groupId = new ArrayList<>();
        groupId.add(group);
        // Async lookup; the notification is built only in onSuccess, and an empty result or an
        // error shows nothing.
        TIMGroupManager.getInstance().getGroupDetailInfo(groupId, new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            @SuppressLint("InlinedApi")
            @Override
            public void onSuccess(List<TIMGroupDetailInfo> groupInfos) {
                //弹出通知
                if (groupInfos.size() > 0) {
                    TIMGroupDetailInfo info = groupInfos.get(0);
                    NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext());
                    mBuilder.setContentTitle(info.getGroupName())           //标题
                            .setContentText(notification.getContent())             //内容
                            .setContentIntent(openActivity(getApplicationContext(), ClassGroupActivity.class))  //待开启的Activvity
                            .setTicker(getApplicationContext().getString(R.string.app_name))             //通知栏弹出标题
                            .setPriority(Notification.PRIORITY_DEFAULT)
                            .setOngoing(false)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setSmallIcon(R.drawable.slogo)
                            .setAutoCancel(true);
                    // Same tag-and-id scheme as the C2C path, so each group keeps at most one
                    // notification.
                    mNotificationManager.notify(notification.getConversationId(), 520, mBuilder.build());
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }


    /**
     * Returns true only when a running process named after the context's package is found with
     * importance other than foreground. If no such process is listed, it returns false.
     */
    public static boolean isBackground(Context context) {
        boolean result = false;
        ActivityManager activityManager = (ActivityManager) instance.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                Log.i(context.getPackageName(), "此appimportace ="
                        + appProcess.importance
                        + ",context.getClass().getName()="
                        + context.getClass().getName());
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.i(context.getPackageName(), "处于后台"
                            + appProcess.processName);
                    result = true;
                } else {
                    Log.i(context.getPackageName(), "处于前台"
                            + appProcess.processName);
                    result = false;
                }
                // Stops at the first process whose name matches the package; only that entry
                // decides the result.
                break;
            }
        }
        return result;
    }

    private PendingIntent openActivity(Context context, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        // Request code 1 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent that is updated in place. Because the intent carries no extras, each tap
        // opens ClassGroupActivity the same way.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }


    private void initImageLoader() {
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(configuration);
    }

    public static ParentApplication getInstance() {
        return instance;
    }

    public static int getScreenWidth() {
        return sScreenWidth;
    }

    public static int getScreenHeight() {
        return sScreenHeight;
    }

    public static int getScreenDpi() {
        return sScreenDpi;
    }

    public static ClassInfo getTeacherClassInfo() {
        return teacherClassInfo;
    }

    public static void setTeacherClassInfo(ClassInfo teacherClassInfo) {
        ParentApplication.teacherClassInfo = teacherClassInfo;
    }

    /**
     * Matches by substring, so a full name such as
     * "com.garnovo.parent.im.activity.ClassGroupActivity" matches the local name
     * "im.activity.ClassGroupActivity". Only the first match is finished and removed.
     */
    public static void finishActivity(String className) {
        if (className != null) {
            for (Activity a : mList) {
                String name = a.getLocalClassName();
                System.out.println(name);
                if (a != null && className.contains(a.getLocalClassName())) {
                    a.finish();
                    mList.remove(a);
                    // Required: removing from mList inside the for-each would make the next
                    // iteration throw ConcurrentModificationException.
                    break;
                }
            }
        }
    }

    /**
     * Renders an avatar-style badge off screen: a random-colour background with the first
     * character of groupName in white 10sp text, drawn through the layout's drawing cache.
     */
    public static Bitmap getBitmap(Context context, String groupName) {
        RelativeLayout.LayoutParams layoutpare = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        ViewGroup.LayoutParams tParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        RelativeLayout relativeLayout = new RelativeLayout(getInstance());
        // Padding of 20 left and right and 15 top and bottom sets the badge size: text width plus
        // 40 px by text height plus 30 px. An empty groupName leaves the text blank, giving
        // roughly a 40x30 px tile.
        relativeLayout.setPadding(20, 15, 20, 15);
        relativeLayout.setGravity(Gravity.CENTER_VERTICAL);
        relativeLayout.setLayoutParams(layoutpare);
        try {
            relativeLayout.setBackgroundResource(SysUtil
                    .getColor(SysUtil.randomColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView textView = new TextView(getInstance());
        textView.setLayoutParams(tParams);
        if (groupName.length() > 0) {
            textView.setText(groupName.substring(0, 1));
        }
        textView.setTextSize(10);
        textView.setTextColor(getInstance().getResources().getColor(
                android.R.color.white));
        relativeLayout.addView(textView);

        relativeLayout.setDrawingCacheEnabled(true);
        // 测量
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        relativeLayout.measure(widthSpec, heightSpec);
        relativeLayout.layout(0, 0, relativeLayout.getMeasuredWidth(),
                relativeLayout.getMeasuredHeight());

        Bitmap cacheBitmap = relativeLayout.getDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        return bitmap;
    }

    /**
     * Same badge as the overload above, but with the caller's drawable as the background instead
     * of a random colour.
     */
    public static Bitmap getBitmap(Context context, String groupName, int drawable) {
        RelativeLayout.LayoutParams layoutpare = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        ViewGroup.LayoutParams tParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        RelativeLayout relativeLayout = new RelativeLayout(getInstance());
        relativeLayout.setPadding(20, 15, 20, 15);
        relativeLayout.setGravity(Gravity.CENTER_VERTICAL);
        relativeLayout.setLayoutParams(layoutpare);
        try {
            relativeLayout.setBackgroundResource(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView textView = new TextView(getInstance());
        textView.setLayoutParams(tParams);
        if (groupName.length() > 0) {
            textView.setText(groupName.substring(0, 1));
        }
        textView.setTextSize(10);
        textView.setTextColor(getInstance().getResources().getColor(android.R.color.white));
        relativeLayout.addView(textView);

        relativeLayout.setDrawingCacheEnabled(true);
        // 测量
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        relativeLayout.measure(widthSpec, heightSpec);
        relativeLayout.layout(0, 0, relativeLayout.getMeasuredWidth(), relativeLayout.getMeasuredHeight());

        Bitmap cacheBitmap = relativeLayout.getDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        return bitmap;
    }

    /**
     * With an empty url and a placeholder, the placeholder is shown at once. Otherwise the shared
     * loader fetches url within the screen-width square, and the placeholder is used both while
     * loading and on failure.
     */
    public static void setBitmapEx(ImageView view, String url, Bitmap bmpLoading) {
        if (TextUtils.isEmpty(url) && bmpLoading != null) {//url为空且有默认图时，直接设置默认图
            if (view instanceof ImageView) {
                ImageView iv = (ImageView) view;
                iv.setImageBitmap(bmpLoading);
            } else {
                view.setImageBitmap(bmpLoading);
            }
        } else {
            Bitmap bmpFail = bmpLoading;
            fb.display(view, url, bmpMaxWidth, bmpMaxHeight, bmpLoading, bmpFail);
        }
    }


    /**
     * An empty url with a non-zero resource id shows the resource directly, as the image of an
     * ImageView or as the background of any other view. With resource id 0, the loader path runs
     * with null placeholder bitmaps, because getResBitmap returns null for 0.
     */
    public static void setBitmapEx(View view, String url, int defaultResId) {
        if (TextUtils.isEmpty(url) && defaultResId != 0) {//url为空且有默认图时，直接设置默认图
            if (view instanceof ImageView) {
                ImageView iv = (ImageView) view;
                iv.setImageResource(defaultResId);
            } else {
                view.setBackgroundResource(defaultResId);
            }
        } else {
            Bitmap bmpLoading = getResBitmap(defaultResId);
            Bitmap bmpFail = bmpLoading;
            FinalBitmap.create(getInstance()).display(view, url, bmpMaxWidth, bmpMaxHeight, bmpLoading, bmpFail);
        }
    }

    /**
     * Same as the overload above, but decodes within the caller's bmpWidth and bmpHeight instead
     * of the screen-width square.
     */
    public static void setBitmapEx(View view, String url, int bmpWidth, int bmpHeight, int defaultResId) {
        if (TextUtils.isEmpty(url) && defaultResId != 0) {//url为空且有默认图时，直接设置默认图
            if (view instanceof ImageView) {
                ImageView iv = (ImageView) view;
                iv.setImageResource(defaultResId);
            } else {
                view.setBackgroundResource(defaultResId);
            }
        } else {
            Bitmap bmpLoading = getResBitmap(defaultResId);
            Bitmap bmpFail = bmpLoading;
            FinalBitmap.create(getInstance()).display(view, url, bmpWidth, bmpHeight, bmpLoading, bmpFail);
        }
    }

    /**
     * Loads like setBitmapEx but fades the loaded image in from fully transparent over 1500 ms;
     * the default resource serves as both the loading and the failure bitmap.
     */
    public static void setBitmapUseAnimation(View view, String url, int bmpWidth, int bmpHeight, int defaultResId) {
        if (TextUtils.isEmpty(url) && defaultResId != 0) {//url为空且有默认图时，直接设置默认图
            if (view instanceof ImageView) {
                ImageView iv = (ImageView) view;
                iv.setImageResource(defaultResId);
            } else {
                view.setBackgroundResource(defaultResId);
            }
        } else {
            Bitmap bmpLoading = getResBitmap(defaultResId);
            Bitmap bmpFail = bmpLoading;
            FinalBitmap finalBitmap = FinalBitmap.create(getInstance());
            BitmapDisplayConfig config = new BitmapDisplayConfig();       //新建一个类，方便设置属性
            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);    //透明度渐变动画
            animation.setDuration(1500);   //动画时间 ms
            config.setAnimation(animation);
            config.setBitmapWidth(bmpWidth);
            config.setBitmapHeight(bmpHeight);
            config.setLoadfailBitmap(bmpFail);
            config.setLoadingBitmap(bmpLoading);
            finalBitmap.display(view, url, config);
        }
    }

    /**
     * 设置图片动画渐变  设置动画时间间隔
     */
    public static void setBitmapUseAnimation(View view, String url, int bmpWidth, int bmpHeight, int defaultResId,long durationMillis) {
        if (TextUtils.isEmpty(url) && defaultResId != 0) {//url为空且有默认图时，直接设置默认图
            if (view instanceof ImageView) {
                ImageView iv = (ImageView) view;
                iv.setImageResource(defaultResId);
            } else {
                view.setBackgroundResource(defaultResId);
            }
        } else {
            Bitmap bmpLoading = getResBitmap(defaultResId);
            Bitmap bmpFail = bmpLoading;
            FinalBitmap finalBitmap = FinalBitmap.create(getInstance());
            BitmapDisplayConfig config = new BitmapDisplayConfig();       //新建一个类，方便设置属性
            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);    //透明度渐变动画
            animation.setDuration(durationMillis);   //动画时间 ms
            config.setAnimation(animation);
            config.setBitmapWidth(bmpWidth);
            config.setBitmapHeight(bmpHeight);
            config.setLoadfailBitmap(bmpFail);
            config.setLoadingBitmap(bmpLoading);
            finalBitmap.display(view, url, config);
        }
    }


    /**
     * Returns null for resource id 0, for drawables that are not BitmapDrawable, and when decoding
     * runs out of memory; only non-null bitmaps are cached, so these cases are retried on each
     * call.
     */
    protected static Bitmap getResBitmap(int resId) {
        Bitmap bitmap = null;
        if (resId != 0) {
            SoftReference<Bitmap> sf = mapResIdToBitmap.get(resId);
            if (sf != null) {
                bitmap = sf.get();
            }
            // A cached entry whose soft reference has been cleared also lands here and is reloaded
            // from resources.
            if (bitmap == null) {
                try {
                    Drawable drawable = instance.getResources().getDrawable(resId);
                    if (drawable instanceof BitmapDrawable) {
                        bitmap = ((BitmapDrawable) drawable).getBitmap();
                    }
                    if (bitmap != null) {
                        mapResIdToBitmap.put(resId, new SoftReference<Bitmap>(bitmap));
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    public static int getImgVersion() {
        return imgVersion;
    }

    public static void setImgVersion(int imgVersion) {
        ParentApplication.imgVersion = imgVersion;
    }

    /**
     * True as soon as any network reported by getAllNetworkInfo is CONNECTED; false when the
     * connectivity service is missing or reports no networks.
     */
    public static boolean isNetworkAvailable() {
        boolean result = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
        if (networkInfo == null || networkInfo.length == 0) {
            return false;
        }
        for (int i = 0; i < networkInfo.length; i++) {
            if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return result;
    }

}
