package com.nornetia.gameplus.api.constant;

import com.nornetia.gameplus.config.Config;

import java.io.File;

public class GLConstants {

	/** Scores not yet accepted by the server: <dir>/<gameId>/score.list */
	public static final File RANKING_OFFLINE_DIR = new File(Config.FILE_LOCAL, "ranking");
}
