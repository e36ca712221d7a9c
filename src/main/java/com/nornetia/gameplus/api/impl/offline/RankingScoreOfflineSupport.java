/*
 * Keeps score records in a per-game file under the offline ranking directory. save writes a count,
 * then each record's leaderboard id and score as serialized objects, and load reads them back in
 * that same order into ScoreRecord items. Any failure makes load return null and save return
 * false.
 */
package com.nornetia.gameplus.api.impl.offline;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.api.constant.GLConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class RankingScoreOfflineSupport extends OfflineSupport {
	
	private File file = null;

	public RankingScoreOfflineSupport() {
		// The game id is read from GamePlus at construction, so the path stays fixed for the
		// object's lifetime.
		File parent = new File(GLConstants.RANKING_OFFLINE_DIR, GamePlus.getGameId());
		file = new File(parent, "score.list");
	}
	
	@Override
	public File getFilePath() {
		return file;
	}

	@Override
	public List<Object> load() {
		ObjectInputStream ois = null;
		FileInputStream fis = null;
		List<Object> ret = new ArrayList<Object>();
		
		try {
			fis = new FileInputStream(getFilePath());
			ois = new ObjectInputStream(fis);
			// The leading int is the count written by save, and reading stops after that many
			// id/score pairs.
			int size = ois.readInt();
			
			for (int i = 0; i < size; i++) {
				ScoreRecord sr = new ScoreRecord();
				sr.leaderboardId = ois.readObject().toString();
				sr.score = ois.readObject().toString();
				ret.add(sr);
			}
		} catch (FileNotFoundException e) {
			ret = null;
		} catch (IOException e) {
			ret = null;
		} catch (ClassNotFoundException e) {
			ret = null;
		} catch (Exception e) {
			ret = null;
		} finally {
			// Closing the object stream also closes the file stream it wraps, so the file stream
			// is closed directly only when the object stream was never built.
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
				}
			} else if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
		}
		
		return ret;
	}

	@Override
	public boolean save(List<Object> list) {
		boolean ret = false;
		
		boolean isCreated = createParentDir();
		if (!isCreated) {
			return ret;
		}
		
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(new FileOutputStream(getFilePath()));
			oos.writeInt(list.size()); // 写入长度
			
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) instanceof ScoreRecord) {
					ScoreRecord sr = (ScoreRecord) list.get(i);
					oos.writeObject(sr.leaderboardId);
					oos.writeObject(sr.score);
				}
			}
			ret = true;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} catch (Exception e) {
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * 离线得分记录
	 */
	public static class ScoreRecord {
		public String leaderboardId;
		public String score;
	}

}
