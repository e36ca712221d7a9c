/*
 * Creates Sound and Music objects from asset files. Each Sound is an id loaded into the one
 * SoundPool built here, and each Music wraps its own MediaPlayer opened from the asset's
 * descriptor. dispose releases that shared pool, so every Sound made here is unusable after it.
 */
package com.nornetia.game.framework.impl;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.nornetia.game.framework.Audio;
import com.nornetia.game.framework.Music;
import com.nornetia.game.framework.Sound;

import java.io.IOException;

/**
 * Sounds share one SoundPool and music streams through MediaPlayer, both read from the assets
 * root. Failure to open a file throws an unchecked exception.
 */
public class AndroidAudio implements Audio {
    private final AssetManager assets;
    private final SoundPool soundPool;

    @SuppressWarnings("deprecation")
    public AndroidAudio(Activity activity) {
        // While this activity is in front, the volume keys change the music stream, the stream
        // both sounds and music play on.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        assets = activity.getAssets();
        // The pool plays up to 20 sounds at once.
        soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
    }

    public Music newMusic(String filename) {
        try {
            // AndroidMusic closes the descriptor itself once the player has it.
            return new AndroidMusic(assets.openFd(filename));
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load music '" + filename + "'", e);
        }
    }

    public Sound newSound(String filename) {
        try {
            AssetFileDescriptor fd = assets.openFd(filename);
            Sound sound = new AndroidSound(soundPool, soundPool.load(fd, 0));
            fd.close();
            return sound;
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load sound '" + filename + "'", e);
        }
    }

    public void dispose() {
        soundPool.release();
    }
}
