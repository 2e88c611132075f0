/*
 * Small stand-in of the outside library com.gokuai.library, written from this app's calls;
 * it is not the library's own code.
 */
package com.gokuai.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.gokuai.library.util.Util;

/**
 * Base activity: a click hides the soft keyboard, and the content can reach under the status bar.
 */
public class BaseActionBarActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        Util.hideSoftKeyBoard(this);
    }

    /**
     * Lays the content under a transparent status bar and gives the placeholder linear_bar the
     * status bar's height.
     */
    public void fullScreen(Activity activity, LinearLayout linear_bar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            linear_bar.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linear_bar.getLayoutParams();
            layoutParams.height = getStatusBarHeight();
            linear_bar.setLayoutParams(layoutParams);
        }
    }

    private int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }
}
