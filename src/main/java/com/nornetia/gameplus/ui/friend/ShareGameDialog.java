/*
 * Shows a dialog whose text is the message to share; its send button runs a listener supplied by
 * the caller and its cancel button closes it. The caller configures it through the setters.
 * onCreate reads those values when it builds the views, so they only take effect if set before the
 * dialog is first created. getShareContent picks the text, preferring explicit text over a game's
 * invite tip and intro, and getTitle picks the title resource.
 */
package com.nornetia.gameplus.ui.friend;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nornetia.gameplus.model.Game;
import com.nornetia.gameplus.util.GameInfoCache;
import com.nornetia.heaton.R;

public class ShareGameDialog extends Dialog implements View.OnClickListener
{
    private LayoutInflater factory;

	private TextView mTitle;					//title
	private TextView mContent;				//text
	private Button mSend;					//send
	private Button mCancel;					//cancel
	

	private View.OnClickListener sendListener;	//send
	private boolean isWithGameDesc = true;	//whether show GameDesc
	private boolean isWithGameTitle = true;
	private Game shareGame = null;			//the share game
	private String shareText = null;			//the share text

	public ShareGameDialog(Context context){
		super(context);
		factory = LayoutInflater.from(context);
	}
	
	public ShareGameDialog(Context context, int theme) {
		super(context, theme);
		factory = LayoutInflater.from(context);
	}	
	
	/**
	 * get share content
	 */
	public String getShareContent(){
		// Explicit text from setShareText wins outright, and the game and description flag are
		// then ignored.
		if(shareText != null)
			return shareText;
		Game shareGame;
		if(this.shareGame != null)
		{
			shareGame = this.shareGame;
		}
		else
			shareGame = GameInfoCache.getCurrentGame();
		StringBuffer buffer = new StringBuffer();
		buffer.append(shareGame.getInvitetip());
		// The intro is appended after one space only when descriptions are enabled and the intro
		// is non-empty; invite tip "Play with me" and intro "A puzzle game" give "Play with me A
		// puzzle game".
		if(isWithGameDesc && !shareGame.getIntro().equals(""))
		{
			buffer.append(" ");
			buffer.append(shareGame.getIntro());
		}
		return buffer.toString();
	}
	/**
	 * get dialog title
	 */
	public int getTitle(){
		// Returns a string resource id rather than text, which onCreate hands to setText.
		if(isWithGameTitle)
			return R.string.gl_findfriend_share_dialog_title;
		return R.string.gl_findfriend_sina_share_dialog_title;
	}
	/**
	 * click cancel
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gl_btn_share_cancel:
			this.dismiss();
			break;
		default:
			break;
		}
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		setContentView(factory.inflate(R.layout.gl_sharegame_dialog, null));
		mSend = (Button) findViewById(R.id.gl_btn_share_send);
		mCancel = (Button) findViewById(R.id.gl_btn_share_cancel);
		mContent = (TextView) findViewById(R.id.gl_txt_share_content);
		mTitle = (TextView) findViewById(R.id.gl_dialog_title);
		
		// Send clicks go straight to the stored listener instead of through onClick, which is why
		// onClick only handles cancel.
		mSend.setOnClickListener(sendListener);
		mCancel.setOnClickListener(this);
		mContent.setText(getShareContent());
		mTitle.setText(getTitle());
	}

	public void setIsWithGameDesc(boolean isWithGameDesc)
	{
		this.isWithGameDesc = isWithGameDesc;
	}

	public void setIsWithGameTitle(boolean isWithGameTitle)
	{
		this.isWithGameTitle = isWithGameTitle;
	}

	public void setSendListener(View.OnClickListener sendListener)
	{
		this.sendListener = sendListener;
	}

	public void setShareGame(Game shareGame)
	{
		this.shareGame = shareGame;
	}
	public void setShareText(String text)
	{
		shareText = text;
	}
    
    
    
}
