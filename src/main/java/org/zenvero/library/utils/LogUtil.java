/*
 * Sends Android log messages under one shared tag, wrapping each message in a marked block and,
 * when enabled, appending stack-frame details. Static flags set through the setters switch all
 * output off or on and toggle the frame details for every caller.
 */
package org.zenvero.library.utils;

import android.util.Log;

public class LogUtil {

    private static boolean needInfo = false;
    /**
     * When false, all five log methods return without building or sending anything.
     */
    private static boolean MARK = true;
    private static String TAG = "miles_logger";

    public static void setTag(String tag) {
        TAG = tag;
    }

    public static void setMark(boolean mark) {
        MARK = mark;
    }

    public static void setNeedInfo(boolean needInfo) {
        LogUtil.needInfo = needInfo;
    }

    public static void v(String msg) {
        if (LogUtil.MARK == true) {
            Log.v(LogUtil.TAG, LogUtil.makeMsg(msg) + LogUtil.getCurrentInfo());
        }
    }

    public static void d(String msg) {
        if (LogUtil.MARK == true) {
            Log.d(LogUtil.TAG, LogUtil.makeMsg(msg) + LogUtil.getCurrentInfo());
        }
    }

    public static void i(String msg) {
        if (LogUtil.MARK == true) {
            Log.i(LogUtil.TAG, LogUtil.makeMsg(msg) + LogUtil.getCurrentInfo());
        }
    }

    public static void w(String msg) {
        if (LogUtil.MARK == true) {
            Log.w(LogUtil.TAG, LogUtil.makeMsg(msg) + LogUtil.getCurrentInfo());
        }
    }

    public static void e(String msg) {
        if (LogUtil.MARK == true) {
            Log.e(LogUtil.TAG, LogUtil.makeMsg(msg) + LogUtil.getCurrentInfo());
        }
    }

    private static String makeMsg(String msg) {
        // For example, "hi" becomes "msg{{  hi  }} " followed by a newline, so the frame details
        // start on their own line.
        return "msg{{  " + msg + "  }} \n";
    }

    private static String getCurrentInfo() {

        String info = "";

        // Returning the empty string here skips the stack walk entirely when frame details are
        // off.
        if (!needInfo) {
            return info;
        }
        int calledIndex = 4;

        StackTraceElement[] eles = Thread.currentThread()
                .getStackTrace();
        // A stack with fewer than five frames has no element at index 4, so a placeholder text is
        // used.
        if (eles.length < calledIndex + 1) {
            info = "Unknown class info !!!";
        } else {
            StringBuffer sBuffer = new StringBuffer();
            StackTraceElement e = eles[calledIndex];
            // Output is two lines, with file and class on the first and method and line number on
            // the second.
            sBuffer.append("FileName : " + e.getFileName() + "||");

            sBuffer.append("ClassName : " + e.getClassName() + "\n");

            sBuffer.append("MethodName : " + e.getMethodName() + "||");

            sBuffer.append("LineNumber : " + e.getLineNumber() + "\n");

            info = sBuffer.toString();
        }

        return info;
    }

    // utility class, not meant to be instantiated
    private LogUtil() {
    }
}
