/*
 * Shows an in-game task banner and task icon over an Activity, driven by one Handler that both
 * polls the server and updates the views. start() attaches the inflated layout and begins a loop
 * of REQUEST_LOOP_MSG messages that fetch tasks every minute unless a task dialog is open. A newly
 * fetched task is shown in the panel for three seconds and stored in TaskListManager. When the
 * panel hides, update() shows the icon for the latest stored task. Clicks on the panel, the icon
 * or the logo open task dialogs or GamePlus. The running flag is static, so every instance's
 * handler is gated by the same start()/stop() state.
 */
package com.nornetia.gameplus.api.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.api.callback.GLBooleanCB;
import com.nornetia.gameplus.api.impl.network.GLRequest;
import com.nornetia.gameplus.api.impl.network.GLRequestExecutor;
import com.nornetia.gameplus.framework.ImageLoader;
import com.nornetia.gameplus.model.Task;
import com.nornetia.gameplus.network.RequestConstant;
import com.nornetia.gameplus.ui.task.TaskFactory;
import com.nornetia.gameplus.ui.task.TaskListManager;
import com.nornetia.gameplus.util.JsonUtils;
import com.nornetia.heaton.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GLTaskUI {
    /**
     * 60 * 1000 = 60000 ms, so the server is polled once a minute; TIME_TIP_SHOW is 3000 ms, the
     * time a new task's panel stays up.
     */
    private static final long TIME_LOOP = 60 * 1000;
    private static final long TIME_TIP_SHOW = 3 * 1000;
    /**
     * Message codes 0 to 3, each derived from the one before so they stay distinct.
     */
    private static final int REQUEST_LOOP_MSG = 0;
    private static final int REQUEST_SUCCESS = 1;
    private static final int REQUEST_FAILURE = REQUEST_SUCCESS + 1;
    private static final int TIP_TIME_UP_MSG = REQUEST_FAILURE + 1;
    /**
     * Static, so it is shared by all instances; handleMessage drops every message while it is
     * false, which is how stop() halts the loop and the timers.
     */
    private static boolean running = false;
    /**
     * Public and static, so only the first start() in the process polls at once; every later
     * start() waits a full TIME_LOOP first.
     */
    public static boolean firstTimeFlag = true;
    private ViewGroup.LayoutParams params = null;
    private View view = null;
    private View taskPanel = null;
    private ImageButton accept = null;
    private ImageView logo = null;
    private ImageView taskIcon = null;
    private ImageView taskIconInner = null;
    private ImageView bonusIcon = null;
    private TextView bonusSum = null;
    private TextView taskTitle = null;
    private Activity act = null;
    private ImageLoader imageLoader = null;
    private Task currentTask = null;
    private List<Task> tasks = null;
    private GLBooleanCB callback = null;
    /**
     * new Handler() binds to the Looper of the thread that builds this object, so its messages run
     * on that thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (!running) {
                return;
            }
            switch (msg.what) {
            case REQUEST_LOOP_MSG:
                // The fetch is skipped while a task dialog is showing, but the loop is still
                // rescheduled below.
                if (!TaskFactory.isShowingTaskDialog()) {
                    GLRequestExecutor.doAsync(new GLRequest(RequestConstant.getTask()) {
                        @Override
                        protected void onSuccess(Map<?, ?> map) {
                            // The list is kept in the field and read when the REQUEST_SUCCESS
                            // message is handled.
                            tasks = (ArrayList<Task>) JsonUtils.bindDataList(map.get("data"), Task.class);
                            mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS));
                        }
                        @Override
                        protected void onFailure(Map<?, ?> map) {
                            mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAILURE));
                        }
                    });
                }
                // Scheduled on every pass, fetch or not, so the loop runs until stop() removes it
                // or running turns false.
                mHandler.sendMessageDelayed(mHandler.obtainMessage(REQUEST_LOOP_MSG), TIME_LOOP);
                break;
                
            case REQUEST_SUCCESS:
                // Only the first task in the reply is looked at, and it is shown only if
                // TaskListManager does not already hold it, so a task is not announced twice.
                if (tasks.size() > 0 && !TaskListManager.hasTask(tasks.get(0))) {
                    currentTask = tasks.get(0);
                    Drawable icon = imageLoader.loadDrawableFromWeb(0, currentTask.getBonus_icon());
                    // A null result from the loader falls back to the bundled money image.
                    if (icon == null) {
                        icon = act.getResources().getDrawable(R.drawable.gl_task_money);
                    }
                    taskIconInner.setBackgroundDrawable(icon);
                    bonusIcon.setBackgroundDrawable(icon);

                    Drawable taskTip = imageLoader.loadDrawableFromWeb(0, currentTask.getTips_pic());
                    if (taskTip == null) {
                        taskTip = act.getResources().getDrawable(R.drawable.gl_task_tip_bg_temp);
                    }
                    taskPanel.setBackgroundDrawable(taskTip);
                    // Alpha 216 out of 255 leaves the panel background about 85% opaque.
                    taskPanel.getBackground().setAlpha(216);
                    
                    taskTitle.setText(currentTask.getName());
                    bonusSum.setText(currentTask.getBonus());
                    taskPanel.setVisibility(View.VISIBLE);
                    // The panel hides itself after 3 s unless the accept button cancels this
                    // message first.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(TIP_TIME_UP_MSG), TIME_TIP_SHOW);
                    // Stored only after the panel is filled, so the update() run when the panel
                    // hides sees this task as the latest.
                    TaskListManager.addTask(currentTask);
                }
                break;
            case REQUEST_FAILURE:
                /* do nothing */
                break;
            case TIP_TIME_UP_MSG:
                taskPanel.setVisibility(View.GONE);
                update();
                break;
            // Reloads both pictures of currentTask from the local cache, with the same bundled
            // fallbacks as the web load.
            case 1001:
                // image loaded into the local cache
                Drawable iconInner = null;
                iconInner = imageLoader.getDrawableFromLocal(0, currentTask.getBonus_icon());
                if (iconInner == null) {
                    iconInner = act.getResources().getDrawable(R.drawable.gl_task_money);
                }
                taskIconInner.setBackgroundDrawable(iconInner);
                bonusIcon.setBackgroundDrawable(iconInner);
                Drawable taskTipInner = null;
                taskTipInner = imageLoader.getDrawableFromLocal(0, currentTask.getTips_pic());
                if (taskTipInner == null) {
                    taskTipInner = act.getResources().getDrawable(R.drawable.gl_task_tip_bg_temp);
                }
                taskPanel.setBackgroundDrawable(taskTipInner);
                break;
            }
        }
    };
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View clickedView) {
            switch (clickedView.getId()) {
            // Removing TIP_TIME_UP_MSG keeps the timer from calling update() while the dialog is
            // open.
            case R.id.gl_task_accept:
                taskPanel.setVisibility(View.GONE);
                mHandler.removeMessages(TIP_TIME_UP_MSG);
                TaskFactory.showTaskDialog(act, currentTask, callback);
                break;
            case R.id.gl_task_icon:
            case R.id.gl_task_icon_inner:
                // The icon hides on click; with one stored task its dialog opens directly, with
                // more the list dialog opens, with none nothing happens.
                taskIcon.setVisibility(View.GONE);
                taskIconInner.setVisibility(View.GONE);
                if (TaskListManager.getSize() == 0) {
                    /* do nothing */
                } else if (TaskListManager.getSize() == 1) {
                    currentTask = TaskListManager.getLatestTask();
                    TaskFactory.showTaskDialog(act, currentTask, callback);
                } else {
                    TaskFactory.showTaskListDialog(act, callback);
                }
                break;
            case R.id.gl_logo:
                GamePlus.enterGamePlus(act);
                break;
            }
        }
    };
    
    public GLTaskUI(Activity act) {
        this(act, null);
    }
    
    public GLTaskUI(Activity act, GLBooleanCB callback) {
        this.act = act;
        this.callback = callback;
        // Inflated with no parent, so the layout gets its params only when start() adds it to the
        // Activity.
        view = LayoutInflater.from(act).inflate(R.layout.gl_task_tips, null);
        taskPanel = view.findViewById(R.id.gl_task_panel);
        accept = (ImageButton)view.findViewById(R.id.gl_task_accept);
        logo = (ImageView)view.findViewById(R.id.gl_logo);
        taskIcon = (ImageView)view.findViewById(R.id.gl_task_icon);
        taskIconInner = (ImageView)view.findViewById(R.id.gl_task_icon_inner);
        bonusIcon = (ImageView)view.findViewById(R.id.gl_task_bonus_icon);
        bonusSum = (TextView)view.findViewById(R.id.gl_task_bonus_sum);
        taskTitle = (TextView)view.findViewById(R.id.gl_task_title);
        accept.setOnClickListener(mOnClickListener);
        logo.setOnClickListener(mOnClickListener);
        taskIcon.setOnClickListener(mOnClickListener);
        taskIconInner.setOnClickListener(mOnClickListener);
        // The loader is given mHandler, so its messages arrive in handleMessage.
        imageLoader = new ImageLoader(mHandler);
        TaskListManager.setObserver(this);
    }

    public void start() {
        // The running check makes repeated start() calls harmless: the view is not added twice and
        // a second loop is not started.
        if (!running) {
            running = true;
            // The view is added to the Activity's content only if it has no parent yet, full width
            // and as tall as its content.
            if (view.getParent() == null) {
                if (params == null) {
                    params = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                act.addContentView(view, params);
            }
            if (firstTimeFlag) {
                firstTimeFlag = false;
                mHandler.sendMessage(mHandler.obtainMessage(REQUEST_LOOP_MSG));
            } else {
                mHandler.sendMessageDelayed(mHandler.obtainMessage(REQUEST_LOOP_MSG), TIME_LOOP);
            }
            update();
        }
    }
    
    public void stop() {
        // Only REQUEST_LOOP_MSG is removed; a pending tip timer stays queued but is dropped by the
        // running check.
        if (taskPanel.getVisibility() == View.VISIBLE) {
            taskPanel.setVisibility(View.GONE);
        }
        mHandler.removeMessages(REQUEST_LOOP_MSG);
        running = false;
    }
    
    public void update() {
        // The icon is hidden when no task is stored or while the panel is showing, so both are
        // never visible at once.
        if (TaskListManager.getSize() == 0
                || taskPanel.getVisibility() == View.VISIBLE) {
            taskIcon.setVisibility(View.GONE);
            taskIconInner.setVisibility(View.GONE);
        } else {
            // Otherwise the icon shows the bonus image of the latest stored task, or the bundled
            // money image when the loader returns null.
            currentTask = TaskListManager.getLatestTask();
            Drawable icon = imageLoader.loadDrawableFromWeb(0, currentTask.getBonus_icon());
            if (icon == null) {
                icon = act.getResources().getDrawable(R.drawable.gl_task_money);
            }
            taskIconInner.setBackgroundDrawable(icon);
            taskIcon.setVisibility(View.VISIBLE);
            taskIconInner.setVisibility(View.VISIBLE);
        }
    }
}
