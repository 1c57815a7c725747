// Stand-in for the Qiniu short-video SDK (com.qiniu.pili.droid.shortvideo), which no registry serves.
// No device codec can be had here, so "transcoding" copies the source file to the destination unchanged.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PLShortVideoTranscoder {
    /** Source and destination are the same file. */
    public static final int ERROR_SAME_PATH = 14;
    /** The source could not be read or the destination written. */
    public static final int ERROR_IO = -1;

    private final String src;
    private final String dst;

    public PLShortVideoTranscoder(Context context, String src, String dst) {
        this.src = src;
        this.dst = dst;
    }

    /**
     * Copies src to dst on a worker thread, reporting progress and then success or failure. The
     * size and bitrate asked for are not applied.
     */
    public boolean transcode(int width, int height, int bitrate, final PLVideoSaveListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File in = new File(src);
                File out = new File(dst);
                if (in.getAbsoluteFile().equals(out.getAbsoluteFile())) {
                    listener.onSaveVideoFailed(ERROR_SAME_PATH);
                    return;
                }
                try {
                    File dir = out.getParentFile();
                    if (dir != null && !dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
                    long total = Math.max(1, in.length());
                    long copied = 0;
                    try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(out)) {
                        byte[] buffer = new byte[64 * 1024];
                        int n;
                        while ((n = is.read(buffer)) > 0) {
                            os.write(buffer, 0, n);
                            copied += n;
                            listener.onProgressUpdate(Math.min(1f, copied / (float) total));
                        }
                    }
                    listener.onSaveVideoSuccess(out.getAbsolutePath());
                } catch (IOException e) {
                    listener.onSaveVideoFailed(ERROR_IO);
                }
            }
        }, "PLShortVideoTranscoder").start();
        return true;
    }
}
