/*
 * Builds the GamePlus API URL strings; every method except gameActivateUri goes through api, which
 * reads the current sid and game id from GamePlus at call time, so a URL built before sign-in
 * keeps whatever sid was set at that moment.
 */
package com.nornetia.gameplus.network;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.config.Config;

/**
 * GamePlus API URLs: <WEB_DOMAIN>/api/<path>?sid=<session>&gameid=<game>[&args]. Values are not
 * URL-encoded.
 */
public class RequestConstant {

	private static String api(String path, String args) {
		return Config.WEB_DOMAIN + "/api/" + path + "?sid=" + GamePlus.getUserSid() + "&gameid="
				+ GamePlus.getGameId() + args;
	}

	public static String gameActivateUri(String gameId, String imei, String marketCode) {
		// Built without api, so this URL carries no sid and uses the gameId argument rather than
		// the current game.
		return Config.WEB_DOMAIN + "/api/game/activate?gameid=" + gameId + "&imei=" + imei + "&market=" + marketCode;
	}

	public static String getGameNeedUpdate(String version) {
		return api("game/update", "&version=" + version);
	}

	/**
	 * gameIds is inserted as given; the caller decides how several ids are joined.
	 */
	public static String getGameInfosWithoutCheckInstall(String gameIds) {
		return api("game/infos", "&gameids=" + gameIds);
	}

	public static String getTask() {
		return api("task/list", "");
	}

	public static String finishTask(String taskId) {
		return api("task/finish", "&taskid=" + taskId);
	}

	public static String rejectTask(String taskId) {
		return api("task/reject", "&taskid=" + taskId);
	}

	public static String getTaskLoginBonus() {
		return api("task/loginbonus", "");
	}

	public static String getStrangers() {
		return api("friend/strangers", "");
	}

	public static String addFriend(String userId) {
		return api("friend/add", "&userid=" + userId);
	}

	public static String getFriendList() {
		return api("friend/list", "");
	}

	public static String getMyFriends() {
		return getFriendList();
	}

	public static String checkRelation(String userId) {
		return api("friend/relation", "&userid=" + userId);
	}

	/**
	 * userIds and gameId go in as given; recgameid is the recommended game, which is separate from
	 * the gameid that api adds.
	 */
	public static String sendPushGameMail(String userIds, String gameId) {
		return api("mail/recommendgame", "&userids=" + userIds + "&recgameid=" + gameId);
	}

	public static String sendMessage(String userIds) {
		return api("mail/send", "&userids=" + userIds);
	}

	public static String getFriendMessages(String userId) {
		return api("mail/messages", "&fuserid=" + userId);
	}

	public static String deleteReplyMessage(String messageIds) {
		return api("mail/delete", "&messageids=" + messageIds);
	}

	public static String checkBindWeiboStatus() {
		return api("weibo/bindstatus", "");
	}

	public static String getSinaWeiboPostUri() {
		return api("weibo/sina/post", "");
	}

	public static String getSinaWeiboLoginUri() {
		return api("weibo/sina/login", "");
	}

	public static String writeWeibo() {
		return api("weibo/write", "");
	}

	public static String finishGuide() {
		return api("user/finishguide", "");
	}

	/**
	 * accesstoken and appid travel in the query string, like every other value here.
	 */
	public static String loginPhone(String accesstoken, String appId) {
		return api("user/login", "&accesstoken=" + accesstoken + "&appid=" + appId);
	}

	/**
	 * counts asks for the unread counters (msgcount, sysnoticenum, friendinvitenum) as well.
	 */
	public static String getProfile(String userId, boolean counts) {
		// counts becomes 1 or 0; for example, getProfile("u7", true) ends in &userid=u7&counts=1.
		return api("user/profile", "&userid=" + userId + "&counts=" + (counts ? 1 : 0));
	}

	public static String getNoticesToMass(String userId) {
		return api("push/notices", "&userid=" + userId);
	}

	public static String uploadPhoneException() {
		return api("log/exception", "");
	}

	public static String recordBusinessLog() {
		return api("log/business", "");
	}

	/**
	 * score is text and is not checked as a number.
	 */
	public static String submitScore(String rankconfigid, String score) {
		return api("leaderboard/submit", "&rankconfigid=" + rankconfigid + "&score=" + score);
	}

	public static String unlockAchievement(String achid) {
		return api("achievement/unlock", "&achid=" + achid);
	}
}
