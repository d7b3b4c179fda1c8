/*
 * Shows a list of city or region entries for editing profile data, one row per CityInfo, built
 * through a cached ViewHolder. Each row's region name, selected mark, "more" arrow and optional
 * header label come from fields of the entry: "1" in flag or hasMore shows the matching view. When
 * the adapter's type is 3, entries with showType "1" also show a header whose label is picked by
 * region_type.
 */
package com.belnenia.yltt.common.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.entity.BaseInfo;
import com.belnenia.yltt.entity.CityInfo;

import java.util.List;

/**
 * 修改资料城市
 */
public class CitySelectAdapter extends BaseAdapter {
	/**
	 * Header labels picked by region_type parsed as an int: "0" gives the first label and "2" the
	 * last.
	 */
	private final String[] WORK_TITLE_ARRAY = { "护士", "医生", "未知" };
	private List<CityInfo> list;
	private LayoutInflater inflater;
	/**
	 * Only the value 3 turns on the header row in getView; any other value always hides it.
	 */
	private int type;

	public CitySelectAdapter(Context context, List<CityInfo> list, int type) {
		this.list = list;
		this.type = type;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public BaseInfo getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		CityInfo cDto = this.list.get(position);
		// The row is inflated and its child views looked up only once; a recycled row gets its
		// holder back from the view tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_usercenter_update_info_item, null);
			holder = new ViewHolder();
			holder.typeView = convertView.findViewById(R.id.city_layout1);
			holder.typeTv = (TextView) convertView.findViewById(R.id.city_layout1_tv);
			holder.nameTv = (TextView) convertView.findViewById(R.id.city_layout2_tv1);
			holder.selectedTv = (TextView) convertView.findViewById(R.id.city_layout2_tv2);
			holder.hasMoreImg = (ImageView) convertView.findViewById(R.id.city_layout2_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every field is set in both branches because a recycled row still carries the visibility
		// left by whatever row it showed before.
		if (type == 3 && "1".equals(cDto.showType)) {
			holder.typeTv.setText(WORK_TITLE_ARRAY[Integer.parseInt(cDto.region_type)]);
			holder.typeView.setVisibility(View.VISIBLE);
		} else {
			holder.typeView.setVisibility(View.GONE);
		}
		holder.nameTv.setText(cDto.region_name);
		if ("1".equals(cDto.flag)) {
			holder.selectedTv.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the mark's space in the layout, while the arrow below uses GONE and
			// gives its space up.
			holder.selectedTv.setVisibility(View.INVISIBLE);
		}

		if ("1".equals(cDto.hasMore)) {
			holder.hasMoreImg.setVisibility(View.VISIBLE);
		} else {
			holder.hasMoreImg.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		View typeView;

		TextView typeTv;

		TextView nameTv;

		TextView selectedTv;

		ImageView hasMoreImg;
	}

}
