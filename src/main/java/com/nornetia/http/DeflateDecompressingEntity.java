/*
 * Decodes deflate-encoded response bodies, which may arrive either zlib-wrapped or as raw deflate
 * data. getContent peeks at the first bytes and tries them with a zlib-mode Inflater. It then
 * pushes the peeked bytes back and returns a stream in whichever mode the probe accepted.
 */
package com.nornetia.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * 解压响应实体内容数据流.
 */
public class DeflateDecompressingEntity extends DecompressingEntity {

    public DeflateDecompressingEntity(final HttpEntity entity) {
        super(entity);
    }

    @Override
    public InputStream getContent() throws IOException {
        InputStream wrapped = wrappedEntity.getContent();

        // 预读开头几个字节, 用于判断数据是否带 zlib 头
        byte[] peeked = new byte[6];
        PushbackInputStream pushback = new PushbackInputStream(wrapped, peeked.length);
        // Reads at most 6 bytes; an empty body gives -1 and is rejected below.
        int headerLength = pushback.read(peeked);
        if (headerLength == -1) {
            throw new IOException("Unable to read the response");
        }

        byte[] dummy = new byte[1];
        Inflater inf = new Inflater();
        InflaterInputStream result;
        try {
            int n;
            while (true) {
                // Probes with a one-byte output buffer. Any produced byte, or a request for a
                // dictionary, means the zlib header parsed; bytes that are not zlib throw
                // DataFormatException into the raw branch.
                n = inf.inflate(dummy);
                if (n != 0) {
                    break;
                }
                if (inf.finished()) {
                    throw new IOException("Unable to read the response");
                }
                if (inf.needsDictionary()) {
                    break;
                }
                if (inf.needsInput()) {
                    inf.setInput(peeked);
                }
            }
            if (n == -1) {
                throw new IOException("Unable to read the response");
            }
            // 带 zlib 头的数据流
            pushback.unread(peeked, 0, headerLength);
            return new InflaterInputStream(pushback);
        } catch (DataFormatException e) {
            // 不带 zlib 头, 按原始 deflate 数据解压
            pushback.unread(peeked, 0, headerLength);
            result = new InflaterInputStream(pushback, new Inflater(true));
        } finally {
            // Frees only the probe Inflater; each returned stream creates its own.
            inf.end();
        }
        return result;
    }

    @Override
    public Header getContentEncoding() {
        return null;
    }

    @Override
    public long getContentLength() {
        return -1;
    }
}
