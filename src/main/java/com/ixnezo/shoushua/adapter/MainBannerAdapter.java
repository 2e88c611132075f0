/*
 * Supplies the home banner pages as ImageViews for a ViewPager. getCount reports Integer.MAX_VALUE
 * while there is at least one banner, so the pager can keep scrolling. instantiateItem maps each
 * page to a banner by position % size. A tap passes that banner index to Callback.
 */
package com.ixnezo.shoushua.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixnezo.shoushua.data.MainBannerData;
import com.ixnezo.shoushua.utils.Utils;
import com.xiumin.shoushua.R;

import java.util.ArrayList;

/**
 * Endless banner pager of the home screen: page n shows banner n % size, and a tap reports that
 * banner's index to the callback.
 */
public class MainBannerAdapter extends PagerAdapter {
    private ArrayList<MainBannerData> mDatas;
    private Callback callback;
    private Context context;

    public interface Callback {
        void onBannerClick(int position);
    }

    public MainBannerAdapter(ArrayList<MainBannerData> mDatas, Callback callback, Context context) {
        this.mDatas = mDatas;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public int getCount() {
        // An empty list gives 0 pages, so instantiateItem is never asked for a page and never
        // divides by zero.
        return mDatas.size() > 0 ? Integer.MAX_VALUE : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: with 3 banners, page 7 shows banner 1 and reports index 1 when tapped.
        final int index = position % mDatas.size();
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // A new ImageView is built for every page; the banner's image URL and a placeholder are
        // passed to Utils.loadImage.
        Utils.loadImage(imageView, mDatas.get(index).getAhpImg(), R.drawable.banner_placeholder);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onBannerClick(index);
            }
        });
        // The view is added to the container and also returned as the page key, which matches the
        // identity check in isViewFromObject.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
