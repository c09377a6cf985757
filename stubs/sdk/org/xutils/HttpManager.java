// Stand-in for xUtils3 (org.xutils.HttpManager, reached through x.http()): get(...) downloads the
// url to the request's save path with OkHttp on a background thread and reports to the callback on
// the main thread, like xUtils' file download (written to "<path>.tmp" first; with autoRename the
// name the server gives in Content-Disposition is used in the same folder).
package org.xutils;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpManager {

    private static final Pattern FILE_NAME = Pattern.compile("filename\\s*=\\s*\"?([^\";]+)\"?");

    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    HttpManager() {
    }

    public <T> void get(RequestParams params, Callback.CommonCallback<T> callback) {
        DownloadTask<T> task = new DownloadTask<>(params, callback);
        if (callback instanceof Callback.ProgressCallback) {
            final Callback.ProgressCallback<T> progress = (Callback.ProgressCallback<T>) callback;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    progress.onWaiting();
                }
            });
        }
        new Thread(task, "xutils-download").start();
    }

    private class DownloadTask<T> implements Runnable {
        private final RequestParams mParams;
        private final Callback.CommonCallback<T> mCallback;

        DownloadTask(RequestParams params, Callback.CommonCallback<T> callback) {
            mParams = params;
            mCallback = callback;
        }

        private void onMain(Runnable r) {
            mMainHandler.post(r);
        }

        @Override
        public void run() {
            final Callback.ProgressCallback<T> progress = mCallback instanceof Callback.ProgressCallback
                    ? (Callback.ProgressCallback<T>) mCallback : null;
            if (progress != null) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        progress.onStarted();
                    }
                });
            }
            File tmp = null;
            try {
                if (mParams.getSaveFilePath() == null) {
                    throw new IOException("saveFilePath is not set");
                }
                File target = new File(mParams.getSaveFilePath());
                File dir = target.getAbsoluteFile().getParentFile();
                if (dir != null && !dir.exists() && !dir.mkdirs()) {
                    throw new IOException("cannot create " + dir);
                }
                tmp = new File(target.getPath() + ".tmp");
                Response response = mClient.newCall(new Request.Builder().url(mParams.getUri()).build()).execute();
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    ResponseBody body = response.body();
                    final long total = body.contentLength();
                    long current = 0;
                    long lastReport = 0;
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(tmp);
                    try {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            current += n;
                            long now = System.currentTimeMillis();
                            if (progress != null && now - lastReport >= 300) {
                                lastReport = now;
                                final long loaded = current;
                                onMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        progress.onLoading(total, loaded, true);
                                    }
                                });
                            }
                        }
                    } finally {
                        out.close();
                    }
                    if (progress != null) {
                        final long loaded = current;
                        onMain(new Runnable() {
                            @Override
                            public void run() {
                                progress.onLoading(total < 0 ? loaded : total, loaded, true);
                            }
                        });
                    }
                    if (mParams.isAutoRename()) {
                        String disposition = response.header("Content-Disposition");
                        if (disposition != null) {
                            Matcher m = FILE_NAME.matcher(disposition);
                            if (m.find()) {
                                target = new File(dir, new File(m.group(1).trim()).getName());
                            }
                        }
                    }
                } finally {
                    response.close();
                }
                if (target.exists() && !target.delete()) {
                    throw new IOException("cannot replace " + target);
                }
                if (!tmp.renameTo(target)) {
                    throw new IOException("cannot rename " + tmp + " to " + target);
                }
                @SuppressWarnings("unchecked")
                final T result = (T) target;
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onSuccess(result);
                        mCallback.onFinished();
                    }
                });
            } catch (final IOException | RuntimeException e) {
                if (tmp != null && tmp.exists()) tmp.delete();
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onError(e, false);
                        mCallback.onFinished();
                    }
                });
            }
        }
    }
}
