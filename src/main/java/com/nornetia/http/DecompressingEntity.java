/*
 * Base for entities that decompress a wrapped HTTP entity: subclasses supply the decoded stream
 * through getContent, and writeTo copies that stream out in 2048-byte chunks.
 */
package com.nornetia.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

abstract class DecompressingEntity extends HttpEntityWrapper {
	
	private static final int BUFFER_SIZE = 2048;

	public DecompressingEntity(HttpEntity wrapped) {
		super(wrapped);
	}

	public void writeTo(OutputStream outstream) throws IOException {
		if (outstream == null) {
			throw new IllegalArgumentException("Output stream may not be null");
		}
		InputStream instream = getContent();
		try {
			byte[] buffer = new byte[BUFFER_SIZE];
			int l;
			while ((l = instream.read(buffer)) != -1)
				outstream.write(buffer, 0, l);
		} finally {
			// Closes the decoded stream even when a read or write fails; the caller's output
			// stream is left open.
			instream.close();
		}
	}
}
