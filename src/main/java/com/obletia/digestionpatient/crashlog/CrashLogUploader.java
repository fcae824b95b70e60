/*
 * Sends saved crash logs to the server and then removes them. uploadPendingLogs passes each file
 * in the crash-log directory to uploadLogFile. There, readLogFile builds a CrashLogInfo from
 * device details plus the file text, and the result is serialized with Gson and posted through
 * reportAppCrash. A success deletes the whole directory; a failure cancels the cleanupTask
 * scheduled 5 seconds after the loop, so logs stay on disk. The static appContext and handler are
 * shared by all methods, so uploadPendingLogs must run first for the app version and phone fields
 * to be filled.
 */
package com.obletia.digestionpatient.crashlog;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.google.gson.Gson;
import com.obletia.digestionpatient.R;
import com.obletia.digestionpatient.bean.BaseBean;
import com.obletia.digestionpatient.crashlog.model.CrashLogInfo;
import com.obletia.digestionpatient.net.BaseObserver;
import com.obletia.digestionpatient.net.FileConstants;
import com.obletia.digestionpatient.net.RetrofitManager;
import com.obletia.digestionpatient.net.RxSchedulers;
import com.obletia.digestionpatient.network.api.PatientApiService;
import com.obletia.digestionpatient.utils.AppUtils;
import com.obletia.digestionpatient.utils.DeviceUtils;
import com.obletia.digestionpatient.utils.LogUtils;
import com.obletia.digestionpatient.utils.SpUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 异常日志工具类
 */

public class CrashLogUploader {

    /**
     * Set only by uploadPendingLogs. While it is null, fillDeviceInfo throws before setAppVersion,
     * leaving app version, brand, model, mobile and device id unset.
     */
    private static Context appContext;

    /**
     * new Handler() binds to the looper of the thread that first loads this class; both the
     * delayed cleanup and its cancellation go through it.
     */
    private static Handler handler = new Handler();

    /**
     * 上传崩溃日志
     *
     * @param context 上下文
     */
    public static void uploadPendingLogs(Context context) {
        try {
            appContext = context;
            File[] files = null;
            // A missing directory or a failed listing leaves files null, so nothing is uploaded,
            // but the cleanup is still scheduled.
            File directory = new File(FileConstants.CRASH_LOG_DIR);
            if (directory.exists()) {
                files = directory.listFiles();
            }
            if (files != null) {
                for (File file : files) {
                    uploadLogFile(file);
                }
            }

            //执行异步清除
            handler.postDelayed(cleanupTask, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted 5000 ms after the upload loop, it deletes the directory whatever the uploads
     * returned, unless an onFailure callback removes it first.
     */
    private static Runnable cleanupTask = new Runnable() {
        @Override
        public void run() {
            deleteDirectory(FileConstants.CRASH_LOG_DIR);
            // Also drops any other queued copy of this task, so two uploadPendingLogs calls within
            // the delay lead to one deletion.
            handler.removeCallbacks(cleanupTask);
        }
    };

    /**
     * 上传日志
     *
     * @param logFile 日志文件
     */
    public static void uploadLogFile(File logFile) {
        try {
            //读取日志文件
            CrashLogInfo logInfo = readLogFile(logFile);
            // The file has already been read on the calling thread before the request is built.
            String jsonString = new Gson().toJson(logInfo);
            RetrofitManager.getInstance().create(PatientApiService.class)
                    .reportAppCrash(jsonString)
                    .compose(RxSchedulers.<BaseBean>applySchedulers())
                    .subscribe(new BaseObserver<BaseBean>() {
                        // Deletes every log in the directory, not only the file this request
                        // carried.
                        @Override
                        protected void onSuccess(Object data) {
                            //上传成功,删除所有异常日志
                            deleteDirectory(FileConstants.CRASH_LOG_DIR);
                        }

                        // Removing the pending cleanup is what keeps the logs on disk.
                        @Override
                        protected void onFailure(String errorMessage) {
                            //上传失败,还是保存异常日志
                            handler.removeCallbacks(cleanupTask);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void serializeLog(CrashLogInfo logInfo) {
        String jsonString = new Gson().toJson(logInfo);
    }

    private static CrashLogInfo readLogFile(File crashLogFile) {
        // Device fields are filled first, so an unreadable file still yields device details with
        // empty content.
        CrashLogInfo logInfo = new CrashLogInfo();
        //设置设备信息
        fillDeviceInfo(logInfo);

        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        FileInputStream inputStream = null;
        StringBuilder writer = new StringBuilder();
        try {
            inputStream = new FileInputStream(crashLogFile);
            inputStreamReader = new InputStreamReader(inputStream);
            reader = new BufferedReader(inputStreamReader);

            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings and each line, including the last, gets "\r\n"; a
                // file holding "a\nb" yields "a\r\nb\r\n".
                writer.append(line).append("\r\n");
            }
        } catch (FileNotFoundException e) {
            // Only a missing file is logged; other errors are swallowed and the text read so far
            // is kept.
            LogUtils.logError(e, "异常日志文件读取异常");
        } catch (Throwable e) {
            // 其他读取异常忽略,返回已读取的内容
        } finally {
            try {
                // The closes share one try, so an IOException from an earlier close skips the
                // later ones.
                if (inputStream != null) {
                    inputStream.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                LogUtils.logError(e, "关闭流异常");
            }
        }

        logInfo.setContent(writer.toString());

        return logInfo;
    }

    /**
     * 填充设备信息
     *
     * @param logInfo CrashLogInfo
     */
    public static void fillDeviceInfo(CrashLogInfo logInfo) {
        try {
            logInfo.setDeviceDescription(describeDevice());
            //设备制造商
            logInfo.setManufacturer(Build.MANUFACTURER);
            //系统版本
            logInfo.setSystemVersion("SDK_INT: " + Build.VERSION.SDK_INT + ", VERSION.RELEASE: " + Build.VERSION.RELEASE);
            //应用版本
            String appVersion = AppUtils.getAppPackageName(appContext) +
                    "_" + appContext.getString(R.string.ui_personcenter_about_ver) +
                    AppUtils.getVersionCode(appContext);
            // The format is package name, "_", the ui_personcenter_about_ver string, then the
            // version code; package p with code 32 gives "p_" + text + "32".
            logInfo.setAppVersion(appVersion);
            //品牌
            logInfo.setBrand(Build.MANUFACTURER);
            //机型
            logInfo.setModel(Build.MODEL);
            //手机号
            String mobile = SpUtils.getString(appContext, "mobile");
            // Taken from the stored preference under "mobile", not from the device.
            logInfo.setMobile(mobile);
            //手机标识
            String deviceId = DeviceUtils.getDeviceId();
            logInfo.setDeviceId(deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String describeDevice() {

        // Joins fifteen Build fields as "NAME: value" pairs separated by ", ", with no separator
        // after the final USER entry.
        StringBuilder builder = new StringBuilder();
        String separator = ", ";
        builder.append("Product: ")
                .append(Build.PRODUCT)
                .append(separator);
        builder.append("CPU_ABI: ")
                .append(Build.CPU_ABI)
                .append(separator);
        builder.append("TAGS: ")
                .append(Build.TAGS)
                .append(separator);
        builder.append("VERSION_CODES.BASE: ")
                .append(Build.VERSION_CODES.BASE)
                .append(separator);
        builder.append("MODEL: ")
                .append(Build.MODEL)
                .append(separator);
        builder.append("SDK: ")
                .append(Build.VERSION.SDK_INT)
                .append(separator);
        builder.append("VERSION.RELEASE: ")
                .append(Build.VERSION.RELEASE)
                .append(separator);
        builder.append("DEVICE: ")
                .append(Build.DEVICE)
                .append(separator);
        builder.append("DISPLAY: ")
                .append(Build.DISPLAY)
                .append(separator);
        builder.append("BRAND: ")
                .append(Build.BRAND)
                .append(separator);
        builder.append("BOARD: ")
                .append(Build.BOARD)
                .append(separator);
        builder.append("FINGERPRINT: ")
                .append(Build.FINGERPRINT)
                .append(separator);
        builder.append("ID: ")
                .append(Build.ID)
                .append(separator);
        builder.append("MANUFACTURER: ")
                .append(Build.MANUFACTURER)
                .append(separator);
        builder.append("USER: ")
                .append(Build.USER);
        return builder.toString();
    }


    /**
     * 删除目录
     *
     * @param path 目录路径
     */
    public static void deleteDirectory(String path) {
        deleteRecursively(new File(path));
    }

    /**
     * 递归删除
     *
     * @param file File
     */
    public static void deleteRecursively(File file) {
        try {
            // A plain file passed in is left alone, and an empty directory returns early and is
            // not removed.
            if (file == null || !file.exists()) {
                return;
            }

            if (!file.isDirectory()) {
                return;
            }

            if (file.listFiles() == null || file.listFiles().length == 0) {
                return;
            }

            // Child files are deleted directly and subdirectories recursively, and delete results
            // are ignored. If a child stays, the parent's delete below fails, because File.delete
            // cannot remove a non-empty directory.
            for (File child : file.listFiles()) {
                if (child.isFile()) {
                    child.delete();
                } else if (child.isDirectory()) {
                    deleteRecursively(child);
                }
            }
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
