/*
 * Started service that runs one delayed task per start request. start packs the action and delay
 * into an Intent, onStartCommand posts the work on the main looper, and each request stops itself
 * by its own startId.
 */
package com.obletia.digestionpatient.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.obletia.digestionpatient.AppConstants;
import com.obletia.digestionpatient.crashlog.CrashLogUploader;

/**
 * 后台任务服务：start 按动作启动任务，AppConstants.ACTION_UPLOAD_CRASH_LOGS 为上传上次留下的崩溃日志。
 * 任务做完后服务自行停止。
 */
public class SmartHomeService extends Service {

    public static final String EXTRA_DELAY = "delay";
    /**
     * Bound to the main looper, so the upload itself runs on the main thread once the delay has
     * passed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * @param action 要做的任务
     * @param delay  延迟多少毫秒开始
     */
    public static void start(Context context, String action, int delay) {
        Intent intent = new Intent(context, SmartHomeService.class);
        intent.setAction(action);
        intent.putExtra(EXTRA_DELAY, delay);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent != null && AppConstants.ACTION_UPLOAD_CRASH_LOGS.equals(intent.getAction())) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CrashLogUploader.uploadPendingLogs(getApplicationContext());
                    // Stopping with this startId ends the service only if no later start request
                    // has arrived in the meantime.
                    stopSelf(startId);
                }
            }, intent.getIntExtra(EXTRA_DELAY, 0));
        } else {
            // Null intents and unknown actions stop right away.
            stopSelf(startId);
        }
        // Not restarted if the process is killed; a delayed upload still waiting in the handler is
        // then lost.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding returns no interface.
        return null;
    }
}
