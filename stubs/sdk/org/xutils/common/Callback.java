// Stand-in for xUtils3 (org.xutils.common.Callback): the callback types of x.http().get(...).
package org.xutils.common;

public interface Callback {

    interface CommonCallback<ResultType> extends Callback {
        void onSuccess(ResultType result);

        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        void onFinished();
    }

    interface ProgressCallback<ResultType> extends CommonCallback<ResultType> {
        void onWaiting();

        void onStarted();

        void onLoading(long total, long current, boolean isDownloading);
    }

    /** Named by onCancelled; downloads here are never cancelled. */
    class CancelledException extends RuntimeException {
    }
}
