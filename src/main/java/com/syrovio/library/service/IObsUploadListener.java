package com.syrovio.library.service;

/**
 * 文件上传回调, called on the main thread.
 */
public interface IObsUploadListener {

    void onStart();

    /**
     * @param progress 0 to 100
     */
    void onProgress(int progress);

    /**
     * @param url where the stored file can be fetched
     */
    void onSuccess(String url);

    void onFailed(String message);
}
