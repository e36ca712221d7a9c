/*
 * Lists battle reports on a BaseAdapterActivity. onPrepareData requests the URL that Config builds
 * from the layout id, binds the "piglist" entries into Notification models and posts REFRESH. A
 * failed request posts NO_MESSAGE. onHandleMessage turns NO_MESSAGE into visible no-battle-report
 * text and hands other messages to the base class. getItemView reuses rows through ViewHolder tags
 * and fills the label, date and content of each row.
 */
package com.nornetia.heaton;

import android.os.Bundle;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornetia.app.BaseActivity;
import com.nornetia.app.BaseAdapterActivity;
import com.nornetia.heaton.config.Config;
import com.nornetia.heaton.model.Notification;
import com.nornetia.util.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

public class PigsActivity extends BaseAdapterActivity {

    private TextView tvMedalWipe;
    /**
     * Custom message code that onHandleMessage intercepts before delegating to the base handler.
     */
    private final int NO_MESSAGE = 100000001;

    class ViewHolder {

        TextView contentTV;
        TextView dateTV;
        ImageView iconIV;
        TextView labelTV;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Only new rows are inflated and get a holder. Recycled rows carry their holder as the
        // tag, which avoids repeating the findViewById lookups.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.list_item_message, null, false);
            holder = new ViewHolder();

            holder.labelTV = (TextView) convertView.findViewById(R.id.label);
            holder.iconIV = (ImageView) convertView.findViewById(R.id.icon);
            // The icon is hidden once, when the row is inflated. Nothing here makes it visible
            // again, so recycled rows keep it hidden.
            holder.iconIV.setVisibility(View.GONE);
            holder.dateTV = (TextView) convertView.findViewById(R.id.date);
            holder.contentTV = (TextView) convertView.findViewById(R.id.content);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Notification item = (Notification) mListData.get(position);
        holder.iconIV.setImageResource(R.drawable.ic_message_pig);

        // Every row gets the same battle report label, and only the date and content vary per
        // item.
        holder.labelTV.setText(getString(R.string.pigs_battle_report));
        long currentTimeMillis = System.currentTimeMillis();
        // dateline holds seconds, and multiplying by 1000 gives milliseconds: "60" becomes 60000.
        // Parsing requires a numeric string.
        holder.dateTV.setText(DateUtils.getRelativeTimeSpanString(Long.parseLong(item.getDateline()) * 1000));
        holder.contentTV.setText(item.getPigcontent());
        return convertView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // tv_medalwipe holds the empty-state text and is made visible only when NO_MESSAGE
        // arrives.
        tvMedalWipe = (TextView) findViewById(R.id.tv_medalwipe);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // Only NO_MESSAGE is handled here. Every other code, including REFRESH, goes to the base
        // class.
        if (msg.what == NO_MESSAGE) {
            tvMedalWipe.setVisibility(View.VISIBLE);
            tvMedalWipe.setText(getString(R.string.no_battle_report));
        } else {
            super.onHandleMessage(msg);
        }

    }

    @Override
    protected void onPrepareData() {
        doAsync(new BaseActivity.Request(Config.getUrl(mLayoutResId)) {

            @Override
            protected void onFailure(Map<?, ?> data) {
                // Any failed request is shown as having no battle reports.
                sendMessage(NO_MESSAGE);
            }

            @Override
            protected void onSuccess(Map<?, ?> data) {
                mEntries.clear();
                // The bound "piglist" list is assigned before REFRESH is sent, so the refresh
                // works on the new entries.
                mEntries = (ArrayList) JsonUtils.bindDataList(data.get("piglist"), Notification.class);

                sendMessage(REFRESH);
            }
        });
    }
}
