/*
 * Base dialog for a task. It places a semi-transparent, non-cancelable window near the top-left of
 * the activity, inflates the layout given by setLayoutId, and routes the OK, cancel and close
 * buttons. On OK, if the subclass's doOk returns true, it sends the finish request, drops the task
 * from TaskListManager, and plays an award animation on the activity once the server answers with
 * result "1". If doOk returns false, it only hides the dialog. Its handler also maps messages
 * 1001, 1002 and 1003 to refresh, finish and hide, and passes any other value to onHandleMessage.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornetia.gameplus.api.impl.network.GLRequest;
import com.nornetia.gameplus.api.impl.network.GLRequestExecutor;
import com.nornetia.gameplus.framework.ImageLoader;
import com.nornetia.gameplus.model.BooleanValue;
import com.nornetia.gameplus.model.Task;
import com.nornetia.gameplus.network.RequestConstant;
import com.nornetia.gameplus.ui.task.TaskFactory;
import com.nornetia.gameplus.ui.task.TaskListManager;
import com.nornetia.gameplus.util.DensityUtil;
import com.nornetia.gameplus.util.JsonUtils;
import com.nornetia.heaton.R;

import java.util.Map;

/**
 * 任务弹窗基类，负责响应按钮的点击事件
 */
public abstract class BaseTaskDialog extends Dialog {

  protected ImageLoader imageLoader;
  protected Task currentTask;

  protected Button mOk;
  protected Button mCancel;
  private ImageButton mClose;

  protected Activity act;
  protected Window window;
  private LayoutInflater factory;

  private final static int TASK_FINISHED = 1;
  private int layoutId;
  /**
   * handle the related messages
   */
  protected Handler mHandler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      // Runs on the looper of the thread that built the dialog, so onRefresh and the view work
      // below happen there even when a message is sent from another thread.
      switch (msg.what) {

      case 1001:
        BaseTaskDialog.this.onRefresh();
        break;

      case 1002:
        finishTheTask();
        break;

      case 1003:
        hideTheTask();
        break;

      case TASK_FINISHED:
        showAwardAnimation();
        TaskFactory.noticeTaskFinished();
        break;
    
      default:
        onHandleMessage(msg);
      }
    }
  };

  public void setCurrentTask(Task currentTask) {
    this.currentTask = currentTask;
  }

  public void setLayoutId(int id) {
    this.layoutId = id;
  }

  public BaseTaskDialog(Activity context) {
    // Uses the gl_dialog_task style unless a theme is given.
    this(context, R.style.gl_dialog_task);
  }

  public BaseTaskDialog(Activity context, int theme) {
    super(context, theme);
    act = context;
    this.factory = LayoutInflater.from(context);
    window = this.getWindow();
    WindowManager.LayoutParams lp = window.getAttributes();
    // The window is drawn at 85% opacity and pinned to the top-left corner, offset by dip2px(20)
    // across and dip2px(30) down.
    lp.alpha = 0.85f;
    lp.gravity = Gravity.TOP | Gravity.LEFT;
    lp.x = DensityUtil.dip2px(this.getContext(), 20);
    lp.y = DensityUtil.dip2px(this.getContext(), 30);
    window.setAttributes(lp);
    // imageLoader reports to this class's mHandler. A subclass that declares its own mHandler
    // field does not change that.
    imageLoader = new ImageLoader(this.mHandler);
    // Not cancelable, so the back key does not dismiss it and only the buttons close it.
    this.setCancelable(false);
  }

  /***
   * finish the handle the task
   */
  private void finishTheTask() {

    // The request is sent, then the dialog is dismissed and the task removed right away, without
    // waiting. Only the award animation depends on the answer, and only when the answer binds to a
    // value whose result is "1".
    GLRequestExecutor.doAsync(new GLRequest(RequestConstant.finishTask(currentTask.getId())) {

      @Override
      protected void onSuccess(Map<?, ?> data) {
        BooleanValue value = JsonUtils.bindData(data.get("data"), BooleanValue.class);
        if (value != null && value.getResult().equals("1")) {
          mHandler.sendMessage(mHandler.obtainMessage(TASK_FINISHED));
        }
      }
    });

    this.dismiss();
    TaskListManager.removeTask(this.currentTask);

  }

  /**
   * Dismisses but keeps the task in TaskListManager, then calls notifyTaskChanged.
   */
  private void hideTheTask() {
    this.dismiss();
    TaskListManager.notifyTaskChanged();
  }

  /**
   * 显示领取奖励动画
   */
  private void showAwardAnimation() {
    // The animation view goes into the activity's content, not the dialog, because finishTheTask
    // has already dismissed the dialog by the time the answer arrives.
    final View aniView = this.factory.inflate(R.layout.gl_task_finish_animation, null);

    TextView sum = (TextView) aniView.findViewById(R.id.gl_task_bonus_sum);
    ImageView money = (ImageView) aniView.findViewById(R.id.gl_task_money);
    sum.setText(currentTask.getBonus());
    Drawable bonusDrawable = imageLoader.loadDrawableFromWeb(0, currentTask.getBonus_icon());
    // Falls back to the bundled money drawable when the web icon is null.
    money.setBackgroundDrawable(bonusDrawable == null ? act.getResources().getDrawable(R.drawable.gl_task_money) : bonusDrawable);

    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    Animation animation = AnimationUtils.loadAnimation(act, R.anim.gl_task_finished_ani);
    animation.setAnimationListener(new Animation.AnimationListener() {

      @Override
      public void onAnimationEnd(Animation animation) {
        // When the animation ends, the overlay is removed from its parent so repeated finishes do
        // not pile up views. Without a ViewGroup parent it is only hidden.
        if (aniView.getParent() != null && aniView.getParent() instanceof ViewGroup) {
          ((ViewGroup) aniView.getParent()).removeView(aniView);
        } else {
          aniView.setVisibility(View.GONE);
        }

      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }

      @Override
      public void onAnimationStart(Animation animation) {

      }
    });
    act.addContentView(aniView, params);
    aniView.startAnimation(animation);

  }

  protected void doCancel() {
    // Removes the task before dismissing, so notifyTaskChanged runs after the removal. The click
    // handler then also sends rejectTask.
    TaskListManager.removeTask(this.currentTask);
    this.dismiss();
    TaskListManager.notifyTaskChanged();
  }

  protected void doClose() {
    // Unlike doCancel, this keeps the task listed and sends no request.
    this.dismiss();
    TaskListManager.notifyTaskChanged();
  }
  
  /**
   * 响应领取按钮点击事件
   * @return true 表示任务成功完成
   */
  protected abstract boolean doOk();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // layoutId must be set before the first show. The layout must hold gl_btn_ok, gl_btn_cancel
    // and gl_btn_close, because their listeners are set without null checks.
    setContentView(this.factory.inflate(layoutId, null));
    mOk = (Button) findViewById(R.id.gl_btn_ok);
    mCancel = (Button) findViewById(R.id.gl_btn_cancel);
    mClose = (ImageButton) findViewById(R.id.gl_btn_close);

    mOk.setOnClickListener(mOnClickListener);
    mCancel.setOnClickListener(mOnClickListener);
    mClose.setOnClickListener(mOnClickListener);
  }

  /**
   * Hook for message values the base handler does not handle. It does nothing by default.
   */
  protected void onHandleMessage(Message msg) {

  }
  
  /**
   * 刷新界面(图片等等)
   */
  protected abstract void onRefresh();

  /**
   * As a field initializer, this is assigned during construction, before onCreate can run, even
   * though it is declared after onCreate.
   */
  private View.OnClickListener mOnClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      switch (v.getId()) {
      case R.id.gl_btn_ok:
        if (doOk()) {
          finishTheTask();
        } else {
          hideTheTask();
        }
        break;
      case R.id.gl_btn_cancel:
        doCancel();
        // currentTask is still set after doCancel, so its id can be read here. The reject request
        // is sent without waiting for an answer.
        GLRequestExecutor.doAsync(new GLRequest(RequestConstant.rejectTask(currentTask.getId())) {

        });
        break;
      case R.id.gl_btn_close:
        doClose();
        break;
      default:
        break;
      }
    }
  };
}
