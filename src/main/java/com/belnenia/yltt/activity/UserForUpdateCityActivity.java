/*
 * Shows one level of a region picker whose rows come from the local database as children of the
 * "parentId" extra. Choosing a row with more levels opens this same activity for that row.
 * Choosing a final row broadcasts its id and finishes. Each level closes itself when its child
 * returns RESULT_OK, so the stack of picker screens unwinds back to the first caller.
 */
package com.belnenia.yltt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.common.adapter.CitySelectAdapter;
import com.belnenia.yltt.entity.CityInfo;
import com.belnenia.yltt.entity.UserInfo;
import com.belnenia.yltt.service.DbService;

import java.util.ArrayList;
import java.util.List;

public class UserForUpdateCityActivity extends BaseActivity {
    private List<CityInfo> currentCityData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter_update_city);
        initData();
        initView();
        overridePendingTransition(R.anim.enter_righttoleft,R.anim.noanim);
    }

    private void initData() {
        UserInfo userInfo = getCurrentUser();
        List<CityInfo> allCtiyData = DbService.getInstance().selectCityDtoList(getIntent()
                                                                                       .getStringExtra("parentId"));
        currentCityData = new ArrayList<>();
        // A row gets flag "1" when its region_id equals the user's province, city or area. With no
        // current user, no row is marked, and every row is kept either way.
        for (CityInfo dto : allCtiyData) {
            if (userInfo != null && (dto.region_id.equals(userInfo.getProvince()) || dto.region_id.equals(
                    userInfo.getCity()) || dto.region_id.equals(userInfo.getArea()))) {
                dto.flag = "1";
            }
            currentCityData.add(dto);
        }
    }

    private void initView() {
        ((TextView) findViewById(R.id.head_layout_tv)).setText("地区");
        ListView cityListView = (ListView) findViewById(R.id.listView);
        CitySelectAdapter cityAdapter = new CitySelectAdapter(mContext, currentCityData, -1);
        cityListView.setAdapter(cityAdapter);
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // hasMore is compared with "1" as a string, with the literal first, so a null
                // hasMore counts as a final row.
                if ("1".equals(currentCityData.get(pos).hasMore)) {
                    Intent it = new Intent(mContext, UserForUpdateCityActivity.class);
                    it.putExtra("parentId", currentCityData.get(pos).region_id);
                    startActivityForResult(it, 1);
                } else {
                    // setResult(RESULT_OK) is what makes the parent levels close after this
                    // broadcast.
                    Intent it = new Intent("com.change.user.city");
                    it.putExtra("area", currentCityData.get(pos).region_id);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(it);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For example, with province, city and area screens, picking on the area screen returns
        // RESULT_OK to the city screen, which finishes with RESULT_OK, and the province screen
        // does the same. After a back press no result is set, so the parent stays open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }
}
