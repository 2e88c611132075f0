/*
 * Shows the profit entries for one date picked on the earnings screen. It reads the date, week and
 * total from the intent extras and shows them as a header. It then requests that date's entries,
 * with the parameters encrypted using the user's secret key. The answer, handled in
 * onReceivedData, fills the list and is kept so that tapping a row can open a web page for that
 * entry.
 */
package com.ixnezo.shoushua.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.ixnezo.shoushua.adapter.ProfiteDetailsAdapter;
import com.ixnezo.shoushua.data.ProfiteDetailsData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.ixnezo.shoushua.utils.ThreeDES;
import com.ixnezo.shoushua.utils.Utils;
import com.xiumin.shoushua.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyProfiteDetailsActivity extends BaseActionBarActivity implements HttpEngine.DataListener {
    private UserData userData;
    private String date, week, amount;
    private TextView profite_details_data, profite_details_amount;
    private ListView profite_details_list;
    private ArrayList<ProfiteDetailsData> data;
    private LinearLayout prent_ll;
    private ImageView return_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profite_details);
        initView();
    }

    /**
     * No loading indicator is shown for this screen's request.
     */
    @Override
    public void onRequestStart(int apiId) {

    }

    @Override
    public void onRequestEnd(int apiId) {

    }

    private void initView() {
        userData = HandBrushHttpEngine.getInstance().getUserData();
        // When the session check fails, the screen closes before any extras are read or any
        // request is sent.
        if (!HandBrushUtil.checkAccountSign(this, userData)) {
            finish();
            return;
        }
        // These extras are set by the earnings list on row tap; if they are missing, each is null
        // and the header shows the text "null".
        date = getIntent().getStringExtra("date");
        week = getIntent().getStringExtra("week");
        amount = getIntent().getStringExtra("amount");

        prent_ll = (LinearLayout) findViewById(R.id.prent_ll);
        return_btn = (ImageView) findViewById(R.id.return_btn);
        Utils.fullScreen(this, prent_ll, R.color.color_f);
        NoticeUtils.setStatusTextColor(true, this);
        return_btn.setOnClickListener(this);
        profite_details_data = (TextView) findViewById(R.id.profite_details_data);
        profite_details_amount = (TextView) findViewById(R.id.profite_details_amount);
        profite_details_list = (ListView) findViewById(R.id.profite_details_list);
        profite_details_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(MyProfiteDetailsActivity.this, DetailsWebVideoActivity.class);
                intent.putExtra("type", "profite");
                intent.putExtra("name", "收益明细");
                // The page URL joins the server base, the user's saruNum and the history id of the
                // tapped row, which is taken from data at the same position the adapter shows.
                intent.putExtra("url", HandBrushHttpEngine.URL_API_SERVER + "/mobile/v7/trans/profit/profitDtlInfo?saruLruid=" + userData.getSaruNum() + "&" + "profiteAccountHistoryId=" + data.get(i).getProfiteAccountHistoryId());
                startActivity(intent);
            }
        });
        profite_details_data.setText(date + " " + week);
        // Amount already arrives as a string, so it is shown as passed, with no formatting here.
        profite_details_amount.setText("总计：￥" + amount);
        // The request body is a JSON object holding only profitDate; put throws JSONException only
        // for an invalid key or value, and then the object is sent without it.
        JSONObject params = new JSONObject();
        try {
            params.put("profitDate", date);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DebugFlag.logBugTracer(String.valueOf(params));
        // The JSON text is encrypted with 3DES in ECB mode using the user's secret key and sent
        // together with saruNum.
        HandBrushHttpEngine.getInstance().profiteItem(MyProfiteDetailsActivity.this, userData.getSaruNum(), ThreeDES.encryptThreeDESECB(String.valueOf(params), userData.getSecretKey()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_btn:
                finish();
                break;
        }
    }
    @Override
    public void onReceivedData(int apiId, Object object, int errorID) {
        // As on the earnings screen, errorID 1 always means a network failure and takes priority
        // over the apiId check.
        if (errorID == 1) {
            UtilDialog.showNetDisconnectDialog();
        } else if (apiId == 118) {
            if (object != null) {
                // The list is kept in a field because the row-click listener reads entries from it
                // by position; until this response arrives, data is null.
                data = (ArrayList<ProfiteDetailsData>) object;
                profite_details_list.setAdapter(new ProfiteDetailsAdapter(MyProfiteDetailsActivity.this, data));
            } else {
                // A null result is treated as a lost session: the user sees a login-timeout toast
                // and is signed out.
                UtilDialog.showNormalToast("登录超时，请重新登录");
                HandBrushUtil.signOut(this);
            }
        }
    }
}
