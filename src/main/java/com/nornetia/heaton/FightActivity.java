/*
 * Runs a two-player fight screen whose data comes from the static profiles and results held in
 * Config. onCreate fills both sides with avatars, stats and gauges. A broadcast receiver,
 * registered only between onStart and onStop, appends battle text, vibrates, marks broken weapons,
 * and on the result broadcast schedules a timed win/lose animation, submits leaderboard and
 * achievement updates and collects follow-up popups. onHandleMessage draws the animation frames
 * and, on code 110, opens the result dialog. After that the popups queue is drained one dialog at
 * a time through handlePop and the shared callbacks, and message 4 ends the screen.
 */
package com.nornetia.heaton;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nornetia.app.BaseActivity;
import com.nornetia.app.BaseAlertDialog;
import com.nornetia.gameplus.api.GLLeaderboard;
import com.nornetia.gameplus.api.callback.GLBooleanCB;
import com.nornetia.gameplus.api.impl.GLAchievementImpl;
import com.nornetia.gameplus.api.impl.GLLeaderboardImpl;
import com.nornetia.graphics.drawable.Gauge;
import com.nornetia.heaton.config.Config;
import com.nornetia.heaton.model.Item;
import com.nornetia.heaton.model.Popup;
import com.nornetia.util.HeatonUtil;

import java.util.ArrayList;

public class FightActivity extends BaseActivity {
    /**
     * Message codes handled in onHandleMessage; they sit well above the small codes 4 and 101–114
     * that drive the result animation.
     */
    private final int GET_FIGHT_AWARDS = 900080;
    private final int SHOW_WEAPON_LEVEL_UP = 900081;
    /**
     * Code 4 closes the screen; handlePop, the callbacks and onHandleMessage pass the literal 4
     * for the same message.
     */
    private static final int FINISH = 4;
    private static final int VIBRATOR = 900082;

    /**
     * Base step in milliseconds for the result animation; every scheduled frame is a multiple of
     * it, so changing this static scales the whole sequence.
     */
    public static long delay = 200;

    public static final String ACTION_UPDATE_HP = "update_hp";
    public static final String ACTION_UPDATE_TEXT = "update_text";
    public static final String ACTION_PVP_RESULT = "pvp_result";
    public static final String ACTION_VIBRATOR = "vibrator";
    public static final String ACTION_WEAPONBROKEN = "weapon_broken";

    /**
     * Rewards from the last result popup that carried items, shown by getFightAwardView.
     */
    private ArrayList<Item> fightawards=new ArrayList<Item>();
    /**
     * FIFO queue of follow-up popups (level up, achievement, weapon level up), consumed from index
     * 0 one dialog at a time.
     */
    private ArrayList<Popup> popups=new ArrayList<Popup>();

    private ImageView mAvatar_Frame_1P;
    private ImageView mAvatar_1P;

    private ImageView mAvatar_Frame_2P;
    private ImageView mAvatar_2P;

    private TextView mNickname_1P;
    private TextView mNickname_2P;

    private TextView mLevel_1P;
    private TextView mLevel_2P;

    private TextView mAttack_1P;
    private TextView mAttack_2P;

    private TextView mDefense_1P;
    private TextView mDefense_2P;

    private TextView mAgility_1P;
    private TextView mAgility_2P;

    private TextView mCrits_1P;
    private TextView mCrits_2P;

    private ImageView mGaugeAttack_1P;
    private ImageView mGaugeAttack_2P;

    private ImageView mGaugeDefense_1P;
    private ImageView mGaugeDefense_2P;

    private ImageView mGaugeAgility_1P;
    private ImageView mGaugeAgility_2P;

    private ImageView mGaugeCrits_1P;
    private ImageView mGaugeCrits_2P;

    private ScrollView mScroll;

    private TextView mText;

    private ImageView mWinOrLost;

    /**
     * Screen width in pixels, set in onCreate; being static, it is overwritten by every new
     * instance.
     */
    public static int mWidth;

    private ImageView mWin1;
    private ImageView mWin2;

    private Vibrator mVibrator;

    private String discreption;

    private String fightawardscontent;

    /**
     * Last result code parsed from Config.pvpResult; stays 0 until ACTION_PVP_RESULT arrives and
     * decides the win or lose branch of message 110.
     */
    private int code=0;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Queues the animation frames for a result code and returns its text. With delay 200, code 1
     * shows frames 101–104 at 200/400/600/800 ms, banner 111 at 1200 ms and the result dialog
     * (110) at 2800 ms. Codes 4–6 skip the frames and show banner 114 at 1200 ms and 110 at 3600
     * ms. Any other code queues nothing and returns "".
     */
    private String getPvpResult(int code) {
        int result=code;
        String reason = "";
        switch (result) {
            case 1:
                sendMessageDelayed(101, delay);
                sendMessageDelayed(102, delay*2);
                sendMessageDelayed(103, delay*3);
                sendMessageDelayed(104, delay*4);
                sendMessageDelayed(111, delay*6);
                sendMessageDelayed(110, delay*14);
                reason = getString(R.string.fight_big_success);
                break;
            case 2:
                sendMessageDelayed(101, delay);
                sendMessageDelayed(102, delay*2);
                sendMessageDelayed(103, delay*3);
                sendMessageDelayed(104, delay*4);
                sendMessageDelayed(112, delay*5);
                sendMessageDelayed(110, delay*15);
                reason = getString(R.string.fight_success);
                break;
            case 3:
                sendMessageDelayed(101, delay);
                sendMessageDelayed(102, delay*2);
                sendMessageDelayed(103, delay*3);
                sendMessageDelayed(104, delay*4);
                sendMessageDelayed(113, delay*6);
                sendMessageDelayed(110, delay*18);
                reason = getString(R.string.fight_small_success);
                break;
            // Loss codes show no 101–104 frames, so mWin1 and mWin2 keep their layout images.
            case 4:
                sendMessageDelayed(114, delay*6);
                sendMessageDelayed(110, delay*18);
                reason = getString(R.string.fight_small_failure);
                break;
            case 5:
                sendMessageDelayed(114, delay*6);
                sendMessageDelayed(110, delay*18);
                reason = getString(R.string.fight_failure);
                break;
            case 6:
                sendMessageDelayed(114, delay*6);
                sendMessageDelayed(110, delay*18);
                reason = getString(R.string.fight_big_failure);
                break;
        }

        return reason;
    }

    // auto scroll to bottom when add content
    private void scrollToBottom(final View scroll, final View inner) {
        // A new Handler binds to the calling thread's looper. Posting defers the scroll until
        // after the current message, by which time the appended text has been measured.
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            public void run() {
                if (scroll == null || inner == null) {
                    return;
                }
                // calculate position
                int offset = inner.getMeasuredHeight()
                        - scroll.getHeight();
                if (offset < 0) {
                    offset = 0;
                }
                // scroll to bottom
                scroll.scrollTo(0, offset);
            }
        });
    }

    /**
     * Overridden with an empty body, so the base class's version does not run for this screen.
     */
    @Override
    protected void addNavagationAndStatus() {

    }

    /**
     * Runs on the main thread, since it is registered without a handler. Each branch reads shared
     * Config state rather than intent extras, except the text, vibrate and weapon-broken actions.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals(ACTION_UPDATE_HP)){

            }else if(action.equals(ACTION_UPDATE_TEXT)){
                // append data
                mText.append(intent.getStringExtra("pvp"));
                // if next chunk will over size, scroll to bottom
                if(mText.getLineCount()>=4){
                    // From the fourth line on, every append pulls the view to the newest text.
                    scrollToBottom(mScroll, mText);
                }
            }else if(action.equals(ACTION_PVP_RESULT)){
                // judge code, add message in queue;
                code=Integer.parseInt(Config.pvpResult.getPvpcode());
                // Integer.parseInt throws NumberFormatException if the code is not numeric. The
                // returned text is not used here; only the scheduled messages matter.
                getPvpResult(code);
                // submit glapi
                GLLeaderboard leaderboard = new GLLeaderboardImpl("50");
                // Codes 1–3 are wins, but any value up to 3, including 0 or negatives, also
                // submits the 1P triumph score to board "50". The submit result is only logged.
                if(code<=3){
                    leaderboard.submitScore(Config.profile_1p.getTriumph(), new GLBooleanCB() {
                        @Override
                        public void onSuccess(boolean bool) {
                            Log.i("heaton gl", "leaderboard success");
                        }

                        @Override
                        public void onFailure(String error) {
                            Log.i("heaton gl", "leaderboard failed:"+error);
                        }
                    });
                }

                // Config.RESULT must be non-null here. When several popups carry items, the last
                // one's items and description win.
                for(Popup popup:Config.RESULT){
                    if(!popup.getItems().isEmpty()){
                        if(!fightawards.isEmpty()){
                            fightawards.clear();
                        }
                        // Copies the list, so later changes to the popup's own list do not affect
                        // what getFightAwardView shows.
                        fightawards = new ArrayList<Item>(popup.getItems());
                        fightawardscontent=popup.getDesc();
                    }
                    String type=popup.getType();
                    // The "pvpresult" popup must arrive before message 110 fires, because 110
                    // reads its award fields through itemPopup.
                    if(type.equals("pvpresult")){
                        FightActivity.this.discreption=popup.getDesc();
                        itemPopup=popup;
                    }else if(type.equals("weaponLevelUp")){
                        popups.add(popup);
                    }else if(type.equals("levelup")){
                        // Each "levelup" popup also submits the 1P item star count to board "49"
                        // before being queued.
                        GLLeaderboard leaderboard1 = new GLLeaderboardImpl("49");
                        leaderboard1.submitScore(Config.profile_1p.getItemstar(), new GLBooleanCB() {
                            @Override
                            public void onSuccess(boolean bool) {
                                Log.i("heaton gl", "leaderboard success");
                            }

                            @Override
                            public void onFailure(String error) {
                                Log.i("heaton gl", "leaderboard failed:"+error);
                            }
                        });
                        popups.add(popup);
                    }else if(type.equals("achievement")){
                        // Submit GL
                        if (!popup.getGlid().equals("")) {
                            // An empty glid skips the unlock, but the popup is still queued for
                            // its dialog.
                            new GLAchievementImpl(popup.getGlid()).unlock(new GLBooleanCB() {
                                @Override
                                public void onSuccess(boolean bool) {
                                    Log.i("heaton gl", "achievement success");
                                }
                                @Override
                                public void onFailure(String error) {
                                    Log.i("heaton gl", "achievement failed:"+error);
                                }
                            });
                        }
                        popups.add(popup);
                    }
                    else if(type.equals("arena")){
                        // "arena" only replaces the description; it is neither queued nor stored
                        // as itemPopup.
                        FightActivity.this.discreption=popup.getDesc();
                    }
                }


            }else if(action.equals(ACTION_VIBRATOR)){
                // Vibrates 400 ms later through the VIBRATOR message, which then vibrates for 200
                // ms.
                sendMessageDelayed(VIBRATOR,400);
            }else if(action.equals(ACTION_WEAPONBROKEN)){
                // "player" 0 marks 1P and 1 marks 2P; a missing extra gives -1, which matches
                // neither and changes nothing.
                int item=intent.getIntExtra("player",-1);
                if(item==0){
                    // 0xFFFF0000 is opaque red in ARGB, the same marking onCreate uses for damaged
                    // items.
                    mAttack_1P.setTextColor(0xFFFF0000);
                    mDefense_1P.setTextColor(0xFFFF0000);
                    mAgility_1P.setTextColor(0xFFFF0000);
                    mCrits_1P.setTextColor(0xFFFF0000);

                    // The level-prefixed profile stats replace the values shown at start; the
                    // gauges are not redrawn.
                    mAttack_1P.setText(Config.profile_1p.getLevellethality());
                    mDefense_1P.setText(Config.profile_1p.getLevelparry());
                    mAgility_1P.setText(Config.profile_1p.getLevelagility());
                    mCrits_1P.setText(Config.profile_1p.getLevelcrits()+"%");
                }else if(item==1){
                    mAttack_2P.setTextColor(0xFFFF0000);
                    mDefense_2P.setTextColor(0xFFFF0000);
                    mAgility_2P.setTextColor(0xFFFF0000);
                    mCrits_2P.setTextColor(0xFFFF0000);

                    mAttack_2P.setText(Config.profile_2p.getLevellethality());
                    mDefense_2P.setText(Config.profile_2p.getLevelparry());
                    mAgility_2P.setText(Config.profile_2p.getLevelagility());
                    mCrits_2P.setText(Config.profile_2p.getLevelcrits()+"%");
                }
            }
        }
    };

    /**
     * Builds the reward view from the Config.RESULT entry at IndexActivity.activityposition, not
     * from the fightawards field, which this local shadows. At most three items are shown; extras
     * are ignored.
     */
    protected synchronized View getActivityAwardView(){
        View view = mLayoutInflater.inflate(R.layout.dialog_activity, null);
        LinearLayout layout_01=(LinearLayout)view.findViewById(R.id.award01);
        LinearLayout layout_02=(LinearLayout)view.findViewById(R.id.award02);
        LinearLayout layout_03=(LinearLayout)view.findViewById(R.id.award03);

        TextView poiName=(TextView)view.findViewById(R.id.poi_name);
        poiName.setVisibility(View.GONE);
        TextView mAwardContent=(TextView)view.findViewById(R.id.act_content);
        mAwardContent.setText(this.fightawardscontent);
        ArrayList<Item> fightawards=new ArrayList<Item>();
        if(!Config.RESULT.isEmpty()){
            // The cast needs the popup's item list to really be an ArrayList, or it throws
            // ClassCastException.
            fightawards=(ArrayList<Item>)Config.RESULT.get(IndexActivity.activityposition).getItems();
            if(!fightawards.isEmpty()){
                if(fightawards.size()>0){
                    layout_01.setVisibility(View.VISIBLE);
                    ImageView mImage01=(ImageView)view.findViewById(R.id.award01_img);
                    mImage01.setImageDrawable(getDrawable(2,fightawards.get(0).getItemid(),fightawards.get(0).getIcon(),null));
                    TextView mTxt01=(TextView)view.findViewById(R.id.award01_txt);
                    mTxt01.setText(fightawards.get(0).getItemname());
                }
                if(fightawards.size()>1){
                    layout_02.setVisibility(View.VISIBLE);
                    ImageView mImage02=(ImageView)view.findViewById(R.id.award02_img);
                    mImage02.setImageDrawable(getDrawable(2,fightawards.get(1).getItemid(),fightawards.get(1).getIcon(),null));
                    TextView mTxt02=(TextView)view.findViewById(R.id.award02_txt);
                    mTxt02.setText(fightawards.get(1).getItemname());
                }
                if(fightawards.size()>2){
                    layout_03.setVisibility(View.VISIBLE);
                    ImageView mImage03=(ImageView)view.findViewById(R.id.award03_img);
                    mImage03.setImageDrawable(getDrawable(2,fightawards.get(2).getItemid(),fightawards.get(2).getIcon(),null));
                    TextView mTxt03=(TextView)view.findViewById(R.id.award03_txt);
                    mTxt03.setText(fightawards.get(2).getItemname());
                }
            }else{
                // An entry with no items shows its own description in place of the
                // fightawardscontent text set above.
                mAwardContent.setText(Config.RESULT.get(IndexActivity.activityposition).getDesc());
            }
        }else{
            // An empty result list falls back to the fixed failure text.
            mAwardContent.setText(R.string.fight_failure_info);
        }

        return view;
    }

    /**
     * Same layout as getActivityAwardView, but fed from the fightawards and fightawardscontent
     * fields filled by the result broadcast. With no items, only the description text is set.
     */
    protected synchronized View getFightAwardView(){
        View view = mLayoutInflater.inflate(R.layout.dialog_activity, null);
        LinearLayout layout_01=(LinearLayout)view.findViewById(R.id.award01);
        LinearLayout layout_02=(LinearLayout)view.findViewById(R.id.award02);
        LinearLayout layout_03=(LinearLayout)view.findViewById(R.id.award03);

        TextView poiName=(TextView)view.findViewById(R.id.poi_name);
        poiName.setVisibility(View.GONE);
        TextView mAwardContent=(TextView)view.findViewById(R.id.act_content);
        mAwardContent.setText(this.fightawardscontent);

        if(!this.fightawards.isEmpty()){
            if(this.fightawards.size()>0){
                layout_01.setVisibility(View.VISIBLE);
                ImageView mImage01=(ImageView)view.findViewById(R.id.award01_img);
                mImage01.setImageDrawable(getDrawable(2,this.fightawards.get(0).getItemid(),this.fightawards.get(0).getIcon(),null));
                TextView mTxt01=(TextView)view.findViewById(R.id.award01_txt);
                mTxt01.setText(this.fightawards.get(0).getItemname());
            }
            if(this.fightawards.size()>1){
                layout_02.setVisibility(View.VISIBLE);
                ImageView mImage02=(ImageView)view.findViewById(R.id.award02_img);
                mImage02.setImageDrawable(getDrawable(2,this.fightawards.get(1).getItemid(),this.fightawards.get(1).getIcon(),null));
                TextView mTxt02=(TextView)view.findViewById(R.id.award02_txt);
                mTxt02.setText(this.fightawards.get(1).getItemname());
            }
            if(this.fightawards.size()>2){
                layout_03.setVisibility(View.VISIBLE);
                ImageView mImage03=(ImageView)view.findViewById(R.id.award03_img);
                mImage03.setImageDrawable(getDrawable(2,this.fightawards.get(2).getItemid(),this.fightawards.get(2).getIcon(),null));
                TextView mTxt03=(TextView)view.findViewById(R.id.award03_txt);
                mTxt03.setText(this.fightawards.get(2).getItemname());
            }
        }
        return view;
    }

    /**
     * Dispatches one queued popup to its dialog message. Any other type finishes the screen 1000
     * ms later, but only when the queue is already empty.
     */
    @Override
    protected void handlePop(Popup popup){
        if(popup.getType().equals("levelup")){
            sendMessage(SHOW_LEVEL_UP, popup);
        }else if(popup.getType().equals("achievement")){
            sendMessage(SHOW_ACHIEVEMENT, popup);
        }else if(popup.getType().equals("weaponLevelUp")){
            sendMessage(SHOW_WEAPON_LEVEL_UP, popup);
        }else{
            if(this.popups.size()==0){
                sendMessageDelayed(4, 1000);
            }
        }
    }


    /**
     * Returning false means no options menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    protected void init() {
        super.init();
        // Picks the fight music; set in init rather than in onCreate.
        mBgm = R.raw.bgm_fight;
    }

    /**
     * Returns false without calling super, so the base classes' key handling does not run through
     * this method.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The Vibrator is read once here and used by the VIBRATOR message.
        mVibrator = (Vibrator)getSystemService("vibrator");

        if(mMediaPlayer!=null){
            int fOldVolume = Config.getVolume(this);
            // Example: a stored volume of 9 sets both channels to 3.0; the int is divided as a
            // float, so 1 gives about 0.333.
            mMediaPlayer.setVolume(fOldVolume/3f, fOldVolume/3f);
        }


        setContentView(R.layout.fight);

        mAvatar_1P = (ImageView)findViewById(R.id.avatar_1p);
        mAvatar_2P = (ImageView)findViewById(R.id.avatar_2p);

        mAvatar_Frame_1P = (ImageView)findViewById(R.id.avatar_frame_1p);
        mAvatar_Frame_2P = (ImageView)findViewById(R.id.avatar_frame_2p);

        mNickname_1P = (TextView)findViewById(R.id.nickname_1p);
        mNickname_2P = (TextView)findViewById(R.id.nickname_2p);

        mLevel_1P = (TextView)findViewById(R.id.level_1p);
        mLevel_2P = (TextView)findViewById(R.id.level_2p);

        mAttack_1P = (TextView)findViewById(R.id.attack_1p);
        mAttack_2P = (TextView)findViewById(R.id.attack_2p);

        mDefense_1P = (TextView)findViewById(R.id.defense_1p);
        mDefense_2P = (TextView)findViewById(R.id.defense_2p);

        mAgility_1P = (TextView)findViewById(R.id.agility_1p);
        mAgility_2P = (TextView)findViewById(R.id.agility_2p);

        mCrits_1P = (TextView)findViewById(R.id.crits_1p);
        mCrits_2P = (TextView)findViewById(R.id.crits_2p);

        mGaugeAttack_1P = (ImageView)findViewById(R.id.gauge_attack_1p);
        mGaugeAttack_2P = (ImageView)findViewById(R.id.gauge_attack_2p);

        mGaugeDefense_1P = (ImageView)findViewById(R.id.gauge_defense_1p);
        mGaugeDefense_2P = (ImageView)findViewById(R.id.gauge_defense_2p);

        mGaugeAgility_1P = (ImageView)findViewById(R.id.gauge_agility_1p);
        mGaugeAgility_2P = (ImageView)findViewById(R.id.gauge_agility_2p);

        mGaugeCrits_1P = (ImageView)findViewById(R.id.gauge_crits_1p);
        mGaugeCrits_2P = (ImageView)findViewById(R.id.gauge_crits_2p);

        mScroll = (ScrollView)findViewById(R.id.scroll);
        mText = (TextView)findViewById(R.id.text);

        mWinOrLost = (ImageView)findViewById(R.id.winorlost);

        mWin1=(ImageView)findViewById(R.id.w1);
        mWin2=(ImageView)findViewById(R.id.w2);

        // The sex value picks both the frame and the default avatar; the variable is reused for 2P
        // below.
        String sex=Config.profile_1p.getSex();
        mAvatar_Frame_1P.setImageResource(HeatonUtil.getIconFrame(sex));
        mAvatar_1P.setImageDrawable(getDrawable(1,Config.profile_1p.getUserid(),Config.profile_1p.getAvatar(),sex));

        sex=Config.profile_2p.getSex();
        mAvatar_Frame_2P.setImageResource(HeatonUtil.getIconFrame(sex));
        mAvatar_2P.setImageDrawable(getDrawable(1,Config.profile_2p.getUserid(),Config.profile_2p.getAvatar(),sex));

        mNickname_1P.setText(Config.profile_1p.getNickname());
        mNickname_2P.setText(Config.profile_2p.getNickname());

        mLevel_1P.setText(getString(R.string.lv, Config.profile_1p.getRank()));
        mLevel_2P.setText(getString(R.string.lv, Config.profile_2p.getRank()));

        mAttack_1P.setText(Config.profile_1p.getLethality());
        mAttack_2P.setText(Config.profile_2p.getLethality());

        mDefense_1P.setText(Config.profile_1p.getParry());
        mDefense_2P.setText(Config.profile_2p.getParry());

        mAgility_1P.setText(Config.profile_1p.getAgility());
        mAgility_2P.setText(Config.profile_2p.getAgility());

        // Crits text gets a "%" suffix, while the gauge below parses the raw crits string.
        mCrits_1P.setText(Config.profile_1p.getCrits()+"%");
        mCrits_2P.setText(Config.profile_2p.getCrits()+"%");

        // Each gauge parses its stat with Integer.parseInt, so a non-numeric stat throws during
        // onCreate. The 2P gauges pass an extra true argument that the 1P gauges omit.
        mGaugeAttack_1P.setImageDrawable(new Gauge(getDrawable(R.drawable.gauge_yellow),Integer.parseInt(Config.profile_1p.getLethality())));
        mGaugeAttack_2P.setImageDrawable(new Gauge(getDrawable(R.drawable.gauge_yellow),Integer.parseInt(Config.profile_2p.getLethality()),true));

        mGaugeDefense_1P.setImageDrawable(new Gauge(getDrawable(R.drawable.gauge_green),Integer.parseInt(Config.profile_1p.getParry())));
        mGaugeDefense_2P.setImageDrawable(new Gauge(getDrawable(R.drawable.gauge_green),Integer.parseInt(Config.profile_2p.getParry()),true));

        mGaugeAgility_1P.setImageDrawable(new Gauge(getDrawable(R.drawable.gauge_blue),Integer.parseInt(Config.profile_1p.getAgility())));
        mGaugeAgility_2P.setImageDrawable(new Gauge(getDrawable(R.drawable.gauge_blue),Integer.parseInt(Config.profile_2p.getAgility()),true));

        mGaugeCrits_1P.setImageDrawable(new Gauge(getDrawable(R.drawable.gauge_purple),Integer.parseInt(Config.profile_1p.getCrits())));
        mGaugeCrits_2P.setImageDrawable(new Gauge(getDrawable(R.drawable.gauge_purple),Integer.parseInt(Config.profile_2p.getCrits()),true));

        // item is damaged
        if(Config.profile_1p.getItemisdamaged().equals("1")){
            mAttack_1P.setTextColor(0xFFFF0000);
            mDefense_1P.setTextColor(0xFFFF0000);
            mAgility_1P.setTextColor(0xFFFF0000);
            mCrits_1P.setTextColor(0xFFFF0000);
        }

        if(Config.profile_2p.getItemisdamaged().equals("1")){
            mAttack_2P.setTextColor(0xFFFF0000);
            mDefense_2P.setTextColor(0xFFFF0000);
            mAgility_2P.setTextColor(0xFFFF0000);
            mCrits_2P.setTextColor(0xFFFF0000);
        }

        // Read from the default display after the layout is set.
        mWidth=this.getWindowManager().getDefaultDisplay().getWidth();

    }

    @Override
    protected void onDestroy() {
        // Drops the popup and reward references when the screen is destroyed.
        this.itemPopup=null;
        this.fightawards=null;
        this.popups=null;
        // Resets the shared Config flag on every destroy.
        Config.isStop=false;
        super.onDestroy();
    }

    /**
     * Handles the vibration, the close, the animation frames (101–104 player images, 111–114
     * banner), the result dialog (110) and the popup dialogs.
     */
    @Override
    protected void onHandleMessage(Message message) {
        switch (message.what) {
            case VIBRATOR:
                mVibrator.vibrate(200);
                break;
            // Closes this screen. A non-empty "tag" extra from the launching intent opens
            // PlayActivity with that tag as "result" and "0" as the new "tag".
            case 4:
                finish();
                String tag=getIntent().getStringExtra("tag");
                if(!TextUtils.isEmpty(tag)){
                    Intent intent=new Intent(FightActivity.this,PlayActivity.class);
                    intent.putExtra("result", tag);
                    intent.putExtra("tag", "0");
                    startActivity(intent);
                }
                break;
            case 101:
                mWin1.setImageResource(R.drawable.w11);
                break;
            case 102:
                mWin1.setImageResource(R.drawable.w12);
                break;
            case 103:
                mWin2.setImageResource(R.drawable.w21);
                break;
            case 104:
                mWin2.setImageResource(R.drawable.w22);
                break;
            case 110:
                int fOldVolume = Config.getVolume(this);
                // Second slot is left empty; itemPopup must already be set by a "pvpresult" popup,
                // or this line throws NullPointerException.
                String[] resource={this.itemPopup.getUserexperienceaward(),"",this.itemPopup.getMoney(),this.itemPopup.getHotaward(),this.itemPopup.getGrowbar()};
                // Codes 4–6 lose: the lost sound plays and closing the dialog ends the screen
                // without showing queued popups.
                if (code == 4 || code == 5 || code == 6) {
                    playSoundPool(R.raw.fight_lost,fOldVolume);
                    setTaskEntryView(false, false, new ShowNpcDialog.Callback() {
                        public void onResult() {
                            sendMessage(4);
                        }
                    }, resource);
                } else {
                    // Any other code, including 0, takes the win path. Closing the dialog clears
                    // Config.RESULT and starts draining the popups queue.
                    playSoundPool(R.raw.fight_win,fOldVolume);
                    setTaskEntryView(true, false, new ShowNpcDialog.Callback() {
                        public void onResult() {
                            Config.RESULT=null;
                            if (popups.size()>0) {
                                Popup p = popups.remove(0);
                                handlePop(p);
                            } else {
                                sendMessage(4);
                            }
                        }
                    }, resource);
                }
                break;
            case 111:
                mWinOrLost.setImageResource(R.drawable.win_1);
                break;
            case 112:
                mWinOrLost.setImageResource(R.drawable.win_2);
                break;
            case 113:
                mWinOrLost.setImageResource(R.drawable.win_3);
                break;
            case 114:
                mWinOrLost.setImageResource(R.drawable.lost);
                break;
            // Plays the task-finish sound before the level-up dialog; a message without a popup is
            // ignored.
            case SHOW_LEVEL_UP:
                if(message.obj!=null){
                    fOldVolume = Config.getVolume(this);
                    playSoundPool(R.raw.task_finish,fOldVolume);
                    setLevelUpDialog((Popup) message.obj,callBack);
                }
                break;
            case SHOW_ACHIEVEMENT:
                if(message.obj!=null){
                     setAchieveDialog((Popup)message.obj,callBack);
                }
                break;
            // OK clears Config.RESULT and shows the next queued popup, or closes the screen.
            // Cancel only dismisses the dialog, so nothing further is scheduled.
            case GET_FIGHT_AWARDS:
                new BaseAlertDialog.Builder(this)
                        .setTitle(getString(R.string.fight_tool_reward))
                        .setView(getFightAwardView())
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Config.RESULT=null;
                                if(popups.size()>0){
                                    Popup p=popups.remove(0);
                                    handlePop(p);
                                }else{
                                    sendMessage(4);
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.cancel,null)
                        .create()
                        .show();
                break;
            case SHOW_WEAPON_LEVEL_UP:
                if(message.obj!=null){
                    setWeaponLevelDialog((Popup)message.obj,callBack);
                }
                break;
            // Codes not handled here go to the base class.
            default:
                super.onHandleMessage(message);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Registering in onStart and unregistering in onStop keeps the calls paired; broadcasts sent
     * while the screen is stopped are not received.
     */
    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter(ACTION_UPDATE_HP);
        filter.addAction(ACTION_UPDATE_TEXT);
        filter.addAction(ACTION_PVP_RESULT);
        filter.addAction(ACTION_VIBRATOR);
        filter.addAction(ACTION_WEAPONBROKEN);
        registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onStop() {
        unregisterReceiver(mReceiver);
        super.onStop();
    }

    /**
     * Shared by the level-up, achievement and weapon dialogs. Each close takes the next popup from
     * the queue, and once it is empty sends 4 to close the screen, so popups show strictly in
     * arrival order.
     */
    private ShowNpcDialog.Callback callBack=new ShowNpcDialog.Callback() {
        @Override
        public void onResult() {
            if(popups.size()>0){
                Popup popup=popups.remove(0);
                handlePop(popup);
            }else{
                sendMessage(4);
            }
        }
    };
}
