/*
 * Adapts CreditCardList entries to rows showing each parent bank name. Inflated rows are reused
 * through a ViewHolder kept in the view tag.
 */
package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnezo.shoushua.data.CreditCardList;
import com.xiumin.shoushua.R;

import java.util.ArrayList;

/**
 * Bank picker row (used in a dialog when a card number matches several banks): the bank name.
 */
public class CreditBankAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list is stored by reference and read on every call; after changing it the caller must
     * call notifyDataSetChanged.
     */
    private ArrayList<CreditCardList> mDatas;

    public CreditBankAdapter(Context context, ArrayList<CreditCardList> mDatas) {
        this.context = context;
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
        // The position doubles as the id, so ids don't follow an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the inflater doesn't apply the root element's
            // layout_* attributes.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_credit_bank, null);
            holder.name = (TextView) convertView.findViewById(R.id.item_bank_name);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder in the tag, so findViewById is skipped.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(mDatas.get(position).getParentBankName());
        return convertView;
    }

    /**
     * An inner class, so each holder also keeps a reference to its adapter.
     */
    private class ViewHolder {
        private TextView name;
    }
}
