/*
 * Keeps process-wide friend ids and friend online statuses in two static lists, with each method
 * synchronized on the class. init replaces both lists, addFriend and removeFriend change only the
 * ids, and the lookups scan the lists in order.
 */
package com.nornetia.gameplus.util;

import com.nornetia.gameplus.model.Status;
import com.nornetia.gameplus.model.User;

import java.util.ArrayList;
import java.util.List;

public class FriendInfoCache {
	private static List<String> friendIds = new ArrayList<String>();

	private static List<Status> friendStatus = new ArrayList<Status>();

	/**
	 * Rejects an id already present, returning false and leaving the list unchanged; init does not
	 * check its input for duplicates.
	 */
	public synchronized static boolean addFriend(User user) {
		if (isFriend(user.getUserid())) {
			return false;
		} else {
			friendIds.add(user.getUserid());
			return true;
		}
	}

	public synchronized static boolean addFriend(String userid) {
		if (isFriend(userid)) {
			return false;
		} else {
			friendIds.add(userid);
			return true;
		}
	}

	public synchronized static void clear() {
		friendIds.clear();
		friendStatus.clear();
	}

	public synchronized static void init(List<User> users, List<Status> mStatus) {
		friendIds.clear();
		for (User user : users) {
			friendIds.add(user.getUserid());
		}
		friendStatus.clear();
		for (Status status : mStatus) {
			friendStatus.add(status);
		}
	}

	public synchronized static boolean isFriend(User user) {
		return isFriend(user.getUserid());
	}

	/**
	 * userid must not be null, since equals is called on it.
	 */
	public synchronized static boolean isFriend(String userid) {
		for (String friendId : friendIds) {
			if (userid.equals(friendId)) {
				return true;
			}
		}
		return false;
	}

	public synchronized static boolean isOnline(User user) {
		return isOnline(user.getUserid());
	}

	/**
	 * Uses the first status with a matching id; the friend counts as online only when its flag is
	 * exactly "1", and an id with no status counts as offline.
	 */
	public synchronized static boolean isOnline(String userid) {
		for (Status status : friendStatus) {
			if (userid.equals(status.getUserid())) {
				return "1".equals(status.getIsonline());
			}
		}
		return false;
	}

	public synchronized static boolean removeFriend(String userid) {
		for (String friendId : friendIds) {
			if (userid.equals(friendId)) {
				// safe: the loop is left right after the removal
				friendIds.remove(friendId);
				return true;
			}
		}
		return false;
	}
}
