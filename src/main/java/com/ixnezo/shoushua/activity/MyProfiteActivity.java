/*
 * Shows the signed-in user's earnings: a set of summary totals plus a day list and a month list of
 * profit entries, with tabs to switch between them. initView checks the session and binds the
 * views, then starts a day request and a month request. Both answers come back through
 * onReceivedData and are kept in the day and month fields. Taps on a list row open the detail
 * screen for that row, and the withdraw button opens the withdrawal screen using the day response.
 * The shared LoadingDialog is shown and hidden through onRequestStart and onRequestEnd.
 */
package com.ixnezo.shoushua.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.gokuai.library.HttpEngine;
import com.gokuai.library.util.UtilDialog;
import com.ixnezo.shoushua.adapter.ProfiteDayMonthAdapter;
import com.ixnezo.shoushua.data.ProfiteDayMonth;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.Utils;
import com.ixnezo.shoushua.views.LoadingDialog;
import com.xiumin.shoushua.R;

import java.util.ArrayList;

public class MyProfiteActivity extends BaseActionBarActivity implements HttpEngine.DataListener, View.OnClickListener {
    /**
     * The summary figures are filled only from the day response; profite_tuandui_tv is just the
     * label next to the team figure, which initView may hide.
     */
    private TextView profite_jinri, profite_benren, profite_benyue, profite_tuandui_tv, profite_tuandui, profite_keti, profite_tixian;
    //收益明细分割线
    private View line_ri, line_yue;
    private TextView tv_ri, tv_yue;
    private ArrayList<ProfiteDayMonth.ProfitDetailVoBean> dayList;
    private ArrayList<ProfiteDayMonth.ProfitDetailVoBean> monthList;
    /**
     * These hold the last responses. They stay null until their request answers, and the click
     * handlers read them later to find the tapped row and the withdrawable amount.
     */
    private ProfiteDayMonth day, month;
    private UserData userData;
    private ListView profite_list, profite_list1;
    private LoadingDialog dialog;
    private ProfiteDayMonthAdapter adapter;
    private LinearLayout prent_ll;
    private ImageView myprofite_return;
    private String type = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myprofite);
        initView();
    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorID) {
        // A network error is checked before apiId, so for any request errorID 1 only shows the
        // disconnect dialog and the rest of the response is ignored.
        if (errorID == 1) {
            UtilDialog.showNetDisconnectDialog();
        } else if (apiId == 115) {
            if (object != null) {
                day = (ProfiteDayMonth) object;
                // All five figures go through formatDouble4, and the team figure is set even when
                // the level check in initView has hidden it.
                profite_jinri.setText(Utils.formatDouble4(day.getProfitToday()));
                profite_benyue.setText(Utils.formatDouble4(day.getProfitMonth()));
                profite_benren.setText(Utils.formatDouble4(day.getMyProfit()));
                profite_tuandui.setText(Utils.formatDouble4(day.getProfitTeam()));
                profite_keti.setText(Utils.formatDouble4(day.getProfit()));
                // The cast needs getProfitDetailVo to return an ArrayList at runtime, or it throws
                // ClassCastException; the adapter and the row-click listener use the same list, so
                // list positions line up.
                profite_list.setAdapter(new ProfiteDayMonthAdapter(MyProfiteActivity.this, ((ArrayList<ProfiteDayMonth.ProfitDetailVoBean>) day.getProfitDetailVo())));
            } else {
                UtilDialog.showNormalToast("登录超时，请重新登录");
                HandBrushUtil.signOut(this);
            }
        } else if (apiId == 116) {
            if (object != null) {
                month = (ProfiteDayMonth) object;
                profite_list1.setAdapter(new ProfiteDayMonthAdapter(MyProfiteActivity.this, ((ArrayList<ProfiteDayMonth.ProfitDetailVoBean>) month.getProfitDetailVo())));
            } else {
                UtilDialog.showNormalToast("登录超时，请重新登录");
                HandBrushUtil.signOut(this);
            }
        }
    }

    @Override
    public void onRequestStart(int apiId) {
        // The loading dialog cannot be closed by tapping outside it, so it stays up until
        // onRequestEnd dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onRequestEnd(int apiId) {
        dialog.dismiss();
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.return_btn:
                finish();
                break;
            // Switching tabs only swaps the highlight colour, the underline and which list is
            // visible; both lists were already filled by their own requests, so nothing is
            // reloaded.
            case R.id.tv_ri:
                type = "1";
                tv_ri.setTextColor(Color.parseColor("#E6BF73"));
                tv_yue.setTextColor(Color.parseColor("#4b4b4b"));
                line_ri.setVisibility(View.VISIBLE);
                line_yue.setVisibility(View.GONE);
                profite_list.setVisibility(View.VISIBLE);
                profite_list1.setVisibility(View.GONE);
                break;
            case R.id.tv_yue:
                type = "2";
                tv_ri.setTextColor(Color.parseColor("#4b4b4b"));
                tv_yue.setTextColor(Color.parseColor("#E6BF73"));
                line_ri.setVisibility(View.GONE);
                line_yue.setVisibility(View.VISIBLE);
                profite_list.setVisibility(View.GONE);
                profite_list1.setVisibility(View.VISIBLE);
                break;
            case R.id.profite_tixian:
                // A withdrawal needs the day response because the amount comes from it, so the tap
                // does nothing until that response has arrived.
                if (day == null) {
                    break;
                }
                Intent intent = new Intent(MyProfiteActivity.this, MyProfiteItemActivity.class);
                intent.putExtra("customerType", "CUSTOMER");
                // The amount passed is the same profit value shown in profite_keti, turned into a
                // string with String.valueOf and not put through formatDouble4.
                intent.putExtra("money", String.valueOf(day.getProfit()));
                startActivity(intent);
                // This screen closes after it starts the withdrawal screen, so going back from
                // there does not land on stale totals.
                finish();
                break;
        }
    }

    private void initView() {
        // The dialog is created first because onRequestStart uses it as soon as the requests below
        // begin.
        dialog = new LoadingDialog(this);
        prent_ll = (LinearLayout) findViewById(R.id.prent_ll);
        Utils.fullScreen(this, prent_ll, R.color.profite_title);
        myprofite_return = (ImageView) findViewById(R.id.return_btn);
        myprofite_return.setOnClickListener(this);
        userData = HandBrushHttpEngine.getInstance().getUserData();

        // When the session check fails, the activity finishes before any views are bound or
        // requests sent, so none of the other fields are set.
        if (!HandBrushUtil.checkAccountSign(this, userData)) {
            finish();
            return;
        }
        profite_jinri = (TextView) findViewById(R.id.profite_jinri);
        profite_benren = (TextView) findViewById(R.id.profite_benren);
        profite_benyue = (TextView) findViewById(R.id.profite_benyue);
        profite_tuandui_tv = (TextView) findViewById(R.id.profite_tuandui_tv);
        profite_tuandui = (TextView) findViewById(R.id.profite_tuandui);
        profite_keti = (TextView) findViewById(R.id.profite_keti);
        profite_tixian = (TextView) findViewById(R.id.profite_tixian);

        tv_ri = (TextView) findViewById(R.id.tv_ri);
        line_ri = findViewById(R.id.line_ri);
        tv_yue = (TextView) findViewById(R.id.tv_yue);
        line_yue = findViewById(R.id.line_yue);
        profite_list = (ListView) findViewById(R.id.profite_list);
        profite_list1 = (ListView) findViewById(R.id.profite_list1);
        profite_tixian.setOnClickListener(this);
        tv_ri.setOnClickListener(this);
        tv_yue.setOnClickListener(this);


        //等级1、2不显示团队总收益
        if (userData.getCustomerLevel().equals("1") || userData.getCustomerLevel().equals("2")) {
            profite_tuandui_tv.setVisibility(View.GONE);
            profite_tuandui.setVisibility(View.GONE);
        } else {
            profite_tuandui_tv.setVisibility(View.VISIBLE);
            profite_tuandui.setVisibility(View.VISIBLE);
        }
        //调用接口
        HandBrushHttpEngine.getInstance().profiteDay(MyProfiteActivity.this, userData.getSaruNum());
        HandBrushHttpEngine.getInstance().profiteMonth(MyProfiteActivity.this, userData.getSaruNum());
        profite_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(MyProfiteActivity.this, MyProfiteDetailsActivity.class);
                // Row i indexes the same day list that was given to the adapter, and the date,
                // week and amount of that row become extras for the detail screen.
                intent.putExtra("date", day.getProfitDetailVo().get(i).getProfitDate());
                intent.putExtra("week", day.getProfitDetailVo().get(i).getProfitWeek());
                intent.putExtra("amount", String.valueOf(day.getProfitDetailVo().get(i).getAmt()));
                startActivity(intent);

            }
        });
        profite_list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(MyProfiteActivity.this, MyProfiteDetailsActivity.class);
                // The month list works like the day list but reads from the month response, whose
                // list backs profite_list1.
                intent.putExtra("date", month.getProfitDetailVo().get(i).getProfitDate());
                intent.putExtra("week", month.getProfitDetailVo().get(i).getProfitWeek());
                intent.putExtra("amount", String.valueOf(month.getProfitDetailVo().get(i).getAmt()));
                startActivity(intent);
            }
        });
    }
}
