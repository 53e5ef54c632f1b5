package com.proxy.pgg.util;

import com.orhanobut.logger.Logger;
import com.proxy.pgg.FlagSetting;

/**
 * Log calls of the whole app, over the orhanobut logger that PGGApplication sets up; silent unless
 * FlagSetting.LOG_ON.
 */
public class LogUtil {

    public static void v(String tag, String msg) {
        if (FlagSetting.LOG_ON) Logger.t(tag).v(String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (FlagSetting.LOG_ON) Logger.t(tag).d(String.valueOf(msg));
    }

    public static void d(String msg) {
        if (FlagSetting.LOG_ON) Logger.d(String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (FlagSetting.LOG_ON) Logger.t(tag).i(String.valueOf(msg));
    }

    public static void i(String msg) {
        if (FlagSetting.LOG_ON) Logger.i(String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (FlagSetting.LOG_ON) Logger.t(tag).w(String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (FlagSetting.LOG_ON) Logger.t(tag).e(String.valueOf(msg));
    }

    public static void e(String msg) {
        if (FlagSetting.LOG_ON) Logger.e(String.valueOf(msg));
    }

    public static void e(String msg, Throwable throwable) {
        if (FlagSetting.LOG_ON) Logger.e(throwable, String.valueOf(msg));
    }

    /**
     * Pretty-prints a JSON text, only when FlagSetting.LOG_DETAIL_ON too.
     */
    public static void json(String json) {
        if (FlagSetting.LOG_ON && FlagSetting.LOG_DETAIL_ON) Logger.json(json);
    }
}
