/*
 * Shows a store screen of items fetched from the server, split into five category tabs, with a
 * detail pane for the selected item and a dialog to buy 1 to 99 of it with gold or G coins. A tab
 * click calls onPrepareData, which requests the item list. onRefresh then moves type "1" items
 * into the arrData cache, initData narrows mEntries to the current category (tab "5" keeps the
 * other types), and onFlush sorts, refreshes the grid and selects the first row. Async callbacks
 * post SHOW_WEAPON, SHOW_MONEY and SHOW_EMPTY, which onHandleMessage applies to the views. Tabs
 * and the buy button stay locked during a load or purchase until onFlush, SHOW_EMPTY, SHOW_MONEY
 * or the dialog's cancel unlocks them.
 */
package com.nornetia.heaton;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornetia.app.BaseActivity;
import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.api.ui.GLChargeUI;
import com.nornetia.heaton.comparator.Price2;
import com.nornetia.heaton.config.Config;
import com.nornetia.heaton.model.Profile;
import com.nornetia.heaton.model.StroeItem;
import com.nornetia.heaton.model.Weapon;
import com.nornetia.util.AppUtils;
import com.nornetia.util.ImageUtils;
import com.nornetia.util.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * <p>
 * Title:商店模块
 * </p>
 * <p>
 * Description:商店模块
 * </p>
 * 
 */
public class ShopActivity extends ItemsActivity {

    /**
     * Posted once the owned-weapons list arrives, so the stat differences and the owned count are
     * redrawn.
     */
    private final static int SHOW_WEAPON = 10009;

    /**
     * Carries the G coin balance, or the unchanged ticketCount after a failed purchase, and
     * re-enables the buy button.
     */
    private final static int SHOW_MONEY = 10010;

    /**
     * Shows the empty view and unlocks the tabs.
     */
    private final static int SHOW_EMPTY = 10011;

    /**
     * Holds "1" to "5", set by the tab listener; "5" lists the items that are not type "1" and
     * makes onPrepareData fetch again each time.
     */
    private String category = "1"; // 商品分类

    /**
     * Selection highlight for the chosen grid row, built in onCreate from weapon_selected scaled
     * to 64x64 and shared by onItemClick and getItemView.
     */
    private Drawable bitmapDrawable;

    /**
     * The five category tabs in order; setEnabled, onFlush and SHOW_EMPTY lock or unlock them
     * together, and showWeaponDetail reads the selected one's text.
     */
    private List<TextView> tvData = new ArrayList<TextView>();

    /**
     * Cache of the type "1" items from the latest list fetch; while it is non-empty, switching
     * among tabs "1" to "4" filters it without a new request.
     */
    private ArrayList<StroeItem> arrData = new ArrayList<StroeItem>();

    // 武器（除衣服）数据
    private List<Weapon> weapons;

    // 武器（除衣服）数据
    private Weapon weapon;

    // 武器数量
    private int weaponCount = 0;

    // 购买数量
    private int totalCount = 0;

    // G币数量
    private String ticketCount = "0";

    /**
     * Full-size label added beside the grid by showEmptyView; SHOW_EMPTY shows it and onFlush
     * hides it when rows exist.
     */
    TextView emptyView;

    TextView tvWeaponTitle;

    /**
     * Shows "x" plus how many owned weapons share the selected item's id; cleared for items of
     * other types.
     */
    TextView tvWeaponCount;

    TextView tvAttack;

    TextView tvDefense;

    TextView tvAgility;

    TextView tvCrit;

    TextView tvMoney;

    TextView tvRemark;

    TextView tvFeature;

    // 商品图片
    ImageView ivWeapon;

    // 购买按钮
    Button btnBuy;

    TextView tvWeapon1, tvWeapon2;

    TextView tvWeapon3, tvWeapon4;

    TextView tvWeapon5;

    /**
     * Stat rows shown for tabs "1" to "4"; mLayoutWeapon3 replaces them on tab "5".
     */
    LinearLayout mLayoutWeapon1, mLayoutWeapon2;

    RelativeLayout mLayoutWeapon3;

    /**
     * Stat differences against the equipped weapon, written by setWeaponDivid.
     */
    TextView tvAttackAdd;

    TextView tvDefenseAdd;

    TextView tvAgilityAdd;

    TextView tvCritAdd;
    // 角色需求等级
    TextView tvReqrank;
    // 角色需求军衔
    TextView tvReqgrade;
    // 充值入口
    TextView tvReCharge;
    // G币
    TextView tvTicket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapterView.setOnItemClickListener(this);
        ivWeapon = (ImageView) findViewById(R.id.iv_weapon);
        tvWeaponTitle = (TextView) findViewById(R.id.tv_weapon_title);
        tvWeaponCount = (TextView) findViewById(R.id.tv_weapon_count);
        tvAttack = (TextView) findViewById(R.id.tv_attack);
        tvDefense = (TextView) findViewById(R.id.tv_defense);
        tvAgility = (TextView) findViewById(R.id.tv_agility);
        tvCrit = (TextView) findViewById(R.id.tv_crit);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvFeature = (TextView) findViewById(R.id.tv_feature);

        tvWeapon1 = (TextView) findViewById(R.id.tv_weapon1);
        tvWeapon2 = (TextView) findViewById(R.id.tv_weapon2);
        tvWeapon3 = (TextView) findViewById(R.id.tv_weapon3);
        tvWeapon4 = (TextView) findViewById(R.id.tv_weapon4);
        tvWeapon5 = (TextView) findViewById(R.id.tv_weapon5);

        mLayoutWeapon1 = (LinearLayout) findViewById(R.id.layout_weapon1);
        mLayoutWeapon2 = (LinearLayout) findViewById(R.id.layout_weapon2);
        mLayoutWeapon3 = (RelativeLayout) findViewById(R.id.layout_weapon3);

        btnBuy = (Button) findViewById(R.id.btn_buy);

        tvAttackAdd = (TextView) findViewById(R.id.tv_attack_add);
        tvDefenseAdd = (TextView) findViewById(R.id.tv_defense_add);
        tvAgilityAdd = (TextView) findViewById(R.id.tv_agility_add);
        tvCritAdd = (TextView) findViewById(R.id.tv_crit_add);

        tvReqrank = (TextView) findViewById(R.id.tvReqrank);
        tvReqgrade = (TextView) findViewById(R.id.tvReqgrade);
        tvReCharge = (TextView) findViewById(R.id.tv_recharge);
        tvTicket = (TextView) findViewById(R.id.tv_ticket);

        tvWeapon1.setOnClickListener(mClickListener);
        tvWeapon2.setOnClickListener(mClickListener);
        tvWeapon3.setOnClickListener(mClickListener);
        tvWeapon4.setOnClickListener(mClickListener);
        tvWeapon5.setOnClickListener(mClickListener);

        tvData.add(tvWeapon1);
        tvData.add(tvWeapon2);
        tvData.add(tvWeapon3);
        tvData.add(tvWeapon4);
        tvData.add(tvWeapon5);

        // Marks tab 1 as selected and locks all tabs and the buy button until the first list is
        // shown; it needs tvData filled and btnBuy found, so it comes after both.
        setEnabled(R.id.tv_weapon1);
        // 购买
        btnBuy.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Disabled at once so repeated taps cannot open a second dialog;
                        // showChargeDialog's empty check, the cancel button or a SHOW_MONEY reply
                        // turns it back on.
                        btnBuy.setEnabled(false);
                        showChargeDialog();
                    }
                });
        // 充值
        tvReCharge.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                GLChargeUI.rechargeInCommunity(ShopActivity.this);
            }
        });

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weapon_selected);
        bitmapDrawable = AppUtils.zoomDrawable(bitmap, 64, 64);
        bitmapDrawable = AppUtils.softLoadResource(bitmapDrawable);

        tvTicket.setText(ticketCount);

        // Money is shown only when the number format and a profile exist; the G coin balance
        // starts at "0" until showUserTicker answers.
        if (mNumberFormat != null && Config.profile_1p != null)
            tvMoney.setText(mNumberFormat.format(Long.parseLong(Config.profile_1p.getMoney())));

        // 显示空View
        showEmptyView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onDestroy() {
        bitmapDrawable = null;
        weapons = null;
        weapon = null;
        arrData = null;
        tvData = null;
        super.onDestroy();
    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case SHOW_WEAPON :
                setWeaponMessage();
                setWeaponNum();
                break;
            case SHOW_MONEY :
                btnBuy.setEnabled(true);
                // ticketCount stays a string; setChargeStatus parses it with Double.valueOf when
                // comparing it against a total.
                ticketCount = msg.obj.toString();
                tvTicket.setText(ticketCount);
                tvMoney.setText(mNumberFormat.format(Long.parseLong(Config.profile_1p.getMoney())));
                break;
            case SHOW_EMPTY :
                emptyView.setVisibility(View.VISIBLE);
                // A failed load leaves the tabs usable, so another category can be tried.
                for (TextView textView : tvData) {
                    textView.setEnabled(true);
                }
                break;
            default :
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume requests the G coin balance again; the reply arrives as SHOW_MONEY.
        showUserTicker();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mListData, the list that getItemView builds the grid rows from.
        mStoreItem = (StroeItem) mListData.get(position);
        WeaponCog = mStoreItem.getCategory();
        showWeaponDetail();
        // Only visible children are cleared here; rows scrolled out get their background reset in
        // getItemView by comparing with mStoreItem.
        for (int i = 0; i < parent.getChildCount(); i++) {
            parent.getChildAt(i).setBackgroundDrawable(null);
        }
        view.setBackgroundDrawable(bitmapDrawable);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;
        // New rows are inflated and their views cached in a ViewHolder; reused rows take their
        // holder from the tag.
        if (convertView == null) {
            view = (View) mLayoutInflater.inflate(R.layout.grid_item, null, false);
            holder = new ViewHolder();
            holder.labelTV = (TextView) view.findViewById(R.id.label);
            holder.iconIV = (ImageView) view.findViewById(R.id.icon);
            holder.priceTV = (TextView) view.findViewById(R.id.price);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StroeItem item = (StroeItem) mListData.get(position);

        String path = null;
        String picPath = null;
        // The item type picks the local folder the icon is loaded from: "1" weapons, "2"
        // materials, any other value others.
        if (item.getType().equals("1")) {
            path = Config.FILE_WEAPONS.getAbsolutePath();
        } else if (item.getType().equals("2")) {
            path = Config.FILE_MATERIALS.getAbsolutePath();
        } else {
            path = Config.FILE_OTHERS.getAbsolutePath();
        }
        picPath = item.getIcon();
        // The path tag is what ImageCallback compares against when a loaded image arrives.
        holder.iconIV.setTag(picPath);
        // 远程图片地址
        Drawable cacheDrawable = ImageUtils.loadDrawable(path, picPath, new ImageCallback(
                holder.iconIV));

        // When loadDrawable returns null, the bundled ic_weapon_<category> resource is shown.
        // ImageCallback puts any drawable it later receives on this row's icon while the row
        // still shows the same icon path.
        if (cacheDrawable != null) {
            holder.iconIV.setImageDrawable(cacheDrawable);
        } else {
            int resId = getResources().getIdentifier("ic_weapon_" + item.getCategory(), "drawable",
                    mPackageName);
            holder.iconIV.setImageResource(resId);
        }

        // The row of the selected item (mStoreItem) carries the selection highlight.
        // Other positions clear it because convert views are reused.
        if (item == mStoreItem) {
            view.setBackgroundDrawable(bitmapDrawable);
        } else {
            view.setBackgroundDrawable(null);
        }
        // The label is hidden in every row; only the price shows.
        holder.labelTV.setVisibility(View.GONE);
        // Obtain "2" shows the coupon field with the gmoney icon; any other value shows the gold
        // price with ic_money. Both fields must parse as long.
        if (item.getObtain().equals("2")) {
            holder.priceTV.setText(mNumberFormat.format(Long.parseLong(item.getCoupon())));
            holder.priceTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gmoney, 0, 0, 0);
        } else {
            holder.priceTV.setText(mNumberFormat.format(Long.parseLong(item.getPrice())));
            holder.priceTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_money, 0, 0, 0);
        }

        return view;
    }

    @Override
    protected void addListHeaderAndFooter() {

    }

    /**
     * <p>
     * Title:设置按钮显示属性
     * </p>
     * 
     * @param butBuy
     */
    private void setBtnProperty(Button butBuy) {
        butBuy.setBackgroundResource(R.drawable.btn_default_normal);
        butBuy.setTextColor(Color.WHITE);
        butBuy.setTextSize(18);
    }

    /**
     * 显示空View
     */
    private void showEmptyView() {
        // Added to the grid's parent so it overlays the grid area; it starts GONE and relies on
        // mAdapterView already existing.
        ViewGroup parent = (ViewGroup) mAdapterView.getParent();
        emptyView = new TextView(this);
        emptyView.setText(R.string.empty);
        emptyView.setTextSize(20);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(View.GONE);
        emptyView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));
        parent.addView(emptyView);
    }

    /**
     * <p>
     * Title:显示购买框
     * </p>
     */
    private void showChargeDialog() {
        // With nothing selected, as after an empty category, the button is re-enabled and no
        // dialog opens.
        if (mStoreItem == null) {
            btnBuy.setEnabled(true);
            return;
        }
        // Each dialog starts at a count of one; the minus and plus labels keep it within 1 to 99.
        totalCount = 1;
        AlertDialog.Builder builder = new AlertDialog.Builder(ShopActivity.this);
        View view = getLayoutInflater().inflate(R.layout.dialog_item_sotre, null);
        builder.setView(view);
        TextView tvWeaponTitle = (TextView) view.findViewById(R.id.tv_weapon_title);
        // The currency in the title follows the same obtain "2" rule as the grid prices.
        String type = mStoreItem.getObtain().equals("2") ? "G币" : "金币";
        tvWeaponTitle.setText(Html.fromHtml(mStoreItem.getName() + "(<font color=\"red\">" + type
                + "</font>)"));
        final EditText edtBuyNum = (EditText) view.findViewById(R.id.edt_buyNum);
        final TextView tvDivide = (TextView) view.findViewById(R.id.tv_divide);
        final TextView tvAdd = (TextView) view.findViewById(R.id.tv_add);
        final TextView tvLabel = (TextView) view.findViewById(R.id.label);
        final EditText edtPrice = (EditText) view.findViewById(R.id.price);
        // Count and total are display only; the count changes through tvDivide and tvAdd alone.
        edtPrice.setEnabled(false);
        edtBuyNum.setEnabled(false);
        edtPrice.setFocusable(false);
        edtBuyNum.setFocusable(false);
        builder.setPositiveButton(R.string.buy, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        List<NameValuePair> param = new ArrayList<NameValuePair>();
                        // The purchase sends the item type and id, the user session, market code,
                        // device id and the chosen count.
                        param.add(new BasicNameValuePair("type", mStoreItem.getType()));
                        param.add(new BasicNameValuePair("itemid", mStoreItem.getId()));
                        param.add(new BasicNameValuePair("glsid", GamePlus.getUserSid()));
                        param.add(new BasicNameValuePair("store", AppUtils
                                .getMarketCode(ShopActivity.this)));
                        param.add(new BasicNameValuePair("muuid", AppUtils
                                .getDeviceId(ShopActivity.this)));
                        param.add(new BasicNameValuePair("count", String.valueOf(totalCount)));
                        System.out.println("ShopActivity charge:" + param.toString());
                        // On failure the old balance is re-posted as SHOW_MONEY, which re-enables
                        // buy; on success the returned profile replaces Config.profile_1p and
                        // showUserTicker reloads the G coins, whose SHOW_MONEY reply redraws both
                        // balances and re-enables buy.
                        doAsync(new BaseActivity.Request(Config.getStoreBuy(), "post", param) {
                            @Override
                            protected void onFailure(Map<?, ?> result) {
                                // 重置
                                sendMessage(SHOW_MONEY, ticketCount);
                                super.onFailure(result);
                            }

                            @Override
                            protected void onSuccess(Map<?, ?> result) {
                                // 直接刷新数据
                                sendMessage(SHOW_DIALOG, INFO, ERROR);
                                Config.profile_1p = JsonUtils.bindData(
                                        result.get("profile"), Profile.class);
                                showUserTicker();
                            }
                        });
                    }
                });
        builder.setNegativeButton(R.string.gl_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                btnBuy.setEnabled(true);
                dialog.cancel();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
        // The buttons are fetched after show(), once the dialog has built them, so their style and
        // enabled state can be set.
        final Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        final Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        setBtnProperty(positiveButton);
        setBtnProperty(negativeButton);
        // Runs once for count 1 so the total and the affordability check are right before any tap.
        setChargeStatus(tvLabel, positiveButton, tvAdd, edtBuyNum, edtPrice);
        tvDivide.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Minus stops at 1.
                if (totalCount <= 1) {
                    totalCount = 1;
                } else {
                    totalCount--;
                }
                setChargeStatus(tvLabel, positiveButton, tvAdd, edtBuyNum, edtPrice);
            }
        });
        tvAdd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Plus stops at 99.
                if (totalCount >= 99) {
                    totalCount = 99;
                } else {
                    totalCount++;
                }
                setChargeStatus(tvLabel, positiveButton, tvAdd, edtBuyNum, edtPrice);
            }
        });
    }

    /**
     * <p>
     * Title:设置充值状态
     * </p>
     */
    private void setChargeStatus(TextView tvLabel, Button butBuy, TextView tvAdd,
            EditText edtBuyNum, EditText edtPrice) {
        // The total is unit price times totalCount, checked against G coins (ticketCount) for
        // obtain "2", else the profile's gold. Example: coupon 50, balance "120": count 2 totals
        // 100 and stays enabled; count 3 totals 150, so the label reads 余额不足 and plus and buy are
        // disabled until minus brings it back to 2.
        boolean flag = true;
        double price = 0;
        if (mStoreItem.getObtain().equals("2")) {
            // G币
            price = Long.parseLong(mStoreItem.getCoupon()) * totalCount;
            if (Double.valueOf(ticketCount) < price) {
                flag = false;
            }
        } else {
            // 金币
            price = Long.parseLong(mStoreItem.getPrice()) * totalCount;
            if (Double.valueOf(Config.profile_1p.getMoney()) < price) {
                flag = false;
            }
        }
        edtBuyNum.setText(totalCount + "");
        edtPrice.setText(mNumberFormat.format(price));
        tvLabel.setText(flag ? "" : "余额不足");
        tvAdd.setEnabled(flag);
        butBuy.setEnabled(flag);
    }

    /**
     * <p>
     * Title:选中当前分类
     * </p>
     * 
     * @param id
     */
    private void setEnabled(int id) {
        // Highlights the tab whose id matches and greys the rest, then locks every tab and the buy
        // button until onFlush or SHOW_EMPTY unlocks them after the load.
        for (TextView textView : tvData) {
            if (textView.getId() == id) {
                textView.setSelected(true);
                textView.setTextColor(Color.WHITE);
            } else {
                textView.setSelected(false);
                textView.setTextColor(Color.GRAY);
            }
            textView.setEnabled(false);
        }
        btnBuy.setEnabled(false);
    }

    /**
     * 提示武器属性加成
     * 
     */
    private void setWeaponMessage() {
        // Only type "1" items get stat differences.
        if (!IsNotWeapon()) {
            return;
        }
        // weapon is the owned weapon whose id matches the profile's itemid; without one nothing is
        // drawn here.
        if (weapon != null) {

            // Each difference is the store item's stat minus the equipped weapon's, e.g. lethality
            // 120 against 100 gives +20. All eight values must be integer strings.
            Integer att = Integer.valueOf(mStoreItem.getLethality())
                    - Integer.valueOf(weapon.getLethality());
            Integer def = Integer.valueOf(mStoreItem.getParry())
                    - Integer.valueOf(weapon.getParry());
            Integer agi = Integer.valueOf(mStoreItem.getAgility())
                    - Integer.valueOf(weapon.getAgility());
            Integer crit = Integer.valueOf(mStoreItem.getCrits())
                    - Integer.valueOf(weapon.getCrits());

            setWeaponDivid(att, tvAttackAdd);
            setWeaponDivid(def, tvDefenseAdd);
            setWeaponDivid(agi, tvAgilityAdd);
            setWeaponDivid(crit, tvCritAdd);
        }
    }

    /**
     * Positive shows (+n) in green, negative (n) in red; zero shows (0) and keeps the label's
     * current color.
     */
    private void setWeaponDivid(int divid, TextView textView) {
        String dia = "0";
        if (divid > 0) {
            dia = "+" + divid;
            textView.setTextColor(Color.GREEN);
        } else if (divid < 0) {
            dia = divid + "";
            textView.setTextColor(Color.RED);
        }
        textView.setText("(" + dia + ")");
    }

    /**
     * <p>
     * Title:设置武器数量提示
     * </p>
     */
    private void setWeaponNum() {
        // Items of other types clear the count.
        if (!IsNotWeapon()) {
            tvWeaponCount.setText("");
            return;
        }
        // 显示武器持有数量
        weaponCount = 0;
        // Counts owned weapons with the selected id, e.g. two matching entries show x2; while
        // weapons is still null the count reads x0 until SHOW_WEAPON redraws it.
        if (weapons != null) {
            for (Weapon w : weapons) {
                if (w.getId().equals(mStoreItem.getId())) {
                    ++weaponCount;
                }
            }
        }
        tvWeaponCount.setText("x" + weaponCount);
    }

    /**
     * Holds the icon view of one grid row; getItemView tags that view with the icon path it asked
     * for.
     */
    private class ImageCallback implements ImageUtils.ImageCallback {
        ImageView imageView;

        public ImageCallback(ImageView imageView) {
            this.imageView = imageView;
        }

        public void imageLoaded(Drawable imageDrawable, String imageUrl) {
            if (imageView != null && imageUrl.equals(imageView.getTag())) {
                imageView.setImageDrawable(imageDrawable);
            }
        }
    }

    private boolean IsNotWeapon() {
        // True exactly when the selected item's type is "1"; callers use it to gate the stat
        // differences, owned count and rank text, and to choose getDrawable's first argument.
        return mStoreItem.getType().equals("1");
    }

    private void initData() {
        // Tabs "1" to "4" show the stat rows and narrow mEntries to arrData items of that
        // category; tab "5" shows the other layout and keeps mEntries, which onRefresh left
        // holding the items that are not type "1".
        if (!category.equals("5")) {
            mLayoutWeapon1.setVisibility(View.VISIBLE);
            mLayoutWeapon2.setVisibility(View.VISIBLE);
            mLayoutWeapon3.setVisibility(View.GONE);
            filterData();
        } else {
            mLayoutWeapon1.setVisibility(View.GONE);
            mLayoutWeapon2.setVisibility(View.GONE);
            mLayoutWeapon3.setVisibility(View.VISIBLE);
        }
        // Sorting, grid refresh and first-row selection follow in both cases.
        onFlush();
    }

    private void filterData() {
        // Builds a fresh list from the cache and then points mEntries at a copy of it, so mEntries
        // never shares arrData's list.
        ArrayList<StroeItem> temp = new ArrayList<StroeItem>();
        for (StroeItem item : arrData) {
            if (item.getCategory().equals(category)) {
                temp.add(item);
            }
        }
        mEntries.clear();
        mEntries = (ArrayList) temp.clone();
    }

    /**
     * 刷新界面(只进行物品排序,不掺杂物品类型的判断)
     */
    private void onFlush() {
        // An empty list posts SHOW_EMPTY so the empty view shows and the tabs unlock.
        if (mEntries.size() <= 0) {
            sendMessage(SHOW_EMPTY);
        }
        if (mEntries.size() > 0) {
            // Two sorts: first by Price2 in reverse, then by coupon ascending. Collections.sort is
            // stable, so items with equal coupons keep the reverse Price2 order.
            mComparator = Collections.reverseOrder(Price2.getInstance());
            Collections.sort(mEntries, mComparator);
            Collections.sort(mEntries, comparator);
        }
        super.onRefresh();
        // With rows, the empty view hides and the first row becomes the selection; otherwise the
        // detail pane is blanked and mStoreItem becomes null, which showChargeDialog checks.
        if (mListData.size() > 0) {
            emptyView.setVisibility(View.GONE);
            mStoreItem = (StroeItem) mListData.get(0);
            showWeaponDetail();
        } else {
            sendMessage(SHOW_EMPTY);
            tvWeaponTitle.setText("");
            tvWeaponCount.setText("");
            tvReqgrade.setText("");
            tvReqrank.setText("");
            tvRemark.setText("");
            ivWeapon.setImageDrawable(null);

            tvAttack.setText("");
            tvAttackAdd.setText("");
            tvDefense.setText("");
            tvDefenseAdd.setText("");

            tvAgility.setText("");
            tvAgilityAdd.setText("");
            tvCrit.setText("");
            tvCritAdd.setText("");
            mStoreItem = null;
        }
        // Tabs and buy unlock only when the adapter count equals the size of mEntries.
        if (tvData.size() > 0 && mAdapter.getCount() == mEntries.size()) {
            btnBuy.setEnabled(true);
            for (TextView textView : tvData) {
                textView.setEnabled(true);
            }
        }
    }

    /**
     * 按武器分类的刷新界面
     */
    @Override
    protected void onRefresh() {
        // Splits the fetched list: type "1" items move into arrData and are removed from mEntries,
        // which keeps the rest for tab "5". Example: types 1, 1, 2, 3 leave two items in arrData
        // and two in mEntries.
        arrData.clear();
        for (StroeItem item : (ArrayList<StroeItem>) (ArrayList) mEntries) {
            if (item.getType().equals("1")) {
                arrData.add(item);
            }
        }
        mEntries.removeAll(arrData);
        initData();
    }

    /**
     * Either outcome of the balance request posts the result's coupon value as SHOW_MONEY.
     */
    private void showUserTicker() {
        // 获取G点玩家信息
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("glsid", GamePlus.getUserSid()));
        System.out.println("storeTask params:" + params.toString());
        doAsync(new BaseActivity.Request(Config.getStoreTask(), "post", params, true, 1000L) {
            @Override
            protected void onFailure(Map<?, ?> result) {
                sendMessage(SHOW_MONEY, result.get("coupon"));
            }

            @Override
            protected void onSuccess(Map<?, ?> result) {
                sendMessage(SHOW_MONEY, result.get("coupon"));
            }
        });
    }

    /**
     * Orders by coupon ascending, folding the difference to -1, 0 or 1. Example: coupons 10 and 30
     * give -20, so -1 and the 10 item sorts first. Coupons must be integer strings.
     */
    private Comparator<StroeItem> comparator = new Comparator<StroeItem>() {

        @Override
        public int compare(StroeItem arg0, StroeItem arg1) {
            int ret = Integer.parseInt(arg0.getCoupon()) - Integer.parseInt(arg1.getCoupon());
            return ret < 0 ? -1 : (ret > 0) ? 1 : 0;
        }
    };

    /**
     * Maps each tab to category "1" to "5", locks the tabs through setEnabled and reloads through
     * onPrepareData; an unknown id keeps the old category.
     */
    private OnClickListener mClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_weapon1 :
                    category = "1";
                    break;
                case R.id.tv_weapon2 :
                    category = "2";
                    break;
                case R.id.tv_weapon3 :
                    category = "3";
                    break;
                case R.id.tv_weapon4 :
                    category = "4";
                    break;
                case R.id.tv_weapon5 :
                    category = "5";
                    break;
                default :
                    break;
            }
            setEnabled(v.getId());
            onPrepareData();
        }
    };

    /**
     * 取得具体商店物品
     */
    private void showWeaponDetail() {
        // getDrawable gets 2 for type "1" items and 3 for others, plus the item's id, icon and
        // category.
        Drawable defaultDrawable = getDrawable(IsNotWeapon() ? 2 : 3, mStoreItem.getId(),
                mStoreItem.getIcon(), mStoreItem.getCategory());
        ivWeapon.setImageDrawable(defaultDrawable);
        tvWeaponTitle.setText(mStoreItem.getName());
        tvAttack.setText(mStoreItem.getLethality());
        tvDefense.setText(mStoreItem.getParry());
        tvAgility.setText(mStoreItem.getAgility());
        tvCrit.setText(mStoreItem.getCrits());
        tvFeature.setText(mStoreItem.getFeature());
        // 显示商品简介
        tvRemark.setText(mStoreItem.getDescription());
        // 显示需求等级
        String reqGrade = mStoreItem.getReqrank();
        // reqGrade holds the getReqrank value and reqRank the getReqgrade value; they are shown in
        // tvReqrank and tvReqgrade respectively.
        String reqRank = mStoreItem.getReqgrade();
        // 武器的军衔取自当前选中分类的前两个字
        if (IsNotWeapon()) {
            for (TextView tv : tvData) {
                if (tv.isSelected()) {
                    reqRank = TextUtils.substring(tv.getText(), 0, 2);
                    break;
                }
            }
        }
        // An empty requirement counts as level 0. The label turns red when the profile's rank is
        // below it, e.g. a requirement of 15 with rank 12 shows LV 15 in red.
        int reqlv = 0;
        if (!TextUtils.isEmpty(reqGrade)) {
            reqlv = Integer.valueOf(reqGrade);
        }

        if (Integer.valueOf(Config.profile_1p.getRank()) >= reqlv) {
            tvReqrank.setTextColor(Color.WHITE);
        } else {
            tvReqrank.setTextColor(Color.RED);
        }

        if (!TextUtils.isEmpty(reqGrade)) {
            reqGrade = "LV " + reqGrade;
        }

        tvReqrank.setText(reqGrade);
        // 显示军衔
        tvReqgrade.setText(reqRank);

        // 显示武器属性加成及武器数量，若属性加成接口已请求，则不再发送
        if (weapons == null) {
            doAsync(new BaseActivity.Request(Config.getWeaponItems()) {
                @Override
                protected void onSuccess(Map<?, ?> result) {
                    // The equipped weapon is the list entry whose id equals the profile's itemid;
                    // SHOW_WEAPON then draws the differences and the count.
                    weapons = JsonUtils.bindDataList(result.get("weapons"), Weapon.class);
                    for (Weapon w : weapons) {
                        if (w.getId().equals(Config.profile_1p.getItemid())) {
                            weapon = w;
                            break;
                        }
                    }
                    sendMessage(SHOW_WEAPON);
                }
            });
        } else {
            setWeaponMessage();
        }
        // 武器数量只针对武器
        setWeaponNum();
    }

    @Override
    protected void onPrepareData() {
        // 先前没有经过数据过滤的则请求接口数据，否则直接从缓存数据过滤出来
        if (arrData.size() <= 0 || category.equals("5")) {
            // Tab "5" always refetches because its items stay only in mEntries, which filterData
            // replaces for the other tabs.
            doAsync(new BaseActivity.Request(Config.getUrl(mLayoutResId)) {
                @Override
                protected void onFailure(Map<?, ?> result) {
                    // A failed fetch posts SHOW_EMPTY, so the tabs unlock and another category can
                    // be chosen.
                    sendMessage(SHOW_EMPTY);
                }

                @Override
                protected void onSuccess(Map<?, ?> result) {
                    // The fetched commoditys list replaces mEntries, then REFRESH is posted.
                    mEntries.clear();
                    ArrayList<StroeItem> activityItems = (ArrayList<StroeItem>) JsonUtils
                            .bindDataList(result.get("commoditys"), StroeItem.class);
                    mEntries = (ArrayList) activityItems;
                    sendMessage(REFRESH);
                }
            });
        } else {
            initData();
        }
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Any managed dialog being prepared re-enables the buy button first.
        btnBuy.setEnabled(true);
        super.onPrepareDialog(id, dialog);
    }

    /**
     * Per-row view cache kept in the row's tag by getItemView.
     */
    class ViewHolder {
        TextView labelTV;

        ImageView iconIV;

        TextView priceTV;
    }
}
