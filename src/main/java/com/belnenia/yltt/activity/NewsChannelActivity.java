/*
 * Lets the user edit the news channel lists in memory, and saves them only when leaving with Back.
 * Both lists are loaded from DbService at start. Tapping one of my channels moves it to the other
 * list unless it is locked, and a long press moves it up one slot; tapping another channel appends
 * it to mine. onChanged marks the edit and refreshes both adapters. If anything changed,
 * onBackPressed rewrites the channel table, renumbers the order and starts SendChannelTask.
 */
package com.belnenia.yltt.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.entity.NewsChannelItemInfo;
import com.belnenia.yltt.service.DbService;
import com.belnenia.yltt.service.task.SendChannelTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道管理：我的频道点击删除、长按上移，更多频道点击添加。返回时保存到本地并上传，有改动时 RESULT_OK
 */
public class NewsChannelActivity extends BaseActivity {

    private ArrayList<NewsChannelItemInfo> mMyList;
    private ArrayList<NewsChannelItemInfo> mOtherList;
    private ArrayAdapter<NewsChannelItemInfo> mMyAdapter;
    private ArrayAdapter<NewsChannelItemInfo> mOtherAdapter;
    /**
     * Set by any move and never cleared. Moving a channel and then moving it back still counts as
     * a change.
     */
    private boolean mChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_channel);
        ((TextView) findViewById(R.id.head_layout_tv)).setText("频道管理");
        mMyList = DbService.getInstance().selectUserChannel();
        mOtherList = DbService.getInstance().selectOtherChannel();
        mMyAdapter = newAdapter(mMyList);
        mOtherAdapter = newAdapter(mOtherList);
        ListView myLv = (ListView) findViewById(R.id.lv_my_channel);
        ListView otherLv = (ListView) findViewById(R.id.lv_other_channel);
        myLv.setAdapter(mMyAdapter);
        otherLv.setAdapter(mOtherAdapter);
        myLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isLocked(mMyList.get(position))) {
                    showToast("该频道不能删除");
                    return;
                }
                // Removes the channel from my list and appends it to the end of the other list in
                // one step.
                mOtherList.add(mMyList.remove(position));
                onChanged();
            }
        });
        myLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    // Swaps the row with the one above it: a long press on position 3 moves it to
                    // 2. Position 0 is left alone. Returning true consumes the long press, so no
                    // click follows.
                    mMyList.add(position - 1, mMyList.remove(position));
                    onChanged();
                }
                return true;
            }
        });
        otherLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Added channels always go to the end of my list.
                mMyList.add(mOtherList.remove(position));
                onChanged();
            }
        });
    }

    private ArrayAdapter<NewsChannelItemInfo> newAdapter(List<NewsChannelItemInfo> list) {
        return new ArrayAdapter<NewsChannelItemInfo>(this, android.R.layout.simple_list_item_1, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                NewsChannelItemInfo info = getItem(position);
                // The name replaces ArrayAdapter's default toString text, and locked channels get
                // the fixed suffix.
                tv.setText(isLocked(info) ? info.getName() + "（固定）" : info.getName());
                return tv;
            }
        };
    }

    private boolean isLocked(NewsChannelItemInfo info) {
        // The null check must come first, because comparing with 1 unboxes the value. Only exactly
        // 1 counts as locked.
        return info.getLocked() != null && info.getLocked() == 1;
    }

    private void onChanged() {
        mChanged = true;
        mMyAdapter.notifyDataSetChanged();
        mOtherAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        if (mChanged) {
            // 表中顺序即频道顺序
            DbService db = DbService.getInstance();
            // The whole table is cleared and rebuilt from the two in-memory lists.
            db.deleteAllChannel();
            for (int i = 0; i < mMyList.size(); i++) {
                // orderId follows the current 0-based list position after all the moves.
                mMyList.get(i).setOrderId(i);
            }
            // The two lists are written with different flag values, 1 for my channels and 0 for
            // the others.
            db.insertChannelList(mMyList, 1);
            db.insertChannelList(mOtherList, 0);
            new SendChannelTask().execute();
            // The result is set before super.onBackPressed finishes the activity, so the caller
            // receives RESULT_OK.
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }
}
