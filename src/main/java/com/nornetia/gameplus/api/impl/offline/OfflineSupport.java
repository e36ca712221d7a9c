/*
 * Base for keeping a list on disk for offline use. Subclasses supply the file location and the
 * load and save logic, and the shared helpers create the file's parent directories and delete the
 * file.
 */
package com.nornetia.gameplus.api.impl.offline;

import java.io.File;
import java.util.List;

/**
 * 离线支援
 */
public abstract class OfflineSupport {
	/**
	 * 获取储存的文件路经
	 */
	public abstract File getFilePath();

	/**
	 * 离线读取
	 */
	public abstract List<Object> load();

	/**
	 * 将list保存为文件
	 */
	public abstract boolean save(List<Object> list);
	
	/**
	 * 创建父目录
	 */
	public boolean createParentDir() {
		boolean ret = true;
		
		File f = getFilePath();
		if (!f.getParentFile().exists()) {
			ret = f.getParentFile().mkdirs();
		}
		
		return ret;
	}
	
	/**
	 * 删除文件
	 */
	public boolean delete() {
		boolean ret = true;
		
		File f = getFilePath();
		if (f.exists()) {
			ret = f.delete();
		}
		
		return ret;
	}
}
