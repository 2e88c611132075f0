/*
 * Small stand-in of the outside library com.gokuai.library, written from this app's calls;
 * it is not the library's own code.
 */
package com.gokuai.library.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Toast;

import com.gokuai.library.BaseApplication;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Toasts, the network error dialog and a loading dialog kept per activity.
 */
public class UtilDialog {

    private static final String NET_DISCONNECT = "网络连接失败，请检查网络设置";

    private static final Map<Activity, Dialog> sLoadingDialogs = new WeakHashMap<Activity, Dialog>();

    public static void showNormalToast(String text) {
        Toast.makeText(BaseApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showNormalToast(int resId) {
        Toast.makeText(BaseApplication.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    /** Tells the user the network is down: a dialog on the current activity, else a toast. */
    public static void showNetDisconnectDialog() {
        Activity activity = BaseApplication.getCurrentActivity();
        if (activity == null) {
            showNormalToast(NET_DISCONNECT);
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(NET_DISCONNECT)
                .setPositiveButton("确定", null)
                .show();
    }

    /** Shows a loading dialog for the activity, replacing one it already shows. */
    public static void showDialogLoading(Activity activity, String msg,
                                         DialogInterface.OnCancelListener cancelListener, boolean cancelable) {
        dismissLoadingDialog(activity);
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        sLoadingDialogs.put(activity, dialog);
    }

    /** Closes the activity's loading dialog; nothing happens when it has none. */
    public static void dismissLoadingDialog(Activity activity) {
        Dialog dialog = sLoadingDialogs.remove(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void showTopToast(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }

    public static void showTopToast(Context context, int resId) {
        showTopToast(context, context.getString(resId));
    }
}
