/*
 * Lists credit records for MyJiFenMallActivity, with each row showing a record's type, its credits
 * prefixed with "+ " and its addtime as a formatted date. getView reuses rows through a ViewHodler
 * kept in each row's tag. setData swaps the list that getCount and getView read.
 */
package com.belnenia.yltt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.MyJiFenMallActivity;
import com.belnenia.yltt.entity.MallMinghXiMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class JiFenmingxiAdapter extends BaseAdapter {
    private ArrayList<MallMinghXiMode.MallMingXiData> integral_list;
    private Context mContext;
    private final MyJiFenMallActivity myJiFenMallActivity;

    public JiFenmingxiAdapter(MyJiFenMallActivity myJiFenMallActivity, ArrayList<MallMinghXiMode.MallMingXiData> integral_list) {
        this.integral_list = integral_list;
        this.myJiFenMallActivity = myJiFenMallActivity;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of failing.
        return integral_list == null ? 0 : integral_list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MallMinghXiMode.MallMingXiData lists = integral_list.get(position);
        ViewHodler hodler;
        // A new row gets a holder with its three text views looked up once; a recycled row reuses
        // the holder from its tag.
        if (convertView == null) {
            hodler = new ViewHodler();
            convertView = View.inflate(myJiFenMallActivity, R.layout.item_mingxi_list, null);
            hodler.order_type = (TextView) convertView.findViewById(R.id.order_type);
            hodler.order_number = (TextView) convertView.findViewById(R.id.order_number);
            hodler.order_time = (TextView) convertView.findViewById(R.id.order_time);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        hodler.order_type.setText(lists.type);
        // For example, 20 credits are shown as "+ 20".
        hodler.order_number.setText("+ " + lists.credits);
        hodler.order_time.setText(timedate(lists.addtime));
        return convertView;
    }

    public class ViewHodler {
        TextView order_type;
        TextView order_number;
        TextView order_time;
    }

    /**
     * Only replaces the list; the caller must call notifyDataSetChanged for the rows to refresh.
     */
    public void setData(ArrayList<MallMinghXiMode.MallMingXiData> mallDatas) {
        integral_list = mallDatas;
    }

    //格式化时间戳
    public static String timedate(String time) {
        // Treats time as whole seconds: "1500000000" becomes 1500000000000 ms and is formatted in
        // the device's default time zone. The 1000L keeps that multiplication in long, which int
        // would overflow. A null or non-numeric string, or one above Integer.MAX_VALUE, throws
        // NumberFormatException.
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Long.valueOf(time);
        int i = Integer.parseInt(time);
        String times = sdr.format(new Date(i * 1000L));
        return times;
    }
}
