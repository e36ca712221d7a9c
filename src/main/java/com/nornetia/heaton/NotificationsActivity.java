/*
 * Lists system notifications on a BaseAdapterActivity. onPrepareData requests the URL that Config
 * derives from the layout id, binds the "piglist" entries into Notification models and posts
 * REFRESH. A failed request posts NO_MESSAGE instead. onHandleMessage intercepts NO_MESSAGE to
 * reveal the empty-state text and passes every other message to the base class. getItemView
 * recycles rows through ViewHolder tags and fills each row from mListData.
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

public class NotificationsActivity extends BaseAdapterActivity {

    private TextView tvMedalWipe;
    /**
     * Custom message code, checked in onHandleMessage before the base handler sees the message.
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
        // Inflating with a null root and attachToRoot false returns the row itself. The holder is
        // stored as the row's tag, so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.list_item_message, null, false);
            holder = new ViewHolder();

            holder.labelTV = (TextView) convertView.findViewById(R.id.label);
            holder.iconIV = (ImageView) convertView.findViewById(R.id.icon);
            holder.dateTV = (TextView) convertView.findViewById(R.id.date);
            holder.contentTV = (TextView) convertView.findViewById(R.id.content);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Notification item = (Notification) mListData.get(position);
        
        holder.iconIV.setImageResource(R.drawable.ic_message_system);
        // The icon is set but hidden on every bind, so rows show only the label, date and content.
        holder.iconIV.setVisibility(View.GONE);
        holder.labelTV.setText(R.string.notification_system_message);

        // dateline holds seconds as a numeric string, and multiplying by 1000 gives milliseconds:
        // "60" becomes 60000. The text is relative to the current time.
        holder.dateTV.setText(DateUtils.getRelativeTimeSpanString(Long.parseLong(item.getDateline()) * 1000));

        holder.contentTV.setText(item.getPigcontent());
        return convertView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // tv_medalwipe serves as the empty-state text and is made visible only on NO_MESSAGE.
        tvMedalWipe = (TextView) findViewById(R.id.tv_medalwipe);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // Only NO_MESSAGE is handled here. REFRESH and every other code go to the base class.
        if (msg.what == NO_MESSAGE) {
            tvMedalWipe.setVisibility(View.VISIBLE);
            tvMedalWipe.setText(getString(R.string.no_system_message));
        } else {
            super.onHandleMessage(msg);
        }

    }

    @Override
    protected void onPrepareData() {
        doAsync(new BaseActivity.Request(Config.getUrl(mLayoutResId)) {

            @Override
            protected void onFailure(Map<?, ?> data) {
                // A failed request is shown to the user as having no system messages.
                sendMessage(NO_MESSAGE);
            }

            @Override
            protected void onSuccess(Map<?, ?> data) {
                mEntries.clear();
                // REFRESH is sent only after mEntries holds the newly bound list.
                mEntries = (ArrayList) JsonUtils.bindDataList(data.get("piglist"), Notification.class);

                sendMessage(REFRESH);
            }
        });
    }
}
