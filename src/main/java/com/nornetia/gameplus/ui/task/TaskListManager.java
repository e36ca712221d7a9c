/*
 * Process-wide static list of tasks, kept unique by identifier. addTask and removeTask notify a
 * single GLTaskUI observer only when they actually change the list. init clears it without
 * notifying, and getLatestTask returns the most recently added task, or null when the list is
 * empty.
 */
package com.nornetia.gameplus.ui.task;

import com.nornetia.gameplus.api.ui.GLTaskUI;
import com.nornetia.gameplus.model.Task;

import java.util.ArrayList;
import java.util.List;

public class TaskListManager {

	private static List<Task> tasks = new ArrayList<Task>();
	
	private static GLTaskUI observer = null;
	
	/**
	 * 添加任务信息
	 */
	public static void addTask(Task model){
		// A task whose identifier is already present is ignored and triggers no notification.
		if(!hasTask(model)){
			tasks.add(model);
			notifyTaskChanged();
		}
		
	}
	
	/**
	 * 获取最新任务信息
	 */
	public static Task getLatestTask(){
		return getSize()==0 ? null : tasks.get(getSize()-1);
	}
	
	/**
	 * 获取任务列表大小
	 */
	public static int getSize(){
		return tasks.size();
	}
	
	/**
	 * 获取任务列表
	 */
	public static List<Task> getTasks(){
		// Returns the live list itself, so callers see later changes, and anything they change is
		// not reported to the observer.
		return tasks;
	}
	
	/**
	 * 是否存在任务
	 */
	public static boolean hasTask(Task model){
		return hasTask(model.getIdentifier());
	}
	
	/**
	 * 是否存在任务
	 */
	public static boolean hasTask(String identifier){
		boolean exists = false;
		for(Task task : tasks){
			// Tasks are matched by identifier only, and the first match ends the scan.
			if(task.getIdentifier().equals(identifier)){
				exists = true;
				break;
			}
		}
		return exists;
	}
	
	/**
	 * 初始化任务列表
	 */
	public static void init(){
		tasks.clear();
	}
	
	/**
	 * 通知信息
	 */
	public static void notifyTaskChanged(){
		if(observer!=null){
			observer.update();
		}
	}
	
	/**
	 * 删除指定任务
	 */
	public static void removeTask(Task model){
		removeTask(model.getIdentifier());
	}
	
	/**
	 * 删除指定任务
	 */
	public static void removeTask(String identifier){
		for(Task task : tasks){
			if(task.getIdentifier().equals(identifier)){
				// Breaking right after remove keeps the loop from advancing the iterator over the
				// modified list, which could throw ConcurrentModificationException.
				tasks.remove(task);
				notifyTaskChanged();
				break;
			}
		}
	}
	
	/**
	 * 设置观察者
	 */
	public static void setObserver(GLTaskUI observer){
		TaskListManager.observer = observer;
	}
}
