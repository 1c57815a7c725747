/*
 * Uploads one local file to the backend as a multipart form and reports start, progress and
 * outcome to an IObsUploadListener. The request is built by hand on OkGo's OkHttpClient with
 * OkGo's common headers copied in, and the body is wrapped so each write reports a percentage.
 * Every listener call, including those from OkHttp's background thread, is posted through one
 * main-looper Handler. Success needs an HTTP 2xx whose JSON envelope has success "true" and a
 * String in data; anything else ends in onFailed, with the server's message or a generic one.
 */
package com.syrovio.library.service;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.syrovio.library.contact.NetConstants;
import com.syrovio.library.kit.GsonConvert;
import com.syrovio.library.net.data.DataResponse;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 文件上传: posts a file as multipart ("file") to the backend's /fs/upload, which stores it and
 * answers with the file's URL in data. Goes through OkGo's client, so okgo.server and the common
 * headers apply.
 */
public class OBSManager {

    private static final String UPLOAD_URL = NetConstants.BASE_URL + "/fs/upload";
    /**
     * Shared by all uploads; it hands listener calls from the network thread to the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * @param filePath the local file
     * @param fileName the name it is stored under
     */
    public static void uploadPoint(String filePath, String fileName, final IObsUploadListener listener) {
        final File file = new File(filePath);
        // A missing path or a folder fails at once. Even this failure is posted, so the listener
        // is called back after uploadPoint returns, not inside it.
        if (!file.isFile()) {
            MAIN.post(() -> listener.onFailed("文件不存在"));
            return;
        }
        // fileName becomes the part's filename, independent of the local path. The file's bytes
        // pass through ProgressBody, so progress is counted as OkHttp writes them.
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName,
                        new ProgressBody(RequestBody.create(MediaType.parse("application/octet-stream"), file), listener))
                .build();
        Request.Builder builder = new Request.Builder().url(OkGo.resolve(UPLOAD_URL)).post(body);
        // The request is built with OkHttp directly, so OkGo's common headers are copied in here.
        // header() keeps only the last value for each name.
        if (OkGo.getInstance().getCommonHeaders() != null) {
            for (Map.Entry<String, String> header : OkGo.getInstance().getCommonHeaders().asMap().entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        // onStart is queued before the call is enqueued, so on the main thread it runs ahead of
        // any progress or result callback posted later.
        MAIN.post(listener::onStart);
        OkGo.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> listener.onFailed("上传失败，请检查网络后重试"));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // These defaults are kept when there is no usable answer. A non-2xx status, an
                // empty body, unreadable JSON, or a failure without a message all end as onFailed
                // with this text.
                String message = "上传失败";
                String url = null;
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        DataResponse<?> data = GsonConvert.fromJson(response.body().string(), DataResponse.class);
                        // Success needs three things: the envelope parsed, success equal to the
                        // string "true", and data a String. A success with any other data type
                        // falls through to the failure path.
                        if (data != null && "true".equals(data.success) && data.data instanceof String) {
                            url = (String) data.data;
                        } else if (data != null && data.message != null) {
                            message = data.message;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing in finally releases the connection whether parsing succeeded or
                    // threw.
                    response.close();
                }
                // Copied into finals for the lambda, which runs later on the main thread.
                final String result = url;
                final String error = message;
                MAIN.post(() -> {
                    if (result != null) {
                        listener.onSuccess(result);
                    } else {
                        listener.onFailed(error);
                    }
                });
            }
        });
    }

    /**
     * Reports the share of bytes written, in whole percents.
     */
    private static class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final IObsUploadListener listener;

        ProgressBody(RequestBody delegate, IObsUploadListener listener) {
            this.delegate = delegate;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Read once up front. If the length is unknown (-1) or zero, progress stays at 0
            // throughout.
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;
                // Starts at -1 so the first write always reports, even at 0 percent.
                int last = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    // For example, a 1,000,000-byte file after 250,000 bytes gives 25. The
                    // multiplication is done in long, so large files do not overflow.
                    final int percent = total > 0 ? (int) (written * 100 / total) : 0;
                    // Only changed values are posted, and the percent only rises, so each writeTo
                    // posts at most 101 updates (0 to 100) however many chunks there are.
                    if (percent != last) {
                        last = percent;
                        MAIN.post(() -> listener.onProgress(percent));
                    }
                }
            });
            delegate.writeTo(counting);
            // Flushing pushes bytes still buffered in counting through to sink, so the last chunks
            // are counted and sent before writeTo returns.
            counting.flush();
        }
    }
}
