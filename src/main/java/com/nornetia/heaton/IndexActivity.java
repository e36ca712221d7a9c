/*
 * Home screen activity that shows the player's profile panel, two slide-out button columns, four
 * shortcut slots for nearby points and a rotating notice ticker. onCreate binds the views, reads
 * the last known location into Config and shows a first-run guide. onPrepareData sends the login
 * check and then the async requests. Their callbacks store results in fields or in Config and post
 * message codes, and onHandleMessage does the view work for each code. Config.profile_1p is shared
 * state: the profile request writes it, and onRefresh, fetchPoiOfNear and several click branches
 * read it, so they depend on that request having succeeded first.
 */
package com.nornetia.heaton;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.nornetia.app.BaseActivity;
import com.nornetia.app.BaseAlertDialog;
import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.api.GLUser;
import com.nornetia.gameplus.api.callback.GLBooleanCB;
import com.nornetia.gameplus.api.callback.GLUserCB;
import com.nornetia.gameplus.api.impl.GLUserImpl;
import com.nornetia.gameplus.api.ui.GLTaskUI;
import com.nornetia.graphics.drawable.Gauge;
import com.nornetia.heaton.config.Config;
import com.nornetia.heaton.model.Brand;
import com.nornetia.heaton.model.Notification;
import com.nornetia.heaton.model.Poi;
import com.nornetia.heaton.model.Profile;
import com.nornetia.heaton.model.Tasks;
import com.nornetia.util.ApkUpdateUtil;
import com.nornetia.util.AppUtils;
import com.nornetia.util.AutoScrollText;
import com.nornetia.util.HeatonUtil;
import com.nornetia.util.JsonUtils;
import com.nornetia.util.LocationUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * View references are grouped into small holder classes (EveryTask, PersonSetting, Person,
 * ShortCutPoi) that are filled once in initViews and read by the handler and click code.
 */
public class IndexActivity extends BaseActivity{

	private LinearLayout scannerLeft;
	private LinearLayout scannerRight;
	private LinearLayout profilePanel;
	private AnimationDrawable Notity_everyTask;
	private AnimationDrawable Notity_task;
	private AnimationDrawable Notity_flash;
	private EveryTask everyTask;
	private PersonSetting personSetting;
	private Person person;
	public static ImageView ic_Explor;
	private ImageView ic_Action;
	public static ImageView Gauge_HP;
	public static int activityposition = -1;
	private Animation push_up_in;
	private Animation push_up_out;
	private AutoScrollText mScrollText;
	private boolean isFinished;
	private RelativeLayout Notity_Invite;
	public static TextView ic_InviteNum;
	private ImageView Notify_Mail;
	public String InviteNum;
	private boolean ischecked;
	private String mVersionCode;
	/**
	 * Message codes posted with sendMessage and dispatched in onHandleMessage. Any code not
	 * matched there falls through to the base class, so these values must not collide with the
	 * base codes such as REFRESH and CHECK_EXPLOR.
	 */
	private static final int SHOW_NOTIFY = 38;
	private static final int SHOW_NOTICE = 10050;
	private static final int SHOW_MONEY = 10010;
	private static final int SHOW_SHORCUT_POIS = 90082;
	private static final int DO_DOWNLOAD = 90076;
	private static final int UPDATE_INFO = 90078;
	private static final int ACTIVITY_FINISHED = 90080;
	private static final int BACK_EXIT = 90081;
	private final static int SHOW_MESSAGE_COUNT = 90083;
	private final static int SHOW_STATUS = 90084;
	private final static int SHOW_POIS = 90085;
	private Animation hyperspace_in;
	private Animation wave_scale;
	private LocationManager mLocationManager;
	private Location location;
	/**
	 * Counts location callbacks received by mLocationListener, which unregisters itself once this
	 * reaches 5.
	 */
	private int getLocationTimes = 0;
	private TextView mTxtNewMsgCount;

	private GLTaskUI ui = null;

	/**
	 * Notices shown by the ticker. notificationIndex is the position of the next notice to display
	 * and wraps back to 0 after the last one.
	 */
	private ArrayList<Notification> mNotifications;
	private int notificationIndex;
	/**
	 * Filled by fetchPoiOfNear. Its first four entries fill the shortcut slots, and gotoPoi reads
	 * it by slot index.
	 */
	private ArrayList<Poi> poiList;
	private ViewFlipper mViewFlipper;
	private RelativeLayout mainview;
	private ShortCutPoi spoi;

	/**
	 * Four shortcut slots. Array position k is bound to btn_poi(k+1) in initViews and matches
	 * poiList index k in gotoPoi.
	 */
	class ShortCutPoi{
		protected TextView[] poi = new TextView[4];
	}

	/**
	 * Buttons of the left column. The tag on btnEveryTask records the visibility last applied to
	 * its sibling buttons, which is how the toggle knows whether the column is open.
	 */
	class EveryTask{
		Button btnEveryTask,btnTask,btnSword,btnMeeting,btnFight;
	}

	/**
	 * Buttons of the right column. btnPersonSetting's tag plays the same open/closed role as
	 * btnEveryTask's tag does for the left column.
	 */
	class PersonSetting{
		Button btnPersonSetting,btnStore,btnInventory,btnAchievement,btnFriend,btnContact;
	}

	/**
	 * Widgets of the profile panel. onRefresh fills them from Config.profile_1p, and UPDATE_INFO
	 * and SHOW_MONEY refresh parts of them.
	 */
	class Person{
		ImageView ivAvatar,ivWeapon,ivGaugeLevel;
		TextView tvNickname,tvLevelText;
		TextView tvMoneyContent,tvActionContent,tvMoventContent,tvTicketContent;
		ProgressBar pbRuleMale,pbRuleFeMale;
	}


	@Override
	public void addNavagationAndStatus() {

	}

	@Override
	public void onBackPressed() {
		// Back does not finish the activity. It posts BACK_EXIT, and the handler then builds the
		// exit confirmation dialog.
		sendMessage(BACK_EXIT);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNotifications = new ArrayList<Notification>();
		spoi = new ShortCutPoi();
		everyTask = new EveryTask();
		personSetting = new PersonSetting();
		person = new Person();
		// Runs only when the task UI reports true. It then reloads the profile from the same URL
		// onPrepareData uses and posts REFRESH, so the panel reflects the new values. The UI is
		// started in onResume only while logged in and is stopped in onPause.
		ui = new GLTaskUI(this, new GLBooleanCB() {

			@Override
			public void onSuccess(boolean result) {
				if(result) {
					doAsync(new Request(Config.getUrl(mLayoutResId)){

						@Override
						protected void onSuccess(Map<?, ?> data) {
							Config.profile_1p = JsonUtils.bindData(data.get("profile"), Profile.class);
							sendMessage(REFRESH);
						}

					});
				}
				System.out.println("GlTaskUI success:"+result);
			}

			@Override
			public void onFailure(String result) {
				System.out.println("GlTaskUI failure:"+result);

			}
		});
		// The animations are loaded once and reused. hyperspace_in is for the profile panel and
		// the shortcut slots, wave_scale is for the column buttons, and the push pair is for the
		// ticker flipper.
		hyperspace_in = AnimationUtils.loadAnimation(this, R.anim.hyperspace_in);
		wave_scale = AnimationUtils.loadAnimation(this,R.anim.wave_scale);
		push_up_in = AnimationUtils.loadAnimation(this,R.anim.push_up_in);
		push_up_out = AnimationUtils.loadAnimation(this,R.anim.push_up_out);
		mVersionCode = String.valueOf(AppUtils.getVersionCode(this));

		// This must run before the next two lines, because they dereference person fields that
		// initViews assigns.
		initViews();

		person.pbRuleMale.setIndeterminateDrawable(getResources().getDrawable(R.anim.role_1));

		person.pbRuleFeMale.setIndeterminateDrawable(getResources().getDrawable(R.anim.role_0));

		// The ticker starts in black. SHOW_NOTICE switches it to white when it shows the first
		// notice.
		mScrollText = (AutoScrollText) findViewById(R.id.text);
		mScrollText.setTextColor(Color.BLACK);
		mScrollText.init(getWindowManager());

		mViewFlipper = ((ViewFlipper) findViewById(R.id.flipper));
		mViewFlipper.setInAnimation(push_up_in);
		mViewFlipper.setOutAnimation(push_up_out);

		// Uses the last known fix, if any, and registers mLocationListener through LocationUtil to
		// improve on it later. Any exception is only logged and leaves Config untouched.
		try {
			mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			location = LocationUtil.getLastKnownLocation(mLocationManager,mLocationListener,null);
			System.out.println("newwork location:"+location);
			if (location != null) {
				double lat = location.getLatitude();
				double lng = location.getLongitude();
				// Dots become underscores and a hyphen joins the two values. For example, lat 12.5
				// and lng 34.25 give "12.5-34.25", which becomes "12_5-34_25".
				Config.locationString = (lat + "-" + lng).replace('.', '_');
				Config.latitude = lat;
				Config.longitude = lng;
			} else {
				// Without a fix the user is asked to turn on GPS and a fixed fallback string is
				// used. Config.latitude and Config.longitude are left as they were.
				Toast.makeText(this, getString(R.string.main_open_gps), Toast.LENGTH_LONG).show();
				Config.locationString = "31_200082898139954-121_57847821712494";
			}
		} catch (Exception ex) {
			System.out.println("locationManager exception:"+ex.getMessage());
		}


		// Shows the first-run guide dialog. This happens after the views are set up.
		initLogin();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {

		case SHOW_MESSAGE_COUNT:
			// The badge is shown only for a count other than "" or "0". Otherwise it is removed
			// from the layout.
			String msgCount = msg.obj.toString();
			if(msgCount != null && !"".equals(msgCount) && !"0".equals(msgCount)){
				mTxtNewMsgCount.setText(msgCount);
				mTxtNewMsgCount.setVisibility(View.VISIBLE);
			}else{
				mTxtNewMsgCount.setVisibility(View.GONE);
			}
			break;

		case SHOW_NOTIFY:
			// InviteNum comes from the message request. "0" hides the invite badge. Any other
			// value shows it and starts the mail icon's frame animation, so that icon's background
			// must be an AnimationDrawable.
			if(InviteNum.equals("0"))
			{
				Notity_Invite.setVisibility(View.INVISIBLE);
			}
			else
			{
				Notity_Invite.setVisibility(View.VISIBLE);
				ic_InviteNum.setText(InviteNum);
				Notity_flash=(AnimationDrawable) Notify_Mail.getBackground();
				Notity_flash.start();
			}
			break;

		case SHOW_NOTICE:
			// Drives the ticker loop. Each notice is shown and the next tick is scheduled 8 s
			// later. After the last notice the index resets and the next tick comes after 5 s. For
			// example, with 2 notices: notice 0 at 0 s, notice 1 at 8 s, reset at 16 s, notice 0
			// again at 21 s. An empty list schedules nothing, so the loop stops.
			if (!mNotifications.isEmpty()){
				if (notificationIndex < mNotifications.size()){
					mScrollText.setText(mNotifications.get(notificationIndex).getPigcontent());
					mScrollText.setTextColor(Color.WHITE);
					mScrollText.init(getWindowManager());
					mViewFlipper.showNext();
					notificationIndex++;
					sendMessageDelayed(SHOW_NOTICE, 8000);
				} else if(notificationIndex >= mNotifications.size()){
					notificationIndex = 0;
					sendMessageDelayed(SHOW_NOTICE, 5000);
				}
			}
			break;

		case SHOW_MONEY:
			// A null coupon leaves the ticket text unchanged.
			if (msg.obj != null) {
				person.tvTicketContent.setText(msg.obj.toString());
			}
			break;

		case DO_DOWNLOAD:
			// Posted when the version check returns a package address. Confirming downloads from
			// Config.apkhtml into a file named HeatOn.apk. Cancel only closes the dialog.
			View dialogview = mLayoutInflater.inflate(R.layout.dialog_html,null);
			TextView title = ((TextView)dialogview.findViewById(R.id.version_title));
			title.setText(R.string.main_version_low);
			new BaseAlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_dialog_info)
			.setTitle(R.string.main_check_version)
			.setView(dialogview)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					ApkUpdateUtil.newInstance(IndexActivity.this).downloadApk(Config.apkhtml,"HeatOn.apk");
				}
			})
			.setNegativeButton(android.R.string.cancel, null)
			.create().show();
			break;
		case UPDATE_INFO:
			// Posted on every resume. It refreshes only the activity and money values from the
			// cached profile, and does nothing before the first profile has loaded.
			if (Config.profile_1p != null) {
				person.tvMoventContent.setText(Config.profile_1p.getActivity()+"/"+Config.profile_1p.getMaxactivity());
				person.tvMoneyContent.setText(Config.profile_1p.getMoney());
			}
			break;
		case ACTIVITY_FINISHED:
			new BaseAlertDialog.Builder(this)
			.setMessage(getString(R.string.main_finish_task))
			.setNegativeButton(android.R.string.cancel, null)
			.setNegativeButton(android.R.string.cancel, null)
			.create().show();
			break;
		case BACK_EXIT:
			// Exit dialog. The dragon image is hidden, so in practice only Exit and Close reach
			// the shared listener. Both cancel the dialog first, and Exit then calls
			// exitApplication.
			View view = mLayoutInflater.inflate(R.layout.exit, null);
			final Button btnExit = (Button) view.findViewById(R.id.btnExit);
			final Button btnClose = (Button) view.findViewById(R.id.btnClose);
			ImageView iv_dragon = (ImageView) view.findViewById(R.id.iv_dragon);
			iv_dragon.setVisibility(View.GONE);
			final Dialog dialog = new BaseAlertDialog.Builder(this)
			.setMessage(getString(R.string.back_exit))
			.setView(view).create();
			dialog.show();
			OnClickListener exit = new OnClickListener() {
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.btnExit:
						dialog.cancel();
						exitApplication();
						break;
					case R.id.btnClose:
						dialog.cancel();
						break;
					case R.id.iv_dragon:
						startActivity(new Intent(IndexActivity.this,StageActivity.class));
						dialog.cancel();
						break;
					}
				}
			};
			btnExit.setOnClickListener(exit);
			btnClose.setOnClickListener(exit);
			iv_dragon.setOnClickListener(exit);
			break;

		case SHOW_SHORCUT_POIS:
			// With fewer than four points the slots are left as they were. The loop always fills
			// exactly slots 0 to 3.
			if(poiList != null && poiList.size() >= 4){

				for(int k=0;k<4;k++){
					Poi scpoi = poiList.get(k);

					StringBuilder sb = new StringBuilder();
					// Names are trimmed and cut to 7 characters. For example, "Central Station"
					// becomes "Central".
					if(scpoi.getPoi_name().trim().length() > 7){
						sb.append(scpoi.getPoi_name().trim().substring(0,7));
					}else{
						sb.append(scpoi.getPoi_name().trim());
					}

					// When a brand exists, its nickname, also cut to 7 characters, is used as the
					// argument of the main_brand format string. That label goes on a second line,
					// and the slot gets extra padding to fit it.
					if(scpoi.getBrand() != null && scpoi.getBrand().size() > 0){
						String label = getString(R.string.main_brand);
						String brand = ((Brand) scpoi.getBrand().get(0)).getNickname().trim();
						if(brand.length() > 7){
							brand = brand.substring(0,7);
						}
						label = String.format(label, brand);
						sb.append("\r\n").append(label);
						spoi.poi[k].setPadding(20, 5, 10, 0);
					}

					spoi.poi[k].setVisibility(View.VISIBLE);
					spoi.poi[k].setText(sb.toString());
					spoi.poi[k].setTextColor(Color.BLACK);

					// Points whose status HeatonUtil does not treat as free get the dian_lost
					// background.
					if(!HeatonUtil.isFreePoi(scpoi.getStatus())){
						spoi.poi[k].setBackgroundResource(R.drawable.dian_lost);
					}

					DoAniOpen(spoi.poi[k],hyperspace_in);

				}
			}
			break;
		case SHOW_POIS:
			// Posted when the nearby-points request fails. It removes all four slots from the
			// layout.
			if(spoi != null && spoi.poi != null && spoi.poi.length > 0){
				for(TextView tv : spoi.poi){
					tv.setVisibility(View.GONE);
				}
			}
			break;

		case SHOW_STATUS:
			// Posted after the task check, so the blinking state uses the fresh isFinished value.
			startFrameAnimation();
			break;
		default:
			super.onHandleMessage(msg);
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(ui != null){
			ui.stop();
		}
	}


	@Override
	protected void onPrepareData() {
		// Without a session id the user is sent to login and this screen finishes. Otherwise the
		// version is checked once per instance, because ischecked is set in both of its callbacks.
		// The profile, notices, message count and tickets are then requested in parallel.
		if(TextUtils.isEmpty(Config.getSid())) {
			startActivity(new Intent(this,LoginActivity.class));
			finish();
		} else {
			if(!ischecked){
				checkVersionForApk();
			}

			doAsync(new Request(Config.getUrl(mLayoutResId)){

				@Override
				protected void onSuccess(Map<?, ?> data) {
					Config.profile_1p = JsonUtils.bindData(data.get("profile"), Profile.class);
					// fetchPoiOfNear is called only here, after the profile is bound, because it
					// reads the last coordinates from Config.profile_1p.
					if(Config.profile_1p.getDiscovering().equals("1")){
						sendMessage(CHECK_EXPLOR);
					}
					fetchPoiOfNear();
					sendMessage(REFRESH);
				}

			});

			doAsync(new Request(Config.getUrl(R.id.flipper), false){

				@Override
				protected void onSuccess(Map<?, ?> data) {
					// The list is replaced, not merged, and notificationIndex is not reset. If the
					// new list is shorter, the next tick wraps the index to 0.
					mNotifications.clear();
					mNotifications = (ArrayList) JsonUtils.bindDataList(data.get("piglist"), Notification.class);
					sendMessage(SHOW_NOTICE);
				}

			});

			doAsync(new Request(Config.getMessage(),false){

				@Override
				protected void onSuccess(Map<?, ?> data) {
					InviteNum =(String) data.get("messagenum");
					sendMessage(SHOW_NOTIFY);
				}

			});

			getTicketOfUser();
		}
	}

	/**
	 * Sends the GamePlus session id. Success and failure both post the coupon value, so the ticket
	 * text updates whichever way the store answers, unless the value is null.
	 */
	private void getTicketOfUser() {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("glsid",GamePlus.getUserSid()));

		doAsync(new Request(Config.getStoreTask(), "post",param,true,1000L){

			@Override
			protected void onSuccess(Map<?, ?> data) {
				sendMessage(SHOW_MONEY,data.get("coupon"));
			}

			@Override
			protected void onFailure(Map<?, ?> data) {
				sendMessage(SHOW_MONEY,data.get("coupon"));
			}

		});
	}

	/**
	 * Queries points around the profile's last stored coordinates, not the device fix taken in
	 * onCreate. Success fills poiList and fills the slots; failure hides them.
	 */
	private void fetchPoiOfNear(){
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("lat",Config.profile_1p.getLastlat()));
		param.add(new BasicNameValuePair("lng",Config.profile_1p.getLastlng()));
		System.out.println("shortcutPoi params:"+param.toString());
		doAsync(new Request(Config.getShortcutPoi(), "post",param,false){

			@Override
			protected void onSuccess(Map<?, ?> data) {
				poiList = (ArrayList) JsonUtils.bindComplexDataList(data.get("poilist"), Poi.class);
				sendMessage(SHOW_SHORCUT_POIS);
			}

			@Override
			protected void onFailure(Map<?, ?> data) {
				System.out.println("shortcutPoi onFailure:"+data.get("message"));
				sendMessage(SHOW_POIS);
			}

		});
	}

	@Override
	protected void onRefresh() {
		Config.otherUserId = Config.profile_1p.getUserid();
		if(Config.profile_1p.getSex().equals("0")){
			person.pbRuleMale.setVisibility(View.INVISIBLE);
			person.pbRuleFeMale.setVisibility(View.VISIBLE);
		} else {
			person.pbRuleMale.setVisibility(View.VISIBLE);
			person.pbRuleFeMale.setVisibility(View.INVISIBLE);
		}
		person.tvLevelText.setText(Config.profile_1p.getRank());

		// Experience as a whole percentage of the next level. For example, 45 and 150 give 4500 /
		// 150 = 30. Integer division truncates, so 149 of 150 gives 99.
		int red = Integer.parseInt(Config.profile_1p.getExperience())*100 /Integer.parseInt(Config.profile_1p.getNextexperience());

		Gauge gauge = new Gauge(getResources().getDrawable(R.drawable.gauge_purple),red);
		person.ivGaugeLevel.setImageDrawable(gauge);

		Drawable drawable = getDrawable(1,Config.profile_1p.getUserid(),Config.profile_1p.getAvatar(),Config.profile_1p.getSex());
		person.ivAvatar.setImageDrawable(drawable);
		Drawable equip = getDrawable(2,Config.profile_1p.getItemid(),null,Config.profile_1p.getItemcategory());
		person.ivWeapon.setImageDrawable(equip);

		person.tvNickname.setText(Config.profile_1p.getNickname());
		person.tvMoneyContent.setText(Config.profile_1p.getMoney());
		person.tvMoventContent.setText(Config.profile_1p.getActivity()+"/"+Config.profile_1p.getMaxactivity());
		person.tvActionContent.setText(Config.profile_1p.getPvpactivity()+"/"+Config.profile_1p.getMaxpvpactivity());

		// The explore icon follows the discovering flag: "1" shows it, and anything else hides it.
		if(Config.profile_1p.getDiscovering().equals("1")){
			ic_Explor.setVisibility(View.VISIBLE);
		} else {
			ic_Explor.setVisibility(View.INVISIBLE);
		}
		System.out.println("profile activity:" + Config.profile_1p.toString());
		// The action hint is shown when activity is below 3. It is only ever set visible here.
		if(Config.profile_1p!=null&&Integer.parseInt(Config.profile_1p.getActivity())<3)
		{
			ic_Action.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Every id looked up here must exist in the layout. The everytask and task buttons must have
	 * AnimationDrawable backgrounds for the casts below.
	 */
	private void initViews() {

		scannerLeft = (LinearLayout) findViewById(R.id.scanner_left);
		scannerRight = (LinearLayout) findViewById(R.id.scanner_right);
		profilePanel = (LinearLayout) findViewById(R.id.profile_panel);
		everyTask.btnEveryTask = (Button) findViewById(R.id.everytask);
		everyTask.btnMeeting = (Button) findViewById(R.id.dragon);
		everyTask.btnTask = (Button) findViewById(R.id.task);
		everyTask.btnSword =  (Button) findViewById(R.id.sword);
		everyTask.btnFight = (Button) findViewById(R.id.fight);
		personSetting.btnPersonSetting = (Button) findViewById(R.id.personsetting);
		personSetting.btnStore = (Button) findViewById(R.id.store);
		personSetting.btnInventory = (Button) findViewById(R.id.inventory);
		personSetting.btnAchievement = (Button) findViewById(R.id.achievement);
		personSetting.btnFriend = (Button) findViewById(R.id.friend);
		personSetting.btnContact = (Button) findViewById(R.id.contact);
		person.ivAvatar = (ImageView) findViewById(R.id.avatar);
		person.ivGaugeLevel = (ImageView) findViewById(R.id.gauge_level);
		person.ivWeapon = (ImageView) findViewById(R.id.weapon);
		person.tvNickname = (TextView) findViewById(R.id.nickname);
		person.tvLevelText = (TextView) findViewById(R.id.level_text);
		person.tvMoneyContent = (TextView) findViewById(R.id.money_content);
		person.tvActionContent = (TextView) findViewById(R.id.action_content);
		person.tvTicketContent = (TextView)findViewById(R.id.ticket_content);
		person.tvMoventContent = (TextView)findViewById(R.id.movent_content);
		person.pbRuleMale = (ProgressBar) findViewById(R.id.rule);
		person.pbRuleFeMale = (ProgressBar) findViewById(R.id.rule2);
		ic_Action = (ImageView)findViewById(R.id.info_action);
		ic_Explor = (ImageView)findViewById(R.id.info_treasure);
		Notity_Invite= (RelativeLayout)findViewById(R.id.icon_and_badge);
		ic_InviteNum= (TextView)findViewById(R.id.badge);
		Notify_Mail= (ImageView)findViewById(R.id.icon);

		everyTask.btnEveryTask.setOnClickListener(mOnClickListener);
		everyTask.btnTask.setOnClickListener(mOnClickListener);
		everyTask.btnFight.setOnClickListener(mOnClickListener);
		everyTask.btnSword.setOnClickListener(mOnClickListener);
		everyTask.btnMeeting.setOnClickListener(mOnClickListener);

		Notity_everyTask = (AnimationDrawable) everyTask.btnEveryTask.getBackground();
		Notity_task = (AnimationDrawable) everyTask.btnTask.getBackground();

		personSetting.btnPersonSetting.setOnClickListener(mOnClickListener);
		personSetting.btnStore.setOnClickListener(mOnClickListener);
		personSetting.btnInventory.setOnClickListener(mOnClickListener);
		personSetting.btnAchievement.setOnClickListener(mOnClickListener);
		personSetting.btnContact.setOnClickListener(mOnClickListener);
		personSetting.btnFriend.setOnClickListener(mOnClickListener);

		profilePanel.setOnClickListener(mOnClickListener);
		ic_InviteNum.setOnClickListener(mOnClickListener);
		// Slot order fixes which poiList index each button opens in gotoPoi.
		spoi.poi[0] = (TextView) findViewById(R.id.btn_poi1);
		spoi.poi[1] = (TextView) findViewById(R.id.btn_poi2);
		spoi.poi[2] = (TextView) findViewById(R.id.btn_poi3);
		spoi.poi[3] = (TextView) findViewById(R.id.btn_poi4);
		mainview = (RelativeLayout) findViewById(R.id.mainview);

		spoi.poi[0].setOnClickListener(mOnClickListener);
		spoi.poi[1].setOnClickListener(mOnClickListener);
		spoi.poi[2].setOnClickListener(mOnClickListener);
		spoi.poi[3].setOnClickListener(mOnClickListener);
		person.pbRuleMale.setOnClickListener(mOnClickListener);
		person.pbRuleFeMale.setOnClickListener(mOnClickListener);
		mainview.setOnClickListener(mOnClickListener);
		((Button) findViewById(R.id.btn_gamelive)).setOnClickListener(mOnClickListener);

		mTxtNewMsgCount = (TextView) findViewById(R.id.gl_msg_count);
		mTxtNewMsgCount.setOnClickListener(mOnClickListener);
		// The dragon button stays hidden, so its click branch is not reachable from this layout.
		everyTask.btnMeeting.setVisibility(View.GONE);
	}

	/**
	 * Sends the platform, market code and version code. Success only records the package address.
	 * A failure response that carries newpackage records it and prompts the download dialog.
	 */
	private void checkVersionForApk(){
		List<NameValuePair> nlist = new ArrayList<NameValuePair>();

		nlist.add(new BasicNameValuePair("platform","android"));
		String from = AppUtils.getMarketCode(this);
		nlist.add(new BasicNameValuePair("store",from));
		nlist.add(new BasicNameValuePair("version",mVersionCode));
		System.out.println("checkversion params:"+nlist.toString());
		doAsync(new Request(Config.checkVision(),"post",nlist){

			@Override
			protected void onSuccess(Map<?, ?> data) {
				ischecked = true;
				Config.apkhtml = data.get("newpackage").toString();
				System.out.println("download address:"+Config.apkhtml);
			}

			@Override
			protected void onFailure(Map<?, ?> data) {
				ischecked = true;
				Object newpackage = data.get("newpackage");
				if (newpackage != null) {
					Config.apkhtml = newpackage.toString();
					System.out.println("download address:"+Config.apkhtml);
					sendMessage(DO_DOWNLOAD);
				}
			}

		});
	}

	/**
	 * Reads the visibility value that showListItem stores as the tag. For example, tag 8 parses to
	 * View.GONE. With no tag it returns 0, which equals View.VISIBLE, so the column is treated as
	 * open.
	 */
	private int getValueFromTag(View v) {
		if(v.getTag() != null && !v.getTag().equals("")){
			return Integer.valueOf(v.getTag().toString());
		} else {
			return 0;
		}
	}


	/**
	 * Positions past the end of poiList are ignored. The chosen point is published through
	 * Config's static fields before NewPoisActivity starts.
	 */
	private void gotoPoi(int position){
		if(poiList != null && poiList.size()>position){
			Poi poi =poiList.get(position);
			Config.poiId = poi.getPoi_id();
			Config.typeId = poi.getType_id();
			Config.mPosition = poi.getPoi_name();
			Config.poi = poi;
			startActivity(new Intent(this, NewPoisActivity.class));
		}
	}


	private OnClickListener mOnClickListener = new OnClickListener() {

		// The press sound plays for every click before the branch for the view id runs.
		public void onClick(View v) {
			int id = v.getId();
			playSoundPool(R.raw.btn_pressed, Config.getVolume(IndexActivity.this));
			switch (id) {

			case R.id.btn_gamelive:
			case R.id.gl_msg_count:
				GamePlus.enterGamePlus(IndexActivity.this);
				break;
			case R.id.badge:
				startActivity(new Intent(IndexActivity.this, InviteActivity.class));
				break;
			case R.id.rule:
			case R.id.rule2:
			case R.id.mainview:
				// The profile panel is invisible only while a column is open. Tapping the sprite
				// or the background then collapses both columns and updates the blinking.
				if(profilePanel.getVisibility() == View.INVISIBLE) {
					showView(View.GONE,View.GONE);
					startFrameAnimation();
				}
				break;
			case R.id.profile_panel:
				startActivity(new Intent(IndexActivity.this, ProfileActivity.class));
				break;
			case R.id.btn_poi1:
				gotoPoi(0);
				break;
			case R.id.btn_poi2:
				gotoPoi(1);
				break;
			case R.id.btn_poi3:
				gotoPoi(2);
				break;
			case R.id.btn_poi4:
				gotoPoi(3);
				break;
			case R.id.store:
				startActivity(new Intent(IndexActivity.this, ShopActivity.class));
				break;
			case R.id.task:
				startActivity(new Intent(IndexActivity.this, MainTasksActivity.class));
				break;
			case R.id.fight:
				playSoundPool(R.raw.outdoor, Config.getVolume(IndexActivity.this));
				startActivity(new Intent(IndexActivity.this, PoisActivity.class));
				break;
			case R.id.sword:
				startActivity(new Intent(IndexActivity.this, NeighborsActivity.class));
				break;
			case R.id.everytask:
				// If the left column is closed it opens and the right column closes. Otherwise
				// both close. Either way the blinking is re-evaluated because it depends on the
				// left column's state.
				if(getValueFromTag(everyTask.btnEveryTask) == View.GONE) {
					showView(View.VISIBLE,View.GONE);
				} else {
					showView(View.GONE,View.GONE);
				}
				startFrameAnimation();
				break;
			case R.id.dragon:
				startActivity(new Intent(IndexActivity.this, StageActivity.class));
				break;
			case R.id.inventory:
				startActivity(new Intent(IndexActivity.this, NewInventoryActivity.class));
				break;
			case R.id.contact:
				Config.otherUserId = Config.profile_1p.getUserid();
				startActivity(new Intent(IndexActivity.this,MPActivity.class));
				break;
			case R.id.friend:
				Intent intent2=new Intent(IndexActivity.this, FriendsActivity.class);
				intent2.putExtra("userid", Config.profile_1p.getUserid());
				startActivity(intent2);
				break;
			case R.id.achievement:
				Config.otherUserId = Config.profile_1p.getUserid();
				startActivity(new Intent(IndexActivity.this,AchievementsActivity.class));
				break;
			case R.id.personsetting:
				// This mirrors the everytask toggle for the right column but does not touch the
				// frame animations.
				if(getValueFromTag(personSetting.btnPersonSetting) == View.GONE) {
					showView(View.GONE,View.VISIBLE);
				} else {
					showView(View.GONE,View.GONE);
				}
				break;
			}
		}
	};


	/**
	 * The guide is shown while the isLogin preference is "true", which is also the default. The
	 * preference is then set to "false", so the guide appears once until preferences are cleared.
	 */
	private void initLogin(){
		String isLogin = mSharedPreferences.getString("isLogin","true");
		System.out.println("indexactivity signLogin:"+isLogin);
		if(isLogin.equals("true")){
			final Dialog dialog = new Dialog(this, R.style.dialog_alert);
			View view = mLayoutInflater.inflate(R.layout.dialog_index, null);
			ImageView iv = (ImageView) view.findViewById(R.id.guide);
			DisplayMetrics dm = AppUtils.getDisplayMetrics(this);
			RelativeLayout.LayoutParams iLP = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,360);
			// The guide image is 360 px tall. Screens where heightPixels times density is at most
			// 485 get a -20 top margin. For example, 320 px at density 1.0 gives 320, so the
			// margin applies; 800 px at 1.5 gives 1200, so it does not.
			if(dm.heightPixels*dm.density <= 485){
				iLP.setMargins(0, -20, 0, 0);
			}
			iv.setLayoutParams(iLP);

			dialog.setContentView(view);
			dialog.show();

			view.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			mEditor.putString("isLogin","false");
			mEditor.commit();
		}

	}


	/**
	 * Updates location only when LocationUtil judges the new fix better, and unregisters after the
	 * first better fix or the fifth callback. It updates Config.locationString, using the same
	 * format as onCreate, but not Config.latitude or Config.longitude.
	 */
	private final LocationListener mLocationListener = new LocationListener() {

		public void onLocationChanged(Location newLocation) {

			if (mLocationManager != null) {
				getLocationTimes++;
				if ((null != newLocation)
						&& LocationUtil.isBetterLocation(newLocation,
								location)) {
					location = newLocation;
					Config.locationString = (location.getLatitude() + "-" + location
							.getLongitude()).replace('.', '_');
					mLocationManager.removeUpdates(mLocationListener);
				}
				if (getLocationTimes >= 5) {
					mLocationManager.removeUpdates(mLocationListener);
				}
			}
		}

		public void onProviderDisabled(String provider) {

		}

		public void onProviderEnabled(String provider) {

		}

		public void onStatusChanged(String provider, int status, Bundle extras) {

		}
	};

	/**
	 * Starts the animation when one is given and makes an INVISIBLE view visible. A GONE view
	 * keeps its state, which is why the shortcut code sets VISIBLE before calling this.
	 */
	private void DoAniOpen(View limageView, Animation ltranslateAnimation) {
		if (ltranslateAnimation != null) {
			limageView.startAnimation(ltranslateAnimation);
		}
		if (limageView.getVisibility() == View.INVISIBLE) {
			limageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Every child except v is animated and set to vt, and v's tag is set to vt for getValueFromTag
	 * to read. v itself stays visible as the toggle. The column background is shown when the
	 * column opens and cleared when it closes.
	 */
	private void showListItem(LinearLayout root, View v, int vt,int imageResId) {
		for (int k = 0; k < root.getChildCount(); k++) {
			View child = root.getChildAt(k);

			if (child != v) {
				child.startAnimation(wave_scale);
				child.setVisibility(vt);
				v.setTag(vt);
			}
		}

		if (vt == View.GONE) {
			root.setBackgroundDrawable(null);
		} else {
			root.setBackgroundDrawable(getDrawable(imageResId));
		}
	}

	/**
	 * v1 is applied to the left column and v2 to the right. The profile panel animates in only
	 * when both columns are closed, so its visibility tells whether a menu is open.
	 */
	private void showView(int v1,int v2) {
		LinearLayout[] roots = new LinearLayout[] {scannerLeft,scannerRight};
		View[] views = new View[]{everyTask.btnEveryTask,personSetting.btnPersonSetting};
		int[] vts = new int[]{v1,v2};

		for (int k = 0; k < roots.length; k++) {
			showListItem(roots[k],views[k],vts[k],R.drawable.ditu01);
		}

		if(v1 != View.VISIBLE && v2 != View.VISIBLE) {

			profilePanel.startAnimation(hyperspace_in);
			profilePanel.setVisibility(View.VISIBLE);
		} else {
			profilePanel.setVisibility(View.INVISIBLE);
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		if(ui != null && GamePlus.isLogin()){
			ui.start();
		}
		showView(View.GONE,View.GONE);
		sendMessage(UPDATE_INFO);
		IsFinishByTask();

		GLUserImpl mIGLUser = new GLUserImpl();
		mIGLUser.getNewMessageCount(new GLUserCB() {

			public void onSuccess(GLUser result) {
				sendMessage(SHOW_MESSAGE_COUNT, result.newMsgCount);
			}

			public void onFailure(String result) {

			}
		});
	}

	/**
	 * Both drawables come from initViews, so this does nothing if they are missing. When
	 * isFinished is set, the everytask button blinks only while its column is closed. When it is
	 * not set, both animations stop.
	 */
	private void startFrameAnimation() {

		if(Notity_task != null && Notity_everyTask != null) {
			if (isFinished) {
				if (getValueFromTag(everyTask.btnEveryTask) == View.GONE) {
					Notity_everyTask.start();
				} else {
					Notity_everyTask.stop();
				}
			} else {
				Notity_task.stop();
				Notity_everyTask.stop();
			}
		}
	}

	@Override
	protected void onStop() {
		// Pending ticker ticks are dropped. The loop restarts only when SHOW_NOTICE is posted
		// again.
		removeMessages(SHOW_NOTICE);
		super.onStop();
	}

	/**
	 * Loads the task list for "1". isFinished becomes true as soon as any task has a status other
	 * than "1", and nothing in this class sets it back to false. SHOW_STATUS is then posted to
	 * update the blinking.
	 */
	private void IsFinishByTask() {
		doAsync(new Request(Config.getTasks("1"),false) {

			@Override
			protected void onSuccess(Map<?, ?> data) {
				System.out.println("finish task onSuccess:"+data.get("tasksdata"));
				ArrayList<Tasks> mArray = (ArrayList<Tasks>) (ArrayList) JsonUtils.bindDataList(data.get("tasksdata"), Tasks.class);
				for(Tasks tasks : mArray){
					if(!tasks.getStatus().equals("1")){
						isFinished = true;
						break;
					}
				}
				sendMessage(SHOW_STATUS);

			}

			@Override
			protected void onFailure(Map<?, ?> data) {
				System.out.println("finish task onFailure:"+data.get("message"));
				super.onFailure(data);
			}

		});
	}

}
