/*
 * Stand-in for PictureSelector's entry point (com.luck.picture.lib), which no registry serves in the version the
 * app uses. No gallery app can be had, so openGallery(..).forResult(..) opens this stand-in's own picker
 * (PictureSelectorActivity), and the external previews open its own image pager and player.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    Activity getActivity() {
        return activity;
    }

    /** Starts a selection of the given kind: PictureMimeType.ofAll(), ofImage(), ofVideo() or ofAudio(). */
    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(this, chooseMode);
    }

    /** Shows the images of media full screen, from the one at position; directoryPath is kept for saving. */
    public void externalPicturePreview(int position, String directoryPath, List<LocalMedia> media, int enterAnim) {
        Intent intent = new Intent(activity, PicturePreviewActivity.class)
                .putParcelableArrayListExtra(PicturePreviewActivity.EXTRA_MEDIA, new ArrayList<>(media))
                .putExtra(PicturePreviewActivity.EXTRA_POSITION, position)
                .putExtra(PicturePreviewActivity.EXTRA_DIRECTORY, directoryPath);
        activity.startActivity(intent);
        if (enterAnim != 0) {
            activity.overridePendingTransition(enterAnim, 0);
        }
    }

    public void externalPictureVideo(String path) {
        activity.startActivity(new Intent(activity, PicturePlayActivity.class).putExtra(PicturePlayActivity.EXTRA_PATH, path));
    }

    public void externalPictureAudio(String path) {
        activity.startActivity(new Intent(activity, PicturePlayActivity.class).putExtra(PicturePlayActivity.EXTRA_PATH, path)
                .putExtra(PicturePlayActivity.EXTRA_AUDIO, true));
    }
}
