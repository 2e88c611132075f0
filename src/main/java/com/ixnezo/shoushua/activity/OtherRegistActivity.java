/*
 * Registers a new account: it checks the phone number, requests an SMS code, validates the code
 * and the twice-entered password, then submits the registration. Requesting a code disables its
 * button in onRequestStart. A successful reply starts a 60-second countdown driven by a Timer
 * whose ticks reach the UI through a Handler, and any failure re-enables the button. A successful
 * registration returns the phone number and password to the caller with RESULT_OK and closes the
 * screen.
 */
package com.ixnezo.shoushua.activity;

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
import com.gokuai.library.util.UtilDialog;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.xiumin.shoushua.R;

import java.util.Timer;
import java.util.TimerTask;

public class OtherRegistActivity extends BaseActionBarActivity implements HttpEngine.DataListener, View.OnClickListener {

    private LinearLayout prent_ll;
    private ImageView return_btn;
    private EditText mET_PhoneNum, mET_AuthCode, mET_Password, mET_ConfirmPassword;
    private Button mBtn_Register, mBtn_ObtainAuthCode;
    private TextView mTV_UserProtocol;
    private CheckBox mCB_UserProtocol;
    private String phoneNum, password, authCode;
    /**
     * Countdown remaining; it is decremented on the Timer thread and read on the main thread in
     * handler.
     */
    private int seconds;
    private Timer timer;
    private TimerTask timerTask;
    private final int TIME_TICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_regist);
        initView();
        mET_PhoneNum = (EditText) findViewById(R.id.phone_num_edit1);
        mET_Password = (EditText) findViewById(R.id.password_edit1);
        mET_ConfirmPassword = (EditText) findViewById(R.id.password_edit2);
        mBtn_Register = (Button) findViewById(R.id.regist_btn1);
        mBtn_Register.setOnClickListener(this);
        mBtn_ObtainAuthCode = (Button) findViewById(R.id.obtian_auth_code_btn);
        mBtn_ObtainAuthCode.setOnClickListener(this);
        mET_AuthCode = (EditText) findViewById(R.id.auth_code_edit1);
    }

    /**
     * Accepts only 11 digits starting with 1 and then 3 to 9, e.g. "13812345678" passes and
     * "12812345678" fails on its second digit; null or empty input returns false before matching.
     */
    public static boolean isMobileNO(String mobiles) {
        String telRegex = "[1][3456789]\\d{9}";
        if (TextUtils.isEmpty(mobiles) && telRegex.length() != 11)
            return false;
        else
            return mobiles.matches(telRegex);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.obtian_auth_code_btn:
                // Spaces are stripped first, so "138 1234 5678" validates; this local shadows the
                // phoneNum field.
                String phoneNum = mET_PhoneNum.getText().toString().replace(" ", "");
                if (isMobileNO(phoneNum)) {
                    HandBrushHttpEngine.getInstance().obtainAuthCode(this, phoneNum, "0", "1");
                } else {
                    UtilDialog.showNormalToast("请输入正确的手机号码");
                }
                break;
            case R.id.regist_btn1:
                // Stored in the field because the success branch of onReceivedData returns it to
                // the caller.
                this.phoneNum = mET_PhoneNum.getText().toString().replace(" ", "");
                if (!isMobileNO(this.phoneNum)) {
                    UtilDialog.showNormalToast("手机号码格式不正确");
                    break;
                }
                authCode = mET_AuthCode.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(authCode)) {
                    UtilDialog.showNormalToast("验证码不可为空！");
                    break;
                }
                password = mET_Password.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(password)) {
                    UtilDialog.showNormalToast("密码不可为空！");
                    break;
                }
                String confirmPassword = mET_ConfirmPassword.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(confirmPassword)) {
                    UtilDialog.showNormalToast("确认密码不可为空！");
                    break;
                }
                // Both values were stripped of spaces, so "ab c" and "abc" count as matching.
                if (!password.equals(confirmPassword)) {
                    UtilDialog.showNormalToast("两次密码输入不一致！");
                    break;
                }

                HandBrushHttpEngine.getInstance().regist(this, this.phoneNum, password, HandBrushUtil.getPhoneNum(this), authCode, "1");
                break;
        }
    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        // On a network error, only the code button needs restoring here, because onRequestEnd
        // already dismisses the registration dialog.
        if (errorId == 1) {
            UtilDialog.showNetDisconnectDialog();
            if (apiId == 14) {
                mBtn_ObtainAuthCode.setEnabled(true);
                mBtn_ObtainAuthCode.setText("获取验证码");
            }
            return;
        }

        if (apiId == 4) {
            if (object != null) {
                UserData userData = (UserData) object;
                // Result code 0 means success; any other code shows the server's message and keeps
                // the screen open.
                if (userData.getResultCode().intValue() == 0) {
                    Log.e("appdev", "注册成功！");
                    UtilDialog.dismissLoadingDialog(this);
                    UtilDialog.showNormalToast("注册成功！");

                    // The caller receives the space-stripped phone number and password as the
                    // "phone_num" and "password" extras.
                    setResult(RESULT_OK, getIntent().putExtra("phone_num", phoneNum).putExtra("password", password));

                    finish();
                } else {
                    UtilDialog.showNormalToast(userData.getMessage());
                }
            } else {
                UtilDialog.showNormalToast("连接服务器失败！");
            }
        } else if (apiId == 14) {
            if (object != null) {
                UserData userData = (UserData) object;
                if (userData.getResultCode().intValue() == 0) {
                    getCodeAgainLoadingOver();
                } else {
                    UtilDialog.showNormalToast(userData.getErrorMsg());
                    mBtn_ObtainAuthCode.setEnabled(true);
                    mBtn_ObtainAuthCode.setText("获取验证码");
                }
            } else {
                mBtn_ObtainAuthCode.setEnabled(true);
                mBtn_ObtainAuthCode.setText("获取验证码");
                UtilDialog.showNormalToast("连接服务器失败！");
            }
        }
    }

    @Override
    public void onRequestStart(int apiId) {
        // Disabling the code button while the request is pending stops further taps from sending
        // another one.
        if (apiId == 4) {
            UtilDialog.showDialogLoading(this, "正在注册...", null, true);
        } else if (apiId == 14)
            getCodeAgainLoading();
    }

    @Override
    public void onRequestEnd(int apiId) {
        if (apiId == 4) {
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

    private void getCodeAgainLoadingOver() {
        mBtn_ObtainAuthCode.setEnabled(false);
        // The first tick comes one second after scheduling and then one comes each second, so the
        // label counts down 59, 58, … from this initial 60.
        mBtn_ObtainAuthCode.setText("重发验证码(" + 60 + ")");
        mBtn_ObtainAuthCode.setBackgroundResource(R.color.color_f);
        seconds = 60;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, so it posts a message rather than touching the
                // button directly.
                seconds--;
                handler.sendEmptyMessage(TIME_TICK);
            }
        };
        timer = new Timer();
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * Created without an explicit Looper while the activity is being constructed, so its messages
     * are handled on the main thread, where the button can be changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME_TICK:
                    // The sixtieth tick brings seconds to 0, which stops the timer and re-enables
                    // the button with the plain resend label.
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

    private void initView() {
        prent_ll = (LinearLayout) findViewById(R.id.prent_ll);
        fullScreen(this, prent_ll);
        NoticeUtils.setStatusTextColor(true, OtherRegistActivity.this);
        return_btn = (ImageView) findViewById(R.id.return_btn);
        return_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
