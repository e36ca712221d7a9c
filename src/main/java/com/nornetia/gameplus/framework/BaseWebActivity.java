/*
 * Hosts a WebView screen with a title bar (back and function icons, logo, title) and a centered
 * progress spinner, and subclasses supply the start address through initUri. onCreate wires the
 * views, turns on JavaScript, exposes the activity to page scripts as "gameplus" and loads the
 * start page. MyWebViewClient then resets per-page state on each page start and shows or hides the
 * spinner by posting messages to mHandler. The back icon and the hardware back key both check the
 * same things in the same order: an error page first, then onBackOperation, then backUri, then
 * WebView history. Menu selections go through operate, and ids it does not know go to
 * onMenuOperate.
 */
package com.nornetia.gameplus.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nornetia.gameplus.api.ui.GLChargeUI;
import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.exception.GamePlusExceptionHandler;
import com.nornetia.gameplus.log.LogDebugger;
import com.nornetia.gameplus.operation.CommonOperation;
import com.nornetia.heaton.R;

import java.util.Date;

public abstract class BaseWebActivity extends Activity {
	protected ImageView mBack,mFunc;
	protected TextView mTitle;
	protected WebView mWebView;
	protected ImageView mLogo;
	private ProgressBar mProgressBar;
	/**
	 * Start time in milliseconds of the current page load, set in onPageStarted and read in
	 * onPageFinished to log how long the load took.
	 */
	private long time = 0l;
	private String uri = null;
	protected String funcId = "";
	/**
	 * When non-null, back loads this address instead of stepping through history; it is cleared at
	 * every page start, so a page must set it again after it loads.
	 */
	protected String backUri = null;
	/**
	 * Address of the page now loading, set in onPageStarted; null until the first page starts.
	 */
	protected String currentUri = null;
	/**
	 * Reset to false at every page start; onPageFinished shows the function icon only if something
	 * set this to true in between.
	 */
	protected boolean functionIconShow = false;
    /** 是否已经添加过异常处理 **/
    private static boolean hasExceptionHandler =false;
    /**
     * Set when a load fails and the bundled error page replaces it; while set, back finishes the
     * activity and the refresh menu steps back instead of reloading.
     */
    private boolean errorHappen = false;

	public static final int SHOW_PROGRESS = 0x0;
	public static final int REMOVE_PROGRESS = 0x01;
	public static final int FUNC_MESSAGE = 0x02;
	
	/**
	 * Created with no looper argument, so it runs on the thread that constructs the activity,
	 * which is the main thread, and its view changes happen there.
	 */
	protected Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_PROGRESS:
				mProgressBar.setVisibility(View.VISIBLE);
				break;
			case REMOVE_PROGRESS:
				// Drops any SHOW_PROGRESS still queued, so a show posted before the page finished
				// cannot make the spinner reappear after it.
				mHandler.removeMessages(SHOW_PROGRESS);
				mProgressBar.setVisibility(View.INVISIBLE);
				break;
			case FUNC_MESSAGE:
				handleFuncMessage();
				break;
			default:
				handleOtherMessages(msg);
				break;
			}
		}
		
	};
	protected void handleFuncMessage() {
	}
	protected void handleOtherMessages(Message msg){
	}
	
	/**
	 * Lets callbacks and subclasses post to mHandler from any thread; codes other than the three
	 * constants reach handleOtherMessages.
	 */
	protected final void sendMessage(int msgWhat){
		mHandler.sendMessage(mHandler.obtainMessage(msgWhat));
	}
	
	protected final void sendMessage(int msgWhat, Object obj){
		mHandler.sendMessage(mHandler.obtainMessage(msgWhat, obj));
	}
	/**
	 * 页面UI事件监听
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.back:
				// On the error page, going back would only return toward the failing load, so the
				// activity closes instead.
				if (errorHappen) {
					errorHappen = false;
					finish();
					break ;
				}
				// A subclass returning true from onBackOperation consumes the click; otherwise
				// backUri is tried before history.
				if (!onBackOperation()) {
					if (null != backUri){
						mWebView.loadUrl(backUri);
						break;
					}
					if (mWebView.canGoBack()) {
						mWebView.goBack();
					} else {
						finish();
					}
				}
				break;
			case R.id.func:
				handleFuncClick();
				break;
			}
		}
	};

	protected void handleFuncClick() {
	}
	/**
	 * 增加进度条
	 */
	protected void addProgressbar() {
		// The spinner is laid over the inflated layout and starts hidden; it must exist before any
		// SHOW_PROGRESS is handled, because the handler uses it without a null check.
		mProgressBar = new ProgressBar(this);
		final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		addContentView(mProgressBar, layoutParams);
		mProgressBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * Only pages under the web domain may call into this activity from JS.
	 */
	protected boolean canInvokeByJS() {
		// Plain prefix match on the current address; returns false before any page has started.
		return currentUri == null ? false : currentUri.startsWith(Config.WEB_DOMAIN);
	}

	/**
	 * Only pages under the web domain or the bundled pages get the gameplus object; other pages,
	 * such as a sign-in page that a link or redirect leads to, keep their scripts without it.
	 */
	private void applyScriptPolicy(String url) {
		// Runs on both navigation override and page start, so the interface is added or removed to
		// match each new address.
		if (url != null && (url.startsWith(Config.WEB_DOMAIN) || url.startsWith("file:///android_asset/gl_www/"))) {
			mWebView.addJavascriptInterface(this, "gameplus");
		} else {
			mWebView.removeJavascriptInterface("gameplus");
		}
	}
	
	/**
	 * WebView
	 */
	public class MyWebViewClient extends WebViewClient {
	
		protected MyWebViewClient() {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load the address itself; only the script policy is
			// updated here.
			applyScriptPolicy(url);
			return false;
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Restores the back icon hidden at page start; the function icon returns only if the
			// page asked for it.
			mBack.setVisibility(View.VISIBLE);
			if (functionIconShow) {
				mFunc.setVisibility(View.VISIBLE);
			}
			sendMessage(REMOVE_PROGRESS);
			// For example, a load that started at 1000 ms and finished at 1450 ms logs 450.
			long temp = new Date().getTime();
			LogDebugger.println("load url: " + url);
			LogDebugger.println("load time: " + (temp - time));
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Clears what the previous page set (back target, function id, function icon) so it
			// does not carry over to the new page.
			currentUri = url;
			applyScriptPolicy(url);
			mBack.setVisibility(View.INVISIBLE);
			mFunc.setVisibility(View.INVISIBLE);
			mTitle.setVisibility(View.INVISIBLE);
			mLogo.setVisibility(View.VISIBLE);
			functionIconShow = false;
			backUri = null;
			funcId = "";
			time = new Date().getTime();
			super.onPageStarted(view, url, favicon);
			sendMessage(SHOW_PROGRESS);
		}
		
		public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            // Shows the bundled error page in place of the failed one and raises errorHappen for
            // the back and refresh handling.
            mWebView.loadUrl("file:///android_asset/gl_www/error.html");
            errorHappen = true;
        }

	}
	
	private class MyWebViewDownLoadListener implements DownloadListener{
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Downloads are handed to CommonOperation instead of being handled by the WebView.
			CommonOperation.gotoGameDownload(BaseWebActivity.this, url);
		}
	}
	
	/**
	 * 浏览器控制类
	 */
	final class MyWebChromeClient extends WebChromeClient {
		
		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			// Shows a native dialog for JavaScript confirm; each way out (OK, cancel, or
			// dismissal) settles the JsResult, and returning true tells the WebView the result
			// will come from here.
			AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
			builder.setTitle("请确认")
			.setMessage(message)
			.setPositiveButton("确定", new AlertDialog.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result.confirm();
				}
			})
			.setNeutralButton("取消", new AlertDialog.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result.cancel();
				}
			});
			// Without this, dismissing the dialog with back would leave the script's confirm call
			// unanswered.
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

				public void onCancel(DialogInterface dialog) {
					result.cancel();
				}
			});
			builder.show();
			return true;
		}

		@Override
		public void onCloseWindow(WebView window) {
			// A page that closes its window closes the whole activity.
			finish();
		}

	}
	/**
	 * The OK button runs the caller's listener; cancel and dismissal only close the dialog.
	 */
	protected void openDialog(String title,String msg,DialogInterface.OnClickListener listener){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(title).setMessage(msg).setPositiveButton("确定", listener)
		.setNeutralButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	public abstract String initUri();

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The flag is static, so the uncaught-exception handler is installed once per process,
		// however many of these activities are created.
		if (!hasExceptionHandler){
        	hasExceptionHandler = true;
        	Thread.setDefaultUncaughtExceptionHandler(new GamePlusExceptionHandler(getApplicationContext()));
        }
		setContentView(R.layout.gl_main);
		mBack = (ImageView) findViewById(R.id.back);
		mFunc = (ImageView) findViewById(R.id.func);
		mBack.setOnClickListener(mOnClickListener);
		mFunc.setOnClickListener(mOnClickListener);
		mLogo = (ImageView) findViewById(R.id.logo);
		mTitle = (TextView) findViewById(R.id.title);
		addProgressbar();
		
		mWebView = (WebView) findViewById(R.id.gl_webview);
		WebSettings ws = mWebView.getSettings();
		ws.setSavePassword(false);
		ws.setSaveFormData(false);
		ws.setSupportZoom(true);
		ws.setJavaScriptEnabled(true);
		// Registered before the first load; from then on, applyScriptPolicy adds or removes it for
		// each address.
		mWebView.addJavascriptInterface(this, "gameplus");
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setWebChromeClient(new MyWebChromeClient());
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setDownloadListener(new MyWebViewDownLoadListener()); 
		uri = initUri();
		// A null address from initUri falls back to the main page.
		if (null != uri){
			mWebView.loadUrl(uri);
		}else{
			mWebView.loadUrl(CommonOperation.getMainUri(this, null));
		}
		mWebView.setVisibility(View.VISIBLE);
		mWebView.requestFocus();
	}
	
	protected boolean onBackOperation(){
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.gl_main_menu, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Applies the same order as the back icon; if nothing consumes the key, the default
		// handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (errorHappen) {
				errorHappen = false;
				finish();
				return true;
			}
			if (onBackOperation()){
				return true;
			}
			
			if (null != backUri){
				mWebView.loadUrl(backUri);
				return true;
			}
			
			if (mWebView.canGoBack()) {
				mWebView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onMenuOperate(int menuId) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		operate(item.getItemId());
		// Returns false whichever item was chosen.
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	protected void operate(int menuId){
		switch (menuId) {
		case R.id.menu_exit:
			CommonOperation.exitGamePlus(this);
			break;
		case R.id.menu_refresh:
			// Reloading would only reload the error page, so refresh steps back in history
			// instead, then clears the error state.
			if (!errorHappen) {
				mWebView.reload();
			} else {
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				}
			}
			errorHappen = false;
			break;
		case R.id.menu_setting:
			// Settings and about open sections of the main page inside this same WebView.
			mWebView.loadUrl(CommonOperation.getMainUri(this, "setting"));
			break;
		case R.id.menu_charge:
			GLChargeUI.rechargeInCommunity(this);
			break;
		case R.id.menu_about:
			mWebView.loadUrl(CommonOperation.getMainUri(this, "about"));
			break;
		default:
			onMenuOperate(menuId);
			break;
		}
	}

}
