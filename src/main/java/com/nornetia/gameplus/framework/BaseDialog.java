/*
 * Base dialog with OK and Cancel buttons and a content text. Both buttons dismiss the dialog
 * unless a subclass overrides okFun or cancleFun, and getShareContent supplies the text. The
 * constructor applies the theme and window transparency, while onCreate inflates the layout, wires
 * both buttons to one listener and fills in the texts. Because onCreate reads cancelText,
 * setCancelText must be called before the dialog is first shown.
 */
package com.nornetia.gameplus.framework;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.nornetia.heaton.R;

/**
 * 弹窗基类
 */
public class BaseDialog extends Dialog {

    public Activity act;

    private LayoutInflater factory;

    private Button mOk;

    private Button mCancel;

    private TextView mContent;

    private String cancelText;

    public BaseDialog(Activity activity) {
        this(activity, R.style.gl_dialog_share);
    }

    public BaseDialog(Activity activity, int theme) {
        super(activity, theme);
        act = activity;
        factory = LayoutInflater.from(activity);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // An alpha of 0.85 makes the whole dialog window partly see-through.
        params.alpha = 0.85f;
        window.setAttributes(params);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Click ids other than the two buttons are ignored.
            switch (v.getId()) {
                case R.id.gl_btn_ok:
                    okFun();
                    break;
                case R.id.gl_btn_cancel:
                    cancleFun();
                    break;
            }

        }
    };

    public void okFun() {
        this.dismiss();
    }

    public void cancleFun() {
        this.dismiss();
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public String getShareContent() {

        // Empty by default, so the content view shows no text until a subclass overrides this.
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating with a null parent means the root element's layout parameters from the XML are
        // not applied.
        setContentView(factory.inflate(R.layout.gl_addvalue_dialog, null));
        mOk = (Button)findViewById(R.id.gl_btn_ok);
        mCancel = (Button)findViewById(R.id.gl_btn_cancel);
        mContent = (TextView)findViewById(R.id.gl_txt_share_content);
        mOk.setOnClickListener(mOnClickListener);
        mCancel.setOnClickListener(mOnClickListener);
        mContent.setText(getShareContent());
        // A null value keeps the Cancel label from the layout.
        if (cancelText != null) {
            mCancel.setText(cancelText);
        }

    }

}
