/*
 * Finds the current process name and caches it for the process. It first searches the activity
 * manager's running-process list for our pid, then reads the process's cmdline file. isMainProcess
 * compares that name with the application's declared process name.
 */
package com.dratetia.support.clutils.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.util.Iterator;
import java.util.List;

/**
 * 进程工具类
 */
public class ProcessUtils {

    /**
     * Static cache shared by all callers and not synchronized. An empty result is cached too, so a
     * failed lookup is never retried.
     */
    private static String cachedProcessName;


    /**
     * 判断是否是主进程
     */
    public static boolean isMainProcess(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        String mainProcess = (info != null ? info.processName : null);
        // Falls back to the package name, which is the default process name when the manifest
        // declares none.
        if (TextUtils.isEmpty(mainProcess)) {
            mainProcess = context.getPackageName();
        }

        String processName = getProcessName(context);
        if (processName == null || processName.length() == 0) {
            processName = "";
        }

        // An unknown process name becomes empty and never matches, so the method then returns
        // false.
        return mainProcess.equals(processName);
    }


    /**
     * 获取进程名称
     */
    public static String getProcessName(Context context) {
        if (cachedProcessName != null) {
            return cachedProcessName;
        }
        cachedProcessName = readProcessName(context);
        return cachedProcessName;
    }

    private static String readProcessName(Context ctx) {
        int pid = android.os.Process.myPid();
        // This empty result is also stored in the cache by getProcessName.
        if (ctx == null || pid <= 0) {
            return "";
        }
        ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            // Linear search for the entry whose pid equals ours; if none matches, or the manager
            // or list is null, the file read below is used.
            List<ActivityManager.RunningAppProcessInfo> infoList = manager.getRunningAppProcesses();
            ActivityManager.RunningAppProcessInfo processInfo = null;
            if (infoList != null) {
                try {
                    Iterator<ActivityManager.RunningAppProcessInfo> iterator = infoList.iterator();
                    do {
                        if (!iterator.hasNext()) {
                            break;
                        }
                        ActivityManager.RunningAppProcessInfo info = iterator.next();
                        if (info.pid == pid) {
                            processInfo = info;
                            break;
                        }
                    } while (true);
                } catch (Exception e) {
                    AdLog.log("getProcessNameInternal exception:" + e.getMessage());
                }

                if (processInfo != null) {
                    return processInfo.processName;
                }
            }
        }

        // At most 128 bytes are read, so a longer name is cut off.
        byte[] buff = new byte[128];
        FileInputStream inputStream = null;

        String result;
        try {
            inputStream = new FileInputStream("/proc/" + pid + "/cmdline");
            int read = inputStream.read(buff);
            if (read <= 0) {
                return "";
            }

            // Stops at the first zero or negative byte; cmdline ends the name with a zero byte,
            // and bytes above 127 are negative in Java. Example: bytes "a.b", 0, "x" give "a.b".
            for (int i = 0; i < read; ++i) {
                if (buff[i] > 128 || buff[i] <= 0) {
                    read = i;
                    break;
                }
            }

            // Decoded with the platform's default charset.
            String procName = new String(buff, 0, read);
            return procName;
        } catch (Exception e) {
            AdLog.log("getProcessNameInternal exception:" + e.getMessage());
            result = "";
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }

        }

        return result;
    }

}
