/*
 * Shows a place screen as an ActivityGroup whose FrameLayout hosts one of ForturnActivity,
 * PlaceActivity or TweetsActivity, chosen by the three tab buttons in btn. onCreate binds the
 * views, picks the role animation from the player's sex, embeds the default child and fills the
 * place header from Config.poi. onResume refreshes the activity count from Config.profile_1p. One
 * listener built in initViews serves the tabs as well as back and home. Both onCreate and onResume
 * return early when Config.profile_1p is null.
 */
package com.nornetia.heaton;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nornetia.app.BaseActivity;
import com.nornetia.heaton.config.Config;
import com.nornetia.heaton.model.Poi;
import com.nornetia.util.HeatonUtil;

public class NewPoisActivity extends ActivityGroup {
    private FrameLayout container = null;
    /**
     * Tab buttons in the order fight, place, tweet, with index 0 as the default tab. setSelected
     * and setButtonState loop over all three slots, so every slot must be filled before they run.
     */
    private Button[] btn = new Button[3];
    private Button mBtnBack;
    private Button mBtnHome;

    private ProgressBar rolePB;
    private  TextView movementTV;
    
    /**
     * Groups the place header views. onCreate fills its fields before refreshPoiViews reads them.
     */
    private PoiViewHolder poiV = new PoiViewHolder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newpois);
        
        TextView titleView = (TextView) findViewById(android.R.id.title);
        titleView.setText(getTitle());

        btn[0] = (Button) findViewById(R.id.fight);
        btn[1] = (Button) findViewById(R.id.place);
        btn[2] = (Button) findViewById(R.id.tweet);
        container = (FrameLayout) findViewById(R.id.containerBody);

        mBtnBack = (Button) findViewById(R.id.button_back);
        mBtnHome = (Button) findViewById(R.id.button_home);
        rolePB = (ProgressBar)findViewById(R.id.role);
        movementTV = (TextView)findViewById(R.id.bottomtab_action_content);
        
        poiV.iconIV = (ImageView)findViewById(R.id.iv_poi_icon);
        poiV.ratingBar = (RatingBar)findViewById(R.id.rb_poi_rating);
        poiV.nameTV = (TextView)findViewById(R.id.tv_poi_name);
        poiV.addressTV = (TextView)findViewById(R.id.tv_poi_address);
        poiV.typeTV = (TextView)findViewById(R.id.tv_poi_type);
        
        // With no profile, onCreate stops here: no child is embedded, no click listener is
        // attached and the header stays empty.
        if(Config.profile_1p==null)return;
        
        // Sex "1" selects the role_1 animation, and any other value selects role_0. getSex must
        // not return null, since equals is called on it.
        if (Config.profile_1p.getSex().equals("1")) {
            rolePB.setIndeterminateDrawable(getResources().getDrawable(R.anim.role_1));
        } else {
            rolePB.setIndeterminateDrawable(getResources().getDrawable(R.anim.role_0));
        }

        // 默认选中
        addChildView(ForturnActivity.class);
        setSelected(btn[0]);

        // Listeners are attached only after the default tab is shown, so the first child is
        // embedded without going through the click path.
        initViews();

        refreshPoiViews();
    }

    @Override
    protected void onDestroy() {
        btn = null;
        poiV = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        if(Config.profile_1p==null)return;
        
        // Shows current over maximum activity, for example 8/20 when getActivity gives 8 and
        // getMaxactivity gives 20. It runs on every resume, so the value updates when this screen
        // comes back to the front.
        movementTV.setText(Config.profile_1p.getActivity() + "/" + Config.profile_1p.getMaxactivity());
    }

    private void initViews() {

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // sucss stays true for the tab ids and for home. Only back clears it, so a
                // finishing activity never embeds a child.
                boolean sucss = true;
                Class<?> class1 = null;
                switch (view.getId()) {
                    case R.id.fight:
                        class1 = ForturnActivity.class;
                        break;
                    case R.id.place:
                        class1 = PlaceActivity.class;
                        break;
                    case R.id.tweet:
                        class1 = TweetsActivity.class;
                        break;

                    case R.id.button_back:
                        int volume = Config.getVolume(NewPoisActivity.this);
                        BaseActivity.mSoundPool.play(BaseActivity.mSoundPoolMap.get(R.raw.button_back), volume, volume, 1, 0, 1f);
                        finish();
                        sucss = false;
                        break;

                    case R.id.button_home:
                      // volume was declared in the back case and is reused here, because all cases
                      // of a switch share one scope. It is assigned before use in each case.
                      volume = Config.getVolume(NewPoisActivity.this);
                      BaseActivity.mSoundPool.play(BaseActivity.mSoundPoolMap.get(R.raw.button_home), volume, volume, 1, 0, 1f);
                      Intent intent = new Intent(NewPoisActivity.this, IndexActivity.class);
                      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                      startActivity(intent);
                      break;
                }

                // Home leaves class1 null, so only the three tab ids reach addChildView and
                // setSelected.
                if (sucss && class1 != null) {
                    addChildView(class1);
                    setSelected(view);
                }
            }
        };

        mBtnBack.setOnClickListener(listener);

        mBtnHome.setOnClickListener(listener);
        
        for (Button button : btn) {
            button.setOnClickListener(listener);
        }
    }

    /**
     * Replaces the container's content with the child's decor view. The class's simple name is the
     * LocalActivityManager id, so each child class has one id and is reused when started again
     * with the same intent.
     */
    private void addChildView(Class<?> class1) {
        container.removeAllViews();
        Intent intent = new Intent(NewPoisActivity.this, class1);
        View decorView = getLocalActivityManager().startActivity(class1.getSimpleName(), intent).getDecorView();
        container.addView(decorView);
    }

    /**
     * 按钮状态
     * 
     * @param flag
     */
    protected void setButtonState(boolean flag) {
        // Enables or disables all three tabs together. Back and home are left unchanged.
        for (Button button : btn) {
            button.setEnabled(flag);
        }
    }
    
    
    /**
     * 刷新poi视图
     */
    private void refreshPoiViews(){
        // Returns without touching the header when Config holds no place.
        if(Config.poi==null)return;
        
        Poi poi = Config.poi;
        poiV.nameTV.setText(poi.getPoi_name());

        String typeId = poi.getType_id();
        // HeatonUtil maps the type id to a drawable resource id for the icon.
        poiV.iconIV.setImageResource(HeatonUtil.getPoiIcon(this, typeId));
        poiV.addressTV.setText(poi.getAddress());
        poiV.typeTV.setText(poi.getType_name());
        // getHot must hold an integer string. For example, "3" gives three stars with all three
        // filled, while a decimal would make Integer.parseInt throw.
        poiV.ratingBar.setNumStars(Integer.parseInt(poi.getHot()));
        poiV.ratingBar.setRating(Float.parseFloat(poi.getHot()));
    }

    /**
     * Holds the header views so they are looked up once, in onCreate.
     */
    class PoiViewHolder{

        ImageView iconIV;
        TextView nameTV;
        RatingBar ratingBar;
        TextView addressTV;
        TextView typeTV;
    }

    /**
     * Compares by reference: the clicked button is selected and the others are cleared. A view
     * that is not one of the tabs, such as back, would leave all three unselected.
     */
    private void setSelected(View view) {
        for (Button button : btn) {
            if (button == view) {
                button.setSelected(true);
            } else {
                button.setSelected(false);
            }
        }
    }
}
