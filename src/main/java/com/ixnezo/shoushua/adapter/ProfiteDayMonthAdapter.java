/*
 * Adapts profit detail beans to rows showing date, weekday and amount. Rows are reused through a
 * ViewHolder kept in the view tag. The date and weekday strings are shown as received. The amount
 * is formatted by Utils.formatDouble4 and prefixed with a plus sign.
 */
package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnezo.shoushua.data.ProfiteDayMonth;
import com.ixnezo.shoushua.utils.Utils;
import com.xiumin.shoushua.R;

import java.util.ArrayList;

/**
 * Profit per day (or month) row: date, weekday and the amount earned.
 */
public class ProfiteDayMonthAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ProfiteDayMonth.ProfitDetailVoBean> mDatas;

    public ProfiteDayMonthAdapter(Context context, ArrayList<ProfiteDayMonth.ProfitDetailVoBean> mDatas) {
        this.context = context;
        // The list is stored by reference; the adapter shows its current contents after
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
        // The position is used as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated only when there is no recycled row; the three text views are looked up once
            // and kept in the holder.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_profite_day_month, null);
            holder.date = (TextView) convertView.findViewById(R.id.item_profit_date);
            holder.week = (TextView) convertView.findViewById(R.id.item_profit_week);
            holder.amt = (TextView) convertView.findViewById(R.id.item_profit_amt);
            convertView.setTag(holder);
        } else {
            // A recycled row brings its holder from the tag, so no lookups are repeated.
            holder = (ViewHolder) convertView.getTag();
        }
        ProfiteDayMonth.ProfitDetailVoBean bean = mDatas.get(position);
        holder.date.setText(bean.getProfitDate());
        holder.week.setText(bean.getProfitWeek());
        // Every amount is shown as "+" followed by the text formatDouble4 returns, whatever the
        // amount's sign.
        holder.amt.setText("+" + Utils.formatDouble4(bean.getAmt()));
        return convertView;
    }

    /**
     * An inner class, so each holder keeps a reference to the adapter.
     */
    private class ViewHolder {
        private TextView date;
        private TextView week;
        private TextView amt;
    }
}
