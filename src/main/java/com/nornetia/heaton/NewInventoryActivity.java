/*
 * Hosts a three-tab inventory screen as an ActivityGroup. The weapon, material and composite
 * buttons each empty the FrameLayout container and embed the decor view of a child activity
 * started through the LocalActivityManager under a fixed id. Only the pressed tab is marked
 * selected, and the weapon tab is shown on creation. A shared listener handles back and home: it
 * plays a sound through BaseActivity's static SoundPool, then finishes or returns to
 * IndexActivity. Each tab listener touches the other two buttons, so all three must be assigned in
 * onCreate before any click.
 */
package com.nornetia.heaton;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nornetia.app.BaseActivity;
import com.nornetia.heaton.config.Config;

public class NewInventoryActivity extends ActivityGroup {
    /**
     * Parent for the current child activity's view. Every tab switch empties it before adding the
     * new view, so it holds one child at a time.
     */
    private FrameLayout container = null;
    private Button weaponBtn;
    private Button materialBtn;
    private Button compositeBtn;
    private Button mBtnBack;
    private Button mBtnHome;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Volume is read from Config on each click, so a changed setting applies to the next
            // sound. It is passed for both the left and right channels, with priority 1, no loop
            // and normal rate.
            int volume = Config.getVolume(NewInventoryActivity.this);
            switch (id) {
                case R.id.button_back:
                    BaseActivity.mSoundPool.play(BaseActivity.mSoundPoolMap.get(R.raw.button_back), volume, volume, 1, 0, 1f);
                    finish();
                    break;
                case R.id.button_home:
                    BaseActivity.mSoundPool.play(BaseActivity.mSoundPoolMap.get(R.raw.button_home), volume, volume, 1, 0, 1f);
                    Intent intent = new Intent(NewInventoryActivity.this, IndexActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing IndexActivity in the task and
                    // closes the activities above it, instead of stacking a new copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                // Other ids are ignored, since only the back and home buttons are given this
                // listener.
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newinventory);

        container = (FrameLayout) findViewById(R.id.containerBody);
        weaponBtn = (Button) findViewById(R.id.weapon);
        weaponBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showWeapons();

                // After the view swap, the weapon tab is marked selected and the other two are
                // cleared.
                materialBtn.setSelected(false);
                compositeBtn.setSelected(false);
                weaponBtn.setSelected(true);
            }
        });
        materialBtn = (Button) findViewById(R.id.data);
        materialBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                container.removeAllViews();
                // The fixed id "MaterialActivity" lets the LocalActivityManager return the already
                // running child when the same intent is started again, instead of creating a new
                // one.
                container.addView(getLocalActivityManager()
                        .startActivity("MaterialActivity",
                                new Intent(NewInventoryActivity.this,
                                        MaterialActivity.class))
                        .getDecorView());

                materialBtn.setSelected(true);
                compositeBtn.setSelected(false);
                weaponBtn.setSelected(false);
            }
        });

        compositeBtn = (Button) findViewById(R.id.mix);
        compositeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                container.removeAllViews();
                container.addView(getLocalActivityManager()
                        .startActivity("CompositeActivity",
                                new Intent(NewInventoryActivity.this,
                                        CompositeActivity.class))
                        .getDecorView());
                materialBtn.setSelected(false);
                compositeBtn.setSelected(true);
                weaponBtn.setSelected(false);
            }
        });
        // Weapons is the default tab. It is shown and marked selected directly, because no click
        // happens here.
        showWeapons();
        weaponBtn.setSelected(true);

        mBtnBack = (Button) findViewById(R.id.button_back);
        mBtnBack.setOnClickListener(mOnClickListener);

        mBtnHome = (Button) findViewById(R.id.button_home);
        mBtnHome.setOnClickListener(mOnClickListener);

        // The newinventory layout must contain a view with android.R.id.title, which receives the
        // activity's title.
        TextView titleView = (TextView) findViewById(android.R.id.title);
        titleView.setText(getTitle());
    }

    /**
     * Shared by the weapon tab listener and onCreate. It swaps the container's content for the
     * decor view of the WeaponActivity child.
     */
    private void showWeapons() {
        container.removeAllViews();
        container.addView(
                getLocalActivityManager()
                        .startActivity("WeaponActivity",
                                new Intent(NewInventoryActivity.this,
                                        WeaponActivity.class))
                        .getDecorView()
                );
    }
}
