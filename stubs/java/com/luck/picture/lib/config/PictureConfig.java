/*
 * Stand-in for PictureSelector's PictureConfig (com.luck.picture.lib): selection modes and the camera request
 * code. REQUEST_CAMERA is 909, the code PictureCameraUtils starts the capture apps with.
 */
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final int REQUEST_CAMERA = 909;

    private PictureConfig() {
    }
}
