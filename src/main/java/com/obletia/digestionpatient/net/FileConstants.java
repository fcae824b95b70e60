package com.obletia.digestionpatient.net;

import com.obletia.digestionpatient.MyApplication;

import java.io.File;

/**
 * 文件路径常量
 */
public class FileConstants {

    /** 崩溃日志目录，在应用自己的 files 目录下 */
    public static final String CRASH_LOG_DIR = MyApplication.appContext.getFilesDir().getAbsolutePath()
            + File.separator + "crashlog";
}
