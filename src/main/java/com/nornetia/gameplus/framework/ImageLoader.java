/*
 * Keeps images on local storage, each in a file named by the MD5 of its address inside a folder
 * chosen by type. The local methods only decode a file that is already cached. The web methods
 * also start an asynchronous download when the file is missing and return null for that call. A
 * download that succeeds posts a message to the handler given at construction, so the caller can
 * ask again.
 */
package com.nornetia.gameplus.framework;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.nornetia.gameplus.api.impl.network.GLRequestExecutor;
import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.log.LogDebugger;
import com.nornetia.gameplus.network.HttpConnecter;
import com.nornetia.gameplus.util.MD5Util;

import java.io.File;

public class ImageLoader {
	public static final int TYPE_TASK = 0;
	public static final int TYPE_PORTRAIT = 1;
	
	private Handler handler = null;
	
	public ImageLoader(Handler handler){
		this.handler = handler;
	}
	
	private Drawable bitmapToDrawable(Bitmap b){
		Drawable d = new BitmapDrawable(b);
		return d;
	}
	
	/**
	 * Returns null for a null or blank address, for an unknown type, for a missing file, and when
	 * decoding runs out of memory.
	 */
	private Bitmap getBitmap(int type, String uri, boolean isDownload){
		if (null == uri || uri.trim().length() == 0){
			return null;
		}
		String md5 = MD5Util.md5(uri);
		File f = null;
		switch(type){
		case TYPE_TASK:
			f = new File(Config.FILE_IMAGE_TASKS, md5);
			break;
		case TYPE_PORTRAIT:
			f = new File(Config.FILE_PORTRAITS, md5);
			break;
		default:
			return null;
		}
		
		Bitmap bitmap = null;
		if (f.exists() && f.isFile()){
			try {
				bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
			} catch (OutOfMemoryError oom) {
				LogDebugger.exception(oom.getMessage());
				bitmap = null;
			}
		}else{
			if (isDownload){
				// Queued to run in the background, so this call still returns null; a later call
				// finds the file once the download is done.
				GLRequestExecutor.doAsync(new Download(f, uri));
			}
		}
		return bitmap;
	}
	
	public Bitmap getBitmapFromLocal(int type , String uri){
		return getBitmap(type, uri, false);
	}
	
	public Drawable getDrawableFromLocal(int type , String uri){
		Bitmap b = getBitmapFromLocal(type , uri);
		return b == null ? null : bitmapToDrawable(b);
	}
	
	public Bitmap loadBitmapFromWeb(int type, String uri){
		return getBitmap(type, uri, true);
	}
	
	
	public Drawable loadDrawableFromWeb(int type, String uri){
		Bitmap b = loadBitmapFromWeb(type, uri);
		return b == null ? null : bitmapToDrawable(b);
	}
	
	public class Download implements Runnable{
		private File file;
		private String uri;
		
		public Download(File file,String uri) {
			super();
			this.file = file;
			this.uri = uri;
		}
		
		public void run() {
			try {
				// No message is sent when the download fails or no handler was given, and
				// exceptions are swallowed, so the caller hears nothing back in those cases.
				if(HttpConnecter.download(file, uri) && handler != null){
					handler.sendMessage(handler.obtainMessage(1001));
				}
			} catch (Exception e) {
			}
		}
	}
}
