/*
 * Stand-in for PictureSelector's PictureSelectionModel (com.luck.picture.lib): the options of one selection,
 * set by chained calls and read by PictureSelectorActivity. Options that only style the library's own gallery
 * or cropper are kept and not used.
 */
package com.luck.picture.lib;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    private final PictureSelector selector;
    final int chooseMode;
    ImageEngine imageEngine;
    boolean weChatStyle;
    boolean useCustomCamera;
    int language = -1;
    boolean withVideoImage;
    int maxSelectNum = 9;
    int minSelectNum;
    int maxVideoSelectNum;
    int imageSpanCount = 4;
    boolean returnEmpty;
    int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    int selectionMode = PictureConfig.MULTIPLE;
    boolean singleDirectReturn;
    boolean previewImage = true;
    boolean previewVideo = true;
    boolean previewAudio = true;
    boolean camera = true;
    boolean zoomAnim;
    boolean enableCrop;
    boolean compress;
    boolean synOrAsy;
    int aspectRatioX;
    int aspectRatioY;
    boolean hideBottomControls;
    boolean gif;
    boolean freeStyleCrop;
    boolean circleDimmedLayer;
    boolean showCropFrame;
    boolean showCropGrid;
    boolean clickSound;
    List<LocalMedia> selectionMedia = new ArrayList<>();
    int videoMaxSecond;
    int recordVideoSecond;
    int cutOutQuality = 90;
    int minimumCompressSize = 100;
    OnResultCallbackListener<LocalMedia> listener;

    PictureSelectionModel(PictureSelector selector, int chooseMode) {
        this.selector = selector;
        this.chooseMode = chooseMode;
    }

    public PictureSelectionModel loadImageEngine(ImageEngine engine) { imageEngine = engine; return this; }
    public PictureSelectionModel isWeChatStyle(boolean value) { weChatStyle = value; return this; }
    public PictureSelectionModel isUseCustomCamera(boolean value) { useCustomCamera = value; return this; }
    public PictureSelectionModel setLanguage(int value) { language = value; return this; }
    public PictureSelectionModel isWithVideoImage(boolean value) { withVideoImage = value; return this; }
    public PictureSelectionModel maxSelectNum(int value) { maxSelectNum = value; return this; }
    public PictureSelectionModel minSelectNum(int value) { minSelectNum = value; return this; }
    public PictureSelectionModel maxVideoSelectNum(int value) { maxVideoSelectNum = value; return this; }
    public PictureSelectionModel imageSpanCount(int value) { imageSpanCount = value; return this; }
    public PictureSelectionModel isReturnEmpty(boolean value) { returnEmpty = value; return this; }
    public PictureSelectionModel setRequestedOrientation(int value) { requestedOrientation = value; return this; }
    public PictureSelectionModel selectionMode(int value) { selectionMode = value; return this; }
    public PictureSelectionModel isSingleDirectReturn(boolean value) { singleDirectReturn = value; return this; }
    public PictureSelectionModel previewImage(boolean value) { previewImage = value; return this; }
    public PictureSelectionModel previewVideo(boolean value) { previewVideo = value; return this; }
    public PictureSelectionModel enablePreviewAudio(boolean value) { previewAudio = value; return this; }
    public PictureSelectionModel isCamera(boolean value) { camera = value; return this; }
    public PictureSelectionModel isZoomAnim(boolean value) { zoomAnim = value; return this; }
    public PictureSelectionModel enableCrop(boolean value) { enableCrop = value; return this; }
    public PictureSelectionModel compress(boolean value) { compress = value; return this; }
    public PictureSelectionModel synOrAsy(boolean value) { synOrAsy = value; return this; }
    public PictureSelectionModel withAspectRatio(int x, int y) { aspectRatioX = x; aspectRatioY = y; return this; }
    public PictureSelectionModel hideBottomControls(boolean value) { hideBottomControls = value; return this; }
    public PictureSelectionModel isGif(boolean value) { gif = value; return this; }
    public PictureSelectionModel freeStyleCropEnabled(boolean value) { freeStyleCrop = value; return this; }
    public PictureSelectionModel circleDimmedLayer(boolean value) { circleDimmedLayer = value; return this; }
    public PictureSelectionModel showCropFrame(boolean value) { showCropFrame = value; return this; }
    public PictureSelectionModel showCropGrid(boolean value) { showCropGrid = value; return this; }
    public PictureSelectionModel openClickSound(boolean value) { clickSound = value; return this; }
    public PictureSelectionModel selectionMedia(List<LocalMedia> media) {
        selectionMedia = media == null ? new ArrayList<>() : new ArrayList<>(media);
        return this;
    }
    public PictureSelectionModel videoMaxSecond(int value) { videoMaxSecond = value; return this; }
    public PictureSelectionModel recordVideoSecond(int value) { recordVideoSecond = value; return this; }
    public PictureSelectionModel cutOutQuality(int value) { cutOutQuality = value; return this; }
    public PictureSelectionModel minimumCompressSize(int value) { minimumCompressSize = value; return this; }

    /** Opens the picker; the listener gets the picked media, or onCancel when the user goes back. */
    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        this.listener = listener;
        PictureSelectorActivity.pending = this;
        selector.getActivity().startActivity(new Intent(selector.getActivity(), PictureSelectorActivity.class));
    }
}
