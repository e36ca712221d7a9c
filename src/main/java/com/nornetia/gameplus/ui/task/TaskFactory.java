/*
 * Static holder that opens task dialogs and keeps one reference each to the current task dialog,
 * the task list dialog and the caller's callback. showTaskDialog picks a BaseTaskDialog subclass
 * and layout from the task's identifier and orientation; showTaskListDialog opens the list. Both
 * replace the shared callback, so noticeTaskFinished reaches whichever caller opened a dialog
 * last. isShowingTaskDialog reports whether either held dialog is on screen.
 */
package com.nornetia.gameplus.ui.task;

import android.app.Activity;

import com.nornetia.gameplus.api.callback.GLBooleanCB;
import com.nornetia.gameplus.model.Task;
import com.nornetia.gameplus.ui.task.impl.AddContactsTaskDialog;
import com.nornetia.gameplus.ui.task.impl.AddFriendTaskDialog;
import com.nornetia.gameplus.ui.task.impl.BaseTaskDialog;
import com.nornetia.gameplus.ui.task.impl.LoginTaskDialog;
import com.nornetia.gameplus.ui.task.impl.NewGameTaskDialog;
import com.nornetia.gameplus.ui.task.impl.ShareFriendTaskDialog;
import com.nornetia.gameplus.ui.task.impl.ShareWeiBoTaskDialog;
import com.nornetia.gameplus.ui.task.impl.TaskListDialog;
import com.nornetia.heaton.R;

/**
 * 任务Dialog工厂类
 * 
 */
public class TaskFactory {

    /**
     * 任务基类Dialog
     */
    private static BaseTaskDialog taskDialog = null;

    /**
     * Set only by showTaskListDialog and cleared only by hideTaskListDialog, so it can still point
     * at a dialog the user closed some other way.
     */
    private static TaskListDialog listDialog = null;
    
    /**
     * Each show call overwrites this and nothing clears it, so noticeTaskFinished keeps reaching
     * the last caller.
     */
    private static GLBooleanCB callback = null;
    
    /**
     * 关闭任务列表Dialog
     */
    public static void hideTaskListDialog(){
    	if(listDialog!=null){
    		// The dialog is dismissed and its reference dropped together, so a later
    		// isShowingTaskDialog call no longer sees it.
    		listDialog.dismiss();
    		listDialog = null;
    	}
    }
    
    /**
     * 判断是否有任务Dialog在显示
     * true -- 是 false--否
     */
    public static boolean isShowingTaskDialog(){
    	// Either reference may point at a dialog that is already closed, so isShowing() decides,
    	// not the reference alone.
    	if(taskDialog!=null&&taskDialog.isShowing()){
    		return true;
    	}
    	if(listDialog!=null&&listDialog.isShowing()){
    		return true;
    	}
    	return false;
    }
    
    /**
     * 通知任务完成
     */
    public static void noticeTaskFinished(){
    	if(callback!=null){
    		// Only ever reports true.
    		callback.onSuccess(true);
    	}
    }
    
    /**
     * 显示关联任务Dialog
     */
    public static void showTaskDialog(Activity act, Task task, GLBooleanCB cb) {
    	// The callback is replaced even when the identifier is unknown and no dialog ends up
    	// shown.
    	callback = cb;
        if ("invite".equals(task.getIdentifier())) {
            taskDialog = new AddFriendTaskDialog(act);
            // An orientation of "0" picks the base layout and any other value picks the _portait
            // variant; a null orientation throws here because equals is called on it.
            if (task.getOrientation().equals("0")) {
                taskDialog.setLayoutId(R.layout.gl_task_addfriend_dialog);
            }else{
            	taskDialog.setLayoutId(R.layout.gl_task_addfriend_portait_dialog);
            }
        } else if ("friend".equals(task.getIdentifier())) {
            taskDialog = new ShareFriendTaskDialog(act);
            if (task.getOrientation().equals("0")) {
                taskDialog.setLayoutId(R.layout.gl_task_sharefriend_dialog);
            }else{
            	taskDialog.setLayoutId(R.layout.gl_task_sharefriend_portait_dialog);
            }
        } else if ("weibo".equals(task.getIdentifier())) {
            taskDialog = new ShareWeiBoTaskDialog(act);
            if (task.getOrientation().equals("0")) {
                taskDialog.setLayoutId(R.layout.gl_task_shareweibo_dialog);
            }else{
            	taskDialog.setLayoutId(R.layout.gl_task_shareweibo_portait_dialog);
            }
        } else if ("contact".equals(task.getIdentifier())) {
            taskDialog = new AddContactsTaskDialog(act);
            if (task.getOrientation().equals("0")) {
                taskDialog.setLayoutId(R.layout.gl_task_contacts_dialog);
            }else{
            	taskDialog.setLayoutId(R.layout.gl_task_contacts_portait_dialog);
            }
        } else if ("login".equals(task.getIdentifier())) {
            taskDialog = new LoginTaskDialog(act);
            if (task.getOrientation().equals("0")) {
                taskDialog.setLayoutId(R.layout.gl_task_login_dialog);
            }else{
            	taskDialog.setLayoutId(R.layout.gl_task_login_portait_dialog);
            }
        } else if ("newgame".equals(task.getIdentifier())) {
            taskDialog = new NewGameTaskDialog(act);
            if (task.getOrientation().equals("0")) {
                taskDialog.setLayoutId(R.layout.gl_task_newgame_dialog);
            }else{
            	taskDialog.setLayoutId(R.layout.gl_task_newgame_portait_dialog);
            }
        } else {
            // An unknown identifier clears the reference, so the previous task dialog is no longer
            // tracked by isShowingTaskDialog.
            taskDialog = null; 
        }
        if (taskDialog != null) {
            // AddContactsTaskDialog's onCreate, which runs on the first show, reads currentTask,
            // so the task is set before show().
            taskDialog.setCurrentTask(task);
            taskDialog.show();
        }
    }
    
    /**
     * 显示任务列表
     */
    public static void showTaskListDialog(Activity act, GLBooleanCB cb){
    	callback = cb;
    	// The list dialog gets the same callback object that noticeTaskFinished calls.
    	listDialog = new TaskListDialog(act, callback);
    	listDialog.show();
    }
    	
}
