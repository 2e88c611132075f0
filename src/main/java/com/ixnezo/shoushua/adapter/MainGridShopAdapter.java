/*
 * Adapts shops to grid cells through MainGridAdapter.cell. It passes each shop's image URL, its
 * name and the shop placeholder image.
 */
package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixnezo.shoushua.data.MainShopData;
import com.xiumin.shoushua.R;

import java.util.ArrayList;

/**
 * Home screen grid of shops: each cell shows the shop image and name (same cell layout as
 * MainGridAdapter).
 */
public class MainGridShopAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<MainShopData> mDatas;

    public MainGridShopAdapter(Context context, ArrayList<MainShopData> mDatas) {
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
        // The position is used as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MainShopData data = mDatas.get(position);
        // Only the data and the placeholder differ from the goods grid; the layout, holder and
        // image loading come from cell.
        return MainGridAdapter.cell(context, convertView, data.getShopImg(), R.drawable.grid_shop_placeholder, data.getShopName());
    }
}
