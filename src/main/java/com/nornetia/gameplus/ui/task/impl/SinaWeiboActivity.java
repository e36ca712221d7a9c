/*
 * Hosts the Weibo login page in the shared web activity and closes itself with RESULT_OK once a
 * loaded page's title signals success. The custom client posts LOGIN_SUCCESS through sendMessage,
 * and handleOtherMessages answers it by returning the launching intent and finishing.
 */
package com.nornetia.gameplus.ui.task.impl;

import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;

import com.nornetia.gameplus.framework.BaseWebActivity;
import com.nornetia.gameplus.framework.CommonWebActivity;

public class SinaWeiboActivity extends CommonWebActivity {

	private static final int LOGIN_SUCCESS = 10001;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWebView.setWebViewClient(new SinaWeiboWebViewClient());
	}
	
	@Override
	protected void handleOtherMessages(Message msg) {
		switch (msg.what) {
		case LOGIN_SUCCESS:
			// Other message codes are ignored here.
			setResult(RESULT_OK, getIntent());
			finish();
			break;
		}
	}
	
	final class SinaWeiboWebViewClient extends BaseWebActivity.MyWebViewClient {
		
		@Override
		public void onPageFinished(WebView view, String url) {
			if (view != null && view.getUrl() != null) {
				// Every finished page with a URL hides the progress, before the title is checked.
				sendMessage(REMOVE_PROGRESS);
				
				// a page title containing "200" marks a successful login
				String title = view.getTitle();
				if (title != null && title.contains("200")) {
					sendMessage(LOGIN_SUCCESS);
				}
			}
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Each link loads in this same WebView, while the return value is still left to the
			// base client.
			view.loadUrl(url);
			return super.shouldOverrideUrlLoading(view, url);
		}

	}
}
