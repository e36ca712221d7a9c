/*
 * Shows the player's weapons in a horizontally scrolling gallery and, for the picked weapon, its
 * large picture, its stats and whether it is equipped. onPrepareData loads the list and money info
 * into mEntries and extra, then posts REFRESH so onRefresh redraws the gallery and the money
 * status. Clicking an item, or the first item being selected, runs setItemView, which stores the
 * weapon in the weapon field and fills both detail panels. The equip and destroy buttons send
 * server requests for that stored weapon, and each success ends with another REFRESH.
 */
package com.nornetia.heaton;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.nornetia.app.BaseActivity;
import com.nornetia.app.BaseAlertDialog;
import com.nornetia.heaton.config.Config;
import com.nornetia.heaton.model.Extra;
import com.nornetia.heaton.model.Profile;
import com.nornetia.heaton.model.Weapon;
import com.nornetia.util.AppUtils;
import com.nornetia.util.HeatonUtil;
import com.nornetia.util.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Shows the player's weapons in a Gallery, with the chosen weapon's large image in the
 * ImageSwitcher and its details in two panels that swap in place. Equip and destroy go to the
 * server, and each success ends with sendMessage(REFRESH).
 */
public class WeaponActivity extends BaseActivity implements
        AdapterView.OnItemSelectedListener, ViewSwitcher.ViewFactory, AdapterView.OnItemClickListener {

    /**
     * Large picture of the selected weapon; makeView supplies its two ImageView children and
     * initInfo gives it fade animations.
     */
    private ImageSwitcher is;

    private Gallery gallery;
    private TextView mWeaponTV;
    private ImageView mWeaponIV;
    /**
     * Damage marker drawn over a gallery item; set or cleared per row in getView.
     */
    private ImageView mWeaponBrokenIV;// 破损图标
    /**
     * One slot per possible star, so getView can only draw a weapon whose star counts are between
     * 0 and 5.
     */
    private ImageView[] mWeaponStarIV = new ImageView[5];// 5行星星
    /**
     * Backing list for ImageAdapter; onPrepareData replaces it with a newly bound list, and a
     * successful destroy removes one entry from it.
     */
    protected ArrayList<?> mEntries = new ArrayList<Weapon>();
    private View view1;
    private View view2;
    private Button btn1;
    private Button btn2;
    private Button destroyBtn;//销毁
    private TextView equipStatusTV;
    private TextView weaponRankDescriptionTV;
    private TextView weaponGradeDescriptionTV;
    private Button equaipBtn;

    private TextView textView1;
    private TextView textView2;
    private TextView textWeaponExp1;
    private TextView textWeaponExp2;
    private TextView attr1;
    private TextView attr2;
    private TextView attr3;
    private TextView attr4;
    private TextView weaponInfo;


    /**
     * Weapon last shown by setItemView; the equip and destroy buttons act on it, and it is reset
     * to null after a destroy.
     */
    private Weapon weapon;
    private ImageAdapter imageAdapter;

    /**
     * Account data from the weapon-list reply; onRefresh reads its money value for the status
     * line.
     */
    private Extra extra;
    /**
     * Set after a destroy so the next onRefresh swaps in a brand-new adapter and then clears the
     * flag.
     */
    private boolean weaponerase;

    /**
     * Parent the gallery passes to getView; setItemView walks its children to clear the old
     * highlight.
     */
    private ViewGroup viewGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        is = ((ImageSwitcher) findViewById(R.id.switcher));
        gallery = (Gallery) findViewById(R.id.gallery);

        view1 = findViewById(R.id.weapon_des_1);
        view2 = findViewById(R.id.weapon_des_2);
        btn1 = (Button) findViewById(R.id.weapon_btn_1);
        btn2 = (Button) findViewById(R.id.weapon_btn_2);
        equaipBtn = (Button) findViewById(R.id.btn_equipment);
        destroyBtn = (Button)findViewById(R.id.btn_destroy);
        equipStatusTV = (TextView) findViewById(R.id.tv_equipment_status);
        weaponRankDescriptionTV = (TextView) findViewById(R.id.tv_weapon_rankdesc);
        weaponGradeDescriptionTV = (TextView) findViewById(R.id.tv_weapon_gradedesc);
        weaponGradeDescriptionTV.setVisibility(View.GONE);

        textView1 = (TextView) findViewById(R.id.weapon_text_1);
        textView2 = (TextView) findViewById(R.id.weapon_text_2);
        textWeaponExp1 = (TextView) findViewById(R.id.weapon_exp_1);
        textWeaponExp2 = (TextView) findViewById(R.id.weapon_exp_2);
        attr1 = (TextView) findViewById(R.id.weapon_attr1);
        attr2 = (TextView) findViewById(R.id.weapon_attr2);
        attr3 = (TextView) findViewById(R.id.weapon_attr3);
        attr4 = (TextView) findViewById(R.id.weapon_attr4);
        weaponInfo = (TextView) findViewById(R.id.weapon_des_info);
        // initInfo must run before any data arrives, because it attaches the adapter and listeners
        // the later refresh relies on.
        initInfo();

        initViews();
    }

    private void initInfo() {
        is.setFactory(this);
        is.setInAnimation(AnimationUtils.loadAnimation(this,
                android.R.anim.fade_in));
        is.setOutAnimation(AnimationUtils.loadAnimation(this,
                android.R.anim.fade_out));
        imageAdapter = new ImageAdapter(WeaponActivity.this);
        gallery.setAdapter(imageAdapter);
        gallery.setOnItemSelectedListener(this);
        gallery.setOnItemClickListener(this);
        btn1.setOnClickListener(mOnClickListener);
        btn2.setOnClickListener(mOnClickListener);
        equaipBtn.setOnClickListener(mOnClickListener);
        destroyBtn.setOnClickListener(mOnClickListener);
    }

    private void initViews() {
        DisplayMetrics dm = AppUtils.getDisplayMetrics(this);
        // Both sizes printed here are scaled by density, the same product the small-screen check
        // below uses.
        System.out.println("weapon params:" + dm.widthPixels * dm.density
                + "--" + dm.heightPixels * dm.density);
        // shrink the image area and move the destroy button on small screens
        if (dm.heightPixels * dm.density <= 485) {
            RelativeLayout.LayoutParams layoutParams = null;
            int topMargin = 0;
            int height = 0;
            // For example, 320 pixels at density 1.0 gives 320, which is at most 350, so the image
            // area is 150 high and the destroy button's top margin is 60; at 400 they become 200
            // and 100.
            height = (int) ( dm.heightPixels * dm.density <= 350 ? 150 : 200);
            topMargin = ( dm.heightPixels * dm.density <= 350 ? 60 : 100);
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                    height);
            ((ViewGroup) is.getParent())
                    .setLayoutParams(layoutParams);
            // On these screens the destroy button becomes 40 by 40 with a left margin of 250,
            // replacing whatever params the layout gave it.
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(40,40);
            params1.setMargins(250, topMargin, 0, 0);
            destroyBtn.setLayoutParams(params1);
        }
    }
    
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            // The two buttons toggle between the description panels, so exactly one is visible
            // after each press.
            case R.id.weapon_btn_1:
                view2.setVisibility(View.VISIBLE);
                view1.setVisibility(View.INVISIBLE);
                break;
            case R.id.weapon_btn_2:
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_equipment://装备武器
            	// Nothing is sent until a weapon has been shown, because weapon stays null before
            	// the first setItemView and after a destroy.
            	if(weapon!=null){
                	doAsync(new Request(Config.equip(weapon.getId(), weapon.getIboxid())) {
        				
        				@Override
        				protected void onSuccess(Map<?, ?> result) {
        					sendMessage(SHOW_DIALOG, INFO, ERROR);
        					// The reply's profile replaces the shared Config.profile_1p, so the
        					// REFRESH below compares the selected id against the newly equipped
        					// item id.
        					Config.profile_1p = JsonUtils.bindData(result.get("profile"), Profile.class);
        					sendMessage(REFRESH);
        				}
        			});
            		
            	}
            	break;
            case R.id.btn_destroy://销毁
            	if(weapon!=null){
            		// This four-argument doAsync is overridden below, so the drop request only
            		// runs after the user confirms in a dialog.
            		doAsync(new Request(Config.getDropWeapon(weapon.getIboxid()),"get",null,false) {
        				//destroy weapon
        				
        				@Override
        				protected void onFailure(Map<?, ?> result) {
        					sendMessage(SHOW_DIALOG, INFO, ERROR);
        				}
        				@Override
        				protected void onSuccess(Map<?, ?> result) {
        					//refresh weapon
        					doAsync(new Request(Config.getWeaponItems()) {
        						@Override
        						protected void onSuccess(Map<?, ?> result) {
        							extra = JsonUtils.bindData(result.get("extra"),Extra.class);
        							weaponerase = true;
        							// Removes the same object setItemView took from mEntries, then
        							// clears the selection so equip and destroy ignore clicks
        							// until another item is shown.
        							mEntries.remove(weapon);
        							weapon = null;
        							sendMessage(REFRESH);
        						}
        					});
        				}
        			},getString(android.R.string.yes),getString(R.string.user_destroy_weapon));
            	}
            	break;
            }
        }
    };

    @Override
    protected void addNavagationAndStatus() {
        mStatus = (TextView) findViewById(R.id.status);
    }

    @Override
    public View makeView() {
        // Each child fills the switcher and keeps the whole picture visible with FIT_CENTER.
        ImageView i = new ImageView(this);
        i.setScaleType(ImageView.ScaleType.FIT_CENTER);
        i.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        return i;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position,
            long id) {
        // Only the first item fills the details on selection, which covers the initial selection
        // after data loads; other items wait for a click through onItemClick.
        if (position == 0)
            setItemView(v, position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void onPrepareData() {
        super.onPrepareData();
        doAsync(new Request(Config.getWeaponItems()) {
            @SuppressWarnings("unchecked")
            @Override
            protected void onSuccess(Map<?, ?> result) {
                // The list is replaced here, not filled in, so the adapter's getCount sees the new
                // size once REFRESH calls notifyDataSetChanged.
                mEntries = (ArrayList<Weapon>) JsonUtils.bindDataList(
                        result.get("weapons"), Weapon.class);
                extra = JsonUtils.bindData(result.get("extra"),Extra.class);
                sendMessage(REFRESH);
            }
        });
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        imageAdapter.notifyDataSetChanged();
        // Only hides the equip button when the shown weapon matches the profile's item id; showing
        // it again happens in setItemView.
        if(weapon!=null&&weapon.getId().equals(Config.profile_1p.getItemid())){
        	equaipBtn.setVisibility(View.INVISIBLE);
        	equipStatusTV.setVisibility(View.VISIBLE);
        }
        // After a destroy the gallery gets a new adapter instead of a notify, so it rebuilds its
        // items from the shortened list.
        if(weaponerase){
        	imageAdapter = null;
        	imageAdapter = new ImageAdapter(WeaponActivity.this);
        	gallery.setAdapter(imageAdapter);       
        	weaponerase = false;
        }
        // The money value must be a whole number string, because Long.parseLong throws on anything
        // else.
        setStatus(getString(R.string.items_money) + ": "
                + mNumberFormat.format(Long.parseLong(extra.getMoney())));
    }

    /**
     * Builds one gallery cell per entry in mEntries with the weapon name, icon, damage marker and
     * star row.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context mContext;

        public ImageAdapter() {
            super();
        }

        public ImageAdapter(Context c) {
            super();
            mContext = c;
        }

        public int getCount() {
            return mEntries.size();
        }

        public Object getItem(int position) {
            // Returns the index, not the weapon; callers read weapons from mEntries directly.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new cell and never reuses convertView; the activity's mWeapon
            // fields are overwritten each time, so they only point at the most recently built
            // cell.
            viewGroup = parent;
            Weapon weapon = (Weapon) mEntries.get(position);
            View muView = View.inflate(mContext, R.layout.image_item, null);

            mWeaponTV = (TextView) muView.findViewById(R.id.weapon_name);
            mWeaponIV = (ImageView) muView.findViewById(R.id.weapon_pic);
            mWeaponBrokenIV = (ImageView) muView.findViewById(R.id.weapon_broken_pic);
            mWeaponStarIV[0] = (ImageView) muView.findViewById(R.id.weapon_star1);
            mWeaponStarIV[1] = (ImageView) muView.findViewById(R.id.weapon_star2);
            mWeaponStarIV[2] = (ImageView) muView.findViewById(R.id.weapon_star3);
            mWeaponStarIV[3] = (ImageView) muView.findViewById(R.id.weapon_star4);
            mWeaponStarIV[4] = (ImageView) muView.findViewById(R.id.weapon_star5);
            mWeaponTV.setText(weapon.getName());
            mWeaponIV.setImageDrawable(getDrawable(2, weapon.getId(),
                    weapon.getIcon(),weapon.getCategory()));
            // maxstar sets how many star slots show and star sets how many of them are filled, so
            // star should not exceed maxstar.
            int mShowStar = Integer.parseInt(weapon.getMaxstar());
            int mBrokenStar = Integer.parseInt(weapon.getStar());
            // Example: maxstar 4 and star 2 draw empty stars in slots 0 to 3, clear slot 4, then
            // the loop below fills slots 0 and 1.
            for (int i = 0; i < mShowStar; i++) {
                mWeaponStarIV[i]
                        .setImageDrawable(getDrawable(R.drawable.icon_weapon_star_empty));
            }
            for (int j = mShowStar; j < 5; j++) {
                mWeaponStarIV[j].setImageDrawable(null);
            }
            // Isdamaged "1" means filled stars use the broken image and the marker is shown; any
            // other value uses the normal star and clears the marker.
            if (weapon.getIsdamaged().equals("1")) {
                mWeaponBrokenIV.setImageDrawable(getDrawable(R.drawable.icon_weapon_broken));
                for (int j = 0; j < mBrokenStar; j++) {
                    mWeaponStarIV[j]
                            .setImageDrawable(getDrawable(R.drawable.icon_weapon_star_broken));
                }
            } else {
                mWeaponBrokenIV.setImageDrawable(null);
                for (int j = 0; j < mBrokenStar; j++) {
                    mWeaponStarIV[j]
                            .setImageDrawable(getDrawable(R.drawable.icon_weapon_star));
                }
            }
            return muView;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        setItemView(v, position);
    }

    private void setItemView(View v, int position) {
        // The position indexes mEntries directly, so it must be within the current list.
        Weapon weaponnew = (Weapon) mEntries.get(position);
        // Without a loaded profile nothing changes, including the selection, so equip and destroy
        // keep using the earlier weapon.
        if(weaponnew != null
                && Config.profile_1p != null){
        	this.weapon = weaponnew;
	     // set equipment
	        if (weapon.getId().equals(Config.profile_1p.getItemid())) {		// 判断武器是否被装备
	            equaipBtn.setVisibility(View.INVISIBLE);
	            equipStatusTV.setVisibility(View.VISIBLE);
	        } else {
	            equaipBtn.setVisibility(View.VISIBLE);
	            equipStatusTV.setVisibility(View.INVISIBLE);
	        }
	        // set rank description
	        String rankDescription = String.format(
	                getString(R.string.weapon_rank_description), weapon.getReqrank());
	        weaponRankDescriptionTV.setText(rankDescription);
	        int myRank;
	        try {
	            // A rank that is not a number counts as 0, so a weapon whose own required rank
	            // parses is shown as above the player's rank.
	            myRank = Integer.parseInt(Config.profile_1p.getRank());
	        } catch (Exception e) {
	            e.printStackTrace();
	            myRank = 0;
	        }
	        int reqRank;
	        try {
	            reqRank = Integer.parseInt(weapon.getReqrank());
	        } catch (Exception e) {
	            e.printStackTrace();
	            reqRank = 0;
	        }
	        // Example: required rank 10 and player rank 8 color the text red; equal or lower ranks
	        // leave it white.
	        if (reqRank > myRank) {
	            weaponRankDescriptionTV.setTextColor(Color.RED);
	        } else {
	            weaponRankDescriptionTV.setTextColor(Color.WHITE);
	        }
	        // set grade description
	        String gradeDescription = String.format(
	                getString(R.string.weapon_grade_description),
	                weapon.getReqgrade(),
	                HeatonUtil.getGradeType(WeaponActivity.this,weapon.getCategory()));
	        // This text is kept current even though onCreate hides this view.
	        weaponGradeDescriptionTV.setText(gradeDescription);
	        weaponGradeDescriptionTV.setTextColor(Color.WHITE);
	        is.setImageResource(HeatonUtil.getWeaponBigIcon(WeaponActivity.this, weaponnew.getId()));
	        if(v.getId() == v.getId()){
	        	// Clears every visible gallery child's background before highlighting the clicked
	        	// view, so only one item looks selected.
	        	for (int i = 0; i < viewGroup.getChildCount(); i++) {
	        		View childAt = viewGroup.getChildAt(i);
	        		childAt.setBackgroundDrawable(null);
				}
	        }
	        v.setBackgroundResource(R.drawable.weapon_selected);
	        view1.setVisibility(View.VISIBLE);
	        

	        textView1.setText(weapon.getName());
	        textView2.setText(weapon.getName());
	        // Integer math gives a percentage rounded down, for example 30 experience of 120
	        // needed gives 3000 / 120 = 25.
	        int exp = Integer.parseInt(weapon.getExperience()) * 100/ Integer.parseInt(weapon.getNextexperience());
	        textWeaponExp1.setText("武器经验 "+exp+"%");
	        textWeaponExp2.setText("武器经验 "+exp+"%");
	        String strAttackTemp = getString(R.string.weapon_attack);
	        String strDefenceTemp = getString(R.string.weapon_defense);
	        String strOccTemp = getString(R.string.weapon_rock);
	        String strAgilityTemp = getString(R.string.weapon_angile);
	        String attack = String.format(strAttackTemp, weapon.getLethality());
	        String defence = String.format(strDefenceTemp, weapon.getParry());
	        String rock = String.format(strOccTemp, weapon.getCrits());
	        String angile = String.format(strAgilityTemp, weapon.getAgility());
	        attr1.setText(attack);
	        attr2.setText(defence);
	        attr3.setText(rock);
	        attr4.setText(angile);

	        weaponInfo.setText(weapon.getDescription());

	        // Every new selection starts on the first description panel, whichever one was open
	        // before.
	        view2.setVisibility(View.INVISIBLE);
	        view1.setVisibility(View.VISIBLE);
        }
    }

    class ViewHolder {
        TextView lableTV;
        ImageView iconIV;
        View backgroundV;
    }

    /**
     * Wraps a request in an OK and cancel dialog with the given title and message; only OK passes
     * the runnable to the one-argument doAsync, and cancel drops it.
     */
    @Override
    protected void doAsync(final Runnable doAsync, String title,
    		String message) {
    		new BaseAlertDialog.Builder(this)
    			.setIcon(android.R.drawable.ic_dialog_info)
    			.setTitle(title)
    			.setMessage(message)
    			.setPositiveButton(android.R.string.ok,
    		            new DialogInterface.OnClickListener() {

    		                @Override
    		                public void onClick(DialogInterface dialog, int which) {
    		                	doAsync(doAsync);
    		                }
    		            }).setNegativeButton(android.R.string.cancel, null).create().show();
    		}
}
