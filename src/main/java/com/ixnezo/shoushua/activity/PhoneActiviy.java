/*
 * Lets a user with a phone number and SMS code set a password: the form is checked locally before
 * resetPass is called. The code-request button then counts down 60 seconds before it can be
 * pressed again. Server replies come back through onReceivedData keyed by request type: 14 for the
 * code request, and 4 and 16 for results that close the screen on success. The countdown runs a
 * Timer on a background thread, which posts ticks to a Handler on the thread that created the
 * activity, where the button is updated; onDestroy cancels the timer.
 */
package com.ixnezo.shoushua.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.gokuai.library.HttpEngine;
import com.gokuai.library.util.Util;
import com.gokuai.library.util.UtilDialog;
import com.kh.keyboard.KeyBoardDialogUtils;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.xiumin.shoushua.R;

import java.util.Timer;
import java.util.TimerTask;

public class PhoneActiviy extends BaseActionBarActivity implements HttpEngine.DataListener, View.OnClickListener {
    private EditText mET_PhoneNum, mET_Password, mET_ConfirmPassword, mET_AuthCode, recomm_phone;
    private Button mBtn_Register, mBtn_ObtainAuthCode;
    private TextView mTV_UserProtocol;
    private CheckBox mCB_UserProtocol;
    /**
     * phoneNum is set only by the register press, and it is what a type 4 success returns to the
     * caller.
     */
    private String phoneNum, authCode, password, recomm;
    private KeyBoardDialogUtils keyBoardDialogUtils;
    private LinearLayout prent_ll;
    private ImageView return_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_activiy);
        // initView sets up the frame and the return button, and initViews the form; both only find
        // and wire views.
        initView();
        initViews();
    }

    private void initViews() {
        mET_PhoneNum = (EditText) findViewById(R.id.phone_num_edit11);
        mET_Password = (EditText) findViewById(R.id.password_edit11);
        mET_ConfirmPassword = (EditText) findViewById(R.id.password_edit21);

        mBtn_Register = (Button) findViewById(R.id.regist_btn11);
        mBtn_Register.setOnClickListener(this);
        mBtn_ObtainAuthCode = (Button) findViewById(R.id.obtian_auth_code_btn1);
        mBtn_ObtainAuthCode.setOnClickListener(this);
        mET_AuthCode = (EditText) findViewById(R.id.auth_code_edit11);
        keyBoardDialogUtils = new KeyBoardDialogUtils(this);

        // Both password fields show the KeyBoardDialogUtils keyboard when tapped.
        mET_Password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyBoardDialogUtils.show(mET_Password);
            }
        });

        mET_ConfirmPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyBoardDialogUtils.show(mET_ConfirmPassword);
            }
        });
    }

    public static boolean isMobileNO(String mobiles) {
        String telRegex = "[1][3456789]\\d{9}";//"[1]"代表第1位为数字1，"[3456789]"代表第二位可以为3,4,5,6,7,8,9中的一个,"\\d{9}"代表后面是可以是0～9的数字，有9位。
        // Empty or null input returns false, because the pattern string's length is never 11;
        // otherwise the whole string must match. Example: 13800000000 passes, and 12800000000
        // fails on its second digit.
        if (TextUtils.isEmpty(mobiles) && telRegex.length() != 11)
            return false;
        else
            return mobiles.matches(telRegex);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.regist_btn11:
                Util.hideSoftKeyBoard(this);
                // Spaces are stripped from each field, and the checks run in form order, stopping
                // at the first failure with a toast.
                phoneNum = mET_PhoneNum.getText().toString().replace(" ", "");
                if (!isMobileNO(phoneNum)) {
                    UtilDialog.showNormalToast("手机号码格式不正确");
                    return;
                }
                authCode = mET_AuthCode.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(authCode)) {
                    UtilDialog.showNormalToast("验证码不可为空！");
                    return;
                }
                password = mET_Password.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(password)) {
                    UtilDialog.showNormalToast("密码不可为空！");
                    return;
                }

                String confirmPassword = mET_ConfirmPassword.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(confirmPassword)) {
                    UtilDialog.showNormalToast("确认密码不可为空！");
                    return;
                }

                if (!password.equals(confirmPassword)) {
                    UtilDialog.showNormalToast("两次密码输入不一致！");
                    return;
                }
                // Sends the phone number, both passwords and the code; the reply is handled in
                // onReceivedData.
                HandBrushHttpEngine.getInstance().resetPass(this, phoneNum, password, confirmPassword,authCode);
                break;
            case R.id.obtian_auth_code_btn1:
                // A local variable that shadows the field, so asking for a code does not change
                // the phone number that a later success returns.
                String phoneNum = mET_PhoneNum.getText().toString().replace(" ", "");
                if (!isMobileNO(phoneNum)) {
                    UtilDialog.showNormalToast("请输入正确的手机号码");
                    return;
                }
                // onRequestStart disables the button for this type 14 request, and every failure
                // path below enables it again.
                HandBrushHttpEngine.getInstance().obtainAuthCode(this, phoneNum, "1", "1");
                break;
        }
    }

    @Override
    public void onReceivedData(int type, Object data, int failCause) {
        if (failCause == 1) {
            UtilDialog.showNetDisconnectDialog();
            // A lost connection during the code request has to undo the disabled state set in
            // onRequestStart.
            if (type == 14) {
                mBtn_ObtainAuthCode.setEnabled(true);
                mBtn_ObtainAuthCode.setText("获取验证码");
            }
        } else if (type == 4) {
            if (data != null) {
                UserData userData = (UserData) data;

                if (userData.getResultCode() == 0) {
                    Log.e("wadexi", "注册成功！");
                    UtilDialog.dismissLoadingDialog(this);
                    UtilDialog.showNormalToast("注册成功！");

                    // Returns the submitted phone number and password to the caller through the
                    // result intent.
                    setResult(RESULT_OK, getIntent().putExtra("phone_num", phoneNum).putExtra("password", password));
                    finish();
                } else {
                    UtilDialog.showNormalToast(userData.getMessage());
                }
            } else
                UtilDialog.showNormalToast("连接服务器失败！");
        } else if (type == 14) {
            if (data != null) {
                UserData userData = (UserData) data;
                // Only a success starts the countdown, which leaves the button disabled for 60
                // seconds.
                if (userData.getResultCode() == 0)
                    getCodeAgainLoadingOver();
                else {
                    UtilDialog.showNormalToast(userData.getErrorMsg());
                    mBtn_ObtainAuthCode.setEnabled(true);
                    mBtn_ObtainAuthCode.setText("获取验证码");
                }
            } else {
                mBtn_ObtainAuthCode.setEnabled(true);
                mBtn_ObtainAuthCode.setText("获取验证码");
                UtilDialog.showNormalToast("连接服务器失败！");
            }
        } else if (type == 16) {
            // A type 16 success shows the server message and closes the screen; a failure keeps
            // the form open.
            if (data != null) {
                UserData result = (UserData) data;
                if (result.getResultCode() == 0) {
                    UtilDialog.showTopToast(this, result.getErrorMsg());
                    UtilDialog.dismissLoadingDialog(this);
                    finish();
                } else {
                    UtilDialog.showTopToast(this, result.getErrorMsg());
                }
            } else {
                UtilDialog.showTopToast(this, com.gokuai.library.R.string.tip_connect_server_failed);
            }
        }
    }

    @Override
    public void onRequestStart(int type) {
        if (type == 14)
            getCodeAgainLoading();
    }

    @Override
    public void onRequestEnd(int type) {
        // Only type 4 dismisses the loading dialog here.
        if (type == 4) {
            UtilDialog.dismissLoadingDialog(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown's timer thread ends with the screen.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void getCodeAgainLoading() {
        mBtn_ObtainAuthCode.setEnabled(false);
        mBtn_ObtainAuthCode.setText("正在获取验证码...");
    }

    private final int SUCCESSED_CONNECTED_BLUETOOTH_DEVICE = 11, FAIL_CONNECTED_BLUETOOTH_DEVICE = 12, FILL_BLUETOOTH_KSN = 13;
    private TimerTask timerTask;
    private Timer timer;
    private int seconds;

    private void getCodeAgainLoadingOver() {
        mBtn_ObtainAuthCode.setEnabled(false);
        mBtn_ObtainAuthCode.setText("重发验证码(60)");
        mBtn_ObtainAuthCode.setBackgroundResource(R.color.color_f);
        // The first tick comes after 1 s and then one every second, so the label goes 59, 58, and
        // so on, and the button is enabled again on the 60th tick. seconds is decremented on the
        // timer thread, while the button is touched only in the handler.
        seconds = 60;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                seconds--;

                handler.sendEmptyMessage(TIME_TICK);
            }
        };
        timer = new Timer();
        timer.schedule(timerTask, 1000, 1000);
    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME_TICK:
                    // At zero the timer is cancelled, which ends its thread, so seconds stops
                    // falling and later ticks cannot arrive.
                    if (seconds == 0) {
                        timer.cancel();
                        mBtn_ObtainAuthCode.setEnabled(true);
                        mBtn_ObtainAuthCode.setBackgroundResource(R.color.color_f);
                        mBtn_ObtainAuthCode.setText("重发验证码");
                    } else if (seconds >= 0) {
                        mBtn_ObtainAuthCode.setText("重发验证码(" + seconds + ")");
                    }
                    break;
            }
        }
    };
    /**
     * A constant variable, so it can serve as the case label above even though it is declared
     * after it.
     */
    private final int TIME_TICK = 1;

    private void initView() {
        prent_ll = (LinearLayout) findViewById(R.id.prent_ll);
        fullScreen(this, prent_ll);
        NoticeUtils.setStatusTextColor(true, this);//状态栏为亮色的时候状态栏字体和图标灰色
        return_btn = (ImageView) findViewById(R.id.return_btn);
        // The return arrow only finishes the screen and sets no result.
        return_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
