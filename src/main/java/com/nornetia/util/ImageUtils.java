/*
 * Loads remote images as Drawables through three tiers: an in-memory map of soft references, a
 * file in a caller-given directory, and a download on a thread pool. loadDrawable drives the
 * tiers. Both the map and the file are keyed by the text after the URL's last "/", so URLs ending
 * in the same segment share one entry. When a download is needed it returns null at once and later
 * hands the image to ImageCallback on the calling thread through a Handler.
 */
package com.nornetia.util;

import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageUtils {

	/**
	 * Soft references can be cleared under memory pressure, so a present key may still give null
	 * and must fall through to disk.
	 */
	private static ConcurrentMap<String, SoftReference<Drawable>> imageCache = new ConcurrentHashMap<String, SoftReference<Drawable>>();

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	/**
	 * At most five downloads run at once; the pool queues the rest.
	 */
	private static ExecutorService executorService = Executors
			.newFixedThreadPool(5);

	/**
	 * Streams the URL into docWriterPath/docWriterName, creating parent directories, then decodes
	 * the saved file. Any failure in either phase is logged and gives null.
	 */
	public static Drawable downloadFromUrl(String docWriterPath,
			String docWriterName, String urlString) {
		BufferedOutputStream bout = null;
		BufferedInputStream bin = null;
		try {
			File myCaptureFile = new File(docWriterPath, docWriterName);
			if (!myCaptureFile.getParentFile().exists())
				myCaptureFile.getParentFile().mkdirs();

			HttpURLConnection conn = (HttpURLConnection) new URL(urlString)
					.openConnection();
			// Both timeouts are 30 seconds, given in milliseconds.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			bin = new BufferedInputStream(conn.getInputStream());
			bout = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
			byte[] buffer = new byte[1024];
			int nRead = 0;
			while ((nRead = bin.read(buffer)) > 0) {
				bout.write(buffer, 0, nRead);
			}
			conn.disconnect();

		} catch (MalformedURLException e) {
			System.err.println("image url error:" + e.getMessage());
			return null;
		} catch (FileNotFoundException e) {
			System.err.println("file not found:" + urlString);
			return null;
		} catch (Exception e) {
			System.err.println("load drawable error:" + e.getMessage());
			return null;
		} finally {
			try {
				if (bin != null)
					bin.close();
				if (bout != null)
					bout.close();
			} catch (IOException e) {
			}
		}
		InputStream bi = null;
		try {
			// Decodes from the saved file rather than the network stream, so the file is the one
			// isExist later finds.
			bi = new FileInputStream(new File(docWriterPath, docWriterName));
			Drawable d = Drawable.createFromStream(bi, "src");
			return d;
		} catch (FileNotFoundException e) {
			System.err.println("file path error:" + e.getMessage());
			return null;
		} catch (Exception e) {
			System.err.println("load image error:" + e.getMessage());
			return null;
		} finally {
			try {
				if (bi != null)
					bi.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Creates the directory as a side effect before checking for the file.
	 */
	private static boolean isExist(String docWriterPath, String image) {
		File path = new File(docWriterPath);
		if (!path.exists()) {
			path.mkdirs();
		}
		File file = new File(path, image);
		return file.exists();
	}

	public static Drawable loadDrawable(final String docWriterPath,
			final String imageUrl, final ImageCallback imageCallback) {
		if (imageUrl == null || imageUrl.length() == 0)
			return null;
		// Example: "img/a/b.png" gives "b.png"; with no slash lastIndexOf returns -1, so the whole
		// URL becomes the name.
		final String docWriterName = imageUrl.substring(imageUrl
				.lastIndexOf("/") + 1);

		if (imageCache.containsKey(docWriterName)) {
			SoftReference<Drawable> softReference = imageCache
					.get(docWriterName);
			Drawable drawable = softReference.get();
			if (drawable != null) {
				return drawable;
			}
		}
		if (isExist(docWriterPath, docWriterName)) {
			Drawable drawable = loadImageFromSD(docWriterPath, docWriterName);
			if (drawable != null) {
				imageCache.put(docWriterName, new SoftReference<Drawable>(
						drawable));
				return drawable;
			}
		}
		// The Handler binds to the calling thread's Looper, so this must be called on a thread
		// that has one, and the callback runs there.
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				if (imageCallback != null)
					imageCallback.imageLoaded((Drawable) message.obj, imageUrl);
			}
		};
		executorService.execute(new Runnable() {
			public void run() {
				Drawable drawable;
				// With external storage mounted the image is saved to disk first; otherwise it is
				// decoded straight from the network and kept only in memory.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED))
					drawable = downloadFromUrl(docWriterPath, docWriterName,
							imageUrl);
				else
					drawable = loadImageFromUrl(imageUrl);
				// On failure no message is sent, so the callback never fires for this request.
				if (drawable != null) {
					imageCache.put(docWriterName, new SoftReference<Drawable>(
							drawable));
					Message message = handler.obtainMessage(0, drawable);
					handler.sendMessage(message);
				}
			}
		});
		// Null here means the image is still loading and will arrive through the callback.
		return null;
	}

	/**
	 * The first parameter is the directory and image is the file name in it.
	 */
	private static Drawable loadImageFromSD(String docWriterName, String image) {
		InputStream in = null;
		try {
			in = new FileInputStream(new File(docWriterName, image));
			Drawable d = Drawable.createFromStream(in, "src");
			return d;
		} catch (FileNotFoundException e) {
			System.err.println("file path error:" + e.getMessage());
			return null;
		} catch (Exception e) {
			System.err.println("load image error:" + e.getMessage());
			return null;
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Decodes straight from the URL stream with no disk copy; any error is logged and gives null.
	 */
	public static Drawable loadImageFromUrl(String url) {
		InputStream in = null;
		try {
			in = new URL(url).openStream();
			Drawable d = Drawable.createFromStream(in, "src");
			return d;
		} catch (MalformedURLException e) {
			System.err.println("image url error:" + e.getMessage());
			return null;
		} catch (IOException e) {
			System.err.println("load image ioerror:" + url);
			return null;
		} catch (Exception e) {
			System.err.println("load image error:" + e.getMessage());
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
