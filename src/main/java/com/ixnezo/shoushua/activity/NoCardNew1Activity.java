/*
 * Lets the user pick or add a bank card for a payment of the amount passed in the launching
 * intent, then hands the choice to NoCardNew2Activity. initView checks the account, registers a
 * receiver for "action.NoCardInfo", shows the bank of info with its card tail, and requests the
 * saved card list. Every server reply arrives in onReceivedData, which branches on apiId to fill
 * the list, fill the bank of a typed card number, reload after a success, or move on after a new
 * card is added. A card picked from the list reaches this screen only through the broadcast, which
 * sets cardnum. Row state is shared through static fields of NoCardActivity, NoCardInputActivity
 * and NoCardAdapter.ViewHolder.
 */
package com.ixnezo.shoushua.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gokuai.library.BaseActionBarActivity;
import com.gokuai.library.HttpEngine;
import com.gokuai.library.util.UtilDialog;
import com.ixnezo.shoushua.adapter.CreditBankAdapter;
import com.ixnezo.shoushua.adapter.NoCardAdapter;
import com.ixnezo.shoushua.data.CreditCardList;
import com.ixnezo.shoushua.data.MyInfo;
import com.ixnezo.shoushua.data.NoCardInfo;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.ixnezo.shoushua.utils.Utils;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.ixnezo.shoushua.views.SwipeListLayout;
import com.xiumin.shoushua.R;

import java.util.ArrayList;

/**
 * Acts as its own click listener, network DataListener and NoCardAdapter callback, so all UI
 * events and replies funnel into the methods below.
 */
public class NoCardNew1Activity extends BaseActionBarActivity implements View.OnClickListener,HttpEngine.DataListener,NoCardAdapter.Callback {

    /**
     * Shown by onRequestStart and hidden by onRequestEnd, so it stays up for the length of each
     * request.
     */
    private LoadingDialog dialog;

    private Button nocard_new_submit;

    private TextView nocard_new_amount;

    private TextView nocard_new_tv;

    private ImageView nocard_new_img;

    private LinearLayout nocard_new_choose_ll;

    /**
     * Stays null until the first reply that carries a NoCardInfo list; onCardDeleted indexes it by
     * the row position stored in the view tag.
     */
    private ArrayList<NoCardInfo> cardInfo;

    /**
     * The launching intent must carry this, because initView reads getSaruBackcard and
     * getParentBankName from it with no null check.
     */
    private MyInfo info;
    private String amount;

    private UserData userData;

    private ListView nocard_new_list;

    private NoCardAdapter noCardAdapter;

    private  ArrayList<CreditCardList>  creditCardLists;

    /**
     * Written only by the Broadcast receiver, so null means no card has arrived yet and the main
     * submit button refuses to continue.
     */
    private String cardnum;
    private String cvv;
    private String phone;
    private String data;
    private   String idcardNum;
    private String bankName;

    /**
     * Not read here; it is only forwarded to NoCardNew2Activity on either path that leaves this
     * screen.
     */
    private String state;

    /**
     * Stays null when the account check fails, and onDestroy relies on that to skip unregistering.
     */
    private Broadcast broad;

    private ImageView nocard_new_insert_iv;

    private LinearLayout nocard_new_insert_ll;

    private EditText credit_new_Cardnum;

    private TextView nocard_new_name;

    private TextView nocard_new_idCard;

    private TextView credit_new_bankName;

    private LinearLayout credit_new_choose;

    private ImageView qrcode_return;

    /**
     * Set in the same step as credit_new_bankName's text, from either a single lookup match or the
     * row picked in the bank dialog; submit sends it with the card number.
     */
    private  String parentBankId;

    private TextView nocard_new_insert_submit;

    private CreditBankAdapter adapter;

    private LinearLayout prent_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_card_new1);
        initView();

    }


    private void initView() {

        userData = HandBrushHttpEngine.getInstance().getUserData();
        // finish() does not stop this method, so all setup sits in the else branch and none of the
        // fields is initialised when the check fails.
        if (!HandBrushUtil.checkAccountSign(this, userData)){
            finish();
        }else {
            dialog=new LoadingDialog(this);
            broad=new Broadcast();
          IntentFilter filter=new IntentFilter();
            filter.addAction("action.NoCardInfo");
            // From API 33 on, the receiver is registered as not exported, so only broadcasts sent
            // from inside the app reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(broad, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(broad, filter);
            }

            info = getIntent().getParcelableExtra("info");

            state=getIntent().getStringExtra("state");

            prent_ll=(LinearLayout)findViewById(R.id.prent_ll);

            //返回键
            qrcode_return=(ImageView) findViewById(R.id.qrcode_return);

            nocard_new_amount = (TextView) findViewById(R.id.nocard_new_amount);

            nocard_new_img=(ImageView)findViewById(R.id.nocard_new_img);

            nocard_new_tv=(TextView)findViewById(R.id.nocard_new_tv);

            nocard_new_list=(ListView)findViewById(R.id.nocard_new_list);

            nocard_new_insert_iv=(ImageView)findViewById(R.id.nocard_new_insert_iv);

            nocard_new_submit = (Button) findViewById(R.id.nocard_new_submit);

            fullScreen(this, prent_ll);
            NoticeUtils.setStatusTextColor(true, this);

            nocard_new_submit.setOnClickListener(this);

            nocard_new_insert_iv.setOnClickListener(this);

            qrcode_return.setOnClickListener(this);

            // Shows the bank name with the last four digits, e.g. "6222021234567890" gives
            // "(7890)". A value of four characters or fewer is shown whole; at exactly four the
            // result is the same either way.
            String backCard = info.getSaruBackcard();

            if (backCard.length() > 4) {

                String backCardTail = backCard.substring(backCard.length() - 4, backCard.length());

                nocard_new_tv.setText(info.getParentBankName() + "(" + backCardTail + ")");

            }else {

                nocard_new_tv.setText(info.getParentBankName() + "(" + backCard + ")");

            }

            Utils.cardImg(info.getParentBankName(),nocard_new_img);
            amount = getIntent().getStringExtra("amount");

            nocard_new_amount.setText("￥" + amount);

            // Asks for the saved cards with type "1"; the list comes back asynchronously through
            // onReceivedData.
            HandBrushHttpEngine.getInstance().getcardinfo(NoCardNew1Activity.this, userData.getSaruNum(), "1");

            //滚动隐藏
            nocard_new_list.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {
                    switch (i) {
                        case SCROLL_STATE_IDLE: //滚动停止
                            break;
                        case SCROLL_STATE_TOUCH_SCROLL: //手指拖动
                            // When a drag starts, every swipe row left open in the shared set is
                            // closed and dropped from the set, so no row stays slid open while the
                            // list moves.
                            if (NoCardInputActivity.sets.size() > 0) {
                                for (SwipeListLayout s : NoCardInputActivity.sets) {
                                    s.setStatus(SwipeListLayout.Status.Close, true);
                                    NoCardInputActivity.sets.remove(s);
                                }
                            }
                            break;
                        case SCROLL_STATE_FLING: //滚动
                            break;
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                }
            });

            //初始化添加卡片的控件

            nocard_new_name = (TextView) findViewById(R.id.nocard_new_name);

            nocard_new_idCard = (TextView) findViewById(R.id.nocard_new_idCard);

            credit_new_Cardnum = (EditText) findViewById(R.id.credit_new_Cardnum);

            credit_new_bankName = (TextView) findViewById(R.id.credit_new_bankName);

            credit_new_choose = (LinearLayout) findViewById(R.id.credit_new_choose);

            credit_new_choose.setOnClickListener(this);

            nocard_new_insert_submit = (TextView) findViewById(R.id.nocard_new_insert_submit);

            nocard_new_insert_submit.setOnClickListener(this);

            nocard_new_insert_ll = (LinearLayout) findViewById(R.id.nocard_new_insert_ll);

            nocard_new_choose_ll = (LinearLayout) findViewById(R.id.nocard_new_choose_ll);

            nocard_new_name.setText(userData.getName());

            // Masks an 18-digit run, keeping its first and last four digits, e.g.
            // "110101199001011234" becomes "1101********1234". An ID ending in X has only 17
            // digits in a row, so the pattern does not match and the ID is shown unmasked.
            nocard_new_idCard.setText(userData.getSaruCertNo().replaceAll("(\\d{4})\\d{10}(\\d{4})","$1********$2"));


        }
    }
    @Override
    public void onCardChosen(View v) {

        // The adapter stores the row position in the tag; it is saved in the static
        // NoCardActivity.currenItem and the list is redrawn.
        NoCardActivity.currenItem = (int) v.getTag();

        noCardAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCardDeleted(View v) {
        int  position = (int) v.getTag();

        // Closes the open row through the static ViewHolder field, then asks the server to delete
        // the card whose id sits at that position in cardInfo.
        NoCardAdapter.ViewHolder.swipeListLayout.setStatus(SwipeListLayout.Status.Close, true);

        HandBrushHttpEngine.getInstance().deletecardinfo(NoCardNew1Activity.this, cardInfo.get(position).getId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.qrcode_return:
                finish();
                break;
            case R.id.credit_new_choose:
                // The bank can only be looked up once a card number is typed; the candidates come
                // back as a CreditCardList list in onReceivedData.
                if (!TextUtils.isEmpty(credit_new_Cardnum.getText().toString().trim())) {

                    HandBrushHttpEngine.getInstance().query_credit_card(NoCardNew1Activity.this, userData.getSaruNum(), credit_new_Cardnum.getText().toString().trim());
                } else {

                    UtilDialog.showNormalToast("请输入银行卡号");
                }
                break;

            case R.id.nocard_new_insert_submit:
                submit();
                break;
            case R.id.nocard_new_insert_iv:
                nocard_new_choose_ll.setVisibility(View.GONE);

                nocard_new_insert_ll.setVisibility(View.VISIBLE);

                break;
            case R.id.nocard_new_submit:
                if (cardnum==null){
                    UtilDialog.showNormalToast("请选择交易卡");
                }else{
                    // Passes the card taken from the broadcast and closes this screen, so Back
                    // from the next screen does not return here.
                    Intent intentD=new Intent(NoCardNew1Activity.this,NoCardNew2Activity.class);
                    intentD.putExtra("amount",amount);
                    intentD.putExtra("cardNum",cardnum);
                    intentD.putExtra("bankName",bankName);
                    intentD.putExtra("info",info);
                    intentD.putExtra("state",state);
                    startActivity(intentD);
                    finish();
                }
                break;
        }

    }

    private void submit() {

        // Checks the card number, then name, then ID number, then bank, and stops at the first
        // empty field with a toast. Name and ID are pre-filled from userData in initView.
        String Cardnum = credit_new_Cardnum.getText().toString().trim();

        if (TextUtils.isEmpty(Cardnum)) {

            Toast.makeText(NoCardNew1Activity.this, "请输入卡号", Toast.LENGTH_SHORT).show();
        } else {

            String name = nocard_new_name.getText().toString().trim();

            if (TextUtils.isEmpty(name)) {

                Toast.makeText(NoCardNew1Activity.this, "请输入姓名", Toast.LENGTH_SHORT).show();


            } else {

                String idcard = nocard_new_idCard.getText().toString().trim();

                if (TextUtils.isEmpty(idcard)) {

                    Toast.makeText(NoCardNew1Activity.this, "请输入身份证号", Toast.LENGTH_SHORT).show();
                } else {

                    String bankName = credit_new_bankName.getText().toString().trim();

                    if (TextUtils.isEmpty(bankName)) {

                        Toast.makeText(NoCardNew1Activity.this, "请选择所属银行", Toast.LENGTH_SHORT).show();

                    } else {

                        // Only the bank id and card number are sent; the name and ID shown on
                        // screen are checked for presence but not submitted.
                        HandBrushHttpEngine.getInstance().new_nocard_add(this, userData.getSaruNum(), parentBankId, Cardnum);

                    }

                }
            }

        }

    }
    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {

        // errorId 1 shows the network dialog and skips every apiId branch, so that reply's data is
        // ignored.
        if (errorId == 1) {

            UtilDialog.showNetDisconnectDialog();
        }else if (apiId==50){
            // On result code 0 the server message is shown and the saved card list is requested
            // again, so the list reflects the change.
            if (object != null) {
                UserData userData = (UserData) object;
                if (userData.getResultCode()==0){
                    UtilDialog.showNormalToast(userData.getErrorMsg());
                    HandBrushHttpEngine.getInstance().getcardinfo(NoCardNew1Activity.this, NoCardNew1Activity.this.userData.getSaruNum(), "1");
                }else{
                    UtilDialog.showNormalToast(userData.getErrorMsg());
                }
            }else {
                UtilDialog.showNormalToast("连接服务器失败");
            }
        }else if (apiId==48){
            if (object!=null){
                // A new adapter is built for each list reply; setListViewHeightBasedOnChildren
                // then sizes the ListView to fit all its rows.
                cardInfo =(ArrayList<NoCardInfo>)object;
                noCardAdapter=new NoCardAdapter(NoCardNew1Activity.this, cardInfo,NoCardNew1Activity.this);
                nocard_new_list.setAdapter(noCardAdapter);
                Utils.setListViewHeightBasedOnChildren(nocard_new_list);
                noCardAdapter.notifyDataSetChanged();
            }else {
                // In this branch and the two below, a null object is treated as an expired session
                // and the user is signed out.
                UtilDialog.showNormalToast("登录超时，请重新登录");
                HandBrushUtil.signOut(NoCardNew1Activity.this);
            }
        }else if (apiId==109){
            if (object!=null){
                creditCardLists=(ArrayList<CreditCardList>) object;

                // With exactly one match the bank is filled in directly. Any other count,
                // including zero, opens a chooser dialog, which is empty when there are no
                // matches.
                if (creditCardLists.size()==1){
                    parentBankId=creditCardLists.get(0).getParentBankId();
                    credit_new_bankName.setText(creditCardLists.get(0).getParentBankName());
                }else {
                    adapter=new CreditBankAdapter(NoCardNew1Activity.this,creditCardLists);
                    AlertDialog.Builder builder=new AlertDialog.Builder(NoCardNew1Activity.this);
                    builder.setAdapter(adapter,new DialogInterface.OnClickListener(){

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The dialog index i matches creditCardLists because the adapter was
                            // built from that same list.
                            credit_new_bankName.setText(creditCardLists.get(i).getParentBankName());
                            parentBankId=creditCardLists.get(i).getParentBankId();
                        }
                    });
                    builder.setCancelable(true);
                    AlertDialog dialog=builder.create();
                    dialog.show();
                }


            }else {
                UtilDialog.showNormalToast("登录超时，请重新登录");
                HandBrushUtil.signOut(NoCardNew1Activity.this);
            }

        }else if (apiId==110){
            if (object!=null){
                UserData userData=(UserData)object;
                if (userData.getResultCode()==0){
                    // After a card is added, the screen moves on with the typed card number and
                    // the bank name shown on screen, not with cardnum from the broadcast.
                    Intent intentD=new Intent(NoCardNew1Activity.this,NoCardNew2Activity.class);
                    intentD.putExtra("amount",amount);
                    intentD.putExtra("cardNum",credit_new_Cardnum.getText().toString().trim());
                    intentD.putExtra("bankName",credit_new_bankName.getText().toString().trim());
                    intentD.putExtra("info",info);
                    intentD.putExtra("state",state);
                    startActivity(intentD);
                    finish();
                }else{

                    UtilDialog.showNormalToast(userData.getErrorMsg());
                }
            }else {
                UtilDialog.showNormalToast("登录超时，请重新登录");
                HandBrushUtil.signOut(NoCardNew1Activity.this);
            }
        }
    }

    @Override
    public void onRequestStart(int apiId) {

        // Touching outside cannot close the dialog, so it stays until onRequestEnd dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    @Override
    public void onRequestEnd(int apiId) {

        dialog.dismiss();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the receiver is only registered when the account check passed
        if (broad != null) {
            unregisterReceiver(broad);
        }
    }

    /**
     * Copies the chosen card's details from the broadcast extras into fields; the card number
     * comes from the "cardName" extra.
     */
    private class Broadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Only this action is in the IntentFilter, so the check passes for every intent
            // delivered through that registration.
            if (intent.getAction().equals("action.NoCardInfo")){

                cardnum = intent.getStringExtra("cardName");
                cvv=intent.getStringExtra("cvv2");
                phone=intent.getStringExtra("phone");
                data=intent.getStringExtra("expData");
                idcardNum=intent.getStringExtra("idcardNum");
                bankName=intent.getStringExtra("bankName");

            }
        }
    }

}
