/*
 * Opens streams by file name: read-only for assets, read or write for files, each able to throw
 * IOException.
 */
package com.nornetia.game.framework;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface FileIO {
    public InputStream readAsset(String filename) throws IOException;
    public InputStream readFile(String filename) throws IOException;
    public OutputStream writeFile(String filename) throws IOException;
}
