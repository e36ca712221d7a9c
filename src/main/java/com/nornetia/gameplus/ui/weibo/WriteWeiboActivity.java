/*
 * Lets the player write a short post with a live character counter and send it to the game server,
 * optionally mentioning the GM and mirroring it to Sina Weibo. While preparing data it asks the
 * server whether a Weibo account is bound; an "ok" reply makes the share checkbox and Sina icon
 * visible through onRefresh. Sending checks the trimmed text, disables the send button and posts
 * gameid, content and sendadmin; both reply paths send REQUEST_FINISHED so the button is enabled
 * again. On success it may fire the share post, then shows a toast, returns RESULT_OK and
 * finishes; on failure it shows the server's message when there is one.
 */
package com.nornetia.gameplus.ui.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.api.impl.network.GLRequest;
import com.nornetia.gameplus.api.impl.network.GLRequestExecutor;
import com.nornetia.gameplus.framework.BaseNativeActivity;
import com.nornetia.gameplus.model.StringValue;
import com.nornetia.gameplus.network.RequestConstant;
import com.nornetia.gameplus.util.JsonUtils;
import com.nornetia.gameplus.util.ToastUtil;
import com.nornetia.heaton.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WriteWeiboActivity extends BaseNativeActivity{
    private EditText content;
    private ImageView back;
    private TextView title;
    private TextView weibolength;
    private CheckBox atgm;
    private CheckBox shareweibo;
    private TextView sharetogm;
    /**
     * Bind status from the server; it stays empty if the check fails, and only the exact value
     * "ok" turns sharing on.
     */
    private String bindWeibo = "";
    private Button writeweibo;
    private ImageView sinaimage;
    /**
     * This value differs from the REFRESH message sent after the bind-status check, so only post
     * replies re-enable the send button.
     */
    private static final int REQUEST_FINISHED = 1000;
    private ImageView logo;

    @Override
    protected void init() {
        super.init();
        // The layout has to be set before any of the findViewById calls below.
        setContentView(R.layout.gl_writeweibo);
        shareweibo = (CheckBox) findViewById(R.id.gl_cbox_share_to_weibo);
        atgm = (CheckBox) findViewById(R.id.gl_cbox_at_gm);
        sharetogm = (TextView) findViewById(R.id.gl_text_share_to_gm);
        sharetogm.setText("@GM");
        sinaimage = (ImageView) findViewById(R.id.gl_image_sina);
        back = (ImageView) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(myClick);
        title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.gl_write_weibo));
        title.setVisibility(View.VISIBLE);
        logo = (ImageView) findViewById(R.id.logo);
        logo.setVisibility(View.GONE);
        weibolength = (TextView) findViewById(R.id.gl_weibo_textlength);
        content = (EditText) findViewById(R.id.gl_weibo_content);
        content.addTextChangedListener(new TextWatcher(){

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows how many of 140 characters remain, counting the trimmed text, so typing "
                // hello  " shows 135. The value is not capped: 150 characters shows -10, and the
                // send path does not check the length.
                String str = content.getText().toString().trim();
                weibolength.setText(String.valueOf(140 - str.length( )));
            }
            
        });
        writeweibo = (Button) findViewById(R.id.gl_btn_write_weibo);
        writeweibo.setOnClickListener(myClick);
        content.requestFocus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means this activity shows no options menu.
        return false;
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // Only REQUEST_FINISHED is handled here; other message codes have no effect in this
        // override.
        if (msg.what == REQUEST_FINISHED) {
            writeweibo.setEnabled(true);
        }
    }

    @Override
    protected void onPrepareData() {
	    // Runs the bind-status check; on success the first string in the reply's data becomes
	    // bindWeibo and REFRESH is sent so onRefresh can update the view.
	    doAsync(new Request(RequestConstant.checkBindWeiboStatus()) {
	        @Override
            protected void onSuccess(Map<?, ?> data) {
                StringValue stringValue = JsonUtils.bindData(data.get("data"), StringValue.class);
                bindWeibo = stringValue.getString1();
                sendMessage(REFRESH);
            }

            // Nothing changes on failure: bindWeibo stays empty and the share controls keep the
            // visibility the layout gave them.
            @Override
            protected void onFailure(Map<?, ?> data) {

            }
	    });
    }

    @Override
    protected void onRefresh() {
        // Only makes the share controls visible; nothing here hides them, so when the status is
        // not "ok" they keep their layout visibility.
        if ("ok".equals(bindWeibo)) {
            shareweibo.setVisibility(View.VISIBLE);
            sinaimage.setVisibility(View.VISIBLE);
        }
    }

    View.OnClickListener myClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back:
                    finish();
                    break;
                case R.id.gl_btn_write_weibo:
                    // Capacity three matches the three fields sent: gameid, content and sendadmin.
                    final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(3);
                    final String myContent = content.getText().toString().trim();
                    // Whitespace-only input trims to empty, so it shows a prompt toast and breaks
                    // out of the switch without sending.
                    if(myContent.equals("")){
                        ToastUtil.showMessage(WriteWeiboActivity.this, "请输入内容");
                        break;
                    }else{
                        params.add(new BasicNameValuePair("gameid", GamePlus.getGameId()));
                        params.add(new BasicNameValuePair("content", myContent));
                        // sendadmin is "1" when the @GM box is checked and "0" otherwise; the
                        // field is sent either way.
                        if(atgm.isChecked()){
                            params.add(new BasicNameValuePair("sendadmin", "1"));
                        }else{
                            params.add(new BasicNameValuePair("sendadmin", "0"));
                        }
                        // Disabled before the request starts so further taps cannot start another
                        // send; both reply paths send REQUEST_FINISHED to enable it again.
                        writeweibo.setEnabled(false);
                        doAsync(new Request (RequestConstant.writeWeibo(), "post", params) {
                            @Override
                            protected void onSuccess(Map<?, ?> data) {
                                sendMessage(REQUEST_FINISHED);
                                // Mirrors the post to Sina Weibo only when the account is bound
                                // and the share box is checked.
                                if("ok".equals(bindWeibo) && (shareweibo != null && shareweibo.isChecked())){
                                    List<NameValuePair> blogParams = new ArrayList<NameValuePair>(1);
                                    String shareWords = myContent;
                                    Date date = new Date();
                                    // The device's local date and time are appended in angle
                                    // brackets, so "hi" becomes "hi <" plus the date text plus
                                    // ">".
                                    shareWords += " <" + date.toLocaleString() + ">";
                                    blogParams.add(new BasicNameValuePair("content", shareWords));
                                    // The share request is an anonymous GLRequest with no
                                    // overrides, so its outcome does not change what happens next;
                                    // the activity goes straight on to the toast and finish.
                                    GLRequestExecutor.doAsync(new GLRequest(RequestConstant.getSinaWeiboPostUri(), "post", blogParams) {});
                                }
                                ToastUtil.showMessage(WriteWeiboActivity.this, getString(R.string.gl_write_success));
                                Intent intent = getIntent();
                                // Returns the launching intent with RESULT_OK so the caller can
                                // tell a post was made.
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                            @Override
                            protected void onFailure(Map<?, ?> data) {
                                sendMessage(REQUEST_FINISHED);
                                // The error toast appears only when the reply carries a message;
                                // otherwise the failure only re-enables the button.
                                if(data.get("message") != null)
                                ToastUtil.showMessage(WriteWeiboActivity.this, data.get("message").toString());
                            }
                        });
                    }
                    break;
            }
        }
    };
}
