/*
 * Adapts POS goods to grid cells. getView passes each item's image URL, the goods placeholder and
 * the name to the static cell method. MainGridShopAdapter calls the same method, so both grids
 * share the item_main_grid layout and one ViewHolder type.
 */
package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnezo.shoushua.data.MainPosData;
import com.ixnezo.shoushua.utils.Utils;
import com.xiumin.shoushua.R;

import java.util.ArrayList;

/**
 * Home screen grid of POS goods: each cell shows the goods image and name.
 */
public class MainGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<MainPosData> mDatas;

    public MainGridAdapter(Context context, ArrayList<MainPosData> mDatas) {
        this.context = context;
        // The list is stored by reference, so changes to it show up only after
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MainPosData data = mDatas.get(position);
        // grid_pos_placeholder goes to Utils.loadImage together with the goods image URL.
        return cell(context, convertView, data.getHpgImg(), R.drawable.grid_pos_placeholder, data.getHpgName());
    }

    /** Fills a grid cell (item_main_grid) with an image and a name; the shop grid shares it. */
    static View cell(Context context, View convertView, String imgUrl, int placeholder, String name) {
        ViewHolder holder;
        // A new cell is inflated and tagged with its holder; a recycled one already has its
        // holder, so the lookups are skipped.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_main_grid, null);
            holder.img = (ImageView) convertView.findViewById(R.id.item_grid_img);
            holder.name = (TextView) convertView.findViewById(R.id.item_grid_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The image is loaded again on every bind, so a recycled cell gets this item's URL instead
        // of keeping the previous one.
        Utils.loadImage(holder.img, imgUrl, placeholder);
        holder.name.setText(name);
        return convertView;
    }

    /**
     * Static, so the static cell method can create it without an adapter instance.
     */
    private static class ViewHolder {
        private ImageView img;
        private TextView name;
    }
}
