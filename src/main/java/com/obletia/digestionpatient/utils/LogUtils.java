/*
 * Passes an exception and a message to Logger at error level.
 */
package com.obletia.digestionpatient.utils;

import com.orhanobut.logger.Logger;

/**
 * 日志
 */
public class LogUtils {

    public static void logError(Throwable throwable, String message) {
        Logger.e(throwable, message);
    }
}
