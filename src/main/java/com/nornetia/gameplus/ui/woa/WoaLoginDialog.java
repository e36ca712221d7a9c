/*
 * Shows a login dialog for the WOA account service and turns a WOA login into a game-server
 * session. On start it either retries the stored username and password or tries a passwordless
 * fast login; the buttons start a password login or a register-by-fast-login. Every WOA result
 * arrives in loginCallback, which on success sends the session id to the game server, asks for a
 * second factor through securityDialog, or reports the failure and may fall back to a password
 * login. After the server returns an auth record, onLoginSuccess sets the global login state in
 * GamePlus, dismisses the dialog and notifies the caller's GLUserCB. The inherited processingFlag
 * is set before a login starts and cleared when it fails or completes, and the static
 * hasShowDialog and activityName keep a second dialog from showing for the same activity class.
 */
package com.nornetia.gameplus.ui.woa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.api.GLUser;
import com.nornetia.gameplus.api.callback.GLUserCB;
import com.nornetia.gameplus.api.impl.network.GLRequest;
import com.nornetia.gameplus.api.impl.network.GLRequestExecutor;
import com.nornetia.gameplus.api.util.GLUserInvoker;
import com.nornetia.gameplus.local.UserPromptStorage;
import com.nornetia.gameplus.local.UserPromptStorage.UserPrompt;
import com.nornetia.gameplus.local.UserStorage;
import com.nornetia.gameplus.local.UserStorage.UserInfo;
import com.nornetia.gameplus.log.LogDebugger;
import com.nornetia.gameplus.model.Auth;
import com.nornetia.gameplus.model.Profile;
import com.nornetia.gameplus.network.RequestConstant;
import com.nornetia.gameplus.push.PushService;
import com.nornetia.gameplus.ui.task.TaskListManager;
import com.nornetia.gameplus.util.JsonUtils;
import com.nornetia.gameplus.util.LocaleUtil;
import com.nornetia.gameplus.util.LoginUserCacheUtil;
import com.nornetia.gameplus.util.ManifestUtil;
import com.nornetia.gameplus.util.ToastUtil;
import com.nornetia.heaton.R;
import com.snda.woa.android.CallBack;
import com.snda.woa.android.OpenAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** WOA登录框 */
public class WoaLoginDialog extends WoaBaseDialog implements OnClickListener {
	private static final String TAG = "WOA";
	private Button mLogin;
	private Button mRegister;
	private EditText mUsername;
	private EditText mPassword;
	private CheckBox mAutoLogin;
	/**
	 * May be null; onLoginSuccess then skips the profile request and sets the login state
	 * directly.
	 */
	private GLUserCB callback;
	private LinearLayout mAccountPrompts;
	/** 是否是密码登录 */
	private boolean isLoginByPwd = false;
	/**
	 * Stored credentials restored in onCreate; onStart and the fallback in loginCallback read it
	 * to decide whether a password login is possible.
	 */
	private UserInfo user;
	private LinearLayout mPanel;
	private TextView mLablePwd;
	private TextView mLableRemPwd;
	
	private long startTime;
	private long endTime;
	
	/**
	 * Set only when the constructor receives an Activity; the OpenAPI calls, the telephony lookup
	 * and show() use it.
	 */
	private Activity ctx;
	private ScreenOnReceiver mReceiver = new ScreenOnReceiver();
	/**
	 * Static, so shared by every instance: set by show() and cleared on dismissal by login, back
	 * key, screen off or user present.
	 */
	private static boolean hasShowDialog = false;
	/**
	 * Canonical class name of the activity that last showed a dialog, compared in show().
	 */
	private static String activityName;
	/** 是否可以取消 */
	private boolean canCancel = true;
	
	
	/**
	 * With canCancel false, onKeyDown consumes the back key so the dialog cannot be closed that
	 * way.
	 */
	public WoaLoginDialog(Context ctx, int theme, GLUserCB callback, boolean canCancel) {
		super(ctx, theme);
		this.callback = callback;
		this.canCancel = canCancel;
		if (ctx instanceof Activity) {
			this.ctx = (Activity) ctx;
		}	
	}
	
	/**
	 * canCancel keeps its default of true.
	 */
	public WoaLoginDialog(Context ctx, int theme, GLUserCB callback) {
		super(ctx, theme);
		this.callback = callback;
		if (ctx instanceof Activity) {
			this.ctx = (Activity) ctx;
		}	
	}
	
	/**
	 * No callback is stored, so a successful login takes the branch of onLoginSuccess without the
	 * profile request.
	 */
	public WoaLoginDialog(Context ctx, int theme) {
		super(ctx, theme);
		if (ctx instanceof Activity) {
			this.ctx = (Activity) ctx;
		}	
	}
	
	/**
	 * Blank names are skipped; each name becomes a full-width button 50 pixels high in
	 * mAccountPrompts.
	 */
	private void addUserPrompt(final String userPrompt) {
		if(userPrompt==null||userPrompt.trim().equals(""))return;
		Button prompt = new Button(getContext());
		prompt.setText(userPrompt);
		prompt.setTextSize(16.0f);
		prompt.setTextColor(getContext().getResources().getColor(R.color.gl_text_color_black));
		prompt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping a prompt copies its name into the username field and then restores the
				// password row.
				mUsername.setText(userPrompt);
				// 将光标移到用户名末尾
				mUsername.setSelection(userPrompt.length());
				hidePrompts();					
			}
		});
		prompt.setBackgroundResource(R.drawable.gl_woa_logindialog_accountprompt_bg);
		prompt.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 50));
		prompt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		prompt.setPadding(10, 0, 0, 0);
		mAccountPrompts.addView(prompt);
	}

	/** 自动登录回调 */
	private CallBack loginCallback=new CallBack() {
		
		@Override
		public void doCallBack() {
			int status = OpenAPI.getStatus();
			LogDebugger.println("woa autolog status : "+status);
			switch (status) {
			case 0:
				// Status 0 is success: the login is confirmed to WOA, the end time is recorded and
				// the session id goes on to the game server.
				OpenAPI.loginFeedBack(ctx, "YOUR_WOA_APP_ID", true);
				endTime = System.currentTimeMillis();
				LogDebugger.println("woa autolog session id : "+OpenAPI.getSessionId(ctx));
				onAuthToServerPhone(OpenAPI.getSessionId(ctx));
				break;
			case -10801010: // 需要动态密码
				// The typed credentials are saved before the second-factor prompt so they persist
				// even if that step is abandoned.
				saveUserLoginInfos(mUsername.getText().toString().trim(), mPassword.getText().toString().trim());
				securityDialog(
						getContext().getString(
								R.string.gl_login_dynamic_password),
						getContext().getString(
								R.string.gl_login_dynamic_password_prompt)
								+ OpenAPI.getEKeyPos());
				break;
			case -10801020: // 需要A8动态密码
				saveUserLoginInfos(mUsername.getText().toString().trim(), mPassword.getText().toString().trim());
				securityDialog(
						getContext().getString(
								R.string.gl_login_dynamic_password_a8),
						getContext().getString(
								R.string.gl_login_dynamic_password_a8_prompt)
								+ OpenAPI.getEKeyChallenge());
				break;
			case -10801030: // 需要密保卡
				saveUserLoginInfos(mUsername.getText().toString().trim(), mPassword.getText().toString().trim());
				// The card prompt appends the three positions from getECardPos separated by
				// spaces.
				securityDialog(
						getContext().getString(
								R.string.gl_login_dynamic_password_card),
						getContext().getString(
								R.string.gl_login_dynamic_password_card_prompt)
								+ OpenAPI.getECardPos()[0]
								+ " "
								+ OpenAPI.getECardPos()[1]
								+ " "
								+ OpenAPI.getECardPos()[2]);
				break;
			default:
				// Device id, SIM serial and Android id are joined with "|" as the account of a
				// business log record of type 3 with the status as remark; the "" + prefix turns a
				// null value into the text "null".
				TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);  
		        String num = ""+tm.getDeviceId();
		        String simID = ""+tm.getSimSerialNumber();
		        String aID = ""+Secure.getString(ctx.getContentResolver(), Secure.ANDROID_ID);
		        num = num + "|" +simID+"|"+ aID;
		        
		        List<NameValuePair> params = new ArrayList<NameValuePair>(3);
				params.add(new BasicNameValuePair("account",num));
				params.add(new BasicNameValuePair("type", "3"));
				params.add(new BasicNameValuePair("remark",status+""));
				LogDebugger.println(RequestConstant.recordBusinessLog());
				LogDebugger.println("gamelive login without pwd error:"+status);
				// The log request runs asynchronously and its result does not affect the login
				// flow.
				GLRequestExecutor.doAsync(new GLRequest(RequestConstant.recordBusinessLog(),
						"post", params) {
					@Override
					protected void onSuccess(Map<?, ?> objData) {
						super.onSuccess(objData);								
					}
				});
				// Stops with the WOA status text when the status is -10801004, a login is already
				// marked in progress, or no stored credentials exist; the processingFlag check
				// also keeps a failed password login from falling back into itself, since that
				// login runs with the flag set.
				if(status == -10801004||processingFlag||user==null||user.userName==null||user.password==null){
					sendMessage(REMOVE_PROGRESS);
					ToastUtil.showMessage(getContext(), OpenAPI.getStatusText(), Toast.LENGTH_LONG);
					break;
				}
				// Stored credentials that are only whitespace also end here instead of being
				// tried.
				if(user.userName.trim().equals("")||user.password.trim().equals("")){
					sendMessage(REMOVE_PROGRESS);
					ToastUtil.showMessage(getContext(), OpenAPI.getStatusText(), Toast.LENGTH_LONG);
					break;
				}
				// The flag is set first, so if this password login fails too, the check above
				// stops it.
				processingFlag = true;
				loginByPwd();
				break;
			}
		}
	};
	
	/** 自动登录 */
	private void autoLogin() {
		// Progress is shown here and removed later by loginCallback or the server callbacks.
		sendMessage(SHOW_PROGRESS);
		OpenAPI.fastLogin(loginCallback, "YOUR_WOA_APP_ID", true, 1, true, true, ctx,null);
	}

	
	/** 隐藏选择显示登录按钮 */
	private void hidePrompts() {
		// Reverses showPrompts; the list uses GONE so it frees its space, while the hidden
		// controls return to VISIBLE.
		mPassword.setVisibility(View.VISIBLE);
		mLogin.setVisibility(View.VISIBLE);
		mAutoLogin.setVisibility(View.VISIBLE);
		mLablePwd.setVisibility(View.VISIBLE);
		mLableRemPwd.setVisibility(View.VISIBLE);
		mAccountPrompts.setVisibility(View.GONE);
	}

	/** 密码登录 */
	private void loginByPwd() {
		// 密码、用户名验证
		String username = mUsername.getText().toString();
		String userpassword = mPassword.getText().toString();

		// Both early returns clear processingFlag because no request was started; a password of "
		// " passes the empty check and goes to onUsernameAndPasswordError.
		if (username.equals("") || userpassword.equals("")) {
			onShowMsg(getContext().getString(R.string.gl_woa_err_userandpass_null));
			processingFlag = false;
			return;
		} else if (userpassword.trim().length() == 0) {
			onUsernameAndPasswordError();
			processingFlag = false;
			return;
		}

		sendMessage(SHOW_PROGRESS);
		try {
			// Tells onAuthToServerPhone to save the typed username and password rather than the
			// server's login name.
			isLoginByPwd = true;
			SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(getContext());
			Editor ed = sp.edit();
			// Clearing change_account means the next onStart starts a login again.
			ed.putBoolean("change_account", false);
			ed.commit();
			OpenAPI.pwdLogin(loginCallback, "YOUR_WOA_APP_ID", username,
					userpassword, true, false, ctx,null);	
		} catch (Exception e) {
			// An exception from pwdLogin only clears the flag so the buttons accept another
			// attempt.
			processingFlag = false;
		}
	}

	/** 登录成功，向游戏易服务器做登录处理 */
	private void onAuthToServerPhone(String accesstoken) {

		LogDebugger.println(RequestConstant.loginPhone(accesstoken, "YOUR_WOA_APP_ID"));
		GLRequestExecutor.doAsync(new GLRequest(RequestConstant.loginPhone(
				accesstoken, "YOUR_WOA_APP_ID")) {

			@Override
			protected void onFailure(Map<?, ?> errData) {
				LogDebugger.println(":::onAuthToServerAccount:::onFailure");

				processingFlag = false;
				onShowMsg(getContext()
						.getString(R.string.gl_woa_err_login_failure_auth));
				sendMessage(REMOVE_PROGRESS);
				return;
			}

			@Override
			protected void onSuccess(Map<?, ?> objData) {
				LogDebugger.println(":::onAuthToServerAccount:::onSuccess");
				Auth auth = JsonUtils.bindData(objData.get("data"), Auth.class);
				if (auth != null) {
					// Hands the server's sid, user id, login name and start guide to
					// onLoginSuccess, which treats a null sid or user id as an auth failure.
					onLoginSuccess(auth.getSid(), auth.getUserid(),
							auth.getLoginname(), auth.getStartguide());

					String username = "";
					String password = "";
					// A fast login saves the server's login name with an empty password, so with
					// the checkbox ticked the next onStart sees a blank password and fast-logs in
					// again.
					if (isLoginByPwd) {
						username = mUsername.getText().toString();
						password = mPassword.getText().toString();
					} else {
						username = auth.getLoginname();
					}
					saveUserLoginInfos(username, password);
					
					if(startTime != 0 && endTime != 0){
						List<NameValuePair> params = new ArrayList<NameValuePair>(3);
						params.add(new BasicNameValuePair("account",auth.getLoginname()));
						params.add(new BasicNameValuePair("type", "1"));
						params.add(new BasicNameValuePair("remark",(endTime-startTime)+""));
						LogDebugger.println(RequestConstant.recordBusinessLog());
						LogDebugger.println((endTime-startTime)+"");
						startTime = endTime = 0;
						GLRequestExecutor.doAsync(new GLRequest(RequestConstant.recordBusinessLog(),
								"post", params) {
							@Override
							protected void onSuccess(Map<?, ?> objData) {
								super.onSuccess(objData);								
							}
						});			
					}
				} else {
					processingFlag = false;
					onShowMsg(getContext().getString(
							R.string.gl_woa_err_login_failure));
					sendMessage(REMOVE_PROGRESS);
				}
			}
		});
	}

	/**
	 * Sets GamePlus's sid, user id, login flag and login name, the start guide, and
	 * TaskListManager on success; each terminal path clears processingFlag and hasShowDialog.
	 */
	private void onLoginSuccess(final String sid, final String userId,
			final String loginname, final String startguide) {
		if (sid == null || userId == null) {
			processingFlag = false;
			onShowMsg(getContext().getString(
					R.string.gl_woa_err_login_failure_auth));
			sendMessage(REMOVE_PROGRESS);
			return;
		}
		if (callback != null) {
			// With a callback, the profile is fetched first and the global login state is set only
			// after it arrives.
			GLRequestExecutor.doAsync(new GLRequest(RequestConstant
					.getProfile(userId, false)) {
				@Override
				protected void onFailure(Map<?, ?> errData) {
					// A profile failure reports an auth error to the callback, clears the global
					// session and closes the dialog.
					callback.onFailure(getContext().getString(
							R.string.gl_woa_err_login_failure_auth));
					sendMessage(REMOVE_PROGRESS);
					GamePlus.setUserSid(null);
					GamePlus.setUserId(null);
					GamePlus.setLogin(false);
					dismiss();
					hasShowDialog = false;
					processingFlag = false;
					
					return;
				}

				@Override
				protected void onSuccess(Map<?, ?> objData) {
					sendMessage(REMOVE_PROGRESS);
					// The profile in data is converted to the GLUser passed to callback.onSuccess
					// after dismissal.
					GLUser dto = GLUserInvoker
							.convert(JsonUtils.bindData(objData.get("data"),
									Profile.class));
					GamePlus.setUserSid(sid);
					GamePlus.setUserId(userId);
					GamePlus.setLogin(true);
					GamePlus.setWoaLoginName(loginname);
					LoginUserCacheUtil.setStartGuide(startguide);
					dismiss();
					hasShowDialog = false;
					callback.onSuccess(dto);
					processingFlag = false;
					TaskListManager.init();
					PushService.saveUserInfo(ctx);
				}
			});
		} else {
			// Without a callback, the state is set immediately and no profile or push information
			// is saved.
			GamePlus.setUserSid(sid);
			GamePlus.setUserId(userId);
			GamePlus.setLogin(true);
			GamePlus.setWoaLoginName(loginname);
			LoginUserCacheUtil.setStartGuide(startguide);
			sendMessage(REMOVE_PROGRESS);
			dismiss();
			hasShowDialog = false;
			processingFlag = false;
			TaskListManager.init();
		}
	}

	/** 注册 */
	private void registerMobile() {

		sendMessage(SHOW_PROGRESS);
		isLoginByPwd = false;
		SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(getContext());
		Editor ed = sp.edit();
		ed.putBoolean("change_account", false);
		ed.commit();
		OpenAPI.fastLogin(loginCallback, "YOUR_WOA_APP_ID", true, 1, true, true, ctx,null);
	}

	/** 保存账户信息 */
	private void saveUserLoginInfos(String username, String password) {
		// 记住密码
		if (mAutoLogin.isChecked()) {
			UserStorage.store(username, password); // 记住用户密码
		} else {
			UserStorage.delete(); // 否则清除保存的用户信息
		}

		// 保存3条历史记录
		UserPrompt up = UserPromptStorage.restore();
		if (up == null) {
			up = new UserPrompt();
		}
		// A new name is pushed in front and the third is dropped: history (a, b, c) after logging
		// in as d becomes (d, a, b), while logging in as a or b leaves it unchanged.
		if (!(username.equals(up.firstUser) || username
				.equals(up.secondUser))) {
			UserPromptStorage.store(username, up.firstUser, up.secondUser);
		}
	}

	/** 显示选择 */
	private void showPrompts() {
		// Does nothing while no prompt buttons exist; otherwise the password row is made INVISIBLE
		// so the list can show over it.
		int userPromptCount = mAccountPrompts.getChildCount();
		if (userPromptCount > 0) {
			mPassword.setVisibility(View.INVISIBLE);
			mLogin.setVisibility(View.INVISIBLE);
			mAutoLogin.setVisibility(View.INVISIBLE);
			mAccountPrompts.setVisibility(View.VISIBLE);
			mLablePwd.setVisibility(View.INVISIBLE);
			mLableRemPwd.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login: // 登录验证
			if (!processingFlag) {
				processingFlag = true;
				loginByPwd();
			}
			break;
		case R.id.btn_register: // 注册
			if (!processingFlag) {
				processingFlag = true;
				registerMobile();
			}
			break;
		case R.id.edit_login_username:
			showPrompts();
			break;
		case R.id.gl_ll_panel:
			hidePrompts();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = factory.inflate(R.layout.gl_woalogin_dialog, null);
		setContentView(v);
		
		ManifestUtil.initMarketCode(getContext());
        LocaleUtil.initContext(getContext());

		mLogin = (Button) findViewById(R.id.btn_login);
		mRegister = (Button) findViewById(R.id.btn_register);
		mUsername = (EditText) findViewById(R.id.edit_login_username);
		mPassword = (EditText) findViewById(R.id.edit_login_password);
		mAutoLogin = (CheckBox) findViewById(R.id.check_auto_login);
		mAccountPrompts = (LinearLayout) findViewById(R.id.gl_ll_username_prompts);
		mLablePwd  = (TextView) findViewById(R.id.txt_login_password);
		mLableRemPwd = (TextView) findViewById(R.id.txt_record_info);
		mPanel = (LinearLayout) findViewById(R.id.gl_ll_panel);

		mLogin.setOnClickListener(this);
		mRegister.setOnClickListener(this);
		mPanel.setOnClickListener(this);
		mUsername.setOnClickListener(this);

		// Stored credentials prefill both fields and tick the checkbox, so saving after the next
		// login keeps them.
		user = UserStorage.restore();
		if (user != null) {
			mUsername.setText(user.userName);
			mPassword.setText(user.password);
			mAutoLogin.setChecked(true);
		}

		mUsername.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText edt = (EditText) v;
				if (hasFocus) {
					showPrompts();
				} else {
					hidePrompts();
				}
			}
		});

		// Any text in the username field hides the history list.
		mUsername.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				if (mUsername.getText().length() > 0) {
					hidePrompts();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		// Skips duplicates: the first name is added only if it differs from the second and third,
		// the second only if it differs from the third; history (a, b, a) shows b then a.
		UserPrompt up = UserPromptStorage.restore();
		if (up != null) {
			if (!(up.firstUser.equals(up.secondUser) || up.firstUser
					.equals(up.thirdUser))) {
				addUserPrompt(up.firstUser);
			}
			if (!up.secondUser.equals(up.thirdUser)) {
				addUserPrompt(up.secondUser);
			}
			addUserPrompt(up.thirdUser);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && !canCancel){
			return true;
		}
		if(keyCode == KeyEvent.KEYCODE_BACK && canCancel){
			hasShowDialog = false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		// 注册屏幕关闭，开启的通知，一些通知
		super.onStart();
		// Registered here and unregistered in onStop, so the receiver lives only while the dialog
		// is started.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		getContext().registerReceiver(mReceiver, filter);  
		// OpenAPI is initialized before any login call below.
		OpenAPI.init(ctx, "YOUR_WOA_APP_ID", "", "");
		SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(getContext());
		boolean change_account =sp.getBoolean("change_account", false);
		// This if governs the whole if/else below, so when change_account is true no login starts
		// and the user must press a button.
		if(!change_account)
		if(user==null||user.userName==null||user.password==null||user.userName.trim().equals("")||user.password.trim().equals("")){		
			autoLogin();
		}else {
			processingFlag = true;
			loginByPwd();
		}
	}

	@Override
	protected void onStop() {
		// 取消屏幕通知
		super.onStop();
		// Pairs with the registration in onStart.
		getContext().unregisterReceiver(mReceiver);
	}
	
	/**
	 * Screen off dismisses the dialog and clears hasShowDialog; user present only clears the flag.
	 */
	private class ScreenOnReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();  
              
            if (Intent.ACTION_SCREEN_ON.equals(action)) {  
            	// 屏幕点亮时不做处理
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { 
            	WoaLoginDialog.this.dismiss();
            	hasShowDialog = false;
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            	hasShowDialog = false;
            }  	
		}		
	}
	
	/**
	 * Asks for the second factor named by titleName; the title is compared with the string
	 * resources to choose the input limit and the WOA call, and the result returns in
	 * loginCallback.
	 */
	public void securityDialog(final String titleName, String msg) {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.VERTICAL);// 设置他的子控件按垂直排列
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(titleName);

		TextView proInit = new TextView(getContext());
		proInit.setGravity(Gravity.CENTER);
		proInit.setText(msg);

		final EditText editText = new EditText(getContext());
		// Card and dynamic-password input is limited to 6 characters, A8 input to 8.
		if (titleName.equals(getContext().getString(
				R.string.gl_login_dynamic_password_card))) {
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					6) });
		} else if (titleName.equals(getContext().getString(
				R.string.gl_login_dynamic_password_a8))) {
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					8) });
		} else if (titleName.equals(getContext().getString(
				R.string.gl_login_dynamic_password))) {
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					6) });
		}

		layout.addView(proInit);
		layout.addView(editText);

		builder.setView(layout);
		builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						// Progress is shown before validating, so each rejected input removes it
						// again.
						sendMessage(SHOW_PROGRESS);
						String security = editText.getText().toString();

						if (security == null || security.trim().equals("")) {
							ToastUtil.showMessage(
									getContext(),
									R.string.gl_login_dynamic_password_notnull,
									Toast.LENGTH_LONG);
							sendMessage(REMOVE_PROGRESS);
							return;
						}

						if (titleName
								.equals(getContext()
										.getString(
												R.string.gl_login_dynamic_password_card))) {
							// The card answer is split into three two-character parts: "123456"
							// becomes "12", "34" and "56".
							if (security.length() < 6) {
								ToastUtil.showMessage(getContext(),
										R.string.gl_woa_err_securitycard_wrong,
										Toast.LENGTH_LONG);
								sendMessage(REMOVE_PROGRESS);
								return;
							}
							String[] ECardPos = new String[3];
							ECardPos[0] = security.substring(0, 2);
							ECardPos[1] = security.substring(2, 4);
							ECardPos[2] = security.substring(4, 6);
							OpenAPI.eCardLogin(loginCallback, ECardPos, ctx);
						} else if (titleName
								.equals(getContext()
										.getString(
												R.string.gl_login_dynamic_password_a8))) {
							OpenAPI.eKeyLogin(loginCallback, security, ctx);
						} else if (titleName
								.equals(getContext()
										.getString(
												R.string.gl_login_dynamic_password))) {
							OpenAPI.eKeyLogin(loginCallback, security, ctx);
						}
					}
				});

		builder.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		// Removes the progress left by the login that led here before the prompt appears.
		sendMessage(REMOVE_PROGRESS);
		builder.show();

	}

	@Override
	public void show() {
		// If the same activity class already has a dialog showing, this instance is dismissed
		// instead; otherwise the class is recorded and the dialog shown.
		if(ctx.getClass().getCanonicalName().equals(activityName)&&hasShowDialog){
			this.dismiss();
		} else {
			activityName = ctx.getClass().getCanonicalName();
			hasShowDialog = true;
			super.show();
		}
	}
	
}
