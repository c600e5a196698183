/*
 * Plays short raw-resource sounds through one shared MediaPlayer held by a lazily created
 * singleton. Each play resets the player, so a new prompt cuts off any sound still playing, and
 * playback starts asynchronously once preparation ends. release frees the player and clears the
 * singleton, so the next getInstance builds a new one.
 */
package com.sdk.living.liveness;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

public class SoundPlayer {
    private Context mContext;
    private MediaPlayer mediaPlayer = null;

    private static SoundPlayer instance;

    private SoundPlayer(Context context) {
        this.mContext = context;
        this.mediaPlayer = new MediaPlayer();
    }

    public static SoundPlayer getInstance(Context context) {
        if (instance == null) {
            synchronized (SoundPlayer.class) {
                if (instance == null) {
                    // The first caller's context is kept until release.
                    instance = new SoundPlayer(context);
                }
            }
        }
        return instance;
    }

    public MediaPlayer getMediaPlayer() {
        return this.mediaPlayer;
    }

    public void playRawResource(int resId) {
        // Does nothing once the player has been released.
        if (this.mediaPlayer == null)
            return;
        try {
            mediaPlayer.reset();
            AssetFileDescriptor file = mContext.getResources().openRawResourceFd(
                    resId);
            mediaPlayer.setDataSource(file.getFileDescriptor(),
                    file.getStartOffset(), file.getLength());
            // MediaPlayer allows closing the descriptor as soon as setDataSource returns.
            file.close();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
            // Preparation runs in the background and onPrepared starts playback; any exception
            // here is only printed.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        if (this.mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Cleared even when the player was already null, so the next getInstance always builds a
        // new one.
        instance = null;
    }

}
