/*
 * Wraps android.util.Log with a shared, settable tag and a global switch MARK, which is off by
 * default, so nothing is logged until setMark(true). Each message is wrapped by makeMsg. When
 * needInfo is set, it is followed by the file, class, method and line of the caller, taken from
 * the current stack trace.
 */
package org.zenvero.ble.utils;

import android.util.Log;

public class BLELog {

    // for the Log tag
    private static String TAG = "miles_logger";

    // 是否需要额外信息
    private static boolean needInfo = false;

    // 是否输出日志
    private static boolean MARK = false;

    // Don't let anyone instantiate this class.
    private BLELog() {}

    public static void setTag(String tag) {
        TAG = tag;
    }

    public static void setMark(boolean bool) {
        MARK = bool;
    }

    public static void setNeedInfo(boolean isNeed) {
        needInfo = isNeed;
    }

    public static void v(String msg) {
        // When logging is off, neither the wrapping nor the stack lookup is done.
        if (MARK) {
            Log.v(TAG, makeMsg(msg) + getCurrentInfo());
        }
    }

    public static void d(String msg) {
        if (MARK) {
            Log.d(TAG, makeMsg(msg) + getCurrentInfo());
        }
    }

    public static void i(String msg) {
        if (MARK) {
            Log.i(TAG, makeMsg(msg) + getCurrentInfo());
        }
    }

    public static void w(String msg) {
        if (MARK) {
            Log.w(TAG, makeMsg(msg) + getCurrentInfo());
        }
    }

    public static void e(String msg) {
        if (MARK) {
            Log.e(TAG, makeMsg(msg) + getCurrentInfo());
        }
    }

    // 格式化字符串
    private static String makeMsg(String msg) {
        StringBuilder builder = new StringBuilder();
        // For msg "x" this gives "msg{{  x  }} \n".
        builder.append("msg{{  ").append(msg).append("  }} \n");
        return builder.toString();
    }

    // 得到执行的方法
    private static String getCurrentInfo() {
        String info = "";
        if (!needInfo) {
            return info;
        }

        // INTERNAL_STACK_LENGTH setting is
        // differ with system context.
        int INTERNAL_STACK_LENGTH = 4;
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        // Fewer than five frames means index 4 does not exist, so a placeholder is returned
        // instead of failing.
        if (elements.length < 5) {
            return "Unknown class info !!!";
        }

        // Frame 4 is taken as the code that called the BLELog level method, past the frames of the
        // stack capture, getCurrentInfo and the level method itself.
        StackTraceElement element = elements[INTERNAL_STACK_LENGTH];
        StringBuilder sb = new StringBuilder();
        sb.append("FileName : ").append(element.getFileName()).append("||")
          .append("ClassName : ").append(element.getClassName()).append("\n")
          .append("MethodName : ").append(element.getMethodName()).append("||")
          .append("LineNumber : ").append(element.getLineNumber()).append("\n");
        info = sb.toString();
        return info;
    }
}
