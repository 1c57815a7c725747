package com.syrovio.library.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 应用信息: version code, release channel and CPU architecture.
 */
public class AppUtils {

    public static int getVersionNameInt(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The channel set by the manifest meta-data "UMENG_CHANNEL", or "" when none is set.
     */
    public static String getChannelName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get("UMENG_CHANNEL");
                if (channel != null) {
                    return channel.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * {family, is64Bit}: family is "arm" for ARM ABIs, "x86" or "mips" otherwise; null if unknown.
     */
    public static Object[] getCpuArchitecture() {
        String[] abis = Build.SUPPORTED_ABIS;
        if (abis == null || abis.length == 0 || abis[0] == null) {
            return null;
        }
        String abi = abis[0];
        String family = abi.startsWith("arm") ? "arm" : abi.startsWith("x86") ? "x86" : abi.startsWith("mips") ? "mips" : abi;
        return new Object[]{family, abi.contains("64")};
    }
}
