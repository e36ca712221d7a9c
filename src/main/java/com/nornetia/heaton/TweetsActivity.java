/*
 * Shows a scrolling list of tweets: onPrepareData loads the first page, and onActivityResult loads
 * it again. Each tap on the footer "more" view appends the next page of 20. The fields start and
 * hasmore carry the paging state between these paths. Request callbacks update the entries and
 * that state, then post message codes that onHandleMessage and the base class handle, including
 * REFRESH. A receiver, registered from onStart to onStop, turns an explore-check broadcast into a
 * CHECK_EXPLOR message.
 */
package com.nornetia.heaton;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nornetia.app.BaseActivity;
import com.nornetia.app.BaseAdapterActivity;
import com.nornetia.heaton.config.Config;
import com.nornetia.heaton.model.Tweet;
import com.nornetia.util.HeatonUtil;
import com.nornetia.util.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

public class TweetsActivity extends BaseAdapterActivity {
    
    /**
     * True while more pages may exist; set false once a loaded page holds fewer than 20 items, and
     * reset to true when the first page is reloaded.
     */
    private boolean hasmore = true;
    
    /**
     * Count of pages fetched beyond the first; the offset sent is start * 20, and a first-page
     * reload resets it to 0.
     */
    private int start;
    
    /**
     * Broadcast action that mReceiver is registered for in onStart.
     */
    public static final String EXPLORE_CHECK = "check";
    
    /**
     * Private message codes handled in onHandleMessage, distinct from REFRESH and CHECK_EXPLOR,
     * which this class also sends.
     */
    private static final int NO_MORE = 90071;
    
    /**
     * Posted when a page comes back short, so the footer text is grayed.
     */
    private static final int CHANGE_STATUS = 90072;
    
    /**
     * Holds only the most recently fetched page; each successful footer load replaces it before
     * its items are appended to mEntries.
     */
    private ArrayList<Tweet> list = new ArrayList<Tweet>();
    
    /**
     * Footer label, null until addListHeaderAndFooter runs; the load callbacks test it before
     * posting CHANGE_STATUS.
     */
    private TextView moreTV;
    
    @Override
    protected void addListHeaderAndFooter() {
        super.addListHeaderAndFooter();
        View view = mLayoutInflater.inflate(R.layout.more_message, null);
        moreTV = (TextView) view.findViewById(R.id.more);
        moreTV.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (hasmore) {
                    // start is raised before the request, so the first tap asks for offset "20"
                    // and the next for "40", one page of 20 each.
                    start++;
                    doAsync(new BaseActivity.Request(Config.getMessageList(String.valueOf(start * 20))) {
                        
                        @Override
                        protected void onSuccess(Map<?, ?> context) {
                            list = (ArrayList<Tweet>) JsonUtils
                                    .bindDataList(context.get("weibolist"), Tweet.class);
                            if (!list.isEmpty()) {
                                mEntries.addAll(list);
                                // A short page is treated as the last: with 13 items, all 13 are
                                // appended, hasmore becomes false and the footer turns gray.
                                if (list.size() < 20 && moreTV != null) {
                                    hasmore = false;
                                    sendMessage(CHANGE_STATUS);
                                }
                                sendMessage(REFRESH);
                            } else {
                                // Rolls the page count back so the next tap asks for the same
                                // offset again: start goes from 2 to 1, and the retry requests
                                // "40" again.
                                start--;
                                sendMessage(NO_MORE);
                            }
                        }
                    });
                } else {
                    sendMessage(NO_MORE);
                }
            }
        });
        ((ListView) mAdapterView).addFooterView(view);
        mAdapter.notifyDataSetChanged();
    }
    
    @Override
    protected void addNavagationAndStatus() {
        // Empty override, so this screen adds nothing here.
        return;
    }
    
    @Override
    protected View getItemView(final int i, View convertView, ViewGroup group) {
        
        final Tweet tweet = (Tweet)mListData.get(i);
        String userid = tweet.getUserid();
        View v=null;
        // Tweets whose author id matches the signed-in profile use the right-hand row layout; all
        // others use the default layout.
        if(Config.profile_1p.getUserid().equals(userid)){
            v = mLayoutInflater.inflate(R.layout.list_item_tweet_right, null, false);
        }else{
            v = mLayoutInflater.inflate(R.layout.list_item_tweet, null, false);
        }
        
        ViewHolder holder = new ViewHolder();
        holder.label = (TextView) v.findViewById(R.id.label);
        holder.icon = (ImageView) v.findViewById(R.id.icon);
        holder.date = (TextView) v.findViewById(R.id.date);
        holder.iconFrame = (ImageView) v.findViewById(R.id.icon_frame);
        holder.content = (TextView) v.findViewById(R.id.content);
        String sex=tweet.getSex();
        
        holder.iconFrame.setImageResource(HeatonUtil.getIconFrame(sex));
        
        holder.icon.setImageDrawable(getDrawable(1, tweet.getUserid(), tweet.getAvatar(), sex));
        holder.icon.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The profile screen gets the user id through this static Config field rather than
                // through an Intent extra.
                Config.otherUserId = tweet.getUserid();
                startActivity(new Intent(TweetsActivity.this, ProfileActivity.class));
            }
        });
        
        holder.label.setText(tweet.getNickname());
        
        // The dateline is parsed as seconds and scaled to milliseconds: "1500" becomes 1500000. A
        // non-numeric value makes parseLong throw NumberFormatException.
        CharSequence ago = DateUtils.getRelativeTimeSpanString(Long.parseLong(tweet.getDateline()) * 1000);
        
        holder.date.setText((ago));
        holder.content.setText((tweet.getContent()));
        
        return v;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v("Hunter", "requestCode " + requestCode + " resultCode " + resultCode);
        // Reloads the first page after any result, whatever the request or result code. Like
        // onPrepareData, it resets start and hasmore to the first page.
        doAsync(new BaseActivity.Request(Config.getUrl(mLayoutResId)) {
            
            @Override
            protected void onSuccess(Map<?, ?> context) {
                mEntries.clear();
                hasmore = true;
                start = 0;
                // The cleared old list is replaced by a new one holding the first page; a result
                // under 20 items marks the end of paging.
                mEntries = (ArrayList) JsonUtils.bindDataList(context.get("weibolist"), Tweet.class);
                if (mEntries.size() < 20 && moreTV != null) {
                    sendMessage(CHANGE_STATUS);
                    hasmore = false;
                }
                
                sendMessage(REFRESH);
            }
        });
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        start = 0;
        // Set after super.onCreate returns.
        mViewId = R.layout.tweets;
        ((Button) findViewById(R.id.button_post)).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Request code 1; onActivityResult reloads the first page whatever code comes
                // back.
                startActivityForResult(new Intent(TweetsActivity.this, TweeteditActivity.class), 1);
            }
        });
        // A discovering flag of "1" on the profile starts an explore check as soon as the screen
        // is created.
        if (Config.profile_1p.getDiscovering().equals("1")) {
            sendMessage(CHECK_EXPLOR);
        }
    }
    
    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
        
            case NO_MORE:
                mAdapter.notifyDataSetChanged();
                if (moreTV != null) {
                    moreTV.setTextColor(Color.GRAY);
                }
                
                Toast.makeText(this, R.string.tweets_nomore, Toast.LENGTH_LONG).show();
                break;
            case CHANGE_STATUS:
                mAdapter.notifyDataSetChanged();
                // No null test is needed here, because CHANGE_STATUS is only posted after moreTV
                // has been checked for null.
                moreTV.setTextColor(Color.GRAY);
                break;
        }
        // Runs for every message, after the local cases, so the base class still handles REFRESH
        // and CHECK_EXPLOR.
        super.onHandleMessage(msg);
    }
    
    @Override
    protected void onPrepareData() {
        doAsync(new BaseActivity.Request(Config.getUrl(mLayoutResId)) {
            
            @Override
            protected void onSuccess(Map<?, ?> context) {
                mEntries.clear();
                hasmore = true;
                start = 0;
                mEntries = (ArrayList) JsonUtils.bindDataList(context.get("weibolist"), Tweet.class);
                if (mEntries.size() < 20 && moreTV != null) {
                    sendMessage(CHANGE_STATUS);
                    hasmore = false;
                }
                sendMessage(REFRESH);
            }
        });
    }
    
    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Sets the footer color from the paging state on each refresh: white while more pages may
        // load, gray once the end is reached.
        if (hasmore) {
            moreTV.setTextColor(Color.WHITE);
        } else {
            moreTV.setTextColor(Color.GRAY);
        }
    }
    
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(EXPLORE_CHECK)) {
                // Raises the shared flag before posting, so the message handler sees it set.
                Config.showcheck = true;
                sendMessage(CHECK_EXPLOR);
            }
        }
    };
    
    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter(EXPLORE_CHECK);
        registerReceiver(mReceiver, filter);
    }
    
    @Override
    protected void onStop() {
        // Unregistered before the base onStop runs, matching the registration made in onStart.
        unregisterReceiver(mReceiver);
        super.onStop();
    }
    
    /**
     * Holds references to the row's child views; getItemView fills a new one for each row it
     * builds.
     */
    class ViewHolder {
        TextView label;
        ImageView icon;
        ImageView iconFrame;
        TextView date;
        TextView content;
    }
    
}
