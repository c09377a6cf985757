// Stand-in for LQR audio (com.lqr.audio.IAudioPlayListener): playback events of AudioPlayManager.
package com.lqr.audio;

import android.net.Uri;

public interface IAudioPlayListener {
    void onStart(Uri uri);

    void onStop(Uri uri);

    void onComplete(Uri uri);
}
