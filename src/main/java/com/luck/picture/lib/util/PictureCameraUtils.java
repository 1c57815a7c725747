/*
 * Starts the system photo, video or sound-recorder app from a host Activity and, once the host
 * passes the returned Intent back, turns the captured file into a LocalMedia record with size,
 * dimensions, duration and id. The fields cameraPath and chooseMode carry state from a start call
 * to the matching result call, so a start method must run on the same instance before its
 * requestCamera variant. Images captured through the single-argument requestCamera go to a UCrop
 * screen. In the list-based variants, images are compressed with Luban on AsyncTask's serial
 * executor and sent back through a Handler, which appends them to the caller's list and refreshes
 * the adapter or preview. Non-image captures are appended at once. Two parallel paths exist: one
 * for GridImageAdapter, and one for SelectFileListAdapter plus an ImageView that shows or previews
 * the files.
 */
package com.luck.picture.lib.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.camera.view.GlideEngine;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.R;
import com.luck.picture.lib.adapter.GridImageAdapter;
import com.luck.picture.lib.adapter.SelectFileListAdapter;
import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.tools.BitmapUtils;
import com.luck.picture.lib.tools.DateUtils;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.luck.picture.lib.tools.ToastUtils;
import com.luck.picture.lib.tools.ValueOf;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ucrop.UCrop;

public class PictureCameraUtils {


    /**
     * Used as the message code for both the success and the failure posts; neither handler checks
     * msg.what, both read only msg.obj.
     */
    private static final int MSG_ASY_COMPRESSION_RESULT_SUCCESS = 300;

    String cameraPath;
    /**
     * Host Activity. Every launch goes through its startActivityForResult, so results arrive in
     * its onActivityResult with PictureConfig.REQUEST_CAMERA.
     */
    Activity mContext;
    /**
     * Set by each start method: PictureMimeType.ofImage() for photos, 2 for video, 3 for audio.
     * The result methods take the audio branch only when it equals PictureMimeType.ofAudio(), and
     * they copy it into the LocalMedia.
     */
    int chooseMode;

    public PictureCameraUtils(Activity mContext) {
        this.mContext = mContext;
    }

    /**
     * chooseMode is set before the resolve check. If no camera app handles ACTION_IMAGE_CAPTURE,
     * the method returns without launching anything, and cameraPath keeps whatever it held before.
     */
    public void startOpenCamera() {
        init();
        chooseMode = PictureMimeType.ofImage();
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(mContext.getPackageManager()) != null) {
            Uri imageUri = null;
            File imageFile = null;
            if (SdkVersionUtils.checkedAndroid_Q()) {
                imageUri = MediaUtils.createImageUri(mContext.getApplicationContext());
                // When the MediaStore insert yields no Uri, the user gets a toast and nothing is
                // launched, so no camera result should follow.
                if (imageUri == null) {
                    ToastUtils.s(mContext, "open is camera error，the uri is empty ");
                    return;
                }
                cameraPath = imageUri.toString();
            } else {
                // Before Q a .jpg file is created directly. Its absolute path is stored for the
                // result step, and parUri turns the file into a Uri that is passed to the camera
                // app as the output target.
                imageFile = PictureFileUtils.createCameraFile(mContext.getApplicationContext(),
                        1, "", ".jpg");
                cameraPath = imageFile.getAbsolutePath();
                imageUri = PictureFileUtils.parUri(mContext, imageFile);
            }
            // With EXTRA_OUTPUT the camera writes the full image to this target. For photos and
            // video the result methods therefore use cameraPath and read the returned Intent only
            // for audio.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            mContext.startActivityForResult(cameraIntent, PictureConfig.REQUEST_CAMERA);
        }
    }

    /**
     * Launches the sound recorder only when RECORD_AUDIO is already granted. No output target is
     * given; the file location comes back in the result Intent's data and is read by getAudioPath.
     * Without the permission it only requests it with request code 3, so the caller must call
     * again once it is granted.
     */
    public void startOpenCameraAudio() {
        init();
        if (PermissionChecker.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO)) {
            // chooseMode becomes 3 only on the granted path, so a denied request leaves the
            // previous mode in place.
            chooseMode = 3;
            Intent cameraIntent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
            if (cameraIntent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivityForResult(cameraIntent, PictureConfig.REQUEST_CAMERA);
            }
        } else {
            PermissionChecker.requestPermissions(mContext, new String[]{Manifest.permission.RECORD_AUDIO,}
                    , 3);
        }

    }

    /**
     * Same flow as the photo launch, but for video: the recording limit is fixed at 15 seconds and
     * the output is an .mp4 file or a MediaStore video Uri.
     */
    public void startOpenCameraVideo() {
        init();
        Intent cameraIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // chooseMode is set before the resolve check, as in the photo launch.
        chooseMode = 2;
        if (cameraIntent.resolveActivity(mContext.getPackageManager()) != null) {
            Uri videoUri = null;
            File videoFile = null;
            if (SdkVersionUtils.checkedAndroid_Q()) {
                videoUri = MediaUtils.createVideoUri(mContext.getApplicationContext());
                if (videoUri == null) {
                    ToastUtils.s(mContext, "open is camera error，the uri is empty ");
                    return;
                }
                cameraPath = videoUri.toString();
            } else {
                // Type 2 with the .mp4 suffix is the video counterpart of the photo call's type 1
                // with .jpg.
                videoFile = PictureFileUtils.createCameraFile(mContext.getApplicationContext(),
                        2, "",
                        ".mp4");
                cameraPath = videoFile.getAbsolutePath();
                videoUri = PictureFileUtils.parUri(mContext, videoFile);
            }
            // Logs the chosen output location at error level. Values read as "" + cameraPath print
            // "null" rather than throwing.
            Log.e("cameraPath", "" + cameraPath);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
            // EXTRA_DURATION_LIMIT is in seconds, so recording stops after 15 seconds.
            cameraIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
            // EXTRA_VIDEO_QUALITY 1 asks the recorder for high quality; 0 would be low.
            cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            mContext.startActivityForResult(cameraIntent, PictureConfig.REQUEST_CAMERA);
        }
    }

    /**
     * Identical to the no-argument video launch, except the caller picks the duration limit. For
     * example, 30 lets recording run for 30 seconds.
     */
    public void startOpenCameraVideo(int recordVideoSecond) {
        init();
        Intent cameraIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        chooseMode = 2;
        if (cameraIntent.resolveActivity(mContext.getPackageManager()) != null) {
            Uri videoUri = null;
            File videoFile = null;
            if (SdkVersionUtils.checkedAndroid_Q()) {
                videoUri = MediaUtils.createVideoUri(mContext.getApplicationContext());
                if (videoUri == null) {
                    ToastUtils.s(mContext, "open is camera error，the uri is empty ");
                    return;
                }
                cameraPath = videoUri.toString();
            } else {
                videoFile = PictureFileUtils.createCameraFile(mContext.getApplicationContext(),
                        2, "",
                        ".mp4");
                cameraPath = videoFile.getAbsolutePath();
                videoUri = PictureFileUtils.parUri(mContext, videoFile);
            }
            Log.e("cameraPath", "" + cameraPath);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
            // Passed straight through without range checks; the recorder app decides how it treats
            // zero or negative values.
            cameraIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, recordVideoSecond);
            cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            mContext.startActivityForResult(cameraIntent, PictureConfig.REQUEST_CAMERA);
        }
    }

    /**
     * Gathers the same metadata as the list-based variants, but passes only the mime type on. Of
     * all captures, only images lead anywhere: cameraHandleResult sends them to the crop screen.
     */
    public void requestCamera(Intent data) {
        boolean isAndroidQ = SdkVersionUtils.checkedAndroid_Q();
        long duration = 0;
        String mimeType = null;
        // In audio mode the path comes from the returned Intent rather than the start call. An
        // empty result, for example when data is null, ends the method before anything else runs.
        if (chooseMode == PictureMimeType.ofAudio()) {
            cameraPath = getAudioPath(data);
            if (TextUtils.isEmpty(cameraPath)) {
                return;
            }
            // isAndroidQ tells extractDuration whether cameraPath should be treated as a content
            // Uri or as a file path.
            duration = MediaUtils.extractDuration(mContext, isAndroidQ, cameraPath);
            mimeType = "audio/mpeg";
        }
        // For photos and video, cameraPath was set by the start method. It is empty only if no
        // start call ever stored a path.
        if (!TextUtils.isEmpty(cameraPath)) {
            File cameraFile = new File(cameraPath);
            int[] newSize = new int[2];
            // Before Q, the media scanner broadcast makes the new file visible to the gallery. On
            // Q the capture was written into a MediaStore row created in advance, so no scan is
            // sent.
            if (!isAndroidQ) {
                // Android 10 以前使用广播通知，Android 10使用MediaStore
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(cameraPath));
                intent.setData(uri);
                mContext.sendBroadcast(intent);
            }
            LocalMedia media = new LocalMedia();
            long size = 0;
            long id = 0;
            if (chooseMode != PictureMimeType.ofAudio()) {
                // This is the file-path branch taken before Q. Its mime type and size are read
                // straight from the file.
                if (!cameraPath.startsWith("content://")) {
                    // 拍照
                    File file = new File(cameraPath);
                    mimeType = PictureMimeType.getMimeType(file);
                    size = file.length();
                    if (PictureMimeType.eqImage(mimeType)) {
                        // readPictureDegree supplies the rotation and rotateImage is applied with
                        // it. The file length is then read again, and the dimensions are read only
                        // afterwards, so size, width and height describe the file as it is after
                        // that call.
                        int degree = PictureFileUtils.readPictureDegree(mContext, cameraPath);
                        BitmapUtils.rotateImage(degree, cameraPath);
                        size = file.length();
                        newSize = MediaUtils.getLocalImageWidthOrHeight(cameraPath);
                    } else {
                        // 视频：获取尺寸和时长
                        newSize = MediaUtils.getLocalVideoSize(cameraPath);
                        duration = MediaUtils.extractDuration(mContext, false, cameraPath);
                    }
                    // File-path captures have no MediaStore id, so the current time in
                    // milliseconds serves as the id.
                    id = System.currentTimeMillis();
                } else {
                    // Android 10 拍照
                    String outPutCameraPath = PictureFileUtils.getPath(mContext.getApplicationContext(), Uri.parse(cameraPath));
                    File cameraFileDir = new File(outPutCameraPath);
                    size = cameraFileDir.length();
                    mimeType = PictureMimeType.getMimeType(cameraFileDir);
                    if (PictureMimeType.eqImage(mimeType)) {
                        newSize = MediaUtils.getLocalImageSizeToAndroidQ(mContext, cameraPath);
                    } else {
                        newSize = MediaUtils.getLocalVideoSize(mContext, Uri.parse(cameraPath));
                        duration = MediaUtils.extractDuration(mContext, true, cameraPath);
                    }
                    int lastIndexOf = cameraPath.lastIndexOf("/") + 1;
                    id = lastIndexOf > 0 ? ValueOf.toLong(cameraPath.substring(lastIndexOf)) : -1;
                    media.setRealPath(outPutCameraPath);
                }
            }
            // On the audio path newSize stays {0, 0}, and size and id stay 0, because only the
            // duration and mime type were filled in.
            media.setDuration(duration);
            media.setWidth(newSize[0]);
            media.setHeight(newSize[1]);
            media.setId(id);
            media.setPath(cameraPath);
            media.setMimeType(mimeType);
            media.setSize(size);
            media.setChooseModel(chooseMode);

            cameraHandleResult(mimeType);
        }
    }

    /**
     * Only image mime types are cropped; video and audio results stop here.
     */
    private void cameraHandleResult(String mediaMimeType) {
        if (PictureMimeType.eqImage(mediaMimeType)) {
            startCrop(cameraPath);
        }
    }

    /**
     * 开始裁剪
     *
     * @param path
     */
    protected void startCrop(String path) {
        // An empty path shows a toast and opens no crop screen.
        if (TextUtils.isEmpty(path)) {
            ToastUtils.s(mContext, "无可用裁剪数据");
            return;
        }
        UCrop.Options options = new UCrop.Options();
        // The toolbar and status bar use the grey colour resource, while the nav bar and toolbar
        // widgets use white.
        options.setToolbarColor(this.mContext.getResources().getColor(R.color.picture_color_grey_3e));
        options.setNavBarColor(this.mContext.getResources().getColor(R.color.picture_color_white));
        options.setStatusBarColor(this.mContext.getResources().getColor(R.color.picture_color_grey_3e));
        options.setToolbarWidgetColor(this.mContext.getResources().getColor(R.color.picture_color_white));
        // Hides the bottom control bar, saves at quality 90 and hides the grid but keeps the
        // frame. Free-style resizing is enabled, and the dimmed layer outside the frame is drawn
        // as a circle.
        options.setHideBottomControls(true); // 隐藏底部工具
        options.setCompressionQuality(90);
        options.setShowCropGrid(false);  //裁剪网格线
        options.setShowCropFrame(true);
        options.setFreeStyleCropEnabled(true);
        options.setCircleDimmedLayer(true);

        // The crop frame starts at a 1:1 ratio; free-style cropping still lets the user change it.
        options.withAspectRatio(1, 1);

        Uri inputUri;
        boolean http = PictureMimeType.isHttp(path);
        boolean isAndroidQ = SdkVersionUtils.checkedAndroid_Q();
        if (http || isAndroidQ) {
            inputUri = Uri.parse(path);
        } else {
            inputUri = Uri.fromFile(new File(path));
        }
        // The suffix is the mime type of the input, turned into an extension. For example,
        // "image/jpeg" becomes ".jpeg", and the output goes to a file in the disk cache dir named
        // by getCreateFileName("IMG_") plus that extension. The crop result then comes back to
        // mContext's onActivityResult.
        String suffix = PictureMimeType.getMimeTypeFromMediaContentUri(mContext, inputUri);
        UCrop.of(inputUri, Uri.fromFile(new File(PictureFileUtils.getDiskCacheDir(mContext),
                DateUtils.getCreateFileName("IMG_") + suffix.replace("image/", "."))))
                .withOptions(options)
                .startAnimationActivity(mContext, R.anim.picture_anim_enter);
    }


    /**
     * 拍照
     *
     * @param data
     */
    public void requestCamera(Intent data, String mSingleFileDir, List<LocalMedia> mSelectFileList, GridImageAdapter mAdapter) {
        // Builds the same LocalMedia as the single-argument variant, then hands it to the
        // GridImageAdapter path. Images are compressed in the background before they are appended
        // to mSelectFileList; video and audio are appended at once.
        boolean isAndroidQ = SdkVersionUtils.checkedAndroid_Q();
        long duration = 0;
        String mimeType = null;
        if (chooseMode == PictureMimeType.ofAudio()) {
            cameraPath = getAudioPath(data);
            if (TextUtils.isEmpty(cameraPath)) {
                return;
            }
            duration = MediaUtils.extractDuration(mContext, isAndroidQ, cameraPath);
            mimeType = "audio/mpeg";
        }
        // Path and mode are concatenated without a separator, for example "/x/y.jpg1".
        Log.e("cameraPath", cameraPath + chooseMode);
        if (!TextUtils.isEmpty(cameraPath)) {
            File cameraFile = new File(cameraPath);
            int[] newSize = new int[2];
            if (!isAndroidQ) {
                // Android 10 以前使用广播通知，Android 10使用MediaStore
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(cameraPath));
                intent.setData(uri);
                mContext.sendBroadcast(intent);
            }
            LocalMedia media = new LocalMedia();
            long size = 0;
            long id = 0;
            if (chooseMode != PictureMimeType.ofAudio()) {
                if (!cameraPath.startsWith("content://")) {
                    // 拍照
                    File file = new File(cameraPath);
                    mimeType = PictureMimeType.getMimeType(file);
                    size = file.length();
                    if (PictureMimeType.eqImage(mimeType)) {
                        int degree = PictureFileUtils.readPictureDegree(mContext, cameraPath);
                        BitmapUtils.rotateImage(degree, cameraPath);
                        size = file.length();
                        newSize = MediaUtils.getLocalImageWidthOrHeight(cameraPath);
                    } else {
                        // 视频：获取尺寸和时长
                        newSize = MediaUtils.getLocalVideoSize(cameraPath);
                        duration = MediaUtils.extractDuration(mContext, false, cameraPath);
                    }
                    id = System.currentTimeMillis();
                } else {
                    // Android 10 拍照
                    String outPutCameraPath = PictureFileUtils.getPath(mContext.getApplicationContext(), Uri.parse(cameraPath));
                    File cameraFileDir = new File(outPutCameraPath);
                    size = cameraFileDir.length();
                    mimeType = PictureMimeType.getMimeType(cameraFileDir);
                    if (PictureMimeType.eqImage(mimeType)) {
                        newSize = MediaUtils.getLocalImageSizeToAndroidQ(mContext, cameraPath);
                    } else {
                        newSize = MediaUtils.getLocalVideoSize(mContext, Uri.parse(cameraPath));
                        duration = MediaUtils.extractDuration(mContext, true, cameraPath);
                    }
                    int lastIndexOf = cameraPath.lastIndexOf("/") + 1;
                    id = lastIndexOf > 0 ? ValueOf.toLong(cameraPath.substring(lastIndexOf)) : -1;
                    media.setRealPath(outPutCameraPath);
                }
            }

            media.setDuration(duration);
            media.setWidth(newSize[0]);
            media.setHeight(newSize[1]);
            media.setId(id);
            media.setPath(cameraPath);
            media.setMimeType(mimeType);
            media.setSize(size);
            media.setChooseModel(chooseMode);

            // The built LocalMedia is passed on together with the caller's list and adapter, which
            // are changed later, possibly asynchronously.
            cameraHandleResult(media, mimeType, mSingleFileDir, mSelectFileList, mAdapter);
        }
    }


    /**
     * 拍照2
     *
     * @param data
     */
    public void requestCamera2(Intent data, String mSingleFileDir, List<LocalMedia> mSelectFileList, ImageView compressFileshow, SelectFileListAdapter mAdapter2) {
        // Same capture handling as requestCamera, but for the SelectFileListAdapter path. There an
        // ImageView is shown or hidden by list size, or used as a single preview when no adapter
        // is given.
        boolean isAndroidQ = SdkVersionUtils.checkedAndroid_Q();
        long duration = 0;
        String mimeType = null;
        if (chooseMode == PictureMimeType.ofAudio()) {
            cameraPath = getAudioPath(data);
            if (TextUtils.isEmpty(cameraPath)) {
                return;
            }
            duration = MediaUtils.extractDuration(mContext, isAndroidQ, cameraPath);
            mimeType = "audio/mpeg";
        }
        Log.e("requestCamera2", cameraPath + chooseMode);
        if (!TextUtils.isEmpty(cameraPath)) {
            File cameraFile = new File(cameraPath);
            int[] newSize = new int[2];
            if (!isAndroidQ) {
                // Android 10 以前使用广播通知，Android 10使用MediaStore
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(cameraPath));
                intent.setData(uri);
                mContext.sendBroadcast(intent);
            }
            LocalMedia media = new LocalMedia();
            long size = 0;
            long id = 0;
            if (chooseMode != PictureMimeType.ofAudio()) {
                if (!cameraPath.startsWith("content://")) {
                    // 拍照
                    File file = new File(cameraPath);
                    mimeType = PictureMimeType.getMimeType(file);
                    size = file.length();
                    if (PictureMimeType.eqImage(mimeType)) {
                        int degree = PictureFileUtils.readPictureDegree(mContext, cameraPath);
                        BitmapUtils.rotateImage(degree, cameraPath);
                        size = file.length();
                        newSize = MediaUtils.getLocalImageWidthOrHeight(cameraPath);
                    } else {
                        // 视频：获取尺寸和时长
                        newSize = MediaUtils.getLocalVideoSize(cameraPath);
                        duration = MediaUtils.extractDuration(mContext, false, cameraPath);
                    }
                    id = System.currentTimeMillis();
                } else {
                    // Android 10 拍照
                    String outPutCameraPath = PictureFileUtils.getPath(mContext.getApplicationContext(), Uri.parse(cameraPath));
                    File cameraFileDir = new File(outPutCameraPath);
                    size = cameraFileDir.length();
                    mimeType = PictureMimeType.getMimeType(cameraFileDir);
                    if (PictureMimeType.eqImage(mimeType)) {
                        newSize = MediaUtils.getLocalImageSizeToAndroidQ(mContext, cameraPath);
                    } else {
                        newSize = MediaUtils.getLocalVideoSize(mContext, Uri.parse(cameraPath));
                        duration = MediaUtils.extractDuration(mContext, true, cameraPath);
                    }
                    int lastIndexOf = cameraPath.lastIndexOf("/") + 1;
                    id = lastIndexOf > 0 ? ValueOf.toLong(cameraPath.substring(lastIndexOf)) : -1;
                    media.setRealPath(outPutCameraPath);
                }
            }

            media.setDuration(duration);
            media.setWidth(newSize[0]);
            media.setHeight(newSize[1]);
            media.setId(id);
            media.setPath(cameraPath);
            media.setMimeType(mimeType);
            media.setSize(size);
            media.setChooseModel(chooseMode);

            // mAdapter2 may be null; the downstream code then draws a preview into
            // compressFileshow instead.
            cameraHandleResult2(media, mimeType, mSingleFileDir, mSelectFileList, compressFileshow, mAdapter2);
        }
    }

    /**
     * 拍照3
     *
     * @param data
     */
    public void requestCamera3(Intent data, String mSingleFileDir, List<LocalMedia> mSelectFileList, ArrayList<String> selectLabelNames, ImageView compressFileshow, SelectFileListAdapter mAdapter2) {
        // Same as requestCamera2, except the caller's selectLabelNames list is first emptied and
        // given the single new cameraPath.
        boolean isAndroidQ = SdkVersionUtils.checkedAndroid_Q();
        long duration = 0;
        String mimeType = null;
        if (chooseMode == PictureMimeType.ofAudio()) {
            cameraPath = getAudioPath(data);
            if (TextUtils.isEmpty(cameraPath)) {
                return;
            }
            duration = MediaUtils.extractDuration(mContext, isAndroidQ, cameraPath);
            mimeType = "audio/mpeg";
        }
        Log.e("requestCamera2", cameraPath + chooseMode);
        if (!TextUtils.isEmpty(cameraPath)) {
            File cameraFile = new File(cameraPath);
            int[] newSize = new int[2];
            if (!isAndroidQ) {
                // Android 10 以前使用广播通知，Android 10使用MediaStore
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(cameraPath));
                intent.setData(uri);
                mContext.sendBroadcast(intent);
            }
            LocalMedia media = new LocalMedia();
            long size = 0;
            long id = 0;
            if (chooseMode != PictureMimeType.ofAudio()) {
                if (!cameraPath.startsWith("content://")) {
                    // 拍照
                    File file = new File(cameraPath);
                    mimeType = PictureMimeType.getMimeType(file);
                    size = file.length();
                    if (PictureMimeType.eqImage(mimeType)) {
                        int degree = PictureFileUtils.readPictureDegree(mContext, cameraPath);
                        BitmapUtils.rotateImage(degree, cameraPath);
                        size = file.length();
                        newSize = MediaUtils.getLocalImageWidthOrHeight(cameraPath);
                    } else {
                        // 视频：获取尺寸和时长
                        newSize = MediaUtils.getLocalVideoSize(cameraPath);
                        duration = MediaUtils.extractDuration(mContext, false, cameraPath);
                    }
                    id = System.currentTimeMillis();
                } else {
                    // Android 10 拍照
                    String outPutCameraPath = PictureFileUtils.getPath(mContext.getApplicationContext(), Uri.parse(cameraPath));
                    File cameraFileDir = new File(outPutCameraPath);
                    size = cameraFileDir.length();
                    mimeType = PictureMimeType.getMimeType(cameraFileDir);
                    if (PictureMimeType.eqImage(mimeType)) {
                        newSize = MediaUtils.getLocalImageSizeToAndroidQ(mContext, cameraPath);
                    } else {
                        newSize = MediaUtils.getLocalVideoSize(mContext, Uri.parse(cameraPath));
                        duration = MediaUtils.extractDuration(mContext, true, cameraPath);
                    }
                    int lastIndexOf = cameraPath.lastIndexOf("/") + 1;
                    id = lastIndexOf > 0 ? ValueOf.toLong(cameraPath.substring(lastIndexOf)) : -1;
                    media.setRealPath(outPutCameraPath);
                }
            }

            media.setDuration(duration);
            media.setWidth(newSize[0]);
            media.setHeight(newSize[1]);
            media.setId(id);
            media.setPath(cameraPath);
            media.setMimeType(mimeType);
            media.setSize(size);
            media.setChooseModel(chooseMode);

            // Clearing before adding leaves exactly one entry, the path of this capture, whatever
            // the list held before.
            selectLabelNames.clear();
            selectLabelNames.add(cameraPath);

            cameraHandleResult2(media, mimeType, mSingleFileDir, mSelectFileList, compressFileshow, mAdapter2);
        }
    }

    /**
     * 录音路径
     *
     * @param data
     * @return
     */
    protected String getAudioPath(Intent data) {
        // Returns "" when data is null or any step throws, so callers must treat an empty string
        // as no recording.
        String audioPath = "";
        // The check is <=, so API 19 itself takes the getPath branch; later versions query the
        // content resolver.
        boolean isSdkVersion19 = Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT;
        if (data != null) {
            try {
                Uri uri = data.getData();
                if (isSdkVersion19) {
                    audioPath = uri.getPath();
                } else {
                    audioPath = getAudioFilePathFromUri(uri);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return audioPath;
    }

    /**
     * 根据Uri返回文件绝对路径
     *
     * @param uri
     * @return
     */
    protected String getAudioFilePathFromUri(Uri uri) {
        // Reads the DATA column from the first row of the query. That column name is shared across
        // MediaStore tables, so it also works for an audio Uri. A null cursor or a missing row
        // raises an exception inside the try, and the method then returns "". The cursor is closed
        // in finally on every path.
        String filePath = "";
        Cursor cursor = null;
        try {
            ContentResolver cr = mContext.getContentResolver();
            cursor = cr.query(uri, null, null, null, null);
            cursor.moveToFirst();
            filePath = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Images.Media.DATA));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return filePath;
    }

    /**
     * 获取数据库图片id
     *
     * @param cameraPath 目录名稱(如：DCIM/Camera)
     * @return
     */
    protected int getLastImageId(String cameraPath) {
        // Looks for the newest image whose DATA starts with the DCIM camera path; sorting by _ID
        // descending puts it in the first row. Its id is returned only when DateUtils.dateDiffer
        // on its DATE_ADDED gives at most 1. Otherwise, or on any exception, the result is -1.
        int lastImageId = -1;
        Cursor imageCursor = null;
        try {
            String selection = MediaStore.Images.ImageColumns.DATA + " like ?";
            // The trailing "%" turns the LIKE selection into a prefix match on the directory path.
            String[] selectionArgs = {PictureFileUtils.getDCIMCameraPath(mContext, cameraPath) + "%"};
            imageCursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, MediaStore.Images.ImageColumns._ID + " DESC");
            if (imageCursor != null && imageCursor.getCount() > 0 && imageCursor.moveToFirst()) {
                int _id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                int diffDay = DateUtils.dateDiffer(imageCursor.getLong(imageCursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)));
                // The cursor is closed early here, so the finally block checks isClosed to avoid
                // closing it twice.
                imageCursor.close();
                // 根据日期判断是否属于同一次请求
                if (diffDay <= 1) {
                    lastImageId = _id;
                }
            }
            return lastImageId;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (imageCursor != null && !imageCursor.isClosed()) {
                imageCursor.close();
            }
        }
    }

    /**
     * 重置
     *
     * @param imageId
     */
    protected void removeMedia(int imageId) {
        // Deletes the image row with the given _id. The int is widened for Long.toString, and any
        // exception is logged and swallowed.
        try {
            mContext.getContentResolver().delete(MediaStore.
                    Images.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[]{Long.toString(imageId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Every start method calls this first. It builds a PictureSelector configuration for mContext:
     * all media types, Glide engine, multiple selection, 1:1 crop ratio, compression off and
     * portrait orientation.
     */
    private void init() {
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofAll())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .isWeChatStyle(true)                // 是否开启微信图片选择风格
                .isUseCustomCamera(false)           // 是否使用自定义相机
                .setLanguage(-1)                    // 设置语言
                .minSelectNum(1)                    // 最小选择数量
                .isWithVideoImage(true)             // 视频和图片可以一起选择
                .isReturnEmpty(false)               // 未选择任何文件，直接点击跳过
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)  //屏幕方向
                .selectionMode(2)                   // 单选or多选
                .isSingleDirectReturn(true)         // 单选模式下是否直接返回
                .previewImage(true)                 // 是否可预览图片
                .previewVideo(true)                 // 是否可预览视频
                .enablePreviewAudio(true)           // 是否可播放音频
                .isCamera(false)                    // 是否显示拍照按钮
                .isZoomAnim(true)                   // 图片列表点击 缩放效果
                .compress(false)                     // 是否压缩
                .synOrAsy(false)                     //同步true或异步false 压缩
                .withAspectRatio(1, 1)              // 裁剪比例
                .hideBottomControls(true)           // 是否隐藏uCrop工具栏
                .isGif(true)                        // 是否显示gif图片
                .openClickSound(false)              // 是否开启点击声音
                .cutOutQuality(90)                  // 裁剪输出质量
                .minimumCompressSize(100);

    }

    /**
     * 压缩前置处理
     *
     * @param originMedia 原图
     */
    private void cameraHandleResult(LocalMedia originMedia, String mediaMimeType, String mSingleFileDir, List<LocalMedia> mSelectFileList, GridImageAdapter mAdapter) {
        // An image is wrapped in a one-item list and compressed asynchronously, so it reaches
        // mSelectFileList later, on the handler's thread. Any other type is appended and the
        // adapter refreshed right away on the calling thread.
        boolean isEqImage = PictureMimeType.eqImage(mediaMimeType);
        final List<LocalMedia> selectedImages = new ArrayList<>();
        if (isEqImage) {
            selectedImages.add(originMedia);
            compressImage(selectedImages, mSingleFileDir, mSelectFileList, mAdapter);
        } else {
            selectedImages.add(originMedia);
            mSelectFileList.addAll(selectedImages);
            mAdapter.setList(mSelectFileList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 相册赋值
     *
     * @param originMedia
     * @param mediaMimeType
     * @param mSingleFileDir
     * @param mSelectFileList
     * @param compressFileshow
     * @param mAdapter2
     */
    private void cameraHandleResult2(LocalMedia originMedia, String mediaMimeType, String mSingleFileDir,
                                     List<LocalMedia> mSelectFileList, ImageView compressFileshow, SelectFileListAdapter mAdapter2) {
        // Same split as cameraHandleResult, but the ImageView's visibility follows the list size,
        // and a null adapter skips the adapter refresh.
        boolean isEqImage = PictureMimeType.eqImage(mediaMimeType);
        final List<LocalMedia> selectedImages = new ArrayList<>();
        Log.d("cameraHandleResult2", originMedia.getPath() + " " + mSingleFileDir);
        if (isEqImage) {
            selectedImages.add(originMedia);
            compressImage2(selectedImages, mSingleFileDir, mSelectFileList, compressFileshow, mAdapter2);
        } else {
            selectedImages.add(originMedia);
            mSelectFileList.addAll(selectedImages);
            // The threshold is strict: with 3 items the view is INVISIBLE, with 4 it is VISIBLE.
            // INVISIBLE keeps its layout space, unlike GONE.
            if (mSelectFileList.size() > 3) {
                compressFileshow.setVisibility(View.VISIBLE);
            } else {
                compressFileshow.setVisibility(View.INVISIBLE);
            }
            // Without an adapter, non-image captures only change the list and the view's
            // visibility; no preview is drawn on this path.
            if (mAdapter2 != null) {
                mAdapter2.setNewData(mSelectFileList);
                mAdapter2.notifyDataSetChanged();
            }
        }
    }

    /**
     * 文件路径集合
     *
     * @param result
     * @param mSingleFileDir
     * @param mSelectFileList
     * @param mAdapter2
     */
    public void compressImage2(List<LocalMedia> result, String mSingleFileDir, List<LocalMedia> mSelectFileList, ImageView compressFileshow, SelectFileListAdapter mAdapter2) {
        // SERIAL_EXECUTOR runs compressions one at a time in submission order, off the calling
        // thread. If compression throws, the image is still posted, without compression data.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            // Compresses into mSingleFileDir at quality 90. get() blocks, which is why it runs
            // inside the executor task and not on the caller's thread.
            try {
                List<File> files = Luban.with(mContext)
                        .loadMediaData(result)
                        .isCamera(false)
                        .setTargetDir(mSingleFileDir)// 设置拍照压缩图片生成路径
                        .setCompressQuality(90)// 设置拍照压缩图片清晰度
                        .setFocusAlpha(false)
                        .setNewCompressFileName("")
                        .ignoreBy(100)// 忽略不压缩图片的大小
                        .get();
                // The array order must match the indexes mHandler2 casts: media list, files,
                // target list, view, adapter.
                mHandler2.sendMessage(mHandler2.obtainMessage(
                        MSG_ASY_COMPRESSION_RESULT_SUCCESS,
                        new Object[]{result, files, mSelectFileList, compressFileshow, mAdapter2}));
            } catch (Exception e) {
                e.printStackTrace();
                // On failure an empty file list is posted. The callback then sees a size mismatch,
                // leaves the media unmarked, and still appends it.
                mHandler2.sendMessage(mHandler2.obtainMessage(
                        MSG_ASY_COMPRESSION_RESULT_SUCCESS,
                        new Object[]{result, new ArrayList<File>(), mSelectFileList, compressFileshow, mAdapter2}));
            }
        });
    }


    /**
     * Same compression as compressImage2, but it posts a four-element array to mHandler for the
     * GridImageAdapter path.
     */
    public void compressImage(List<LocalMedia> result, String mSingleFileDir, List<LocalMedia> mSelectFileList, GridImageAdapter mAdapter) {
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                List<File> files = Luban.with(mContext)
                        .loadMediaData(result)
                        .isCamera(false)
                        .setTargetDir(mSingleFileDir)// 设置拍照压缩图片生成路径
                        .setCompressQuality(90)// 设置拍照压缩图片清晰度
                        .setFocusAlpha(false)
                        .setNewCompressFileName("")
                        .ignoreBy(100)// 忽略不压缩图片的大小
                        .get();
                // Index order here, media, files, target list, adapter, is the layout mHandler
                // expects.
                mHandler.sendMessage(mHandler.obtainMessage(
                        MSG_ASY_COMPRESSION_RESULT_SUCCESS,
                        new Object[]{result, files, mSelectFileList, mAdapter}));
            } catch (Exception e) {
                e.printStackTrace();
                // An empty file list marks failure; handleCompressCallBack still appends the
                // uncompressed media.
                mHandler.sendMessage(mHandler.obtainMessage(
                        MSG_ASY_COMPRESSION_RESULT_SUCCESS,
                        new Object[]{result, new ArrayList<File>(), mSelectFileList, mAdapter}));
            }
        });
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * construction must happen on a Looper thread such as the main thread. Compression results
     * then run there, where views and adapters may be touched.
     */
    Handler mHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Object[] lObjects;
            // Messages without an Object[] payload are ignored. The casts below depend on
            // compressImage2's element order and are unchecked.
            if (null != msg.obj && msg.obj instanceof Object[]) {
                lObjects = (Object[]) msg.obj;
                // Only length > 0 is checked, so an array shorter than five elements would fail at
                // the index reads.
                if (lObjects.length > 0) {
                    List<LocalMedia> lLocalMedia = (List<LocalMedia>) lObjects[0];
                    List<File> lFile = (List<File>) lObjects[1];
                    List<LocalMedia> lLocalMedia2 = (List<LocalMedia>) lObjects[2];
                    ImageView lCompressFileshow = (ImageView) lObjects[3];
                    SelectFileListAdapter lSelectFileListAdapter = (SelectFileListAdapter) lObjects[4];
                    handleCompressCallBack2(lLocalMedia, lFile, lLocalMedia2, lCompressFileshow, lSelectFileListAdapter);
                }
            }
        }
    };


    /**
     * 压缩结果回调
     */
    Handler mHandler = new Handler() {
        // Bound to the constructing thread's Looper, like mHandler2. It unpacks compressImage's
        // four-element payload.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Object[] lObjects;
            if (null != msg.obj && msg.obj instanceof Object[]) {
                lObjects = (Object[]) msg.obj;
                if (lObjects.length > 0) {
                    List<LocalMedia> lLocalMedia = (List<LocalMedia>) lObjects[0];
                    List<File> lFile = (List<File>) lObjects[1];
                    List<LocalMedia> lLocalMedia2 = (List<LocalMedia>) lObjects[2];
                    // In this payload index 3 is a GridImageAdapter, unlike mHandler2's layout,
                    // where index 3 is an ImageView.
                    GridImageAdapter lSelectFileListAdapter = (GridImageAdapter) lObjects[3];
                    handleCompressCallBack(lLocalMedia, lFile, lLocalMedia2, lSelectFileListAdapter);
                }
            }
        }
    };


    /**
     * 压缩回调
     *
     * @param result
     * @param files
     * @param originalSelectList
     * @param mAdapter
     */
    private void handleCompressCallBack(List<LocalMedia> result, List<File> files, List<LocalMedia> originalSelectList, GridImageAdapter mAdapter) {
        // Media and files are paired by index only when the counts match. For example, one image
        // and one file mark the image compressed, while one image and an empty failure list leave
        // it untouched. In both cases the media is then appended to the caller's list.
        boolean isAndroidQ = SdkVersionUtils.checkedAndroid_Q();
        int size = result.size();
        if (files.size() == size) {
            for (int i = 0; i < size; i++) {
                String path = files.get(i).getAbsolutePath();
                LocalMedia media = result.get(i);
                boolean http = PictureMimeType.isHttp(path);
                // flag is true only for a non-empty path that PictureMimeType.isHttp accepts; such
                // a path is not recorded as a compression result.
                boolean flag = !TextUtils.isEmpty(path) && http;
                boolean eqVideo = PictureMimeType.eqVideo(media.getMimeType());
                media.setCompressed(!eqVideo && !flag);
                // For a local image path, compressed becomes true and the compress path is the
                // output file. For a video it becomes false and the compress path "".
                media.setCompressPath(!eqVideo && !flag ? path : "");
                if (isAndroidQ) {
                    // On Q the output path is also stored as the Android Q path for images, and
                    // cleared to null for videos.
                    media.setAndroidQToPath(eqVideo ? null : path);
                }
            }
        }
        // The adapter receives the caller's own list object after appending, so later changes to
        // that list are seen by the adapter.
        originalSelectList.addAll(result);
        mAdapter.setList(originalSelectList);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * 相册回调
     *
     * @param result
     * @param files
     * @param originalSelectList
     * @param compressFileshow
     * @param mAdapter2
     */
    private void handleCompressCallBack2(List<LocalMedia> result, List<File> files, List<LocalMedia> originalSelectList, ImageView compressFileshow, SelectFileListAdapter mAdapter2) {
        // Same marking as handleCompressCallBack, followed by the same more-than-3 visibility rule
        // and either an adapter refresh or a single Glide preview.
        boolean isAndroidQ = SdkVersionUtils.checkedAndroid_Q();
        int size = result.size();
        if (files.size() == size) {
            for (int i = 0; i < size; i++) {
                String path = files.get(i).getAbsolutePath();
                LocalMedia media = result.get(i);
                boolean http = PictureMimeType.isHttp(path);
                boolean flag = !TextUtils.isEmpty(path) && http;
                boolean eqVideo = PictureMimeType.eqVideo(media.getMimeType());
                media.setCompressed(!eqVideo && !flag);
                media.setCompressPath(!eqVideo && !flag ? path : "");
                if (isAndroidQ) {
                    media.setAndroidQToPath(eqVideo ? null : path);
                }
            }
        }
        originalSelectList.addAll(result);
        // As in cameraHandleResult2, 4 or more items make the view VISIBLE and 3 or fewer make it
        // INVISIBLE.
        if (originalSelectList.size() > 3) {
            compressFileshow.setVisibility(View.VISIBLE);
        } else {
            compressFileshow.setVisibility(View.INVISIBLE);
        }

        // With an adapter, the list is shown there. Without one, compressFileshow becomes the
        // preview and is forced VISIBLE, overriding the size rule just applied.
        if (mAdapter2 != null) {
            mAdapter2.setNewData(originalSelectList);
            mAdapter2.notifyDataSetChanged();
        } else {
            compressFileshow.setVisibility(View.VISIBLE);
            //目前只用展示一张图片
            String path = originalSelectList.get(0).getPath();
            LocalMedia localMedia = originalSelectList.get(0);
            boolean isHttp = path.startsWith("content://") && !localMedia.isCut() && !localMedia.isCompressed();
            // The image is center-cropped into the view, the f6 colour shows while it loads, and
            // DiskCacheStrategy.ALL caches both the source and the transformed result.
            RequestBuilder<Drawable> mBuilder = Glide.with(mContext)
                    .load(isHttp ? Uri.parse(path) : path);
            mBuilder.centerCrop().placeholder(R.color.app_color_f6)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(compressFileshow);
        }
    }


}
