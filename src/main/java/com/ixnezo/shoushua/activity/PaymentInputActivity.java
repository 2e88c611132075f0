/*
 * Collects a payment amount from an on-screen keypad and sends it into one of three collection
 * flows, chosen by the "type" extra. Each keypad press edits stringBuilder, and showAmount copies
 * it into payment_money, where a state "2" watcher may trim it so it does not go above 1000. On
 * submit the amount must be present and at least 5. Then "shuaka" asks for location and Bluetooth
 * permissions and turns Bluetooth on, "code" opens the QR screen directly, and "nocard" sends a
 * sign-in whose type 3 reply checks the user's renMark before it opens the no-card screen. A
 * profile request made at start fills the bank card label and the info that is later passed on.
 */
package com.ixnezo.shoushua.activity;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.gokuai.library.CustomAlertDialogCreater;
import com.gokuai.library.HttpEngine;
import com.gokuai.library.util.DebugFlag;
import com.gokuai.library.util.UtilDialog;
import com.ixnezo.shoushua.data.MyInfo;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.MPermissionUtils;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.ixnezo.shoushua.utils.Utils;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.xiumin.shoushua.R;

/**
 * Listens for clicks on every keypad key, submit and return, and receives the replies to both of
 * its requests, so each reply arrives in onReceivedData keyed by its request type.
 */
public class PaymentInputActivity extends BaseActionBarActivity implements View.OnClickListener, HttpEngine.DataListener {
    private TextView num_1_btn1, num_2_btn1, num_3_btn1, num_4_btn1, num_5_btn1, num_6_btn1, num_7_btn1, num_8_btn1, num_9_btn1, num_point_btn1, num_0_btn1, num_00_btn1, num_back_btn1, num_submit, input_tv, input_tips_tv;
    private EditText payment_money;
    /**
     * Snapshot of stringBuilder taken at the start of each click and used only by the length
     * guard.
     */
    private String string;
    private String type;
    private String state;
    private UserData userData;
    private ImageView input_img, return_btn;
    /**
     * The amount being typed; showAmount keeps it equal to what payment_money shows.
     */
    private StringBuilder stringBuilder = new StringBuilder();
    private LinearLayout payment_input_ll, payment_number_ll, prent_ll;
    /**
     * Filled by the type 38 reply and null until that reply arrives; it is passed on as the "info"
     * extra.
     */
    private MyInfo info;
    /**
     * Set on submit and read again when the type 3 sign-in reply forwards the amount.
     */
    private String amountString;
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_input);
        initView();
    }

    /**
     * If checkAccountSign fails, the screen finishes before any view is looked up or any listener
     * is set. Otherwise the profile request goes out first, and its reply is handled in
     * onReceivedData.
     */
    private void initView() {
        dialog = new LoadingDialog(this);
        prent_ll = (LinearLayout) findViewById(R.id.prent_ll);
        fullScreen(this, prent_ll);
        NoticeUtils.setStatusTextColor(true, this);
        userData = HandBrushHttpEngine.getInstance().getUserData();
        if (!HandBrushUtil.checkAccountSign(this, userData)) {
            finish();
        } else {
            HandBrushHttpEngine.getInstance().myinfo(this, userData.getSaruNum());
            return_btn = (ImageView) findViewById(R.id.return_btn);
            input_img = (ImageView) findViewById(R.id.input_img);
            input_tips_tv = (TextView) findViewById(R.id.input_tips_tv);
            input_tv = (TextView) findViewById(R.id.input_tv);
            payment_money = (EditText) findViewById(R.id.payment_money);
            payment_input_ll = (LinearLayout) findViewById(R.id.payment_input_ll);//输入金额
            num_1_btn1 = (TextView) findViewById(R.id.num_1_btn1);
            num_2_btn1 = (TextView) findViewById(R.id.num_2_btn1);
            num_3_btn1 = (TextView) findViewById(R.id.num_3_btn1);
            num_4_btn1 = (TextView) findViewById(R.id.num_4_btn1);
            num_5_btn1 = (TextView) findViewById(R.id.num_5_btn1);
            num_6_btn1 = (TextView) findViewById(R.id.num_6_btn1);
            num_7_btn1 = (TextView) findViewById(R.id.num_7_btn1);
            num_8_btn1 = (TextView) findViewById(R.id.num_8_btn1);
            num_9_btn1 = (TextView) findViewById(R.id.num_9_btn1);
            num_point_btn1 = (TextView) findViewById(R.id.num_point_btn1);
            num_0_btn1 = (TextView) findViewById(R.id.num_0_btn1);
            num_00_btn1 = (TextView) findViewById(R.id.num_00_btn1);
            num_back_btn1 = (TextView) findViewById(R.id.num_back_btn1);
            num_submit = (TextView) findViewById(R.id.num_submit);
            payment_number_ll = (LinearLayout) findViewById(R.id.payment_number_ll);//底部数字

            // type picks the submit flow; state "2" adds the 1000 cap and is also passed on to the
            // no-card screen.
            type = getIntent().getStringExtra("type");
            state = getIntent().getStringExtra("state");

            //输入金额
            num_1_btn1.setOnClickListener(this);
            num_2_btn1.setOnClickListener(this);
            num_3_btn1.setOnClickListener(this);
            num_4_btn1.setOnClickListener(this);
            num_5_btn1.setOnClickListener(this);
            num_6_btn1.setOnClickListener(this);
            num_7_btn1.setOnClickListener(this);
            num_8_btn1.setOnClickListener(this);
            num_9_btn1.setOnClickListener(this);
            num_point_btn1.setOnClickListener(this);
            num_0_btn1.setOnClickListener(this);
            num_00_btn1.setOnClickListener(this);
            num_back_btn1.setOnClickListener(this);
            num_submit.setOnClickListener(this);
            return_btn.setOnClickListener(this);

            if (state.equals("2")) {
                input_tips_tv.setText("交易金额(小于1000元)");
                payment_money.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Each edit re-parses the whole text. When the value is above 1000, the
                        // last character is dropped, and that setText fires this method again, so
                        // the check repeats until the value fits. Example: typing 5 after 1000
                        // gives 10005, which is cut back to 1000.
                        if (!TextUtils.isEmpty(charSequence)) {
                            if (Double.parseDouble(charSequence.toString()) > 1000) {
                                UtilDialog.showNormalToast("收款金额不能大于1000");
                                payment_money.setText(payment_money.getText().toString().substring(0, payment_money.length() - 1));
                                payment_money.setSelection(payment_money.getText().length());
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
            }
        }
    }

    @Override
    public void onClick(View view) {
        string = stringBuilder.toString();
        // Guard for digit keys, 00 included, once something is typed. With no point, the whole
        // part may reach 7 digits; after a point, the fraction may reach 2 digits. Example:
        // "1234567" blocks further digits and "12.34" blocks too, while "12." splits into one
        // piece but contains a point, so neither branch returns and the first decimal is allowed.
        if (!string.equals("") && view.getId() != R.id.num_point_btn1 && view.getId() != R.id.num_back_btn1 && view.getId() != R.id.num_submit && view.getId() != R.id.return_btn) {
            String[] numbers = string.split("\\.");
            if (numbers.length == 1 && !string.contains(".")) {
                if (numbers[0].length() >= 7) {
                    return;
                }
            } else if ((numbers.length == 2)) {
                if (numbers[1].length() >= 2) {
                    return;
                }

            }
        }
        switch (view.getId()) {
            case R.id.num_0_btn1:
            case R.id.num_1_btn1:
            case R.id.num_2_btn1:
            case R.id.num_3_btn1:
            case R.id.num_4_btn1:
            case R.id.num_5_btn1:
            case R.id.num_6_btn1:
            case R.id.num_7_btn1:
            case R.id.num_8_btn1:
            case R.id.num_9_btn1:
                stringBuilder.append(((TextView) view).getText());
                showAmount();
                break;
            // Each recursive call runs the guard again, so with "123456" typed only one 0 is added
            // before the 7-digit limit stops the second.
            case R.id.num_00_btn1://两个0，每个都受位数限制
                onClick(num_0_btn1);
                onClick(num_0_btn1);
                break;
            case R.id.num_point_btn1:
                if (stringBuilder.indexOf(".") < 0) {
                    // An empty amount starts as "0.", so the text still parses as a number; a
                    // second point is ignored.
                    stringBuilder.append(stringBuilder.length() == 0 ? "0." : ".");
                }
                showAmount();
                break;
            case R.id.num_back_btn1:
                if (stringBuilder.length() > 0) {
                    // Backspace on an empty amount only refreshes the display.
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                }
                showAmount();
                break;
            case R.id.num_submit://确定按钮
            {
                // Reads the shown text rather than stringBuilder, with spaces removed, before the
                // empty and minimum checks. Example: "4.99" is refused and "5" passes.
                amountString = payment_money.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(amountString)) {
                    UtilDialog.showNormalToast("收款金额不可为空！");
                    return;
                } else if (Double.parseDouble(amountString) < 5) {
                    UtilDialog.showNormalToast("收款金额不可小于5元！");
                    return;
                }
                // Permissions are requested with code 1. On grant, Bluetooth is enabled if it is
                // off; this branch starts no further screen itself.
                if (type.equals("shuaka")) {
                    MPermissionUtils.requestPermissionsResult(this, 1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN}
                            , new MPermissionUtils.OnPermissionListener() {
                                @Override
                                public void onPermissionGranted() {
                                    BluetoothAdapter blueadapter = BluetoothAdapter.getDefaultAdapter();
                                    if (!blueadapter.isEnabled()) {
                                        blueadapter.enable();
                                    }
                                }

                                @Override
                                public void onPermissionDenied() {
                                    MPermissionUtils.showTipsDialog(PaymentInputActivity.this);
                                }
                            });
                } else if (type.equals("nocard")) {//无卡收款
                    // Signs in again with the stored phone number and password and "1"; the reply
                    // is handled as type 3 in onReceivedData.
                    String phoneNum = HandBrushUtil.getPhoneNum(this);
                    String password = HandBrushUtil.getPassword(this);
                    HandBrushHttpEngine.getInstance().SignIn(this, phoneNum, password, "1");
                } else if (type.equals("code")) {
                    // The QR screen gets the amount as the raw typed string.
                    Intent weixin = new Intent(this, Qrcode_qq_weixinActivity.class);
                    weixin.putExtra("saru", userData.getSaruNum());
                    weixin.putExtra("type", "weixin");
                    weixin.putExtra("amount", amountString);
                    startActivity(weixin);
                }
                break;
            }
            case R.id.return_btn://返回
                finish();
                break;
        }
    }

    private void showAmount() {
        payment_money.setText(stringBuilder);
        // The state "2" watcher may cut the shown amount, so the keypad carries on from what is shown.
        stringBuilder.replace(0, stringBuilder.length(), payment_money.getText().toString());
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // Passes the result to MPermissionUtils, whose request the submit button started, and then
        // to the base class.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onReceivedData(int type, Object data, int failCause) {
        // failCause 1 is treated as a lost connection for every request type, before the type is
        // examined.
        if (failCause == 1) {
            UtilDialog.showNetDisconnectDialog();
        } else if (type == 38) {
            if (data != null) {
                DebugFlag.logBugTracer("我的资料");
                info = (MyInfo) data;
                // The label shows the bank name plus at most the last four card digits. Example: a
                // ten-digit card ending 6789 shows "(6789)", and a four-digit card is shown whole.
                // Nothing changes when no card is set.
                if (!TextUtils.isEmpty(info.getSaruBackcard())) {
                    String backCard = info.getSaruBackcard();
                    if (backCard.length() > 4) {
                        String backCardTail = backCard.substring(backCard.length() - 4, backCard.length());
                        input_tv.setText(info.getParentBankName() + "(" + backCardTail + ")");
                    } else {
                        input_tv.setText(info.getParentBankName() + "(" + backCard + ")");
                    }

                    Utils.cardImg(info.getParentBankName(), input_img);
                }
            } else {
                UtilDialog.showNormalToast("连接服务器失败");
            }
        } else if (type == 3) {
            //验证签到
            if (userData.getRenMark() != 1 && userData.getRenMark() != 5 && userData.getRenMark() != 6 && userData.getRenMark() != 7) {
                if (userData.getRenMark() == 2) {
                    CustomAlertDialogCreater dialogCreater = CustomAlertDialogCreater.build(this);
                    dialogCreater.setTitle("提示");
                    dialogCreater.setMessage("您还未通过认证审核");
                    dialogCreater.setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListner() {
                        @Override
                        public void onClick(Dialog dialog) {
                            Intent intent = new Intent(PaymentInputActivity.this, AccountAuthCheckActivity.class);
                            startActivity(intent);
                        }
                    });
                    dialogCreater.setOnNegativeListener(new CustomAlertDialogCreater.DialogBtnListner() {
                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    dialogCreater.create().show();
                } else {
                    UtilDialog.showNormalToast("请完善认证资料,如已提交,请等待审核");
                }
            } else {
                // Forwards the submitted amount, the state and the profile from the type 38 reply,
                // with type fixed to "2".
                Intent intent = new Intent(this, NoCardNew1Activity.class);
                intent.putExtra("amount", amountString);
                intent.putExtra("type", "2");
                intent.putExtra("state", state);
                intent.putExtra("info", info);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onRequestStart(int i) {
        // Every request shows the same loading dialog, which outside touches cannot close, until
        // onRequestEnd dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onRequestEnd(int i) {
        dialog.dismiss();
    }

}
