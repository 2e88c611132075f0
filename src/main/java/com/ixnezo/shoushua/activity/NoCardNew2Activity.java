/*
 * Shows the amount, the chosen credit card and the user's own debit card, asks the server for
 * payment channels for that card and amount, and lists them in two ListViews. The "state" extra
 * picks which of two channel-list requests is sent. The reply arrives in onReceivedData, where
 * both channel groups are filtered by minimum amount and handed to their adapters. Tapping an
 * available channel first asks for phone-state permission, then builds an encrypted channel URL
 * and opens it in a web screen. onRequestStart and onRequestEnd show and hide the shared loading
 * dialog around each request.
 */
package com.ixnezo.shoushua.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.gokuai.library.HttpEngine;
import com.gokuai.library.util.DebugFlag;
import com.gokuai.library.util.UtilDialog;
import com.ixnezo.shoushua.adapter.ChooseNew1PayListAdapter;
import com.ixnezo.shoushua.adapter.ChooseNew2PayListAdapter;
import com.ixnezo.shoushua.data.MyInfo;
import com.ixnezo.shoushua.data.NewNocardList;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.MPermissionUtils;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.ixnezo.shoushua.utils.ThreeDES;
import com.ixnezo.shoushua.utils.Utils;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.xiumin.shoushua.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NoCardNew2Activity extends BaseActionBarActivity implements HttpEngine.DataListener{

    private LinearLayout prent_ll;
    private ImageView return_btn;

    private LoadingDialog dialog; // 加载
    private TextView nocard_new_choose_money;
    private String amount;//金额
    private ImageView choose_credit_img ;
    private TextView choose_credit_tv ;
    private ListView nocard_new_choose_list;
    private double money;//刷卡金额
    private ImageView choose_img ;//本人储蓄卡图片
    private TextView choose_tv ;//本人储蓄卡 银行和尾号
    private UserData userData;
    private MyInfo info;//本人个人信息
    /**
     * "1" sends the new_nocard_list_de request; any other value sends new_nocard_list_xe, so a
     * missing extra throws on equals.
     */
    private String state ;//判断是刷卡进来的  还是卡券进来的
    private String cardNum ;//信用卡卡信息
    private String bankName ;//信用卡卡信息
    private NewNocardList newNocardList;//查询通道返回的封装类
    /**
     * Stays null until a reply arrives; the item click handler indexes it by position, so it must
     * hold exactly what the first adapter shows.
     */
    private ArrayList<NewNocardList.AvaliableListBean> list ;//可用通道列表
    private ArrayList<NewNocardList.NotAvaliableListBean> list1 ;//不可用通道列表
    private ListView nocard_new_choose_list1;
    private String type ;//类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_card_new2);
        initView();
    }

    private void initView() {
        dialog = new LoadingDialog(this);
        userData = HandBrushHttpEngine.getInstance().getUserData();
        // On a failed account check the screen finishes before any extra is read or any view is
        // wired.
        if (!HandBrushUtil.checkAccountSign(this, userData)) {
            finish();
            return;
        }
        info = getIntent().getParcelableExtra("info");
        state = getIntent().getStringExtra("state");
        type = getIntent().getStringExtra("type");
        amount = getIntent().getStringExtra("amount");
        cardNum = getIntent().getStringExtra("cardNum");
        bankName = getIntent().getStringExtra("bankName");
        // The amount extra must parse as a decimal number, or parseDouble throws
        // NumberFormatException here.
        money = Double.parseDouble(amount) ;
        prent_ll = findViewById(R.id.prent_ll);
        return_btn= findViewById(R.id.return_btn);
        nocard_new_choose_money= findViewById(R.id.nocard_new_choose_money);
        choose_credit_img = findViewById(R.id.choose_credit_img);
        choose_credit_tv = findViewById(R.id.choose_credit_tv);
        choose_img = findViewById(R.id.choose_img);
        choose_tv = findViewById(R.id.choose_tv);
        nocard_new_choose_list = findViewById(R.id.nocard_new_choose_list);
        nocard_new_choose_list1 = findViewById(R.id.nocard_new_choose_list1);

        fullScreen(this, prent_ll);
        NoticeUtils.setStatusTextColor(true,NoCardNew2Activity.this);
        return_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Only the last four digits are shown, e.g. "6222021234567890" becomes "(7890)"; a number
        // of four or fewer characters is shown whole.
        String backCard = info.getSaruBackcard();
        if (backCard.length() >4){
            String backCardTail = backCard.substring(backCard.length()-4,backCard.length());
            choose_tv.setText(info.getParentBankName()+ "("+backCardTail+")");
        }else {
            choose_tv.setText(info.getParentBankName()+ "("+backCard+")");
        }
        Utils.cardImg(info.getParentBankName(), choose_img);

        String creditCard = cardNum;
        if (creditCard.length() >4){
            String creditCardTail = creditCard.substring(creditCard.length()-4,creditCard.length());
            choose_credit_tv.setText(bankName+ "("+creditCardTail+")");
        }else {
            choose_credit_tv.setText(bankName+ "("+creditCard+")");
        }
        Utils.cardImg(bankName, choose_credit_img);

        nocard_new_choose_money.setText("￥"+amount);
        // The server gets the amount in cents: 12.5 becomes Math.round(1250.0) = "1250", and
        // rounding absorbs float error such as 0.29 * 100 = 28.999999999999996 turning into 29.
        if (state.equals("1")){//刷卡
            HandBrushHttpEngine.getInstance().new_nocard_list_de(this,userData.getSaruNum(),
                    String.valueOf(Math.round(money * 100)),cardNum);
        }else {//卡券
            HandBrushHttpEngine.getInstance().new_nocard_list_xe(NoCardNew2Activity.this,userData.getSaruNum(),
                    String.valueOf(Math.round(money * 100)),cardNum);
        }
        // 设置条目点击时间
        nocard_new_choose_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Request code 1 comes back through onRequestPermissionsResult, which forwards it
                // to MPermissionUtils so this listener runs.
                MPermissionUtils.requestPermissionsResult(NoCardNew2Activity.this, 1, new String[]{Manifest.permission.READ_PHONE_STATE}, new MPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        JSONObject params = new JSONObject();
                        try {
                            params.put("cardNum",cardNum);
                            params.put("amount", String.valueOf(Math.round(money * 100)));
                            // i is the clicked row, which lines up with list because list is the
                            // data given to the first adapter.
                            params.put("cpiNo",list.get(i).getChannelNo());
                            params.put("phoneImei",   Utils.getMyUUID(NoCardNew2Activity.this));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Intent intent = new Intent(NoCardNew2Activity.this, DetailsWebVideoActivity.class);
                        intent.putExtra("type","payment");
                        intent.putExtra("name",list.get(i).getTransName());

                        // Logs the same URL that is put into the intent below; the encryption runs
                        // once for each with identical inputs.
                        DebugFlag.logBugTracer(HandBrushHttpEngine.URL_API_SERVER
                                +"/mobile/v7/sys/transChooseListV7/channelTrans?saruLruid="
                                +userData.getSaruNum()+"&params="
                                +ThreeDES.encryptThreeDESECB(String.valueOf(params),userData.getSecretKey()));
                        // The params JSON is encrypted with 3DES in ECB mode under the user's
                        // secret key, and the result is passed as the params query value next to
                        // the user number.
                        intent.putExtra("url",HandBrushHttpEngine.URL_API_SERVER
                                +"/mobile/v7/sys/transChooseListV7/channelTrans?saruLruid="
                                +userData.getSaruNum()+"&params="
                                +ThreeDES.encryptThreeDESECB(String.valueOf(params),userData.getSecretKey()));

                        startActivity(intent);
                    }

                    @Override
                    public void onPermissionDenied() {
                        MPermissionUtils.showTipsDialog(NoCardNew2Activity.this);
                    }
                });
            }
        });
    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        // errorId 1 means the request did not get through; the loading dialog is dismissed here as
        // well, so it cannot stay on screen.
        if(errorId == 1) {
            UtilDialog.showNetDisconnectDialog();
            UtilDialog.dismissLoadingDialog(this); // 网络状态不好时以防对话框不能消失
            return;
        }

        // Replies 111 and 120 are handled by identical code, so a change to one branch must be
        // copied to the other.
        if(apiId == 111){
            if(object != null) {
                newNocardList  = (NewNocardList) object;
                list = new ArrayList<>();
                for (int i =0;i<newNocardList.getAvaliableList().size();i++){
                    // The comparison is strict and uses the entered amount, not cents: with amount
                    // "100", a channel with minimum 100 is dropped and one with minimum 99.5 is
                    // kept.
                    if (newNocardList.getAvaliableList().get(i).getMinAmt()<Double.parseDouble(amount)){
                        list.add(newNocardList.getAvaliableList().get(i));
                    }
                }
                ChooseNew1PayListAdapter adapter = new ChooseNew1PayListAdapter(this, list, userData.getCustomerLevel());
                nocard_new_choose_list.setAdapter(adapter);

                // Sets each list's height from its rows, so every row is laid out rather than
                // scrolled inside the list.
                Utils.setListViewHeightBasedOnChildren(nocard_new_choose_list);

                // Unavailable channels go to the second list, which has no click listener, so
                // tapping them does nothing.
                list1 = new ArrayList<>();
                for (int i =0;i<newNocardList.getNotAvaliableList().size();i++){
                    if (newNocardList.getNotAvaliableList().get(i).getMinAmt()<Double.parseDouble(amount)){
                        list1.add(newNocardList.getNotAvaliableList().get(i));
                    }
                }

                ChooseNew2PayListAdapter adapter1 = new ChooseNew2PayListAdapter(this, list1, userData.getCustomerLevel());
                nocard_new_choose_list1.setAdapter(adapter1);
                Utils.setListViewHeightBasedOnChildren(nocard_new_choose_list1);

            }else {
                // A null reply is treated as an expired session: the user sees a toast and is
                // signed out.
                UtilDialog.showNormalToast("登录超时，请重新登录");
                HandBrushUtil.signOut(this);
            }
        }else if (apiId == 120){
            if(object != null) {
                newNocardList  = (NewNocardList) object;
                list = new ArrayList<>();
                for (int i =0;i<newNocardList.getAvaliableList().size();i++){
                    if (newNocardList.getAvaliableList().get(i).getMinAmt()<Double.parseDouble(amount)){
                        list.add(newNocardList.getAvaliableList().get(i));
                    }
                }
                ChooseNew1PayListAdapter adapter = new ChooseNew1PayListAdapter(this, list, userData.getCustomerLevel());
                nocard_new_choose_list.setAdapter(adapter);

                Utils.setListViewHeightBasedOnChildren(nocard_new_choose_list);

                list1 = new ArrayList<>();
                for (int i =0;i<newNocardList.getNotAvaliableList().size();i++){
                    if (newNocardList.getNotAvaliableList().get(i).getMinAmt()<Double.parseDouble(amount)){
                        list1.add(newNocardList.getNotAvaliableList().get(i));
                    }
                }

                ChooseNew2PayListAdapter adapter1 = new ChooseNew2PayListAdapter(this, list1, userData.getCustomerLevel());
                nocard_new_choose_list1.setAdapter(adapter1);
                Utils.setListViewHeightBasedOnChildren(nocard_new_choose_list1);

            }else {
                UtilDialog.showNormalToast("登录超时，请重新登录");
                HandBrushUtil.signOut(this);
            }
        }

    }
    @Override
    public void onRequestStart(int apiId) {
        // Touching outside closes the dialog; onRequestEnd also dismisses it when the request
        // finishes.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onRequestEnd(int apiId) {
        dialog.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResult) {
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResult);
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);
    }
}
