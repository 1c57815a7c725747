/*
 * Stand-in for the old Aliyun VOD player SDK's IAliyunVodPlayer (com.aliyun.vodplayer.media): the player event
 * listeners that AliyunVodPlayerView calls.
 */
package com.aliyun.vodplayer.media;

public interface IAliyunVodPlayer {
    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnFirstFrameStartListener {
        void onFirstFrameStart();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnStoppedListener {
        void onStopped();
    }

    interface OnErrorListener {
        void onError(int code, int extra, String message);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete();
    }
}
