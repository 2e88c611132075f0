/*
 * Shows a paged, pull-to-refresh list of customers and lets the user open the phone dialer for a
 * listed customer. The launching intent's "state" extra picks the mode: "0" maps "type" to a level
 * code and calls mykehuitem with the phone number and a tab filter, while any other value calls
 * mykehuitem_fenxi with the account's number and "type". Each request goes through
 * HandBrushHttpEngine with this activity as listener, and onReceivedData turns the reply into a
 * handler message. The handler replaces or appends to listDate, the list the adapter shows, then
 * ends the refresh. The page counter is shared by pull-down, pull-up, tab clicks and error
 * rollback, so all of them must keep it in step with what listDate holds.
 */
package com.ixnezo.shoushua.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.gokuai.library.CustomAlertDialogCreater;
import com.gokuai.library.HttpEngine;
import com.gokuai.library.util.UtilDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnezo.shoushua.adapter.WodeKehuAdapter;
import com.ixnezo.shoushua.data.KehuData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.xiumin.shoushua.R;

import java.util.ArrayList;

public class MyCustomerItemActivity extends BaseActionBarActivity implements HttpEngine.DataListener, View.OnClickListener {
	private MyCustomerItemActivity context = this;
	private LinearLayout prent_ll,aaa;

	private UserData userData;
	private LoadingDialog dialog;

	/**
	 * state is the level code sent in mode "0", set in init from type; stateType is the tab filter
	 * ("0", "1" or "2") and starts at "0", the value the all-customers tab sets.
	 */
	private String phone, state, stateType = "0", state1,type;
	private KehuData mDate;

	private TextView title_text_mycustomer;

	private ImageView return_btn;
	private ListView kehu_list;
	private ImageView kehu_img;
	private TextView kehu_text;

	private int PAGE_SIZE = 10;
	/**
	 * Current 1-based page: pull-down and tab clicks reset it to 1, pull-up raises it before the
	 * request, and a network error lowers it again.
	 */
	private int page = 1;
	int count = 10;
	private LinearLayout kehu_tips_ll;
	private PullToRefreshListView mPRL_CustomerList;
	/**
	 * The adapter is built over this same list object, so it is only changed in place with clear
	 * and addAll, followed by notifyDataSetChanged.
	 */
	private ArrayList<KehuData.ListBean> listDate;
	private WodeKehuAdapter adapter;
	private TextView mycustomer_count, mycustomer_quanbu, mycustomer_yirenzheng, mycustomer_weirenzheng;
	private View mycustomer_line1, mycustomer_line2, mycustomer_line3;
	private String agent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_mycustomer_item);
		dialog = new LoadingDialog(this);
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		state1 = intent.getStringExtra("state");
		phone = intent.getStringExtra("number");
		agent = intent.getStringExtra("agent");
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		userData = HandBrushHttpEngine.getInstance().getUserData();
		// If the account check fails the activity finishes and returns before any view is looked
		// up or any request is sent.
		if (!HandBrushUtil.checkAccountSign(this, userData)) {
			this.finish();
			return;
		}
		aaa = (LinearLayout) findViewById(R.id.aaa);



		prent_ll = (LinearLayout) findViewById(R.id.prent_ll);
		fullScreen(this, prent_ll);
		NoticeUtils.setStatusTextColor(true, this);

		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(this);

		title_text_mycustomer = (TextView) findViewById(R.id.title_text_mycustomer);

		// In mode "0", type "1", "2" and "3" give the same state code, and any other type, such as
		// "4", gives "A" with the agent title. In mode "1" state stays null, which is harmless
		// because the mode "1" request does not send it.
		if(state1.equals("0")) {
			if (type.equals("1")) {
				state ="1";
				title_text_mycustomer.setText("直推客户");
			} else if (type.equals("2")) {
				state ="2";
				title_text_mycustomer.setText("间推客户");
			} else if (type.equals("3")) {
				state ="3";
				title_text_mycustomer.setText("三级客户");
			} else {
				state ="A";
				title_text_mycustomer.setText("代理客户");
			}
		}else if(state1.equals("1")){
			// Mode "1" hides the aaa container and only sets a title from type.
			aaa.setVisibility(View.GONE);


			if (type.equals("1")) {
				title_text_mycustomer.setText("新手客户");
			} else if (type.equals("2")) {
				title_text_mycustomer.setText("潜力客户");
			} else if (type.equals("3")) {
				title_text_mycustomer.setText("流失客户");
			} else {
				title_text_mycustomer.setText("活跃客户");
			}
		}

		kehu_tips_ll = (LinearLayout) findViewById(R.id.kehu_tips_ll);
		mycustomer_count = (TextView) findViewById(R.id.mycustomer_count);
		mycustomer_quanbu = (TextView) findViewById(R.id.mycustomer_quanbu);
		mycustomer_yirenzheng = (TextView) findViewById(R.id.mycustomer_yirenzheng);
		mycustomer_weirenzheng = (TextView) findViewById(R.id.mycustomer_weirenzheng);
		mycustomer_line1 = findViewById(R.id.mycustomer_line1);
		mycustomer_line2 = findViewById(R.id.mycustomer_line2);
		mycustomer_line3 = findViewById(R.id.mycustomer_line3);

		mycustomer_quanbu.setOnClickListener(this);
		mycustomer_yirenzheng.setOnClickListener(this);
		mycustomer_weirenzheng.setOnClickListener(this);

		mPRL_CustomerList = (PullToRefreshListView) findViewById(R.id.kehu_list);
		// BOTH turns on pull-down (reload page 1) and pull-up (next page) on the same list.
		mPRL_CustomerList.setMode(PullToRefreshBase.Mode.BOTH);
		mPRL_CustomerList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting to page 1 makes onReceivedData send the reply down the replace branch
				// rather than the append branch.
				page = 1;
				if(state1.equals("0")) {
					HandBrushHttpEngine.getInstance().mykehuitem(context, phone, state, page, PAGE_SIZE, stateType);
				}else {
					HandBrushHttpEngine.getInstance().mykehuitem_fenxi(context,userData.getSaruNum(), page, PAGE_SIZE,type);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(state1.equals("0")) {
					// Pre-increment: after the first pull-up, page 2 is requested, and because
					// page is no longer 1 the reply is appended.
					HandBrushHttpEngine.getInstance().mykehuitem(context, phone, state, ++page, PAGE_SIZE, stateType);
				}else {
					HandBrushHttpEngine.getInstance().mykehuitem_fenxi(context, userData.getSaruNum(),++page, PAGE_SIZE,type);
				}
			}
		});
		mPRL_CustomerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The row is looked up by id rather than position, so this depends on the adapter
				// giving each row's index in listDate as its id.
				showDialDialog(listDate.get((int) id).getPhone());
			}
		});

		listDate = new ArrayList<>();

		// First load, page 1, using the same mode branch as every later request.
		if(state1.equals("0")) {
			HandBrushHttpEngine.getInstance().mykehuitem(context, phone, state, page, PAGE_SIZE, stateType);
		}else {
			HandBrushHttpEngine.getInstance().mykehuitem_fenxi(context, userData.getSaruNum(), page, PAGE_SIZE,type);
		}

	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.return_btn:

				finish();
				break;
			case R.id.mycustomer_weirenzheng:// 未提交结算卡或未拍照
				// Each tab sets its filter, resets the page, empties the list, colours its own
				// label, shows its own underline and refetches. Only the mode "0" request carries
				// stateType; the mode "1" request sends type, so there the tab changes only the
				// count suffix.
				stateType = "2";
				page = 1;
				listDate.clear();
				mycustomer_quanbu.setTextColor(getResources().getColor(R.color.content_txt_color));
				mycustomer_yirenzheng.setTextColor(getResources().getColor(R.color.content_txt_color));
				mycustomer_weirenzheng.setTextColor(getResources().getColor(R.color.nocard_btn_bg));

				mycustomer_line1.setVisibility(View.INVISIBLE);
				mycustomer_line2.setVisibility(View.INVISIBLE);
				mycustomer_line3.setVisibility(View.VISIBLE);
				if(state1.equals("0")) {
					HandBrushHttpEngine.getInstance().mykehuitem(context, phone, state, page, PAGE_SIZE, stateType);
				}else {
					HandBrushHttpEngine.getInstance().mykehuitem_fenxi(context,userData.getSaruNum(), page, PAGE_SIZE,type);
				}
				break;
			case R.id.mycustomer_quanbu:// 全部
				stateType = "0";
				page = 1;
				listDate.clear();
				mycustomer_quanbu.setTextColor(getResources().getColor(R.color.nocard_btn_bg));
				mycustomer_yirenzheng.setTextColor(getResources().getColor(R.color.content_txt_color));
				mycustomer_weirenzheng.setTextColor(getResources().getColor(R.color.content_txt_color));
				mycustomer_line1.setVisibility(View.VISIBLE);
				mycustomer_line2.setVisibility(View.INVISIBLE);
				mycustomer_line3.setVisibility(View.INVISIBLE);
				if(state1.equals("0")) {
					HandBrushHttpEngine.getInstance().mykehuitem(context, phone, state, page, PAGE_SIZE, stateType);
				}else {
					HandBrushHttpEngine.getInstance().mykehuitem_fenxi(context,userData.getSaruNum(), page, PAGE_SIZE,type);
				}
				break;
			case R.id.mycustomer_yirenzheng:// 已提交结算卡并且已拍照
				stateType = "1";
				page = 1;
				listDate.clear();
				mycustomer_quanbu.setTextColor(getResources().getColor(R.color.content_txt_color));
				mycustomer_yirenzheng.setTextColor(getResources().getColor(R.color.nocard_btn_bg));
				mycustomer_weirenzheng.setTextColor(getResources().getColor(R.color.content_txt_color));
				mycustomer_line1.setVisibility(View.INVISIBLE);
				mycustomer_line2.setVisibility(View.VISIBLE);
				mycustomer_line3.setVisibility(View.INVISIBLE);
				if(state1.equals("0")) {
					HandBrushHttpEngine.getInstance().mykehuitem(context, phone, state, page, PAGE_SIZE, stateType);
				}else {
					HandBrushHttpEngine.getInstance().mykehuitem_fenxi(context,userData.getSaruNum(), page, PAGE_SIZE,type);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 网络请求返回时执行
	 */
	@Override
	public void onReceivedData(int apiId, Object object, int errorId) {
		// An error code of 1 is handled before apiId is checked, so a failure from either request
		// ends the pull the same way.
		if(errorId == 1) {
			UtilDialog.showNetDisconnectDialog();
			// A failed pull-up gives back the page it asked for, and the pull ends.
			if (page > 1) {
				page--;
			}
			handler.sendEmptyMessage(REFRESH_FINISH);

		}else if (apiId == 47 || apiId == 109) {

			if(object != null){
				mDate = (KehuData) object;
				if (stateType.equals("2")) {
					mycustomer_count.setText(mDate.getTotal() + "个（未提交结算卡或未拍照）");
				}else {
					mycustomer_count.setText(mDate.getTotal() + "个");
				}
				// A total of 0 swaps the list for the empty-state tips; any other total shows the
				// list again.
				if (mDate.getTotal() == 0) {
					kehu_tips_ll.setVisibility(View.VISIBLE);
					mPRL_CustomerList.setVisibility(View.GONE);
				}else {
					kehu_tips_ll.setVisibility(View.GONE);
					mPRL_CustomerList.setVisibility(View.VISIBLE);
				}
				ArrayList<KehuData.ListBean> listBeans = (ArrayList<KehuData.ListBean>) mDate.getList();
				if(mDate.getList().size()>0){
					Message msg = new Message();
					// The page counter, not the request, decides replace or append: page 1
					// replaces listDate, any later page extends it.
					if (page == 1) {
						msg.what = PULL_DOWN_REFRESH_LIST;
					} else {
						msg.what = PULL_UP_REFRESH_LIST;
					}
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList("sourceDatas", listBeans);
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
				else {
					// This message has no bundle, so the handler finds no data and only finishes
					// the refresh, leaving listDate and page unchanged.
					handler.sendEmptyMessage(PULL_DOWN_REFRESH_LIST);
					UtilDialog.showNormalToast("暂无更多数据！");
				}
			}else{
				handler.sendEmptyMessage(PULL_DOWN_REFRESH_LIST);
				UtilDialog.showNormalToast(com.gokuai.library.R.string.tip_connect_server_failed);
			}

		}
	}

	private final int PULL_DOWN_REFRESH_LIST = 1;
	private final int PULL_UP_REFRESH_LIST = 2;
	private final int REFRESH_FINISH = 3;

	/**
	 * The no-argument Handler binds to the looper of the thread creating the activity, the main
	 * thread, so every list change and adapter call below runs on the UI thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case PULL_DOWN_REFRESH_LIST:
					ArrayList<KehuData.ListBean> dataRefresh = msg.getData().getParcelableArrayList("sourceDatas");

					if (dataRefresh != null && dataRefresh.size() == 0) {
					}
					if (dataRefresh == null) {
						handler.sendEmptyMessage(REFRESH_FINISH);
						return;
					}
					// Clearing and refilling keeps the adapter's list reference. The adapter is
					// created only on the first non-empty page and is never replaced.
					listDate.clear();
					listDate.addAll(dataRefresh);
					if (adapter == null) {
						adapter = new WodeKehuAdapter(context, listDate,agent);
						mPRL_CustomerList.setAdapter(adapter);
					}
					handler.sendEmptyMessage(REFRESH_FINISH);
					break;
				case PULL_UP_REFRESH_LIST:
					ArrayList<KehuData.ListBean> dataAdd = msg.getData().getParcelableArrayList("sourceDatas");
					if (dataAdd == null) {
						handler.sendEmptyMessage(REFRESH_FINISH);
						return;
					}

					listDate.addAll(dataAdd);
					handler.sendEmptyMessage(REFRESH_FINISH);
					break;
				// Every branch ends here, so the adapter is notified and the pull indicator is
				// closed once per reply, including failures and empty pages.
				case REFRESH_FINISH:
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					mPRL_CustomerList.onRefreshComplete();
					break;
				default:
					break;
			}
		}

	};

	/**
	 * Builds a non-cancelable confirm dialog showing the number. "是" opens the dialer, and "否" has
	 * no listener of its own.
	 */
	private void showDialDialog(final String data) {
		TextView textView = new TextView(this);
		ImageView imageView = new ImageView(this);
		imageView.setImageResource(R.drawable.dingdan_zhifubao);

		textView.setTextSize(16);
		textView.setText(data);
		textView.setGravity(Gravity.CENTER);
		CustomAlertDialogCreater alertDialogCreater = CustomAlertDialogCreater.build(this);
		alertDialogCreater.setView(imageView);
		alertDialogCreater.setTitle("是否拨打电话").setView(textView);
		alertDialogCreater.setPositiveText("是");
		alertDialogCreater.setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListner() {

			@Override
			public void onClick(Dialog dialog) {
				// ACTION_DIAL only opens the dialer with the number filled in; the user still has
				// to place the call.
				final Uri uri = Uri.parse("tel:" + data);
				final Intent it = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(it);
			}

		});
		alertDialogCreater.setNegativeText("否");
		alertDialogCreater.setOnNegativeListener(null);
		Dialog dialDialog = alertDialogCreater.create();
		// Back is caught by the key listener instead: it closes any loading dialog and finishes
		// the whole activity, not just this dialog.
		dialDialog.setCancelable(false);
		dialDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK) {
					UtilDialog.dismissLoadingDialog(MyCustomerItemActivity.this);
					MyCustomerItemActivity.this.finish();
					return true;
				}

				return false;
			}
		});

		dialDialog.show();
	}

	@Override
	public void onRequestStart(int apiId) {
		// Each request shows the loading dialog, which an outside touch cannot close; onRequestEnd
		// hides it again.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	public void onRequestEnd(int apiId) {
		dialog.dismiss();
	}
}
