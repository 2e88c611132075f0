/*
 * Lists the unavailable payment channels. Each bean's fields go to
 * ChooseNew1PayListAdapter.bindRow with available set to false. These rows use the same layout and
 * formatting as the available channels, but in grey text.
 */
package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixnezo.shoushua.data.NewNocardList;

import java.util.ArrayList;

/**
 * Unavailable payment channel row: the same row as ChooseNew1PayListAdapter, in grey text.
 */
public class ChooseNew2PayListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<NewNocardList.NotAvaliableListBean> mDatas;
    /**
     * Passed through unchanged to bindRow, where it picks the rate and settle-fee tier.
     */
    private String customerLevel;

    public ChooseNew2PayListAdapter(Context context, ArrayList<NewNocardList.NotAvaliableListBean> mDatas, String customerLevel) {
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
        NewNocardList.NotAvaliableListBean bean = mDatas.get(position);
        // available is false for every row in this list, so any view recycled within it already
        // has grey text.
        return ChooseNew1PayListAdapter.bindRow(context, convertView, false, customerLevel, bean.getTransName(),
                bean.getMinAmt(), bean.getMaxAmt(),
                new double[]{bean.getRate(), bean.getRate1(), bean.getRate2()},
                new double[]{bean.getSettleRate(), bean.getSettleRate1(), bean.getSettleRate2()});
    }
}
