/*
 * Application entry point that publishes itself as a static singleton. At start-up it sets up
 * dependency injection, shared preferences, push, crash reporting with hot patching, and
 * Bluetooth. It also tracks live activities through its own lifecycle callbacks, keeping them in a
 * list in creation order. The lookup helpers read that list, and one of them reduces the
 * activities to a single MainActivity. attachBaseContext runs before onCreate: it installs
 * multidex and the patch loader, then on some device models turns off the finalizer watchdog
 * through reflection.
 */
package com.i3q.i3qbike.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.i3q.i3qbike.R;
import com.i3q.i3qbike.activity.MainActivity;
import com.i3q.i3qbike.bluetooth.HPBle;
import com.i3q.i3qbike.di.component.DaggerI3QComponent;
import com.i3q.i3qbike.di.component.I3QComponent;
import com.i3q.i3qbike.di.module.I3QModule;
import com.i3q.i3qbike.utils.SharedPreferencesHelper;
import com.meituan.android.walle.WalleChannelReader;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

public class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "BaseApplication";
    /**
     * Set in onCreate, and getInstance returns null before then. Code that inflates views or reads
     * values through it, such as BikeIndicatorView, must run after the application has started.
     */
    private static BaseApplication baseApplication;
    private I3QComponent i3QComponent;
    /**
     * Activities are added on create and removed on destroy, so the list is in creation order, not
     * in the order screens were last shown.
     */
    public List<Activity> mActivityList = new LinkedList<>();

    public static BaseApplication getInstance() {
        return baseApplication;
    }

    /**
     * Bundle kept for the life of the process; onTerminate clears it and sets the field to null.
     */
    public Bundle paramBundle = new Bundle();

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that every initializer below, and any callback it triggers, can
        // already reach getInstance.
        baseApplication = this;
        // Registered before any activity is created, which is what keeps mActivityList complete.
        registerActivityLifecycleCallbacks(this);
        initComponent();

        //初始化SharedPreferencesHelper
        new SharedPreferencesHelper(this);
        //极光推送
        JPushInterface.setDebugMode(false);    // 关闭调试日志
        JPushInterface.init(BaseApplication.this);

        initBugly();

        //蓝牙初始化
        HPBle.init(getApplicationContext(),"I3QBike");
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        paramBundle.clear();
        paramBundle = null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can load.
        // The Tinker loader is installed next so patches take effect from the start.
        MultiDex.install(base);
        Beta.installTinker();
        fixAssetManager();
    }

    // 在部分机型上停止FinalizerWatchdogDaemon
    private void fixAssetManager() {
        String deviceModel = Build.MODEL;
        // Models are matched by substring, so any model name that contains one of these strings
        // also qualifies.
        if(! TextUtils.isEmpty(deviceModel)
                && (deviceModel.contains("OPPO R9")
                 || deviceModel.contains("OPPO R9")
                 || deviceModel.contains("OPPO A5")
                 || deviceModel.contains("360 1809")  ) ){
            try {
                // Reflection gets the runtime's finalizer watchdog singleton. First it sets the
                // thread field declared in the watchdog's superclass to null; if that throws, it
                // calls the superclass's stop method instead. Every failure is logged and caught,
                // so start-up goes on.
                Class<?> classD = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
                Field field = classD.getDeclaredField("INSTANCE");
                field.setAccessible(true);
                Object obj = field.get(null);
                try {
                    final Field field2 = classD.getSuperclass().getDeclaredField("thread");
                    field2.setAccessible(true);
                    field2.set(obj, null);
                } catch (Throwable e) {
                    Log.e(TAG, "stopWatchDog, set null occur error:" + e);
                    e.printStackTrace();
                    try {
                        final Method method = classD.getSuperclass().getDeclaredMethod("stop");
                        method.setAccessible(true);
                        method.invoke(obj);
                    } catch (Throwable th) {
                        Log.e(TAG, "stopWatchDog, stop occur error:" + e);
                        e.printStackTrace();
                    }
                }
            } catch (Throwable th) {
                Log.e(TAG, "stopWatchDog, get object occur error:" + th);
                th.printStackTrace();
            }
        }

    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    protected void setStrictMode() {
        // The thread policy permits every operation, while the VM policy detects all violations
        // and only logs them.
        StrictMode.setThreadPolicy(
                new StrictMode.ThreadPolicy.Builder()
                        .permitAll()
                        .build());
        StrictMode.setVmPolicy(
                new StrictMode.VmPolicy.Builder()
                        .detectAll()
                        .penaltyLog()
                        .build());
    }

    private void initBugly(){
        //热更新
        //开启热更新能力，默认异步加载
        Beta.enableHotfix = true;
        //开启wifi环境下自动下载补丁，默认开启
        Beta.canAutoDownloadPatch = true;
        //关闭补丁对应用的通知，默认开启
        Beta.canNotifyUserRestart = false;
        // Patches are applied automatically, and with restart notices turned off the user is not
        // asked to restart.
        Beta.canAutoPatch= true;
        //设置更新状态回调接口
        Beta.upgradeStateListener = new UpgradeStateListener() {
            @Override
            public void onUpgradeSuccess(boolean b) {

            }

            @Override
            public void onUpgradeFailed(boolean b) {

            }

            @Override
            public void onUpgradeNoVersion(boolean b) {

            }

            @Override
            public void onUpgrading(boolean b) {

            }

            @Override
            public void onDownloadCompleted(boolean b) {

            }
        };
        //设置热更新状态回调接口
        Beta.betaPatchListener = new BetaPatchListener() {
            @Override
            public void onPatchReceived(String s) {

            }

            @Override
            public void onDownloadReceived(long l, long l1) {

            }

            @Override
            public void onDownloadSuccess(String s) {

            }

            @Override
            public void onDownloadFailure(String s) {

            }

            @Override
            public void onApplySuccess(String s) {

            }

            @Override
            public void onApplyFailure(String s) {

            }

            @Override
            public void onPatchRollback() {

            }
        };
        //设置自定义升级框
        Beta.upgradeDialogLayoutId = R.layout.activity_upgrade;
        // The channel that Walle wrote into the installed package is read and set on Bugly before
        // Bugly.init, so reports carry it.
        String channel = WalleChannelReader.getChannel(getApplicationContext());
        //初始化Bugly
        Bugly.setAppChannel(getApplicationContext(), channel);
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false);
    }

    private void initComponent() {
        // The module receives this application. getApplicationComponent returns null until this
        // has run.
        i3QComponent = DaggerI3QComponent.builder()
                .i3QModule(new I3QModule(this))
                .build();
        i3QComponent.inject(this);
    }

    public I3QComponent getApplicationComponent() {
        return i3QComponent;
    }

    //注意，请务必在onCreate中完成所有Activity的声明周期监听注册等（第一个Activity）
    public MainActivity getFirstMainActivityAndFinishOther() {
        // Walks the list in creation order, keeping the earliest activity whose simple class name
        // is MainActivity and finishing every other. For example, with [MainActivity A, Login,
        // MainActivity B] it returns A and finishes Login and B. finish only schedules
        // destruction, so onActivityDestroyed removes entries later rather than during this loop.
        // Returns null when no MainActivity is alive.
        MainActivity firstMainActivity = null;// 保存第一个实例
        for (Activity activity : mActivityList) {
            if (activity.getClass().getSimpleName().equals("MainActivity")) {
                if (firstMainActivity == null) {
                    firstMainActivity = (MainActivity) activity;
                } else {
                    //其他都结束
                    activity.finish();
                }
            } else {
                activity.finish();// 非Main Activity直接结束
            }
        }
        return firstMainActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivityList.add(activity);
        Log.d("BaseApplication_created_now", mActivityList.toString());
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removal is by identity, so a finished activity stays in the list until this callback
        // runs.
        mActivityList.remove(activity);
        Log.d("BaseApplication_remove_now", mActivityList.toString());
    }


    /**
     * 获取当前栈顶activity
     *
     * @return 当前栈顶activity
     */
    public Activity getTopActivity() {
        // Returns the most recently created activity that is still alive; resuming an older
        // activity does not move it to the end.
        if (mActivityList.size() > 0) {
            return mActivityList.get(mActivityList.size() - 1);
        } else {
            return null;
        }
    }

    /**
     * 获取某一个activity
     *
     * @param targetActivity class
     * @return 目标activity
     */
    public Activity getActivity(Class targetActivity) {
        // Returns the first activity whose exact class equals the argument, so subclasses do not
        // match; returns null when none matches.
        for (Activity activity : mActivityList) {
            if (activity.getClass().equals(targetActivity)) {
                return activity;
            }
        }
        return null;
    }

    public int getAppVersioncode(){
        // Returns 0 when the package info lookup throws.
        int verCode = 0;
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            verCode = pinfo.versionCode;
        } catch (Exception e) {
        }
        return verCode;
    }
}
