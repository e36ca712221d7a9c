package com.nornetia.gameplus.network;

import com.nornetia.util.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * get/post are HttpUtils'; download saves a URL's body to a file.
 */
public class HttpConnecter extends HttpUtils {

	/**
	 * True when the body was saved; the file appears only once it is complete.
	 */
	public static boolean download(File file, String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			return false;
		}
		file.getParentFile().mkdirs();
		File tmp = new File(file.getPath() + ".tmp");
		InputStream in = conn.getInputStream();
		OutputStream out = null;
		try {
			out = new FileOutputStream(tmp);
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
		} finally {
			if (out != null) {
				out.close();
			}
			in.close();
		}
		return tmp.renameTo(file);
	}
}
