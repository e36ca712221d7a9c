/*
 * Holds one pushed notice: its numeric type and version code, plus texts for the target, title,
 * message, package, version name and game name; only the title and the message have setters.
 */
package com.nornetia.gameplus.model;

/**
 * A pushed notice; type 0 = link, 2 = apk download.
 */
public class PushNotice {

	/**
	 * type and versionCode are ints that start at 0, so an unset type reads as the link type.
	 */
	private int type;
	private int versionCode;
	private String target = "";
	private String title = "";
	private String message = "";
	private String packageName = "";
	private String versionName = "";
	private String gameName = "";

	public int getType() {
		return type;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getTarget() {
		return target;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getGameName() {
		return gameName;
	}
}
