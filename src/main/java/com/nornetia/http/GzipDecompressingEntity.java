/*
 * Decodes gzip-encoded response bodies by wrapping the underlying stream in a GZIPInputStream.
 */
package com.nornetia.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public class GzipDecompressingEntity extends DecompressingEntity {

	public GzipDecompressingEntity(HttpEntity wrapped) {
		super(wrapped);
	}

	@Override
	public InputStream getContent() throws IOException, IllegalStateException {

		InputStream wrappedin = wrappedEntity.getContent();

		// GZIPInputStream reads the gzip header on construction, so a body that is not gzip fails
		// here with an IOException.
		return new GZIPInputStream(wrappedin);
	}

	/**
	 * 总是返回 -1.因为内容长度值在响应内容未压缩之前是无法知道的.
	 */
	@Override
	public long getContentLength() {
		return -1;
	}
	
	/**
	 * 总是丢弃Content-Encoding头, 返回 null.
	 */
	@Override
	public Header getContentEncoding() {
		return null;
	}
}
