/*
 * Shows the signed-in user's customer statistics and links to related pages. onCreate checks the
 * account and, if that check passes, initView binds the views, sets click handlers, hides the
 * agent-team row for customer levels "1" and "2", and finally asks HandBrushHttpEngine for the
 * customer data with this activity as listener. onReceivedData then fills the counters and the
 * pie-chart percentages from the returned Mycustomer. Clicks open either a web page in
 * DetailsWebVideoActivity, built from the server URL plus the user's saru number, or
 * MyCustomerItemActivity for one usage category.
 */
package com.ixnezo.shoushua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.gokuai.library.HttpEngine;
import com.gokuai.library.util.UtilDialog;
import com.ixnezo.shoushua.data.Mycustomer;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.Utils;
import com.ixnezo.shoushua.views.RoundRateView;
import com.xiumin.shoushua.R;

/**
 * 我的客户界面
 */
public class MyCustomerActivity extends BaseActionBarActivity implements View.OnClickListener, HttpEngine.DataListener{
	// 返回按钮
	private ImageView return_btn;
	// 用户信息
	private UserData userData;
	// 我的客户
	private TextView mycustomer_jinri, mycustomer_benyue, mycustomer_count;
	// 本人团队
	private TextView mycustomer_jinri_yonghu;
	// 代理团队
	private TextView mycustomer_jinri_daili;
	// 升级
	private ImageView mycustomer_shengji;
	// 使用分析
	private TextView mycustomer_weirenzheng, mycustomer_wujiaoyi, mycustomer_huoyue,
			mycustomer_liushi;
	// 饼状图
	private RoundRateView customer_tongji;
	// 布局
	private LinearLayout prent_ll, mycustomer_daili_ll, mycustomer_yonghu_ll;
	// 我的客户数据
	private Mycustomer mycustomer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycustomer);
		userData = HandBrushHttpEngine.getInstance().getUserData();
		// When the account check fails, the activity closes before initView, so no views are bound
		// and no request is sent.
		if(!HandBrushUtil.checkAccountSign(this, userData)){
			finish();
			return;
		}
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
			// 升级
		case R.id.mycustomer_shengji:
			// Each web entry passes a type, a title and a URL ending in the user's saru number;
			// only the path differs between the three cases.
			Intent upgradeIntent = new Intent(this, DetailsWebVideoActivity.class);
			upgradeIntent.putExtra("type", "vip");
			upgradeIntent.putExtra("name", "账户升级");
			upgradeIntent.putExtra("url", HandBrushHttpEngine.URL_API_SERVER +
					"/mobile/v7/upgrade/introduce?saruLruid=" + userData.getSaruNum());
			startActivity(upgradeIntent);
			break;
			// 本人团队
		case R.id.mycustomer_yonghu_ll:
			Intent yonghu = new Intent(this, DetailsWebVideoActivity.class);
			yonghu.putExtra("type", "yonghu");
			yonghu.putExtra("name", "本人团队");
			yonghu.putExtra("url", HandBrushHttpEngine.URL_API_SERVER +
					"/mobile/v7/usr/customer/probablyInfo?saruLruid=" + userData.getSaruNum());
			startActivity(yonghu);
			break;
			// 代理团队
		case R.id.mycustomer_daili_ll:
			Intent daili = new Intent(this, DetailsWebVideoActivity.class);
			daili.putExtra("type", "daili");
			daili.putExtra("name", "代理团队");
			daili.putExtra("url", HandBrushHttpEngine.URL_API_SERVER +
					"/mobile/v7/usr/customer/agentTeam?saruLruid=" + userData.getSaruNum());
			startActivity(daili);
			break;

			// 使用分析: each figure opens the customer list of its kind
		case R.id.mycustomer_weirenzheng:
		case R.id.mycustomer_wujiaoyi:
		case R.id.mycustomer_liushi:
		case R.id.mycustomer_huoyue:
			// The four usage-analysis figures share one handler and differ only in the "type"
			// extra, while "state" is always "1".
			Intent item = new Intent(this, MyCustomerItemActivity.class);
			item.putExtra("state", "1");
			// The nested ternary maps weirenzheng to "1", wujiaoyi to "2" and liushi to "3"; any
			// other id reaching here, which can only be huoyue, gets "4".
			item.putExtra("type", v.getId() == R.id.mycustomer_weirenzheng ? "1"
					: v.getId() == R.id.mycustomer_wujiaoyi ? "2" : v.getId() == R.id.mycustomer_liushi ? "3" : "4");
			startActivity(item);
			break;

		default:
			break;
		}
	}

	@Override
	public void onRequestStart(int apiId) {
		
	}

	@Override
	public void onReceivedData(int apiId, Object object, int errorId) {
		// 网络出错
		if(errorId == 1){
			UtilDialog.showNetDisconnectDialog();
		}else if(apiId == 114){
			if(null != object){
				mycustomer = (Mycustomer)object;
				mycustomer_jinri.setText(mycustomer.getToDayAdd()+"");
				mycustomer_benyue.setText(mycustomer.getToMonthAdd()+"");
				mycustomer_count.setText(mycustomer.getCustCount()+"");
				customer_tongji.setText(mycustomer.getDownCust()+"");
				mycustomer_jinri_yonghu.setText("今日+" + mycustomer.getToDayAddCust());
				mycustomer_jinri_daili.setText("今日+" + mycustomer.getToDayAddAgent());
				mycustomer_weirenzheng.setText(mycustomer.getNovice()+"");
				mycustomer_wujiaoyi.setText(mycustomer.getPotential()+"");
				mycustomer_liushi.setText(mycustomer.getLoss()+"");
				mycustomer_huoyue.setText(mycustomer.getActive()+"");
				// The sum of the four categories is the denominator for the pie-chart slices.
				int count = mycustomer.getNovice() + mycustomer.getPotential() + mycustomer.getLoss()
						+ mycustomer.getActive();
				if(count == 0){
					// With no customers in any category, every slice gets the same value, so the
					// chart shows four equal parts instead of dividing by zero.
					customer_tongji.strPercent = new double[]{26,26,26,26};
				}else{
					// Integer division truncates and the added 1 keeps every slice at least 1; for
					// example novice 1, potential 1, loss 1 and active 0 give count 3 and slices
					// 34, 34, 34 and 1.
					customer_tongji.strPercent = new double[]{mycustomer.getNovice() * 100 / count + 1, mycustomer.getPotential() * 100 / count + 1, mycustomer.getLoss() * 100 / count + 1, mycustomer.getActive() * 100 / count + 1};
				}
			}else{
				// A null result is treated as an expired login: a toast is shown and the user is
				// signed out.
				UtilDialog.showNormalToast("登录超时，请重新登录");
				HandBrushUtil.signOut(this);
			}
		}
	}

	@Override
	public void onRequestEnd(int apiId) {
		
	}
	
	private void initView(){
		prent_ll = (LinearLayout)findViewById(R.id.prent_ll);
		// Utils.fullScreen is given the root layout and the title colour.
		Utils.fullScreen(this, prent_ll, R.color.profite_title);
		
		return_btn = (ImageView)findViewById(R.id.return_btn);
		return_btn.setOnClickListener(this);
		
		mycustomer_jinri = (TextView)findViewById(R.id.mycustomer_jinri);
		mycustomer_benyue = (TextView)findViewById(R.id.mycustomer_benyue);
		mycustomer_count = (TextView)findViewById(R.id.mycustomer_count);
		
		mycustomer_shengji = (ImageView)findViewById(R.id.mycustomer_shengji);
		
		mycustomer_jinri_yonghu = (TextView)findViewById(R.id.mycustomer_jinri_yonghu);
		mycustomer_yonghu_ll = (LinearLayout)findViewById(R.id.mycustomer_yonghu_ll);
		
		customer_tongji = (RoundRateView)findViewById(R.id.customer_tongji);
		mycustomer_weirenzheng = (TextView)findViewById(R.id.mycustomer_weirenzheng);
		mycustomer_wujiaoyi = (TextView)findViewById(R.id.mycustomer_wujiaoyi);
		mycustomer_huoyue = (TextView)findViewById(R.id.mycustomer_huoyue);
		mycustomer_liushi = (TextView)findViewById(R.id.mycustomer_liushi);
		
		mycustomer_jinri_daili = (TextView)findViewById(R.id.mycustomer_jinri_daili);
		mycustomer_daili_ll = (LinearLayout)findViewById(R.id.mycustomer_daili_ll);
		
		
		mycustomer_yonghu_ll.setOnClickListener(this);
		mycustomer_daili_ll.setOnClickListener(this);
		mycustomer_shengji.setOnClickListener(this);
		mycustomer_weirenzheng.setOnClickListener(this);
		mycustomer_wujiaoyi.setOnClickListener(this);
		mycustomer_liushi.setOnClickListener(this);
		mycustomer_huoyue.setOnClickListener(this);
		
		// Customer levels "1" and "2" cannot see the agent-team row; every other level shows it.
		if (userData.getCustomerLevel().equals("1")||userData.getCustomerLevel().equals("2")) {
			mycustomer_daili_ll.setVisibility(View.GONE);
		}else {
			mycustomer_daili_ll.setVisibility(View.VISIBLE);
		}
		
		// The request is sent last, after every view used by onReceivedData has been found, so the
		// response never writes to an unbound field.
		HandBrushHttpEngine.getInstance().mycustomer(this, userData.getSaruNum());
	}
}
