/*
 * Shows the current task list in a semi-transparent dialog pinned near the top-left of the screen.
 * onCreate pulls tasks from TaskListManager, picks a layout from the first task's orientation and
 * binds the list through the inner adapter, which draws each row's name, bonus and cached bonus
 * icon. Tapping a row passes that task and the stored callback to TaskFactory to open its detail
 * dialog, then asks TaskFactory to hide this list. The close button dismisses the dialog and tells
 * TaskListManager the tasks changed; the back key does not close it.
 */
package com.nornetia.gameplus.ui.task.impl;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nornetia.gameplus.api.callback.GLBooleanCB;
import com.nornetia.gameplus.framework.ImageLoader;
import com.nornetia.gameplus.model.Task;
import com.nornetia.gameplus.ui.task.TaskFactory;
import com.nornetia.gameplus.ui.task.TaskListManager;
import com.nornetia.gameplus.util.DensityUtil;
import com.nornetia.heaton.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务列表对话框
 * 
 */
public class TaskListDialog extends Dialog {

    private ImageButton mClose;

    private Activity act;

    private LayoutInflater factory;

    /**
     * Rows the adapter reads; after init it is the same list object as mEntries, not a copy.
     */
    protected List<Task> mObjects = new ArrayList<Task>();
    protected List<Task> mEntries = new ArrayList<Task>();
    protected MyAdapter mAdapter;
    private ListView mListView;

    private ImageLoader imageLoader;

    /**
     * Passed to each task dialog opened from a row; stays null when the theme-only constructor is
     * used.
     */
    private GLBooleanCB callback = null;

    private Window window;
    
    public TaskListDialog(Activity act, GLBooleanCB callback) {
        // Chains to the theme constructor with the task dialog style, then keeps the callback for
        // item clicks.
        this(act, R.style.gl_dialog_task);
        this.callback = callback;
    }

    public TaskListDialog(Activity act, int themeResId) {
        super(act, themeResId);
        this.act = act;
        this.factory = LayoutInflater.from(act);
        // Window attributes are set in the constructor, before onCreate, so the dialog appears 85%
        // opaque, anchored top-left and offset 20dp across and 30dp down, converted to pixels for
        // this screen.
        window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.85f;
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.x = DensityUtil.dip2px(getContext(), 20);
        lp.y = DensityUtil.dip2px(getContext(), 30);
        window.setAttributes(lp);
        imageLoader = new ImageLoader(mHandler);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        if (mEntries != null) {
            mEntries.clear();
        }
        // Reloads tasks every time the dialog is created; a null result becomes an empty list so
        // the size checks below and the adapter never see null.
        mEntries = TaskListManager.getTasks();
        if (mEntries == null) {
            mEntries = new ArrayList<Task>();
        }
        if (mObjects == null) {
            mObjects = new ArrayList<Task>();
        }
        // From here mObjects and mEntries refer to the same list.
        mObjects = mEntries;
        if (mObjects.size() > 0) {
            Task task = mObjects.get(0);
            // Only the first task's bonus icon is requested from the web here, under key 0; rows
            // later look icons up through getDrawableFromLocal.
            imageLoader.loadDrawableFromWeb(0, task.getBonus_icon());
            // Only the first task's orientation chooses the layout: "0" gives the standard layout,
            // any other value the portrait one, and an empty list falls back to the standard
            // layout.
            if (task.getOrientation().equals("0")) {
                setContentView(R.layout.gl_task_list_dialog);
            } else {
                setContentView(R.layout.gl_task_list_portait_dialog);
            }
        } else {
            setContentView(R.layout.gl_task_list_dialog);
        }

        mListView = (ListView) findViewById(R.id.gl_task_list_view);
        mClose = (ImageButton) this.findViewById(R.id.gl_btn_close);
        mClose.setOnClickListener(mOnClickListener);
        // The adapter is created once and reused if init runs again; it reads mObjects directly,
        // so notifyDataSetChanged picks up the freshly loaded list.
        if (mAdapter == null) {
            mAdapter = new MyAdapter();
        }
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mAdapter.notifyDataSetChanged();
        // The back key cannot dismiss the dialog, so closing goes through the close button, which
        // also notifies TaskListManager.
        this.setCancelable(false);
    }

    
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.gl_btn_close:
                    // Dismisses first, so code reacting to the task change runs with this dialog
                    // already dismissed.
                    dismiss();
                    TaskListManager.notifyTaskChanged();
                    break;
            }
        }
    };
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterview, View view, int index, long id) {
            // A click index past the end of the list is ignored.
            if ((mObjects != null) && (mObjects.size() > index)) {
                Task task = mObjects.get(index);
                // The task dialog is opened before the list is hidden, and receives the callback
                // given to the constructor.
                TaskFactory.showTaskDialog(act, task, callback);
                TaskFactory.hideTaskListDialog();
            }
        }
    };

    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mObjects == null ? 0 : mObjects.size();
        }

        @Override
        public Object getItem(int position) {
            return mObjects.size() > position ? mObjects.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Positions past the end of the list get no row view.
            if (position >= getCount()) {
                return null;
            }
            View view = null;
            ViewHolder holder = null;
            // View recycling: a row is inflated and its child views cached in a ViewHolder tag
            // only when no recycled view is given; otherwise the cached holder is reused.
            if (convertView == null) {
                view = factory.inflate(R.layout.gl_list_item_task, null, false);
                holder = new ViewHolder();
                holder.gl_task_name = (TextView) view.findViewById(R.id.gl_task_name);
                holder.gl_task_bonus = (TextView) view.findViewById(R.id.gl_task_bonus);
                holder.gl_task_icon = (ImageView) view.findViewById(R.id.gl_task_bonus_img);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            if (mObjects.size() > position) {
                Task task = mObjects.get(position);
                // A task named "Login" shows as "Login," followed by the award string; the bonus
                // number becomes text through string concatenation.
                holder.gl_task_name.setText(task.getName() + "," + act.getResources().getString(R.string.gl_award));
                holder.gl_task_bonus.setText(task.getBonus() + "");
                String bonusIcon = task.getBonus_icon();
                Drawable bonusIconImg = imageLoader.getDrawableFromLocal(0, bonusIcon);
                // The background is cleared when no local icon is found, so a recycled row never
                // keeps the icon of the task it showed before.
                if (bonusIconImg != null) {
                    holder.gl_task_icon.setBackgroundDrawable(bonusIconImg);
                } else {
                    holder.gl_task_icon.setBackgroundDrawable(null);
                }
            }
            return view;
        }
    }

    private class ViewHolder {
        TextView gl_task_name;
        TextView gl_task_bonus;
        ImageView gl_task_icon;
    }
    
    /**
     * Field initialisers run before the constructor body, so this handler already exists when the
     * constructor hands it to the ImageLoader.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };
}
