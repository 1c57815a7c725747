/*
 * Requests runtime permissions through PermissionsUtil. Each request first checks whether the
 * permissions are already granted and, if so, calls the listener at once. Otherwise it starts a
 * request whose explanation dialog uses localized title, message, cancel, and confirm strings. The
 * convenience methods build the message from the app name and pass a fixed permission set.
 */
package com.syrovio.library.kit;

import android.Manifest;
import android.app.Activity;

import com.syrovio.library.R;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

/**
 * @Description 权限工具类
 */
public class PermissionManager {

    public static final String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    public static void requestStorage(Activity context, PermissionListener listener) {
        // The string resource is formatted with the app name as its argument.
        String content = context.getString(R.string.permission_camera_storage, context.getString(R.string.app_name));
        requestPermission(context, STORAGE_PERMISSIONS, content, listener);
    }

    public static void requestStorageCamera(Activity context, PermissionListener listener) {
        String content = context.getString(R.string.permission_camera_storage, context.getString(R.string.app_name));
        // Write storage, camera, and audio recording are requested together.
        String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        requestPermission(context, permission, content, listener);
    }

    public static boolean requestPermission(Activity context, String[] permissions, String content, PermissionListener listener) {
        // A null or empty array counts as granted; the listener is called synchronously and true
        // is returned. Otherwise the result reaches the listener later and false is returned.
        if (permissions == null || permissions.length == 0 || PermissionsUtil.hasPermission(context, permissions)) {
            listener.permissionGranted(permissions);
            return true;
        }
        PermissionsUtil.requestPermission(context, listener, permissions, true, new PermissionsUtil.TipInfo(
                context.getString(R.string.permission_title),
                content,
                context.getString(R.string.permission_cancel),
                context.getString(R.string.permission_ensure)));
        return false;
    }

    /**
     * Behaves exactly like requestPermission, check for check and argument for argument.
     */
    public static boolean requestPermissions(Activity context, String[] permissions, String content, PermissionListener listener) {
        if (permissions == null || permissions.length == 0 || PermissionsUtil.hasPermission(context, permissions)) {
            listener.permissionGranted(permissions);
            return true;
        }
        PermissionsUtil.requestPermission(context, listener, permissions, true, new PermissionsUtil.TipInfo(
                context.getString(R.string.permission_title),
                content,
                context.getString(R.string.permission_cancel),
                context.getString(R.string.permission_ensure)));
        return false;
    }

}
