/*
 * Static helpers for the video player with no shared state. One clears views held by the input
 * method manager through reflection. Others check whether a URL has a playable scheme, whether the
 * reported CPU is arm, and whether the device is on a fixed list that needs special handling.
 */
package com.aliyun.vodplayerview;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;

import com.syrovio.library.utils.AppUtils;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Field;

/**
 * 内存泄漏处理工具类
 */
public class CleanLeakUtils {

    /**
     * 修复Context导致的内存泄漏
     * <p>
     * 使用不当，getSystemService获取服务可能导致Activity无法释放
     */
    public static void fixInputMethodManagerLeak(Context context) {
        if (context == null) {
            return;
        }
        // The manager is fetched through the application context; a null context or null manager
        // ends the method.
        InputMethodManager imm = (InputMethodManager) context.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Three private fields of the input method manager are read by reflection; a field missing
        // on this platform version throws, the catch prints it and the loop moves on to the next
        // name.
        String[] arr = new String[] {"mCurRootView", "mServedView", "mNextServedView"};
        Field f = null;
        Object obj_get = null;
        for (int i = 0; i < arr.length; i++) {
            String param = arr[i];
            try {
                f = imm.getClass().getDeclaredField(param);
                if (f.isAccessible() == false) {
                    f.setAccessible(true);
                }
                obj_get = f.get(imm);
                // A null or non-view value skips to the next name; only a view whose context is
                // the passed one is cleared, and the first view of another context stops the loop,
                // leaving later fields untouched.
                if (obj_get != null && obj_get instanceof View) {
                    View view_get = (View) obj_get;
                    if (view_get.getContext() == context) { // 被InputMethodManager持有引用的context是想要目标销毁的
                        f.set(imm, null); // 置空，破坏掉path to gc节点
                    } else {
                        // 不是想要目标销毁的，不要处理，也就不用继续for循环了
                        break;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
    
    /**
     * 判断是否为支持的播放地址
     */
    public static boolean isPlayUrlPath(String url) {
        return URLUtil.isNetworkUrl(url) || CleanLeakUtils.isRtmpUrl(url) || CleanLeakUtils.isRtspUrl(url)
                || URLUtil.isFileUrl(url);
    }
    
    /**
     * 是否是rtmp流
     */
    public static boolean isRtmpUrl(String url) {
        String RTMP_PRE_STR = "rtmp://";
        if (url != null && url.length() > (RTMP_PRE_STR.length() - 1)) {
            String tempStr = url.substring(0, RTMP_PRE_STR.length());
            if (tempStr.equalsIgnoreCase(RTMP_PRE_STR)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 是否是rtsp流
     */
    public static boolean isRtspUrl(String url) {
        String RTSP_PRE_STR = "rtsp://";
        if (url != null && url.length() > (RTSP_PRE_STR.length() - 1)) {
            String tempStr = url.substring(0, RTSP_PRE_STR.length());
            if (tempStr.equalsIgnoreCase(RTSP_PRE_STR)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 当前设备是否支持播放器 CPU要求是arm，无法判断时视为支持
     */
    public static boolean isSupportPlayer() {
        Object[] cpu = AppUtils.getCpuArchitecture();
        if (cpu == null) {
            return true;
        }
        // No CPU information counts as supported, and so does a non-String first element;
        // otherwise it must equal "arm" ignoring case, so "ARM" passes and "x86" fails.
        return !(cpu[0] instanceof String) || ((String) (cpu[0])).equalsIgnoreCase("arm");
    }
    
    /**
     * 是否为需要特殊处理的机型
     */
    public static boolean isStrangePhone() {
        boolean strangePhone = false;
        
        // Device names are matched ignoring case; two of them count only when the manufacturer
        // also matches. The result is logged before returning.
        if (
                Build.DEVICE.equalsIgnoreCase("mx5") ||
                        Build.DEVICE.equalsIgnoreCase("Redmi Note2") ||
                        Build.DEVICE.equalsIgnoreCase("Z00A_1")
                        ||
                        Build.DEVICE.equalsIgnoreCase("hwH60-L02")
                       ||
                      Build.DEVICE.equalsIgnoreCase("hermes")
                       ||
                      (Build.DEVICE.equalsIgnoreCase("V4") && Build.MANUFACTURER.equalsIgnoreCase("Meitu"))
                       ||
                      (Build.DEVICE.equalsIgnoreCase("m1metal") && Build.MANUFACTURER.equalsIgnoreCase("Meizu"))) {
            strangePhone = true;
        }
        Logger.d("Build.Device = " + Build.DEVICE + " , isStrange = " + strangePhone);
        return strangePhone;
    }
    
}
