/*
 * Login screen that also registers the signed-in phone number as a device account. onCreate clears
 * any existing account of this type. The login button cleans and checks the phone number and
 * password, then passes them to HandBrushHttpEngine.SignIn with this activity as the listener for
 * onRequestStart, onReceivedData and onRequestEnd. A login reply with result code 0 adds the
 * account, sets the authenticator result, opens MainActivity and finishes this screen. The
 * username, the remember flag and, when that flag is set, the password are written to the
 * "user_info" preferences in onStop and read back in onStart.
 */
package com.ixnezo.shoushua.authenticator;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gokuai.library.Config;
import com.gokuai.library.HttpEngine;
import com.gokuai.library.R;
import com.gokuai.library.util.DebugFlag;
import com.gokuai.library.util.UtilDialog;
import com.kh.keyboard.KeyBoardDialogUtils;
import com.ixnezo.shoushua.activity.MainActivity;
import com.ixnezo.shoushua.activity.OtherRegistActivity;
import com.ixnezo.shoushua.activity.PhoneActiviy;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.ixnezo.shoushua.views.LoadingDialog;

import java.lang.reflect.Field;

/**
 * @描述：登录
 * */
public class AuthenticatorActivity extends AccountAuthenticatorActivity implements View.OnClickListener,HttpEngine.DataListener {
	private static final String TAG = AuthenticatorActivity.class.getSimpleName();

	public static final String PARAM_PHONENUM = "phonenum";
	public static final String PARAM_AUTHTOKEN_TYPE = "authtokenType";

	/**
	 * Alias of this, used as the inflater context in testDialog.
	 */
	private AuthenticatorActivity context = this;
	
	private AccountManager mAccountManager;
	private AsyncTask mLogInTask;
	/**
	 * The same account type literal is written out again in onCreate and finishLogin, so all of
	 * them must stay equal.
	 */
	private final String mAuthtokenType = "com.handbrush.ixnezo";
	private String mAuthtoken;
	
	private TextView mBtn_Rigister,mTV_ForgetPassword;
	private Button mBtn_Login;
	private EditText mEt_Account, mEt_Password;
	private String mPhoneNum;
	private String mPassword;
	private String userId;
	private LoadingDialog dialog;
	private LinearLayout mLL_TopBg;
	private CheckBox regist_pass_check,RememberPass;
	private int isNew = 0;
	private final int HXLOGIN_SUCCESS = 1;
	private final int HXLOGIN_FAIL = 2;
	private final int LOGIN = 3;
	private final int TIME_TICK = 4;
	/**
	 * Request code for the registration screen, matched in onActivityResult to copy back the
	 * registered phone number.
	 */
	private final int REQUEST_RIGISTER_CODE = 1;
	private LinearLayout prent_ll;
	private KeyBoardDialogUtils keyBoardDialogUtils;
	private String m_pass;
	private String m_phone;
	private SharedPreferences sharedPreferences;
	private boolean flags;

	@Override
	public void onCreate(Bundle icicle) {
		// The theme is set before super.onCreate so it is in place before any view is created.
		setTheme(R.style.Theme_NoTitle);
		super.onCreate(icicle);
	    overridePendingTransition(com.xiumin.shoushua.R.anim.gk_push_left_in, com.xiumin.shoushua.R.anim.gk_push_left_out);
		mAccountManager = AccountManager.get(this);
		// Clearing old accounts first lets finishLogin add the account fresh, because
		// addAccountExplicitly does not add an account that already exists.
		if(mAccountManager.getAccountsByType("com.handbrush.ixnezo").length>0){
			HandBrushUtil.clearAccount();
		}

		/*设置跳过第一次填写信息的页面*/
		Config.setSpConfirmFirst(this, "is_finish_per_info", false);

		init();
	}
	
	private void init(){
		initView();
	}
	private void initView(){
		setContentView(com.xiumin.shoushua.R.layout.login_layout);
		dialog = new LoadingDialog(this);
		/*设置密码的可见不可见*/
		regist_pass_check = (CheckBox) findViewById(com.xiumin.shoushua.R.id.regist_pass_check);
		RememberPass = (CheckBox) findViewById(com.xiumin.shoushua.R.id.user_protocol_cb1);
		
		prent_ll = (LinearLayout) findViewById(com.xiumin.shoushua.R.id.prent_ll);
		// Sizes prent_ll to the status bar height so the layout starts below the bar.
		fullScreen(this,prent_ll);
		NoticeUtils.setStatusTextColor(true, this);
		//注册
		mBtn_Rigister = (TextView) findViewById(com.xiumin.shoushua.R.id.regist_tv);
		mBtn_Rigister.setOnClickListener(this);
		mBtn_Login = (Button) findViewById(com.xiumin.shoushua.R.id.login_btn);
		mBtn_Login.setOnClickListener(this);
		mTV_ForgetPassword= (TextView) findViewById(com.xiumin.shoushua.R.id.forget_password_tv);
		mTV_ForgetPassword.setOnClickListener(this);
		
		mEt_Account = (EditText) findViewById(com.xiumin.shoushua.R.id.account_edit);
		mEt_Password = (EditText) findViewById(com.xiumin.shoushua.R.id.password_edit);
		// onStart runs after this and replaces this text with the saved username.
		String accountName = HandBrushUtil.getPhoneNum(this);
		mEt_Account.setText(accountName);
	        
        regist_pass_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {				
			// Switching the transformation method shows or masks the password. setSelection keeps
			// the cursor at the end of the shown text.
			if (isChecked) {
				//如果选中，显示密码   
				mEt_Password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());  
				mEt_Password.setSelection(mEt_Password.getText().length());
			} else {
				//否则隐藏密码   
				mEt_Password.setTransformationMethod(PasswordTransformationMethod.getInstance());  
			}					
			}
		});        
        //隐藏EditText的软键盘
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The system keyboard is hidden here because the password field uses the custom keyboard
        // shown on click below.
        imm.hideSoftInputFromWindow(mEt_Password.getWindowToken(),0);
  
		
        //点击密码框时显示自定义键盘
        keyBoardDialogUtils = new KeyBoardDialogUtils(this);
        mEt_Password.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				keyBoardDialogUtils.show(mEt_Password);				
			}
		});
        
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case com.xiumin.shoushua.R.id.login_btn:
			
			// Spaces and hyphens are removed before the empty check, so "12 34-56" becomes
			// "123456", and input made only of spaces counts as empty.
			mPhoneNum = mEt_Account.getText().toString().trim().replace(" ", "").replace("-", "");
			if(TextUtils.isEmpty(mPhoneNum)){
				Toast.makeText(this,com.xiumin.shoushua.R.string.account_cannot_null, Toast.LENGTH_SHORT).show();
				UtilDialog.showNormalToast(com.xiumin.shoushua.R.string.account_cannot_null);
				return;
			}
			// The password gets the same stripping, so spaces and hyphens are never sent.
			mPassword = mEt_Password.getText().toString().trim().replace(" ", "").replace("-", "");
			if(TextUtils.isEmpty(mPassword)){
				UtilDialog.showNormalToast(com.xiumin.shoushua.R.string.password_cannot_null);
				return;
			}
			// onReceivedData handles apiId 3 as the reply to this call.
			HandBrushHttpEngine.getInstance().SignIn(this, mPhoneNum, mPassword, "1");
			
			break;
		case com.xiumin.shoushua.R.id.regist_tv:
			
			intent = new Intent(this,OtherRegistActivity.class);
			// The registration screen may return the new number as the "phone_num" extra.
			startActivityForResult(intent, REQUEST_RIGISTER_CODE);
			
			break;
		case com.xiumin.shoushua.R.id.forget_password_tv:
			
			Intent forgetIntent = new Intent(this,PhoneActiviy.class);
			startActivity(forgetIntent);
			
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		if (RememberPass.isChecked()) {
			flags = true;
		}else {
			flags = false;
		}
		sharedPreferences = getSharedPreferences("user_info", MODE_PRIVATE);
		// With nothing stored, the flag defaults to false and the username to empty, so on first
		// run the account text set in initView is cleared.
		boolean flag = sharedPreferences.getBoolean("flags", false);
		m_phone = sharedPreferences.getString("username", "");
		m_pass = sharedPreferences.getString("password", "");
		mEt_Account.setText(m_phone);
		RememberPass.setChecked(flag);
		// The stored password is restored only when the remember flag was saved as true.
		if (flag) {
			mEt_Password.setText(m_pass);
		}
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Saving in onStop keeps the fields across leaving the screen, and onStart reloads them.
		WriteUserInfo();
		DebugFlag.logBugTracer("onStop============================================");
	}

	private void WriteUserInfo() {
		//实例化SharedPreferences对象（参数1：存储文件名称，参数2：模式）
		SharedPreferences userInfo = getSharedPreferences("user_info", MODE_PRIVATE);
		//获取Editior对象
		SharedPreferences.Editor editor = userInfo.edit();
		//存储参数用户名
		editor.putString("username", mEt_Account.getText().toString());
		//判断是否记住密码
		if (RememberPass.isChecked()) {
			flags = true;
			//存储参数密码
			editor.putString("password", mEt_Password.getText().toString());
		}else {
			flags = false;
			editor.remove("password");
		}
		// commit writes synchronously before onStop returns.
		editor.putBoolean("flags",flags);
		// 提交修改器里存储的参数
		editor.commit();
	}
	
	/**
	 * @描述：登录不成功提示框
	 * */
	
	private void testDialog(String content) {
		// Shows the given text in the ios_dialog_layout view inside a translucent, untitled
		// dialog.
		Dialog dialogCreater = new Dialog(this, R.style.Translucent_NoTitle);
		LinearLayout mLL_Content = (LinearLayout) LayoutInflater.from(context).inflate(com.xiumin.shoushua.R.layout.ios_dialog_layout, null);
		TextView textView = (TextView) mLL_Content.findViewById(com.xiumin.shoushua.R.id.toast_content_txt);
		textView.setText(content);
		dialogCreater.setContentView(mLL_Content);
		dialogCreater.show();
	}
	
	@Override
	public void onReceivedData(int apiId, Object object, int errorId) {
		// errorId 1 is treated as a lost connection and is checked before apiId, so no reply
		// handling runs in that case.
		if (errorId == 1){
			/*提示网络断开*/
			UtilDialog.showNetDisconnectDialog();
			
		} else if(apiId == 3) {
			// A null object means no usable reply. Otherwise result code 0 is success and any
			// other code shows the server's error message.
			if(object != null){
				UserData data = (UserData) object;
				if (data.getResultCode() == 0) {
					DebugFlag.logBugTracer("登录测试==================");
					// finishLogin sets the authenticator result before finish, because
					// AccountAuthenticatorActivity delivers that result when it finishes.
					finishLogin(data);
					UtilDialog.dismissLoadingDialog(this);
					startActivity(new Intent(this, MainActivity.class));
					finish();
				}else{
					UtilDialog.showNormalToast(data.getErrorMsg());
				}
			}else{
				UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
			}
		}
	}
	
	@Override
	public void onRequestStart(int apiId) {
		// The loading dialog cannot be dismissed by touching outside while a request runs.
		// onRequestEnd closes it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	@Override
	public void onRequestEnd(int apiId) {
		dialog.dismiss();
	}

	/**
	 * 成功返回
	 */
	protected void finishLogin(UserData data) {
		//使用手机号添加账户
		Account account = new Account(mPhoneNum, "com.handbrush.ixnezo");
		// The account is named after the cleaned phone number and stores the cleaned password,
		// with no user data bundle.
		mAccountManager.addAccountExplicitly(account, mPassword, null);
		// Set contacts sync for this account.
		ContentResolver.setSyncAutomatically(account,
				ContactsContract.AUTHORITY, true);
		// The same name, type and password go both to the authenticator result and to the activity
		// result intent.
		Intent intent = new Intent();
		intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, mPhoneNum);
		intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.handbrush.ixnezo");
		intent.putExtra(AccountManager.KEY_PASSWORD, mPassword);
		this.setAccountAuthenticatorResult(intent.getExtras());
		this.setResult(RESULT_OK, intent);
		
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returns early when the started screen gave back no intent, for example when registration
		// was left without a result.
		if(data==null){
			return;
		}

		if(requestCode==REQUEST_RIGISTER_CODE && resultCode==RESULT_OK){
			mEt_Account.setText(data.getStringExtra("phone_num"));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cancels a login task that is still pending or running so it does not outlive the
		// activity.
		if (mLogInTask != null && mLogInTask.getStatus() != AsyncTask.Status.FINISHED) {
			mLogInTask.cancel(true);
			mLogInTask = null;
		}
	}
	//设置全屏的方式
	/**
	     * 全屏
	     * @param activity
	     * @param linear_bar
	     */
		public void fullScreen(Activity activity, LinearLayout linear_bar) {
	        // Below KitKat nothing changes and the bar view keeps its layout size.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {	               
	                Window window = activity.getWindow();
	        		View decorView = window.getDecorView();
	                 //内容延伸到状态栏下方
	                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;                
	                decorView.setSystemUiVisibility(uiOptions);
	               
	                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	                window.setStatusBarColor(getResources().getColor(com.xiumin.shoushua.R.color.newapp_bg));
	     
	            } else {
	                 Window window = activity.getWindow();
	                 WindowManager.LayoutParams attributes = window.getAttributes();
	                 // On KitKat a translucent status bar is used instead, because
	                 // setStatusBarColor needs Lollipop.
	                 final int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;                 
	                 attributes.flags |=flagTranslucentStatus;
	                 window.setAttributes(attributes);
	            }
	            linear_bar.setVisibility(View.VISIBLE);	     
	            // If the height lookup fails it returns 0, and the bar view collapses.
	            int statusBarHeight1 = getStatusBarHeight1();
	            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linear_bar.getLayoutParams();
	            layoutParams.height = statusBarHeight1;
	            linear_bar.setLayoutParams(layoutParams);
	        }
	    }
	   public int getStatusBarHeight1() {
	        int result = 0;           
	            try {
	                // Reads the platform's internal status_bar_height resource id by reflection
	                // and converts it to pixels. Any exception leaves the result at 0.
	                Class<?> c = Class.forName("com.android.internal.R$dimen");
	                Object o = c.newInstance();
	                Field field = c.getField("status_bar_height");
	                int x = Integer.parseInt(field.get(o).toString());
	                result = getResources().getDimensionPixelSize(x);
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	     return result;
	    }
	
	
}
