/*
 * Plays one sound id from a shared SoundPool; dispose unloads only that id, not the pool.
 */
package com.nornetia.game.framework.impl;

import android.media.SoundPool;

import com.nornetia.game.framework.Sound;

public class AndroidSound implements Sound {
    private final SoundPool soundPool;
    private final int soundId;

    public AndroidSound(SoundPool soundPool, int soundId) {
        this.soundPool = soundPool;
        this.soundId = soundId;
    }

    public void play(float volume) {
        // The same volume on both channels, priority 0, no loop, normal rate.
        soundPool.play(soundId, volume, volume, 0, 0, 1);
    }

    public void dispose() {
        soundPool.unload(soundId);
    }
}
