/*
 * Small stand-in of the outside library com.kh.keyboard, written from this app's calls;
 * it is not the library's own code.
 */
package com.kh.keyboard;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A key dialog at the bottom of the screen (digits, letters, delete, done) that types into an
 * EditText instead of the system keyboard.
 */
public class KeyBoardDialogUtils {

    private static final String KEYS = "1234567890abcdefghijklmnopqrstuvwxyz";
    private static final String KEY_DELETE = "删除";
    private static final String KEY_DONE = "完成";
    private static final int COLUMNS = 10;

    private final Activity mActivity;
    private Dialog mDialog;
    private EditText mEditText;

    public KeyBoardDialogUtils(Activity activity) {
        mActivity = activity;
    }

    /** Opens the keys for editText: they append at its end, delete its last char, done closes. */
    public void show(EditText editText) {
        mEditText = editText;
        if (mDialog == null) {
            mDialog = createDialog();
        }
        mDialog.show();
    }

    private Dialog createDialog() {
        LinearLayout keys = new LinearLayout(mActivity);
        keys.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length() + 2; i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(mActivity);
                keys.addView(row);
            }
            final String label = i < KEYS.length() ? String.valueOf(KEYS.charAt(i))
                    : i == KEYS.length() ? KEY_DELETE : KEY_DONE;
            Button key = new Button(mActivity);
            key.setText(label);
            key.setAllCaps(false);
            key.setMinWidth(0);
            key.setMinimumWidth(0);
            key.setPadding(0, 0, 0, 0);
            key.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKey(label);
                }
            });
            row.addView(key, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,
                    label.length() == 1 ? 1 : 2));
        }
        Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(keys);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    private void onKey(String label) {
        Editable text = mEditText.getText();
        if (KEY_DONE.equals(label)) {
            mDialog.dismiss();
        } else if (KEY_DELETE.equals(label)) {
            if (text.length() > 0) {
                text.delete(text.length() - 1, text.length());
            }
        } else {
            text.append(label);
        }
    }
}
