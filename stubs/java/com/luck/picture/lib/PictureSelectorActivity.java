/*
 * Stand-in for PictureSelector's gallery screen (com.luck.picture.lib). There is no gallery to hand over to, so
 * this screen lists the files of the chosen kind found in the app's external files folders and the shared
 * Pictures, DCIM, Movies and Music folders, newest first; the user ticks them and presses done. The picked
 * files go back as LocalMedia (size, width and height or duration, cut and compressed copies when asked for)
 * to the listener of forResult on the main thread; back gives onCancel. The camera button (isCamera) picks the
 * newest file of the kind, as there is no camera either.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.luck.picture.lib.tools.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ucrop.UCrop;

public class PictureSelectorActivity extends Activity {
    /** The selection that forResult started; kept until it is answered. */
    static PictureSelectionModel pending;

    private PictureSelectionModel config;
    private final List<LocalMedia> files = new ArrayList<>();
    private final List<LocalMedia> selected = new ArrayList<>();
    private BaseAdapter adapter;
    private Button done;
    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = pending;
        if (config == null) {
            finish();
            return;
        }
        if (config.requestedOrientation != -1) {
            setRequestedOrientation(config.requestedOrientation);
        }
        setContentView(R.layout.stub_picture_selector);
        ((TextView) findViewById(R.id.stub_picture_title))
                .setText(getResources().getStringArray(R.array.stub_picture_titles)[config.chooseMode]);
        loadFiles();
        findViewById(R.id.stub_picture_empty).setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        GridView grid = findViewById(R.id.stub_picture_grid);
        grid.setNumColumns(Math.max(1, config.imageSpanCount));
        adapter = new FileAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> toggle(files.get(position), view));
        grid.setOnItemLongClickListener((parent, view, position, id) -> preview(files.get(position)));
        View camera = findViewById(R.id.stub_picture_camera);
        camera.setVisibility(config.camera ? View.VISIBLE : View.GONE);
        camera.setOnClickListener(v -> takeNewest());
        done = findViewById(R.id.stub_picture_done);
        done.setOnClickListener(v -> done());
        refresh();
    }

    private void loadFiles() {
        List<File> roots = new ArrayList<>();
        for (File dir : getExternalFilesDirs(null)) {
            if (dir != null) {
                roots.add(dir);
            }
        }
        for (String type : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM,
                Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_MUSIC}) {
            roots.add(Environment.getExternalStoragePublicDirectory(type));
        }
        Map<String, File> found = new LinkedHashMap<>();
        for (File root : roots) {
            walk(root, 0, found);
        }
        List<File> sorted = new ArrayList<>(found.values());
        Collections.sort(sorted, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : sorted) {
            LocalMedia media = new LocalMedia();
            media.setId(files.size() + 1);
            media.setPath(file.getAbsolutePath());
            media.setRealPath(file.getAbsolutePath());
            media.setMimeType(PictureMimeType.getMimeType(file));
            media.setChooseModel(config.chooseMode);
            media.setSize(file.length());
            files.add(media);
        }
        // Media picked before are shown ticked; their LocalMedia (with its cut or compressed copy) is kept.
        for (LocalMedia before : config.selectionMedia) {
            int index = indexOf(files, before.getPath());
            if (index >= 0) {
                files.set(index, before);
                selected.add(before);
            } else if (before.getPath() != null && new File(before.getPath()).isFile()) {
                files.add(0, before);
                selected.add(before);
            }
        }
    }

    /**
     * Only folders up to four levels below each root are searched, unlike the library, which lists
     * media from a MediaStore query.
     */
    private void walk(File dir, int depth, Map<String, File> found) {
        File[] children = dir == null || depth > 4 ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                walk(child, depth + 1, found);
            } else if (accepts(PictureMimeType.getMimeType(child))) {
                found.put(child.getAbsolutePath(), child);
            }
        }
    }

    private boolean accepts(String mimeType) {
        if ("image/gif".equals(mimeType) && !config.gif) {
            return false;
        }
        if (config.chooseMode == PictureMimeType.ofImage()) {
            return PictureMimeType.eqImage(mimeType);
        } else if (config.chooseMode == PictureMimeType.ofVideo()) {
            return PictureMimeType.eqVideo(mimeType);
        } else if (config.chooseMode == PictureMimeType.ofAudio()) {
            return PictureMimeType.eqAudio(mimeType);
        }
        return PictureMimeType.eqImage(mimeType) || PictureMimeType.eqVideo(mimeType) || PictureMimeType.eqAudio(mimeType);
    }

    private static int indexOf(List<LocalMedia> list, String path) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPath().equals(path)) {
                return i;
            }
        }
        return -1;
    }

    private static String kind(LocalMedia media) {
        String type = media.getMimeType();
        return type == null || type.indexOf('/') < 0 ? "" : type.substring(0, type.indexOf('/'));
    }

    private void toggle(LocalMedia media, View view) {
        int index = indexOf(selected, media.getPath());
        if (index >= 0) {
            selected.remove(index);
            refresh();
            return;
        }
        boolean video = PictureMimeType.eqVideo(media.getMimeType());
        if (config.selectionMode == PictureConfig.SINGLE) {
            selected.clear();
        } else if (selected.size() >= config.maxSelectNum) {
            ToastUtils.s(this, getString(R.string.stub_picture_max, config.maxSelectNum));
            return;
        } else if (!selected.isEmpty() && !kind(selected.get(0)).equals(kind(media))
                && !(config.withVideoImage && !PictureMimeType.eqAudio(media.getMimeType())
                && !PictureMimeType.eqAudio(selected.get(0).getMimeType()))) {
            ToastUtils.s(this, getString(R.string.stub_picture_no_mix));
            return;
        } else if (video && config.maxVideoSelectNum > 0 && countVideos() >= config.maxVideoSelectNum) {
            ToastUtils.s(this, getString(R.string.stub_picture_max_video, config.maxVideoSelectNum));
            return;
        }
        if (video && config.videoMaxSecond > 0) {
            media.setDuration(MediaUtils.extractDuration(this, false, media.getPath()));
            if (media.getDuration() > config.videoMaxSecond * 1000L) {
                ToastUtils.s(this, getString(R.string.stub_picture_video_long, config.videoMaxSecond));
                return;
            }
        }
        selected.add(media);
        if (config.clickSound && view != null) {
            view.playSoundEffect(SoundEffectConstants.CLICK);
        }
        refresh();
        if (config.selectionMode == PictureConfig.SINGLE && config.singleDirectReturn) {
            done();
        }
    }

    private int countVideos() {
        int count = 0;
        for (LocalMedia media : selected) {
            if (PictureMimeType.eqVideo(media.getMimeType())) {
                count++;
            }
        }
        return count;
    }

    private void takeNewest() {
        for (LocalMedia media : files) {
            if (indexOf(selected, media.getPath()) < 0) {
                toggle(media, null);
                return;
            }
        }
        ToastUtils.s(this, getString(R.string.stub_picture_empty));
    }

    private boolean preview(LocalMedia media) {
        String type = media.getMimeType();
        PictureSelector selector = PictureSelector.create(this);
        if (PictureMimeType.eqImage(type) && config.previewImage) {
            List<LocalMedia> one = new ArrayList<>();
            one.add(media);
            selector.externalPicturePreview(0, null, one, 0);
        } else if (PictureMimeType.eqVideo(type) && config.previewVideo) {
            selector.externalPictureVideo(media.getPath());
        } else if (PictureMimeType.eqAudio(type) && config.previewAudio) {
            selector.externalPictureAudio(media.getPath());
        } else {
            return false;
        }
        return true;
    }

    private void refresh() {
        done.setText(getString(R.string.stub_picture_done, selected.size(), config.maxSelectNum));
        adapter.notifyDataSetChanged();
    }

    private void done() {
        if (selected.isEmpty() && config.returnEmpty) {
            answer(new ArrayList<>());
            return;
        }
        int min = Math.max(1, config.minSelectNum);
        if (selected.size() < min) {
            ToastUtils.s(this, getString(R.string.stub_picture_min, min));
            return;
        }
        done.setEnabled(false);
        List<LocalMedia> picked = new ArrayList<>(selected);
        // synOrAsy(true) makes the copies here on the main thread; otherwise on a worker thread.
        if (config.synOrAsy) {
            answer(complete(picked));
        } else {
            new Thread(() -> {
                List<LocalMedia> result = complete(picked);
                runOnUiThread(() -> answer(result));
            }).start();
        }
    }

    /** Fills in sizes and durations, then makes the cut and compressed copies the selection asked for. */
    private List<LocalMedia> complete(List<LocalMedia> picked) {
        List<LocalMedia> images = new ArrayList<>();
        List<LocalMedia> sources = new ArrayList<>();
        for (LocalMedia media : picked) {
            if (config.selectionMedia.contains(media)) {
                continue;
            }
            String path = media.getPath();
            if (PictureMimeType.eqImage(media.getMimeType())) {
                int[] size = MediaUtils.getLocalImageWidthOrHeight(path);
                media.setWidth(size[0]);
                media.setHeight(size[1]);
                if (config.enableCrop) {
                    File out = new File(getCacheDir(), "crop/CUT_" + System.currentTimeMillis() + "_" + images.size() + ".jpg");
                    if (UCrop.crop(this, Uri.fromFile(new File(path)), out, config.aspectRatioX,
                            config.aspectRatioY, config.cutOutQuality)) {
                        media.setCut(true);
                        media.setCutPath(out.getAbsolutePath());
                    }
                }
                LocalMedia source = new LocalMedia();
                source.setPath(media.isCut() ? media.getCutPath() : path);
                source.setMimeType(media.getMimeType());
                images.add(media);
                sources.add(source);
            } else {
                media.setDuration(MediaUtils.extractDuration(this, false, path));
                if (PictureMimeType.eqVideo(media.getMimeType())) {
                    int[] size = MediaUtils.getLocalVideoSize(path);
                    media.setWidth(size[0]);
                    media.setHeight(size[1]);
                }
            }
        }
        if (config.compress && !images.isEmpty()) {
            try {
                List<File> out = Luban.with(this).loadMediaData(sources).ignoreBy(config.minimumCompressSize)
                        .setTargetDir(new File(getCacheDir(), "compress").getAbsolutePath()).get();
                for (int i = 0; i < images.size(); i++) {
                    String path = out.get(i).getAbsolutePath();
                    if (!path.equals(sources.get(i).getPath())) {
                        images.get(i).setCompressed(true);
                        images.get(i).setCompressPath(path);
                        if (SdkVersionUtils.checkedAndroid_Q()) {
                            images.get(i).setAndroidQToPath(path);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return picked;
    }

    /** Answers the selection once: the result, or onCancel for null. */
    private void answer(List<LocalMedia> result) {
        finish();
        if (answered) {
            return;
        }
        answered = true;
        if (pending == config) {
            pending = null;
        }
        if (config.listener != null) {
            if (result == null) {
                config.listener.onCancel();
            } else {
                config.listener.onResult(result);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (config != null) {
            answer(null);
        } else {
            finish();
        }
    }

    private class FileAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.stub_picture_item, parent, false);
            LocalMedia media = files.get(position);
            ImageView thumb = view.findViewById(R.id.stub_picture_thumb);
            if (PictureMimeType.eqAudio(media.getMimeType()) || config.imageEngine == null) {
                thumb.setImageDrawable(null);
            } else {
                config.imageEngine.loadImage(PictureSelectorActivity.this, media.getPath(), thumb);
            }
            ((TextView) view.findViewById(R.id.stub_picture_name)).setText(new File(media.getPath()).getName());
            ((CheckBox) view.findViewById(R.id.stub_picture_check)).setChecked(indexOf(selected, media.getPath()) >= 0);
            return view;
        }
    }
}
