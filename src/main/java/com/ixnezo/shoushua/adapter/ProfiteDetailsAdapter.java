/*
 * Feeds a list of ProfiteDetailsData records to a list view, one row per record. getView inflates
 * a row only when no recycled row is given, caches its child views in a ViewHolder kept as the
 * row's tag, and then fills the icon, label, signed amount and reason from the record at that
 * position. Rows alternate background colour by position parity. The list is supplied by the
 * two-argument constructor, and getCount, getItem and getView all read it directly.
 */
package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnezo.shoushua.data.ProfiteDetailsData;
import com.ixnezo.shoushua.utils.Utils;
import com.xiumin.shoushua.R;

import java.util.ArrayList;

public class ProfiteDetailsAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ProfiteDetailsData> mDatas;

	/**
	 * This constructor leaves mDatas null, so getCount and getView need the two-argument
	 * constructor before the adapter is attached.
	 */
	public ProfiteDetailsAdapter(Context context) {
		this.context = context;
	}

	public ProfiteDetailsAdapter(Context context,
			ArrayList<ProfiteDetailsData> mDatas) {
		this.context = context;
		// The caller's list is stored by reference, so the caller's later edits show up after
		// notifyDataSetChanged.
		this.mDatas = mDatas;
	}
	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.profite_details_item, null);
			holder.profite_name = (TextView) convertView.findViewById(R.id.profite_name);
			holder.profite_amount = (TextView) convertView.findViewById(R.id.profite_amount);
			holder.profite_content = (TextView) convertView.findViewById(R.id.profite_content);
			holder.profite_img = (ImageView) convertView.findViewById(R.id.profite_img);
			holder.profite_item_ll = (LinearLayout) convertView.findViewById(R.id.profite_item_ll);
			// Storing the holder as the tag lets recycled rows skip the findViewById lookups in
			// the else branch.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		ProfiteDetailsData detail = mDatas.get(position);
		// Positions are never negative, so the two branches cover every row: for example, position
		// 4 gets color_f and position 3 gets home_bg.
		if (position %2 == 0 ) {
			holder.profite_item_ll.setBackgroundColor(context.getResources().getColor(R.color.color_f));
		}else if (position % 2 == 1) {
			holder.profite_item_ll.setBackgroundColor(context.getResources().getColor(R.color.home_bg));
		}
		// Each biz type code picks its own icon and fixed label, and only the first matching
		// branch runs.
		if (detail.getBizType().equals("REDBAG")) {
			holder.profite_img.setImageResource(R.drawable.profite_hongbao);
			holder.profite_name.setText("任务奖励");
		}else if (detail.getBizType().equals("PAYMENT")) {
			holder.profite_img.setImageResource(R.drawable.profite_jiaoyi);
			holder.profite_name.setText("交易分润");
		}else if (detail.getBizType().equals("CASH")) {
			holder.profite_img.setImageResource(R.drawable.profite_tixian);
			holder.profite_name.setText("收益提现");
		}else if (detail.getBizType().equals("CASH_RATE")) {
			holder.profite_img.setImageResource(R.drawable.profite_tixianfanli);
			holder.profite_name.setText("提现返利");
		}else if (detail.getBizType().equals("UPGRADE")) {
			holder.profite_img.setImageResource(R.drawable.profite_shengji);
			holder.profite_name.setText("会员升级");
		}else if (detail.getBizType().equals("REWARD")) {
			holder.profite_img.setImageResource(R.drawable.profite_jifen);
			holder.profite_name.setText("商城积分");
		}else if (detail.getBizType().equals("SHOP")) {
			holder.profite_img.setImageResource(R.drawable.profite_shangcheng);
			holder.profite_name.setText("商城返利");
		}
		// Only CASH is shown with a minus sign and all other types with a plus. The amount passes
		// through Utils.formatDouble4 and gets the 元 suffix.
		if (detail.getBizType().equals("CASH")) {
			holder.profite_amount.setText("-"+Utils.formatDouble4(detail.getAmount())+"元");
		}else {
			holder.profite_amount.setText("+"+Utils.formatDouble4(detail.getAmount())+"元");
		}
		holder.profite_content.setText(detail.getReason());
		return convertView;
	}
	/**
	 * Holds the row's child views so they are looked up once per inflated row.
	 */
	private class ViewHolder {
		private TextView profite_name;
		private TextView profite_amount;
		private TextView profite_content;
		private ImageView profite_img;
		private LinearLayout profite_item_ll;
	}
}
