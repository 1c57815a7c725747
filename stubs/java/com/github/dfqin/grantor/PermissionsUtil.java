// Stand-in for grantor (com.github.dfqin.grantor): the served 2.5 needs the old support library at run time.
package com.github.dfqin.grantor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PermissionsUtil {
    static final String EXTRA_KEY = "grantor.key";
    static final String EXTRA_PERMISSIONS = "grantor.permissions";
    static final String EXTRA_SHOW_TIP = "grantor.showTip";
    static final String EXTRA_TIP = "grantor.tip";

    private static final Map<String, PermissionListener> LISTENERS = new HashMap<>();
    private static int nextKey;

    public static boolean hasPermission(Context context, String... permissions) {
        if (permissions == null) return true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Calls permissionGranted at once when all are held; otherwise PermissionActivity asks the
     * user and reports permissionGranted or permissionDenied. With showTip, a refusal first
     * shows tip (the ensure button opens the app's settings).
     */
    public static void requestPermission(Context context, PermissionListener listener, String[] permission,
                                         boolean showTip, TipInfo tip) {
        if (hasPermission(context, permission)) {
            listener.permissionGranted(permission);
            return;
        }
        String key;
        synchronized (LISTENERS) {
            key = String.valueOf(++nextKey);
            LISTENERS.put(key, listener);
        }
        Intent intent = new Intent(context, PermissionActivity.class)
                .putExtra(EXTRA_KEY, key)
                .putExtra(EXTRA_PERMISSIONS, permission)
                .putExtra(EXTRA_SHOW_TIP, showTip)
                .putExtra(EXTRA_TIP, tip);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    static PermissionListener takeListener(String key) {
        synchronized (LISTENERS) {
            return LISTENERS.remove(key);
        }
    }

    /** Texts of the dialog shown after a refusal. */
    public static class TipInfo implements Serializable {
        final String title;
        final String content;
        final String cancel;
        final String ensure;

        public TipInfo(String title, String content, String cancel, String ensure) {
            this.title = title;
            this.content = content;
            this.cancel = cancel;
            this.ensure = ensure;
        }
    }
}
