// Stand-in for Luban 1.1.x (top.zibin.luban), which no registry serves.
package top.zibin.luban;

import java.io.File;

/** Called on the main thread: onStart, then onSuccess or onError for each file. */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
