/*
 * Adapts customer rows to a list showing name, phone, creation time and state exactly as received.
 * The agent string given at construction decides, for all rows alike, whether the level column is
 * shown.
 */
package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnezo.shoushua.data.KehuData;
import com.xiumin.shoushua.R;

import java.util.ArrayList;

/**
 * Customer list row: name, phone, sign-up time and state. When the screen was opened with an
 * agent the customer's level is shown too.
 */
public class WodeKehuAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<KehuData.ListBean> mDatas;
    /**
     * A null or empty value hides the level column on every row; any other value shows
     * customerLevel.
     */
    private String agent;

    public WodeKehuAdapter(Context context, ArrayList<KehuData.ListBean> mDatas, String agent) {
        this.context = context;
        this.mDatas = mDatas;
        this.agent = agent;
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
            // Each of the five text views is looked up once per inflated row and then reached
            // through the tagged holder.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_wode_kehu, null);
            holder.name = (TextView) convertView.findViewById(R.id.item_kehu_name);
            holder.phone = (TextView) convertView.findViewById(R.id.item_kehu_phone);
            holder.time = (TextView) convertView.findViewById(R.id.item_kehu_time);
            holder.state = (TextView) convertView.findViewById(R.id.item_kehu_state);
            holder.level = (TextView) convertView.findViewById(R.id.item_kehu_level);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        KehuData.ListBean bean = mDatas.get(position);
        holder.name.setText(bean.getName());
        holder.phone.setText(bean.getPhone());
        holder.time.setText(bean.getCreateTime());
        holder.state.setText(bean.getState());
        // TextUtils.isEmpty treats null and "" alike. Both branches set visibility explicitly, so
        // a recycled row never keeps the visibility it had before.
        if (TextUtils.isEmpty(agent)) {
            holder.level.setVisibility(View.GONE);
        } else {
            holder.level.setVisibility(View.VISIBLE);
            // The level text is the bean's customerLevel, shown unchanged.
            holder.level.setText(bean.getCustomerLevel());
        }
        return convertView;
    }

    /**
     * An inner class, so each holder keeps a reference to the adapter.
     */
    private class ViewHolder {
        private TextView name;
        private TextView phone;
        private TextView time;
        private TextView state;
        private TextView level;
    }
}
