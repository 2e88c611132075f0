/*
 * Shows a promotion account screen: it checks the user's account sign, binds the summary text
 * views and the clickable tiles, and asks the HTTP engine singleton for recommendation statistics
 * keyed by the user's saru number. The result comes back through onReceivedData, which fills the
 * summary views. A pull-to-refresh posts a delayed handler message that stops the spinner and
 * repeats the same request. Tile clicks open activities, several of them web pages whose URLs are
 * built from URL_API_SERVER and the saru number. The userData field is set once in init and is
 * then read by the click handler and the refresh handler.
 */
package com.ixnezo.shoushua.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gokuai.library.HttpEngine;
import com.gokuai.library.util.DebugFlag;
import com.gokuai.library.util.UtilDialog;
import com.ixnezo.shoushua.data.FragmentRecommData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.ixnezo.shoushua.utils.Utils;
import com.xiumin.shoushua.R;

import java.lang.reflect.Field;

public class FragmentAccount extends BaseFragment implements HttpEngine.DataListener, View.OnClickListener ,SwipeRefreshLayout.OnRefreshListener{
    private LinearLayout prent_ll;
    private SwipeRefreshLayout id_swipe_account;
    /**
     * Message code posted by onRefresh; its only role is to match the case in
     * mHandler.handleMessage.
     */
    private static final int REFRESH_COMPLETE = 784;
    private TextView tuiguang_profite;
    private LinearLayout tuiguang_customer;
    private LinearLayout tuiguang_hongbao;
    private ImageView tuiguang_erweima;
    private ImageView tuiguang_wenan;
    private ImageView tuiguang_yingxiao;
    private ImageView tuiguang_zhengce;
    private ImageView tuiguang_wuliao;
    private ImageView tuiguang_fenxi;
    private TextView tuiguang_jinri;
    private TextView tuiguang_benyue;
    private TextView tuiguang_count;
    private TextView tuiguang_hongbao_lingqu;
    private TextView tuiguang_customer_xinzeng;
    /**
     * Taken from the engine singleton in init; onClick and the refresh handler read its saru
     * number and name, so they rely on init having set it.
     */
    private UserData userData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugFlag.logBugTracer("onCreateView");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_account_layout, container, false);
    }

    @Override
    public View initView() {
        // The layout for this fragment comes from onCreateView instead.
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        DebugFlag.logBugTracer("onActivityCreated");
        // init looks views up through getActivity().findViewById, so it runs here, after
        // onCreateView has inflated the layout.
        init();
        super.onActivityCreated(savedInstanceState);
    }

    private void init() {

        //添加数据
        userData = HandBrushHttpEngine.getInstance().getUserData();
        // When the sign check fails, the host activity is finished and init returns before any
        // view lookup, listener or request.
        if (!HandBrushUtil.checkAccountSign(getActivity(), userData)){
            getActivity().finish();
            return;
        }

        tuiguang_profite = (TextView) getActivity().findViewById(R.id.tuiguang_profite);
        tuiguang_customer = (LinearLayout) getActivity().findViewById(R.id.tuiguang_customer);
        tuiguang_hongbao = (LinearLayout) getActivity().findViewById(R.id.tuiguang_hongbao);
        tuiguang_erweima = (ImageView) getActivity().findViewById(R.id.tuiguang_erweima);
        tuiguang_wenan = (ImageView) getActivity().findViewById(R.id.tuiguang_wenan);
        tuiguang_yingxiao = (ImageView) getActivity().findViewById(R.id.tuiguang_yingxiao);
        tuiguang_zhengce = (ImageView) getActivity().findViewById(R.id.tuiguang_zhengce);
        tuiguang_wuliao = (ImageView) getActivity().findViewById(R.id.tuiguang_wuliao);
        tuiguang_fenxi = (ImageView) getActivity().findViewById(R.id.tuiguang_fenxi);


        tuiguang_jinri = (TextView) getActivity().findViewById(R.id.tuiguang_jinri);
        tuiguang_benyue = (TextView) getActivity().findViewById(R.id.tuiguang_benyue);
        tuiguang_count = (TextView) getActivity().findViewById(R.id.tuiguang_count);
        tuiguang_hongbao_lingqu = (TextView) getActivity().findViewById(R.id.tuiguang_hongbao_lingqu);
        tuiguang_customer_xinzeng = (TextView) getActivity().findViewById(R.id.tuiguang_customer_xinzeng);

        tuiguang_customer.setOnClickListener(this);
        tuiguang_profite.setOnClickListener(this);
        tuiguang_hongbao.setOnClickListener(this);
        tuiguang_erweima.setOnClickListener(this);
        tuiguang_wenan.setOnClickListener(this);
        tuiguang_yingxiao.setOnClickListener(this);
        tuiguang_zhengce.setOnClickListener(this);
        tuiguang_wuliao.setOnClickListener(this);
        tuiguang_fenxi.setOnClickListener(this);
        // Passing this as the DataListener routes the response to onReceivedData.
        HandBrushHttpEngine.getInstance().fragment_recomm(this , userData.getSaruNum());

        prent_ll = (LinearLayout) getActivity().findViewById(R.id.prent_ll);
        // Turns prent_ll into a placeholder as tall as the status bar.
        fullScreen(this,prent_ll);
        id_swipe_account = (SwipeRefreshLayout) getActivity().findViewById(R.id.id_swipe_account);
        id_swipe_account.setOnRefreshListener(this);

    }

    /**
     * 设置沉浸式状态栏，并用占位布局撑出状态栏的高度
     */
   public void fullScreen(Fragment activity,LinearLayout linear_bar) {
        // Below KitKat nothing here runs, and the placeholder keeps the visibility and height set
        // in the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getActivity().getWindow();
                View decorView = window.getDecorView();
                // LAYOUT_FULLSCREEN lets the content draw under the status bar and LAYOUT_STABLE
                // keeps the layout insets steady; the bar then gets the new_titlebg colour instead
                // of going translucent.
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.new_titlebg));

            } else {
                // KitKat has no setStatusBarColor, so it falls back to the translucent status
                // flag, which also lets content draw under the bar.
                Window window = activity.getActivity().getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
            // On both paths content now starts under the status bar, so the placeholder is shown
            // and sized to push the real content below it.
            linear_bar.setVisibility(View.VISIBLE);
            //获取到状态栏的高度
            int statusHeight = getStatusBarHeight1();
            //动态的设置隐藏布局的高度
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linear_bar.getLayoutParams();
            // If the height lookup failed, statusHeight is 0 and the placeholder takes no space.
            params.height = statusHeight;
            linear_bar.setLayoutParams(params);
        }
    }

    /**
     * 获取状态栏高度
     * @return
     */
    public int getStatusBarHeight1() {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, sbar = 0;
        try {
            // The field on the internal dimen class holds a resource id, not a size;
            // getDimensionPixelSize converts that id to pixels. Any exception along the way leaves
            // sbar at 0.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            sbar = getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return sbar;
    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        // errorId 1 shows the disconnect dialog; every other errorId goes on to the apiId check.
        if (errorId == 1) {
            UtilDialog.showNetDisconnectDialog();
        } else {
            // Responses for any other apiId are ignored.
            if (apiId == 113) {
                if (object != null) {
                    FragmentRecommData recommData = (FragmentRecommData) object;
                    // The three amounts go through Utils.formatDouble4; the red envelope count
                    // gets a 个 suffix and the customer count a leading plus sign, so a count of 3
                    // shows as "+3".
                    tuiguang_jinri.setText(Utils.formatDouble4(recommData.getToday()));
                    tuiguang_benyue.setText(Utils.formatDouble4(recommData.getThisMonth()));
                    tuiguang_count.setText(Utils.formatDouble4(recommData.getTotalSum()));
                    tuiguang_hongbao_lingqu.setText(recommData.getRedEnvelopes()+"个");
                    tuiguang_customer_xinzeng.setText("+"+recommData.getCustomer());
                } else {
                    // A null result for this request is treated as an expired login: a toast is
                    // shown and the user is signed out.
                    UtilDialog.showNormalToast("登录超时，请重新登录");
                    HandBrushUtil.signOut(getActivity());
                }
            }
        }
    }

    @Override
    public void onRequestStart(int apiId) {

    }

    @Override
    public void onRequestEnd(int apiId) {

    }

    @Override
    public void onClick(View v) {
        // Shared by the cases that add extras before starting the activity.
        Intent intent;
        switch (v.getId()){
            case R.id.tuiguang_profite:
                startActivity(new Intent(getActivity(),MyProfiteActivity.class));
                break;
            case R.id.tuiguang_customer:
                startActivity(new Intent(getActivity(),MyCustomerActivity.class));
                break;
            case R.id.tuiguang_hongbao:
                //每日红包
                intent = new Intent(getActivity(), DetailsWebVideoActivity.class);
                intent.putExtra("type", "recommredbag");
                intent.putExtra("name", "每日红包");
                // The query ends with a fixed type of 0, so a saru number of 12 produces
                // redEnvelope?saruLruid=12&type=0.
                intent.putExtra("url", HandBrushHttpEngine.URL_API_SERVER + "/mobile/html/dayredbag/redEnvelope?saruLruid=" + userData.getSaruNum()+"&type="+0);
                startActivity(intent);
                break;
            case R.id.tuiguang_erweima:
                intent = new Intent();
                intent.putExtra("name", userData.getName());
                // The phone number comes from HandBrushUtil, not from userData.
                intent.putExtra("phone", HandBrushUtil.getPhoneNum(getActivity()));
                intent.setClass(getActivity(), RecommErweimaActivity.class);
                startActivity(intent);
                break;
            case R.id.tuiguang_wenan:
                Intent wenan = new Intent(getActivity(),ShareWenAnActivity.class);
                startActivity(wenan);
                break;
            case R.id.tuiguang_zhengce:
                //推广政策
                intent = new Intent(getActivity(), DetailsWebVideoActivity.class);
                intent.putExtra("type", "promotion");
                intent.putExtra("name", "推广政策");
                // The policy, material and analysis tiles all open the same web activity with type
                // "promotion"; only the name and path differ.
                intent.putExtra("url", HandBrushHttpEngine.URL_API_SERVER + "/mobile/v7/serv/policy/index?saruLruid=" + userData.getSaruNum());
                startActivity(intent);
                break;
            case R.id.tuiguang_wuliao:
                //推广物料
                intent = new Intent(getActivity(), DetailsWebVideoActivity.class);
                intent.putExtra("type", "promotion");
                intent.putExtra("name", "推广物料");
                intent.putExtra("url", HandBrushHttpEngine.URL_API_SERVER + "/mobile/v7/currency/materiel?saruLruid=" + userData.getSaruNum());
                startActivity(intent);
                break;
            case R.id.tuiguang_fenxi:
                //收益分析
                intent = new Intent(getActivity(), DetailsWebVideoActivity.class);
                intent.putExtra("type", "promotion");
                intent.putExtra("name", "收益分析");
                intent.putExtra("url", HandBrushHttpEngine.URL_API_SERVER + "/mobile/v7/currency/analysis?saruLruid=" + userData.getSaruNum());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The reload waits 500 ms and is then done by mHandler.
        mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 500);
    }
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, so
     * handleMessage runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case REFRESH_COMPLETE:
                    // The spinner stops before the new data arrives; the views update later, when
                    // onReceivedData gets the response.
                    id_swipe_account.setRefreshing(false);
                    HandBrushHttpEngine.getInstance().fragment_recomm(FragmentAccount.this , userData.getSaruNum());
                    break;
            }
        }
    };
}
