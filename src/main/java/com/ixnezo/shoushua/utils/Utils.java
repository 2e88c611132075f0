package com.ixnezo.shoushua.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.gokuai.library.BaseActionBarActivity;
import com.xiumin.shoushua.R;

import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Small helpers shared by the screens: number format, status bar, bank logos, list height,
 * device id and image loading.
 */
public class Utils {
    private static final ExecutorService IMAGE_EXECUTOR = Executors.newFixedThreadPool(2, r -> {
        Thread thread = new Thread(r, "image-loader");
        thread.setDaemon(true);
        return thread;
    });

    /** Two decimals, rounded half up: 1.005 gives "1.01", 3 gives "3.00". */
    public static String formatDouble4(double d) {
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).toString();
    }

    /**
     * Lays the content under the status bar, colours the status bar with colorRes and gives the
     * placeholder linear_bar (child of a LinearLayout) the status bar height.
     */
    public static void fullScreen(BaseActionBarActivity activity, LinearLayout linear_bar, int colorRes) {
        activity.fullScreen(activity, linear_bar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
        }
    }

    /** Shows the logo of the bank named bankName, or a neutral one for other banks. */
    public static void cardImg(String bankName, ImageView imageView) {
        String name = bankName == null ? "" : bankName;
        if (name.contains("工商")) {
            imageView.setImageResource(R.drawable.bank_gongshang);
        } else if (name.contains("建设")) {
            imageView.setImageResource(R.drawable.bank_jianshe);
        } else if (name.contains("农业")) {
            imageView.setImageResource(R.drawable.bank_nongye);
        } else if (name.contains("招商")) {
            imageView.setImageResource(R.drawable.bank_zhaoshang);
        } else if (name.contains("中国银行")) {
            imageView.setImageResource(R.drawable.bank_zhongguo);
        } else {
            imageView.setImageResource(R.drawable.bank_default);
        }
    }

    /** Makes a ListView (inside a ScrollView) as tall as all its rows and dividers. */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }

    /** A random id made on first use and kept in the "device" preferences. */
    public static String getMyUUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /**
     * Shows placeholderRes at once, then fetches url off the main thread and shows the picture on
     * the main thread. A failed or undecodable download keeps the placeholder.
     */
    public static void loadImage(final ImageView view, final String url, int placeholderRes) {
        view.setImageResource(placeholderRes);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        IMAGE_EXECUTOR.execute(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(10000);
                try (InputStream in = conn.getInputStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        view.post(() -> view.setImageBitmap(bitmap));
                    }
                } finally {
                    conn.disconnect();
                }
            } catch (Exception e) {
                // keep the placeholder
            }
        });
    }
}
