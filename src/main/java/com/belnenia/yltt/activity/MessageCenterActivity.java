/*
 * Lists locally stored messages and marks them read each time the screen comes to the front.
 * onCreate only wires the list, adapter and empty view. onResume refills the shared mList from
 * DbService, clears system notifications, flips the unread status in the database and sends a
 * local broadcast so other receivers can update their unread state.
 */
package com.belnenia.yltt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.common.adapter.MessageCenterAdapter;
import com.belnenia.yltt.common.util.NotifycationUtil;
import com.belnenia.yltt.entity.MessageCenterInfo;
import com.belnenia.yltt.service.DbService;

import java.util.ArrayList;

/**
 * 消息中心：本地保存的消息，打开即标记为已读
 */
public class MessageCenterActivity extends BaseActivity {

    /**
     * The adapter holds this same list object, so it is cleared and refilled in place rather than
     * replaced.
     */
    private ArrayList<MessageCenterInfo> mList = new ArrayList<MessageCenterInfo>();
    private MessageCenterAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        ((TextView) findViewById(R.id.head_layout_tv)).setText("消息中心");
        ListView lv = (ListView) findViewById(R.id.lv_message);
        lv.setEmptyView(findViewById(R.id.tv_empty));
        mAdapter = new MessageCenterAdapter(this, mList);
        lv.setAdapter(mAdapter);
        overridePendingTransition(R.anim.enter_righttoleft, R.anim.noanim);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded on every resume, so messages saved while the screen was in the
        // background appear on return.
        mList.clear();
        mList.addAll(DbService.getInstance().selectMessages());
        mAdapter.notifyDataSetChanged();
        NotifycationUtil.cancelAllNotify(mContext);
        DbService.getInstance().changeUnReadMessageStatus(false);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.belnenia.receiver.message.has.read"));
    }
}
