/*
 * Lists the available payment channels. getView takes each bean's name and limits, packs its three
 * rate tiers and three settle-fee tiers into arrays, and passes them to the static bindRow.
 * ChooseNew2PayListAdapter calls the same bindRow for unavailable channels. bindRow picks one tier
 * from customerLevel and formats every number with the pattern "0.##".
 */
package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnezo.shoushua.data.NewNocardList;
import com.xiumin.shoushua.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Available payment channel row: name, single-payment limits, and the rate and settle fee for the
 * user's level. The row binding is shared with ChooseNew2PayListAdapter (same row layout).
 */
public class ChooseNew1PayListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<NewNocardList.AvaliableListBean> mDatas;
    /**
     * Passed to bindRow: "1" selects tier 0, "2" selects tier 1, and any other value, null
     * included, selects tier 2.
     */
    private String customerLevel;

    public ChooseNew1PayListAdapter(Context context, ArrayList<NewNocardList.AvaliableListBean> mDatas, String customerLevel) {
        this.context = context;
        this.mDatas = mDatas;
        this.customerLevel = customerLevel;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewNocardList.AvaliableListBean bean = mDatas.get(position);
        // Arrays are ordered rate, rate1, rate2 (and settleRate, settleRate1, settleRate2), so the
        // index bindRow picks lines up with the level tiers.
        return bindRow(context, convertView, true, customerLevel, bean.getTransName(), bean.getMinAmt(), bean.getMaxAmt(),
                new double[]{bean.getRate(), bean.getRate1(), bean.getRate2()},
                new double[]{bean.getSettleRate(), bean.getSettleRate1(), bean.getSettleRate2()});
    }

    /**
     * Fills an item_choose_pay row (inflated when convertView is null; an unavailable channel gets
     * grey text). Level "1" takes rates[0]/settles[0], "2" index 1, any other index 2. A settle fee
     * of 1 or more is a fixed fee per payment, below 1 it is per mille.
     */
    static View bindRow(Context context, View convertView, boolean available, String customerLevel, String transName,
                        double minAmt, double maxAmt, double[] rates, double[] settles) {
        ViewHolder holder;
        // Views are looked up once when a row is inflated; a recycled row brings its holder in the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_pay, null);
            holder.name = (TextView) convertView.findViewById(R.id.item_pay_name);
            holder.limit = (TextView) convertView.findViewById(R.id.item_pay_limit);
            holder.rate = (TextView) convertView.findViewById(R.id.item_pay_rate);
            holder.fee = (TextView) convertView.findViewById(R.id.item_pay_fee);
            // Grey is set only when a row is inflated, so a recycled view keeps its original
            // colors; each adapter passes the same available flag for all its rows.
            if (!available) {
                int grey = context.getResources().getColor(R.color.item_text_disabled);
                for (TextView t : new TextView[]{holder.name, holder.limit, holder.rate, holder.fee}) {
                    t.setTextColor(grey);
                }
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // equals is called on the literals, so a null level doesn't throw and falls through to
        // index 2.
        int i = "1".equals(customerLevel) ? 0 : "2".equals(customerLevel) ? 1 : 2;
        // "0.##" drops trailing zeros and keeps at most two decimals: 2.0 prints "2", 1.5 prints
        // "1.5", 0.58 prints "0.58".
        DecimalFormat f = new DecimalFormat("0.##");
        holder.name.setText(transName);
        // Example: minAmt 10.0 and maxAmt 5000.0 give "单笔10-5000元".
        holder.limit.setText("单笔" + f.format(minAmt) + "-" + f.format(maxAmt) + "元");
        holder.rate.setText(f.format(rates[i]) + "%");
        // Example: a settle fee of 2 shows "+2元/笔", and 0.5 shows "0.5‰"; exactly 1 counts as a
        // fixed fee.
        holder.fee.setText(settles[i] >= 1 ? "+" + f.format(settles[i]) + "元/笔" : f.format(settles[i]) + "‰");
        return convertView;
    }

    /**
     * Static, so the static bindRow can create it without an adapter instance.
     */
    private static class ViewHolder {
        private TextView name;
        private TextView limit;
        private TextView rate;
        private TextView fee;
    }
}
