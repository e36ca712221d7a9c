/*
 * Opens byte streams for the game: readAsset reads a bundled asset by path, while readFile and
 * writeFile open a file of that name under getFilesDir. The caller closes each stream.
 */
package com.nornetia.game.framework.impl;

import android.content.Context;

import com.nornetia.game.framework.FileIO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Assets come from the APK; readFile and writeFile use the app's own files directory.
 */
public class AndroidFileIO implements FileIO {
    private final Context context;

    public AndroidFileIO(Context context) {
        this.context = context;
    }

    public InputStream readAsset(String filename) throws IOException {
        return context.getAssets().open(filename);
    }

    public InputStream readFile(String filename) throws IOException {
        // A missing file throws FileNotFoundException, which is an IOException.
        return new FileInputStream(new File(context.getFilesDir(), filename));
    }

    public OutputStream writeFile(String filename) throws IOException {
        // An existing file is truncated, not appended to.
        return new FileOutputStream(new File(context.getFilesDir(), filename));
    }
}
