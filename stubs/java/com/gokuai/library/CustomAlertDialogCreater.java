/*
 * Small stand-in of the outside library com.gokuai.library, written from this app's calls;
 * it is not the library's own code.
 */
package com.gokuai.library;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Builds an alert dialog with a title, a message or view, and an OK and a cancel button.
 */
public class CustomAlertDialogCreater {

    /** Called when a button of the dialog is pressed. */
    public interface DialogBtnListner {
        void onClick(Dialog dialog);
    }

    private final Context mContext;
    private String mTitle;
    private String mMessage;
    private View mView;
    private String mPositiveText = "确定";
    private String mNegativeText = "取消";
    private DialogBtnListner mPositiveListener;
    private DialogBtnListner mNegativeListener;

    private CustomAlertDialogCreater(Context context) {
        mContext = context;
    }

    public static CustomAlertDialogCreater build(Context context) {
        return new CustomAlertDialogCreater(context);
    }

    public CustomAlertDialogCreater setTitle(String title) {
        mTitle = title;
        return this;
    }

    public CustomAlertDialogCreater setMessage(String message) {
        mMessage = message;
        return this;
    }

    public CustomAlertDialogCreater setView(View view) {
        mView = view;
        return this;
    }

    public CustomAlertDialogCreater setPositiveText(String text) {
        mPositiveText = text;
        return this;
    }

    public CustomAlertDialogCreater setNegativeText(String text) {
        mNegativeText = text;
        return this;
    }

    public CustomAlertDialogCreater setOnPositiveListener(DialogBtnListner listener) {
        mPositiveListener = listener;
        return this;
    }

    /** With null the cancel button just closes the dialog. */
    public CustomAlertDialogCreater setOnNegativeListener(DialogBtnListner listener) {
        mNegativeListener = listener;
        return this;
    }

    public Dialog create() {
        final AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle(mTitle)
                .setMessage(mMessage)
                .setView(mView)
                .create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, mPositiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (mPositiveListener != null) {
                    mPositiveListener.onClick(dialog);
                }
                dialog.dismiss();
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mNegativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (mNegativeListener != null) {
                    mNegativeListener.onClick(dialog);
                } else {
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }
}
