/*
 * Holds a user's profile, every field a public string, numbers included.
 */
package com.nornetia.gameplus.api;

/**
 * A GamePlus user.
 */
public abstract class GLUser {
	public String id;
	public String name;
	public String portrait;
	public String sex;
	public String points;
	public String level;
	public String newMsgCount;
}
