/*
 * Plays one asset through its own MediaPlayer. The prepared flag tracks whether the player can
 * start: stop clears it, and the next play prepares again. play, stop, pause, isStopped and
 * dispose lock this object, so they do not interleave across threads.
 */
package com.nornetia.game.framework.impl;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.nornetia.game.framework.Music;

import java.io.IOException;

/**
 * A stopped player is prepared again on the next play.
 */
public class AndroidMusic implements Music {
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private boolean prepared;

    public AndroidMusic(AssetFileDescriptor fd) throws IOException {
        mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
        fd.close();
        // Synchronous, so the constructor blocks until the file is ready to play.
        mediaPlayer.prepare();
        prepared = true;
    }

    public synchronized void play() {
        // A second play while playing does nothing and does not restart the track.
        if (mediaPlayer.isPlaying())
            return;
        try {
            // After stop the player must be prepared again before it can start.
            if (!prepared) {
                mediaPlayer.prepare();
                prepared = true;
            }
            mediaPlayer.start();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public synchronized void stop() {
        // Stop on an already stopped player does nothing.
        if (prepared) {
            mediaPlayer.stop();
            prepared = false;
        }
    }

    public synchronized void pause() {
        if (mediaPlayer.isPlaying())
            mediaPlayer.pause();
    }

    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    public void setVolume(float volume) {
        mediaPlayer.setVolume(volume, volume);
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public synchronized boolean isStopped() {
        // True only after stop, not after pause.
        return !prepared;
    }

    public boolean isLooping() {
        return mediaPlayer.isLooping();
    }

    public synchronized void dispose() {
        // Stopped first so the state is consistent; the player cannot be used after release.
        stop();
        mediaPlayer.release();
    }
}
