/*
 * Binds saved cards to swipeable rows and reports taps through Callback. getView keeps
 * NoCardInputActivity.sets up to date through each row's swipe listener and highlights the row
 * whose position equals NoCardActivity.currenItem. It also stores positions in the view tags that
 * the callbacks read. A card tap sends a broadcast limited to this package with the card's
 * details, then calls onCardChosen. A delete tap points ViewHolder.swipeListLayout at its row
 * before calling onCardDeleted.
 */
package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnezo.shoushua.activity.NoCardActivity;
import com.ixnezo.shoushua.activity.NoCardInputActivity;
import com.ixnezo.shoushua.data.NoCardInfo;
import com.ixnezo.shoushua.utils.Utils;
import com.ixnezo.shoushua.views.SwipeListLayout;
import com.xiumin.shoushua.R;

import java.util.ArrayList;

/**
 * Saved card row of the card-free payment: bank logo, bank name and the card's last four digits,
 * with a delete button revealed by swiping. Tapping a card broadcasts "action.NoCardInfo" with its
 * details and selects it (NoCardActivity.currenItem); rows swiped open are kept in
 * NoCardInputActivity.sets.
 */
public class NoCardAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<NoCardInfo> mDatas;
    /**
     * Receives both tap events; the views it is handed carry the row position in their tag.
     */
    private Callback callback;

    public interface Callback {
        /** A card was tapped; the view's tag is its position. */
        void onCardChosen(View v);

        /** Delete was tapped; the view's tag is the card's position. */
        void onCardDeleted(View v);
    }

    public NoCardAdapter(Context context, ArrayList<NoCardInfo> mDatas, Callback callback) {
        this.context = context;
        this.mDatas = mDatas;
        this.callback = callback;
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
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_no_card, null);
            // The inflated root is cast directly, so the item_no_card layout's root must be a
            // SwipeListLayout.
            holder.layout = (SwipeListLayout) convertView;
            holder.delete = (TextView) convertView.findViewById(R.id.item_card_delete);
            holder.front = (LinearLayout) convertView.findViewById(R.id.item_card_front);
            holder.img = (ImageView) convertView.findViewById(R.id.item_card_img);
            holder.bank = (TextView) convertView.findViewById(R.id.item_card_bank);
            holder.num = (TextView) convertView.findViewById(R.id.item_card_num);
            // Set once per inflated row. holder is final, so the listener always adds or removes
            // this row's own layout, even after the row is rebound to another position.
            holder.layout.setOnSwipeStatusListener(new SwipeListLayout.OnSwipeStatusListener() {
                @Override
                public void onStatusChanged(SwipeListLayout.Status status) {
                    // Any status other than Open removes the layout; removing one not in the set
                    // does nothing.
                    if (status == SwipeListLayout.Status.Open) {
                        NoCardInputActivity.sets.add(holder.layout);
                    } else {
                        NoCardInputActivity.sets.remove(holder.layout);
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Overwritten on every bind, so it holds the layout of the row bound last, whichever
        // position that was.
        ViewHolder.swipeListLayout = holder.layout;
        final NoCardInfo card = mDatas.get(position);
        Utils.cardImg(card.getBankName(), holder.img);
        holder.bank.setText(card.getBankName());
        String num = card.getCardName();
        // Keeps the last four characters. Example: "123456789" shows 尾号6789, and a number of four
        // characters or fewer is shown whole.
        holder.num.setText("尾号" + (num.length() > 4 ? num.substring(num.length() - 4) : num));
        // Every bind sets the background again, so a recycled row doesn't keep an old highlight; a
        // currenItem of -1 matches no row.
        holder.front.setBackgroundColor(context.getResources().getColor(
                position == NoCardActivity.currenItem ? R.color.item_card_selected : R.color.item_white));

        // Tags and listeners are set on every bind, so a recycled row reports its current position
        // and card.
        holder.delete.setTag(position);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the caller closes ViewHolder.swipeListLayout: make it this row's layout
                ViewHolder.swipeListLayout = holder.layout;
                callback.onCardDeleted(v);
            }
        });
        holder.front.setTag(position);
        holder.front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("action.NoCardInfo");
                intent.putExtra("cardName", card.getCardName());
                intent.putExtra("cvv2", card.getCvv2());
                intent.putExtra("phone", card.getPhone());
                intent.putExtra("expData", card.getExpData());
                intent.putExtra("idcardNum", card.getIdcardNum());
                intent.putExtra("bankName", card.getBankName());
                // setPackage limits delivery to receivers inside this app's package.
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
                // The callback runs after the broadcast has been sent and receives the front view,
                // which is tagged with the position.
                callback.onCardChosen(v);
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        /** The layout of the last row bound or whose delete was tapped; the card screen closes it. */
        public static SwipeListLayout swipeListLayout;
        /**
         * This row's own root, fixed when the row is inflated, whereas the static swipeListLayout
         * follows the last bind or delete tap.
         */
        private SwipeListLayout layout;
        private TextView delete;
        private LinearLayout front;
        private ImageView img;
        private TextView bank;
        private TextView num;
    }
}
