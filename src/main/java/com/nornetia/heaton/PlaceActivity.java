/*
 * Shows one map place with three panels: a challenge against the current arena master, the brand
 * naming of the place, and exploring it. Each action runs through dialogs and server requests.
 * onPrepareData posts the place id and status, keeps the returned master, arena and brand, and
 * sends REFRESH; onRefresh then redraws the brand and master panels. Clicks either build dialogs
 * directly (challenge) or post TEND_TO_NAMING or TEND_TO_EXPLOR to onHandleMessage. The shared
 * isFlag field blocks a second action while one is open, and prices and player data are read from
 * and written back to static Config fields.
 */
package com.nornetia.heaton;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nornetia.app.BaseActivity;
import com.nornetia.app.BaseAlertDialog;
import com.nornetia.heaton.config.Config;
import com.nornetia.heaton.model.Arena;
import com.nornetia.heaton.model.Brand;
import com.nornetia.heaton.model.Profile;
import com.nornetia.heaton.model.User;
import com.nornetia.util.AppUtils;
import com.nornetia.util.DialogUtil;
import com.nornetia.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Holds one view holder per panel plus the last loaded master, arena and brands; costMoney and
 * isFlag are shared between the click handler, the dialogs and the refresh code.
 */
public class PlaceActivity extends BaseActivity {
    /** 寻访*/
    private static final int TEND_TO_EXPLOR = 90051;

    /** 留名*/
    private static final int TEND_TO_NAMING = 90052;
    
    /**
     * Message code for a two-button info dialog whose text comes from the Bundle keys "title" and
     * "message"; both its buttons clear isFlag through onClickListener.
     */
    private static final int SHOW_CONFIRM_DIALOG = 90073;
    
    /**
     * Set only by a successful onPrepareData; until then both stay null, so the challenge button
     * does nothing and refreshMasterViews returns early.
     */
    private User master;
    private Arena arena;
    /**
     * Parsed brand list from the last load; only its first entry is copied into Config.poi.brand.
     */
    private ArrayList<Brand> brands;
    
    private WinViewHolder winV;
    private NameViewHolder nameV;
    private SearchViewHolder searchV;
    
    /**
     * Counts overflows of the declaration limit and is never reset, so the limit toast shows only
     * on the first overflow during this activity's life.
     */
    private int toastInfoNum;
    /**
     * Points at the input of the most recently inflated brand dialog; getBrandView sets it and the
     * naming request reads it, so the request sends the text of the last dialog built.
     */
    private EditText declarationET;
    /**
     * Challenge price, written both by refreshMasterViews and by the challenge click; both derive
     * it from the same hot table.
     */
    private int costMoney;
    /**
     * Busy guard: set when a panel action starts and cleared by cancel buttons, request callbacks,
     * onResume and onPrepareDialog, so a second tap cannot open a second flow.
     */
    private boolean isFlag;
    
    /**
     * Overridden with an empty body, so this activity adds nothing in that hook.
     */
    @Override
    protected void addNavagationAndStatus() {}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nameV = new NameViewHolder();
        searchV = new SearchViewHolder();
        winV = new WinViewHolder();
        
        // These lookups need the content view to be set by super.onCreate; a missing view leaves a
        // null here and initListener would then throw when it attaches the listeners.
        winV.iconIV = (ImageView) findViewById(R.id.win_icon);
        winV.labelTV = (TextView) findViewById(R.id.win_label);
        winV.countTV = (TextView) findViewById(R.id.win_count);
        winV.levelTV = (TextView) findViewById(R.id.win_level);
        winV.rankTV = (TextView) findViewById(R.id.win_rank);
        winV.winBtn = (Button) findViewById(R.id.btn_win);
        
        nameV.iconIV = (ImageView) findViewById(R.id.name_icon);
        nameV.labelTV = (TextView) findViewById(R.id.name_label);
        nameV.countTV = (TextView) findViewById(R.id.name_count);
        nameV.levelTV = (TextView) findViewById(R.id.name_level);
        nameV.nameBtn = (Button) findViewById(R.id.btn_name);
        
        searchV.iconIV = (ImageView) findViewById(R.id.search_icon);
        searchV.labelTV = (TextView) findViewById(R.id.search_label);
        searchV.countTV = (TextView) findViewById(R.id.search_count);
        searchV.levelTV = (TextView) findViewById(R.id.search_label);
        searchV.searchBtn = (Button) findViewById(R.id.btn_search);
        
        // Must come after the holders are filled, because initListener attaches to the buttons and
        // initViews reads the icons' parents.
        initListener();
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Async callbacks can still arrive after destruction; refreshBrandViews and
        // refreshMasterViews check these fields for null and return early once they are cleared.
        winV = null;
        nameV = null;
        searchV = null;
        brands = null;
        super.onDestroy();
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what) {
        case TEND_TO_EXPLOR:
            // OK clears isFlag before opening TreasureActivity, cancel clears it through
            // onClickListener, and setCancelable(false) keeps the back key from closing the dialog
            // while isFlag is still set.
            new BaseAlertDialog.Builder(this)
                .setView(getExplorTextView())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                   
                public void onClick(DialogInterface dialog, int which) {
                    isFlag = false;
                    startActivity(new Intent(PlaceActivity.this, TreasureActivity.class));
                }
            })
            .setNegativeButton(android.R.string.cancel, onClickListener)
            .setCancelable(false)
            .create()
            .show();
            break;
        case TEND_TO_NAMING:
            // The format string takes the brand nickname, the remaining hours and the cost, in
            // that order.
            final String message = getString(R.string.pois_verify_detail);
            final String url = Config.brandPoi();
            int hot = 1;
            
            // If hot is not a number, hot stays 1 and the naming flow goes on with that price.
            try{
                hot = Integer.parseInt(Config.poi.getHot());
            }catch (Exception e){
                isFlag = false;
                e.printStackTrace();
            }
            
            long userMoney = Long.parseLong(Config.profile_1p.getMoney());
            // Naming price grows by 1000 per hot level: hot 3 gives 1000 * 3 + 2000 = 5000.
            long cost = 1000 * hot + 2000;
            if (Config.poi.getBrand().size() > 0){
                cost = 1000 * hot + 2000;
            }else {
                cost = 1000 * hot + 2000;
            }
            // Not enough money: the no-money dialog is shown instead and the method returns;
            // isFlag stays set until that dialog's buttons clear it.
            if (userMoney < cost) {
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.pois_nomoney_title));
                bundle.putString("message", getString(R.string.pois_nomoney_message));
                sendMessage(SHOW_CONFIRM_DIALOG, bundle);
                return;
            }
            
            if (Config.poi.getBrand().size() > 0){
                Brand brand = Config.poi.getBrand().get(0);
                System.out.println("brand seconds:" + brand.toString());
                // Brand duration as expire minus updatetime, with an empty value counted as 0,
                // then divided by 3600 into whole hours: expire 90000 and updatetime 3600 give
                // 86400, so hour is 24.
                long timeDif = (TextUtils.isEmpty(brand.getExpire()) ? 0 : Long.valueOf(brand.getExpire()))
                        - (TextUtils.isEmpty(brand.getUpdatetime()) ? 0 : Long.valueOf(brand.getUpdatetime()));
                long hour = timeDif / 3600;
                String text = String.format(message, brand.getNickname(), hour+"", cost);
                // Two steps: this info dialog states owner, hours and price, and its OK opens the
                // form built by getBrandView, whose OK sends the request.
                new BaseAlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setTitle(R.string.pois_verify_title)
                    .setMessage(text)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                               
                                public void onClick(DialogInterface dialog, int which) {
                                    new BaseAlertDialog.Builder(PlaceActivity.this)
                                        .setTitle(R.string.pois_verify_title)
                                        .setView(getBrandView())
                                        .setPositiveButton(android.R.string.ok,
                                               new DialogInterface.OnClickListener() {
                                    
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Request with place and player fields plus the
                                                        // typed declaration; period is always sent as "24",
                                                        // and this branch sends no poihot.
                                                        List<NameValuePair> requestmap = new ArrayList<NameValuePair>();
                                                        requestmap.add(new BasicNameValuePair("poid", Config.poi.getPoi_id() + ""));
                                                        requestmap.add(new BasicNameValuePair("poiname", Config.poi.getPoi_name() + ""));
                                                        requestmap.add(new BasicNameValuePair("poilat", Config.poi.getLat() + ""));
                                                        requestmap.add(new BasicNameValuePair("poilng", Config.poi.getLng() + ""));
                                                        requestmap.add(new BasicNameValuePair("poiaddr", Config.poi.getAddress() + ""));
                                                        requestmap.add(new BasicNameValuePair("poicate", Config.poi.getType_id() + ""));
                                                        requestmap.add(new BasicNameValuePair("userid", Config.profile_1p.getUserid() + ""));
                                                        requestmap.add(new BasicNameValuePair("nickname", Config.profile_1p.getNickname() + ""));
                                                        requestmap.add(new BasicNameValuePair("avatar", Config.profile_1p.getAvatar() + ""));
                                                        requestmap.add(new BasicNameValuePair("declaration", declarationET.getText().toString()));
                                                        requestmap.add(new BasicNameValuePair("period", "24"));
                                                           // Both outcomes show the server's title and message
                                                           // through SHOW_CONFIRM_DIALOG, whose buttons clear
                                                           // isFlag.
                                                           doAsync(new Request(url, "post", requestmap) {
                                                               
                                                            @Override
                                                            protected void onFailure(Map<?, ?> responseData) {
                                                                Bundle bundle = new Bundle();
                                                                bundle.putString("title", (String)responseData.get("title"));
                                                                bundle.putString("message", (String)responseData.get("message"));
                                                                sendMessage(SHOW_CONFIRM_DIALOG, bundle);
                                                            }
                                               
                                                            @Override
                                                            protected void onSuccess(Map<?, ?> responseData) {
                                                                super.onSuccess(responseData);
                                                                Bundle bundle = new Bundle();
                                                                bundle.putString("title", (String)responseData.get("title"));
                                                                bundle.putString("message", (String)responseData.get("message"));
                                                                // Reloading the place makes the brand panel show the
                                                                // new owner once REFRESH is handled.
                                                                onPrepareData();
                                                                sendMessage(SHOW_CONFIRM_DIALOG, bundle);
                                                            }
                                                        });
                                                    }
                                                })
                                            .setNegativeButton(android.R.string.cancel, onClickListener)
                                            .setCancelable(false)
                                            .create()
                                            .show();
                                }
                            })
                    .setNegativeButton(android.R.string.cancel, onClickListener)
                    .create()
                    .show();
                break;
            }else {
                // With no brand, the nickname slot gets the pois_no_brand text and the hours slot
                // gets 0.
                String text = String.format(message,getString(R.string.pois_no_brand),0, cost);
                new BaseAlertDialog.Builder(this)
                .setTitle(R.string.pois_verify_title)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                           
                            public void onClick(DialogInterface dialog, int which) {
                                new BaseAlertDialog.Builder(PlaceActivity.this)
                                    .setIcon(android.R.drawable.ic_dialog_info)
                                    .setTitle(R.string.pois_verify_title)
                                    .setView(getBrandView())
                                    .setPositiveButton(android.R.string.ok,
                                           new DialogInterface.OnClickListener() {
                                
                                                public void onClick(DialogInterface dialog, int which) {
                                                    List<NameValuePair> requestmap = new ArrayList<NameValuePair>();
                                                    requestmap.add(new BasicNameValuePair("poid", Config.poi.getPoi_id() + ""));
                                                    requestmap.add(new BasicNameValuePair("poiname", Config.poi.getPoi_name() + ""));
                                                    requestmap.add(new BasicNameValuePair("poilat", Config.poi.getLat() + ""));
                                                    requestmap.add(new BasicNameValuePair("poilng", Config.poi.getLng() + ""));
                                                    requestmap.add(new BasicNameValuePair("poiaddr", Config.poi.getAddress() + ""));
                                                    requestmap.add(new BasicNameValuePair("poicate", Config.poi.getType_id() + ""));
                                                    // Unlike the branch for a place that already has a
                                                    // brand, this request also carries the place's hot
                                                    // value.
                                                    requestmap.add(new BasicNameValuePair("poihot", Config.poi.getHot() + ""));
                                                    requestmap.add(new BasicNameValuePair("userid", Config.profile_1p.getUserid() + ""));
                                                    requestmap.add(new BasicNameValuePair("nickname", Config.profile_1p.getNickname() + ""));
                                                    requestmap.add(new BasicNameValuePair("avatar", Config.profile_1p.getAvatar() + ""));
                                                    requestmap.add(new BasicNameValuePair("declaration", declarationET.getText().toString()));
                                                    requestmap.add(new BasicNameValuePair("period", "24"));
                                                    doAsync(new Request(url, "post", requestmap) {
                                       
                                                        @Override
                                                        protected void onFailure(Map<?, ?> responseData) {
                                                            Bundle bundle = new Bundle();
                                                            bundle.putString("title", (String)responseData.get("title"));
                                                            bundle.putString("message", (String)responseData.get("message"));
                                                            sendMessage(SHOW_CONFIRM_DIALOG, bundle);
                                                        }
                                       
                                                        @Override
                                                        protected void onSuccess(Map<?, ?> responseData) {
                                                            super.onSuccess(responseData);
                                                            Bundle bundle = new Bundle();
                                                            bundle.putString("title", (String)responseData.get("title"));
                                                            bundle.putString("message", (String)responseData.get("message"));
                                                            onPrepareData();
                                                            sendMessage(SHOW_CONFIRM_DIALOG, bundle);
                                                        }
                                                    });
                                                }
                                            })
                                        .setNegativeButton(android.R.string.cancel, onClickListener)
                                        .setCancelable(false)
                                        .create()
                                        .show();
                            }
                        })
                .setNegativeButton(android.R.string.cancel, onClickListener)
                .create()
                .show();
            }
            break;
            
        // Generic message dialog; title and message may be null if the Bundle lacks those keys, as
        // when the server response has none.
        case SHOW_CONFIRM_DIALOG:
            new BaseAlertDialog.Builder(PlaceActivity.this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(msg.getData().getString("title"))
                .setMessage(msg.getData().getString("message"))
                .setPositiveButton(android.R.string.ok, onClickListener)
                .setNegativeButton(android.R.string.cancel, onClickListener)
                .setCancelable(false)
                .create()
                .show();
            break;
        }
    }
    
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) { 
        // Any managed dialog being prepared counts as the end of the current action.
        isFlag = false;
        super.onPrepareDialog(id, dialog);
    }
    
    @Override
    protected void onPrepareData() {
        // Loads the place by its id and status; the URL is picked from the layout resource id.
        List<NameValuePair> requestmap = new ArrayList<NameValuePair>();
        requestmap.add(new BasicNameValuePair("poid", Config.poi.getPoi_id()));
        requestmap.add(new BasicNameValuePair("status", Config.poi.getStatus()));
        doAsync(new Request(Config.getUrl(mLayoutResId), "post", requestmap) {
            
            @Override
            protected void onSuccess(Map<?, ?> responseData) {
                master = JsonUtils.bindData(responseData.get("master"), User.class);
                arena = JsonUtils.bindData(responseData.get("arena"), Arena.class);
                brands = (ArrayList<Brand>) JsonUtils.bindDataList(responseData.get("brand"), Brand.class);
                // Config.poi.brand is replaced by just the first returned brand; an empty or null
                // list leaves the old entry in place.
                if (brands != null && brands.size() > 0){
                    Config.poi.brand.clear();
                    Config.poi.brand.add(brands.get(0));
                }
                sendMessage(REFRESH);
            }
        });
    }
    
    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Brand panel first, then master panel; the master panel returns early until master and
        // arena are loaded.
        refreshBrandViews();
        refreshMasterViews();
    }
    
    @Override
    protected void onResume() {
        // Coming back from TreasureActivity or PreFightActivity re-enables the buttons.
        isFlag = false;
        super.onResume();
    }
    
    private void initListener() {
        View.OnClickListener click = new View.OnClickListener() {
            public void onClick(View view) {
                switch (view.getId()) {
                
                case R.id.btn_win:
                // Ignored while another action is open or before the first load has filled arena
                // and master.
                if (!isFlag && arena != null && master != null){
                    isFlag = true;
                    threadStop = true;
                    Config.otherUserId = arena.getMasterid();
                    // Money is read once at click time and compared with costMoney only when OK is
                    // pressed.
                    final int userMoney = Integer.parseInt(Config.profile_1p.getMoney());
                    final int hot = Integer.parseInt(Config.poi.getHot());
                    // Challenge price by hot: 1 or 2 give 500, 3 or 4 give 700, and any other
                    // value, such as 0 or 5, gives 1000.
                    switch (hot) {
                    default:
                        costMoney = 1000;
                        break;
                        
                    case 1:
                    case 2:
                        costMoney = 500;
                        break;
                        
                    case 3:
                    case 4:
                        costMoney = 700;
                        break;
                    }
                    
                    
                    String message = getString(R.string.user_fight_dialog_message);
                    // The third format argument is filled with an empty string.
                    message = String.format(message, master.getNickname(), costMoney, "");
                    
                    new BaseAlertDialog.Builder(PlaceActivity.this)
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setTitle(R.string.user_fight_dialog_title)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                   
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (userMoney < costMoney) {
                                            isFlag = false;
                                            DialogUtil.showDialog(PlaceActivity.this, R.string.user_nomoney_dialog_title, null);
                                        } else {
                                            // Current HP is stored before the request, so the
                                            // fight screen starts from the player's HP at this
                                            // moment.
                                            Config.initfighthp = Integer.parseInt(Config.profile_1p.getCurhp());
                                            PlaceActivity.this.doAsync(new Request(Config.getReadyPvP(Config.profile_1p.getUserid(), arena.getMasterid()),
                                                    "get", null, false) {
                                               
                                                @Override
                                                protected void onFailure(Map<?, ?> responseData) {
                                                    isFlag = false;
                                                    super.onFailure(responseData);
                                                }
                                               
                                                @Override
                                                protected void onSuccess(Map<?, ?> responseData) {
                                                    // Success replaces both player profiles in Config,
                                                    // records the enemy's id and opens the pre-fight
                                                    // screen.
                                                    Config.profile_1p = JsonUtils.bindData(responseData.get("profile"), Profile.class);
                                                    Config.profile_2p = JsonUtils.bindData(responseData.get("enemy"), Profile.class);
                                                    Config.tempUserId = Config.profile_2p.getUserid();
                                                    Config.isfight = false;
                                                    isFlag = false;
                                                    startActivity(new Intent(PlaceActivity.this, PreFightActivity.class));
                                                }
                                            });
                                        }
                                    }
                                })
                            .setNegativeButton(android.R.string.cancel, onClickListener)
                            .setCancelable(false)
                            .create()
                            .show();
                }
                    break;
                    
                case R.id.btn_name:
                    if (!isFlag){
                        isFlag = true;
                        // Goes through the handler; the naming dialogs are built in
                        // onHandleMessage.
                        sendMessage(TEND_TO_NAMING);
                    }
                    break;
                    
                case R.id.btn_search:
                    if (!isFlag){
                        isFlag = true;
                        sendMessage(TEND_TO_EXPLOR);
                    }
                    break;
                }
            }
        };
        winV.winBtn.setOnClickListener(click);
        nameV.nameBtn.setOnClickListener(click);
        searchV.searchBtn.setOnClickListener(click);
    }
    
    private void initViews() {
        DisplayMetrics dm = AppUtils.getDisplayMetrics(this);
        // Height is heightPixels times density: 480 px at density 1.5 gives 720, so the compact
        // layout is used; 1280 px at 2.0 gives 2560 and leaves the layout alone.
        float screenHeight = dm.heightPixels * dm.density;
        if (screenHeight <= 800){
            fillLayoutParams(winV.iconIV.getParent());
            fillLayoutParams(nameV.iconIV.getParent());
            fillLayoutParams(searchV.iconIV.getParent());
        }
    }
    
    private void refreshBrandViews() {
        if (nameV == null){
            return;
        }
        // Shows the first brand's nickname and declaration, or fixed placeholder texts when the
        // place has no brand.
        if (Config.poi != null && Config.poi.getBrand() != null && Config.poi.getBrand().size() > 0){
            Brand brand = Config.poi.getBrand().get(0);
            nameV.countTV.setText(brand.getNickname());
            nameV.labelTV.setText(brand.getDeclaration());
        }else {
            nameV.countTV.setText("未冠名");
            nameV.labelTV.setText("虚席以待");
        }
        // Same price rule as the naming flow: hot 2 gives 2000 + 2 * 1000 = 4000.
        int brandLevel = Integer.valueOf(Config.poi.getHot());
        int cost = 2000 + brandLevel * 1000;
        nameV.levelTV.setText(cost + "");
    }
    
    private void refreshMasterViews() {
        if (winV == null || master == null || arena == null){
            return;
        }
        int iconId = 0;
        try{
            // The avatar name is looked up by the master's user id and resolved to a drawable of
            // that name in this package.
            String icon = Config.NpcManager.getValueByKey(master.getUserid(), "Avatar");
            iconId = getResources().getIdentifier(icon, "drawable", getPackageName());
            System.out.println("master icon:" + master.getUserid() + "--" + icon + "--" + iconId);
        }catch (Exception e) {
            System.err.println("master icon exception:" + master.getUserid());
            iconId = 0;
        }
        // getIdentifier returns 0 for an unknown name, and the catch also sets 0, so either case
        // falls back to the default NPC image.
        iconId = iconId <= 0 ? R.drawable.snpc_11 : iconId;
        winV.iconIV.setImageResource(iconId);
        winV.labelTV.setText(master.getNickname());
        String rank = getString(R.string.weapon_rank_description);
        rank = String.format(rank, master.getRank());
        winV.rankTV.setText(rank);
        String count = getString(R.string.user_continue_win_sum);
        count =String.format(count, arena.getTotalwin());
        winV.countTV.setText(count);
        // The player cannot challenge themself; the ids are compared without regard to case.
        if (Config.profile_1p.getUserid().equalsIgnoreCase(arena.getMasterid())){
            winV.winBtn.setVisibility(View.INVISIBLE);
        }
        
        // Same hot table as the challenge click, so the shown price matches the one charged.
        int hot = Integer.parseInt(Config.poi.getHot());
        switch (hot) {
        default:
            costMoney = 1000;
            break;
            
        case 1:
        case 2:
            costMoney = 500;
            break;
            
        case 3:
        case 4:
            costMoney = 700;
            break;
        }
        winV.levelTV.setText(costMoney + "");
    }
    
    private void fillLayoutParams(ViewParent parent) {
        // The parent must be a ViewGroup, or this cast throws ClassCastException.
        ViewGroup group = (ViewGroup) parent;
        // Full width and a fixed height of 95 pixels, since layout params take pixel values.
        group.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 95));
    }
    
    private View getExplorTextView() {
        // A new view is inflated on each call, so every explore dialog gets its own content.
        return LayoutInflater.from(this).inflate(R.layout.dialog_explor_text, null);
    }
    
    private View getBrandView() {
        int view_id = R.layout.dialog_brand;
        LayoutInflater inflater = LayoutInflater.from(PlaceActivity.this);
        View view = inflater.inflate(view_id, null);
        // Stored in the field so that the naming request's OK handler can read the typed
        // declaration.
        declarationET = (EditText) view.findViewById(R.id.et_brand_declaration);
        declarationET.addTextChangedListener(new TextWatcher() {
            
            // Text after the latest change, kept by onTextChanged for the length check in
            // afterTextChanged.
            private CharSequence temp;
            private int selectionStart;
            
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }
            
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            
            public void afterTextChanged(Editable s) {
                // Taken before the text is trimmed, so the cursor can be put back afterwards.
                selectionStart = declarationET.getSelectionStart();
                // The declaration is capped at 16 characters. The extra text is deleted and the
                // cursor is put back where it was, or at the end if that is now past the text.
                if (temp.length() > 16) {
                    toastInfoNum++;
                    if (s.length() > 16){
                        // Pasting 20 characters deletes positions 16 to 20 and keeps the first 16.
                        s.delete(16, temp.length());
                    }
                    int tempSelection = selectionStart;
                    // setText runs this watcher again, but the text is then at most 16 long, so
                    // the nested call does nothing.
                    declarationET.setText(s);
                    declarationET.setSelection(Math.min(tempSelection, declarationET.length()));
                    // Only the first overflow shows the toast.
                    if (toastInfoNum == 1){
                        Toast.makeText(PlaceActivity.this, R.string.pois_wordslimit_message, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        return view;
    }
    
    /**
     * Shared cancel handler for most dialogs: it ends the current action by clearing isFlag and
     * closes the dialog.
     */
    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
        
        public void onClick(DialogInterface dialog, int which) {
            isFlag = false;
            dialog.dismiss();
        }
    };
    
    //以下是内部类
    class WinViewHolder {
        /**
         * Views of the challenge panel; levelTV shows the challenge price and winBtn is hidden
         * when the player is the master.
         */
        Button winBtn;
        TextView rankTV;
        ImageView iconIV;
        TextView labelTV;
        TextView countTV;
        TextView levelTV;
    }
    
    class NameViewHolder {
        /**
         * Views of the naming panel; countTV gets the brand nickname, labelTV its declaration and
         * levelTV the naming price.
         */
        Button nameBtn;
        ImageView iconIV;
        TextView labelTV;
        TextView countTV;
        TextView levelTV;
    }
    
    class SearchViewHolder {
        /**
         * Views of the explore panel; after binding, only searchBtn and the parent of iconIV are
         * used.
         */
        Button searchBtn;
        ImageView iconIV;
        TextView labelTV;
        TextView countTV;
        TextView levelTV;
    }
}
