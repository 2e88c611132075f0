/*
 * Shows the home screen: a banner carousel that advances by itself, two product grids, and entry
 * points to payment pages. onActivityCreated checks the stored account and only then calls init,
 * which binds views and sends three requests through the HTTP engine singleton. The replies come
 * back to onReceivedData, which picks a branch by apiId; the banner reply builds the pager and its
 * dots in fillBanner. ImageHandler and the pager listener callbacks share the pending
 * MSG_UPDATE_IMAGE message to start, pause and resume the carousel. A receiver registered in
 * onCreate and removed in onDestroy signs the user in again when either of its actions arrives.
 */
package com.ixnezo.shoushua.activity;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gokuai.library.CustomAlertDialogCreater;
import com.gokuai.library.HttpEngine;
import com.gokuai.library.util.DebugFlag;
import com.gokuai.library.util.UtilDialog;
import com.ixnezo.shoushua.adapter.MainBannerAdapter;
import com.ixnezo.shoushua.adapter.MainGridAdapter;
import com.ixnezo.shoushua.adapter.MainGridShopAdapter;
import com.ixnezo.shoushua.data.MainBannerData;
import com.ixnezo.shoushua.data.MainPosData;
import com.ixnezo.shoushua.data.MainShopData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.xiumin.shoushua.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;

import myapplication.activity.NoScrollGridView;

//首页
public class FragmentMain extends BaseFragment implements ViewPager.OnPageChangeListener, HttpEngine.DataListener, View.OnClickListener, MainBannerAdapter.Callback {

    /**
     * Banner list from the apiId 102 reply, kept only when it is non-empty. It stays null until
     * then, and once set its size gives the dot count and the modulus used in onPageSelected.
     */
    private ArrayList<MainBannerData> mBannerImgUrls;
    private LinearLayout viewGroup;
    /**
     * One dot per banner, built in fillBanner; setImageBackground marks exactly one of them as
     * selected.
     */
    private ImageView[] tips;
    private ViewPager viewPager;
    private ArrayList<ImageView> mBannerViews;
    private MainBannerAdapter mainBannerAdapter;
    /**
     * The handler holds the fragment only through a WeakReference, so a delayed message still in
     * the queue does not keep the fragment reachable; handleMessage returns early once it has been
     * collected.
     */
    private ImageHandler handler = new ImageHandler(new WeakReference<FragmentMain>(this));
    private ArrayList<MainShopData> mainShopDatas;

    /**
     * Read from the engine singleton in onActivityCreated and replaced whenever an apiId 3 reply
     * carries a UserData; its getSaruNum value is appended to every detail-page URL built here.
     */
    private UserData userData;
    private ImageView mainMessage;//信息
    private ImageView main_nocardPayment;
    private ImageView main_CodePayment;//刷脸支付
    private ImageView main_shuakaPayment;//NFC支付
    private ArrayList<MainPosData> mainPosData;
    private LinearLayout xiao_ll, da_ll;
    private LinearLayout prent_ll;
    private BluetoothAdapter bluetooth;
    private LinearLayout nocard_ll, huankuan_ll, mpos_ll, shaoma_ll;
    private NoScrollGridView grid_main, grid_shop_main;
    private FrameLayout main_banner_fl;
    private ImageView main_Mpos, main_bx, main_bk, main_zhinengPos, main_chuantongPos, main_dk, main_hk;
    private LinearLayout main_gudingma, main_onlineService, main_vip, main_bill, main_daishua;
    private LinearLayout main_makeMoney, main_paymentRedbag, main_rate, test_ll, main_yangka;
    int width, height;
    private String isTrue;

    public FragmentMain() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugFlag.logBugTracer("onCreateView");
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_xiumin_pay_new_layout, container, false);
    }

    @Override
    public View initView() {
        // The layout comes from onCreateView, so this hook adds no view of its own.
        return null;
    }

    /**
     * Auto-advance engine for the banner pager: each MSG_UPDATE_IMAGE moves one page forward and
     * queues the next one, while the other messages stop or restart that chain.
     */
    public static class ImageHandler extends Handler {

        protected static final int MSG_UPDATE_IMAGE = 1;
        protected static final int MSG_KEEP_SILENT = 2;
        protected static final int MSG_BREAK_SILENT = 3;
        protected static final int MSG_PAGE_CHANGED = 4;
        /**
         * Delay in milliseconds between automatic page advances, and also before the first
         * advance.
         */
        protected static final long MSG_DELAY = 5000;
        /**
         * Position the next automatic advance starts from; MSG_PAGE_CHANGED overwrites it with the
         * page actually shown, so a swipe by the user is not undone by the next advance.
         */
        private int currentItem = 0;
        private WeakReference<FragmentMain> weakReference;

        protected ImageHandler(WeakReference<FragmentMain> wk) {
            weakReference = wk;
        }

        @Override
        public void handleMessage(Message msg) {
            Log.d("bannerlog", "receive message " + msg.what);
            FragmentMain activity = weakReference.get();
            if (activity == null) {
                return;
            }
            // Every incoming message first clears any pending update, so at most one advance is
            // queued at a time. MSG_KEEP_SILENT has no case below, so its only effect is this
            // removal, which pauses the carousel until an idle state, a page change or
            // MSG_BREAK_SILENT queues a new update.
            if (activity.handler.hasMessages(MSG_UPDATE_IMAGE)) {
                activity.handler.removeMessages(MSG_UPDATE_IMAGE);
            }
            switch (msg.what) {
                case MSG_UPDATE_IMAGE:
                    // Example with 3 banners: fillBanner jumps to page 300, the page-change
                    // message sets currentItem to 300, the next update shows 301, and
                    // onPageSelected lights dot 301 % 3 = 1.
                    currentItem++;
                    activity.viewPager.setCurrentItem(currentItem);
                    activity.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    break;
                case MSG_BREAK_SILENT:
                    activity.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    break;
                // The restart is queued before currentItem is synced; the order does not matter
                // because the update reads currentItem only when it fires, 5 s later.
                case MSG_PAGE_CHANGED:

                    activity.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
                    currentItem = msg.arg1;
                    break;
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the account check fails, the host activity is finished and init is skipped, so no
        // requests are sent and no listeners are bound.
        userData = HandBrushHttpEngine.getInstance().getUserData();
        if (!HandBrushUtil.checkAccountSign(getActivity(), userData)) {
            getActivity().finish();
        } else {

            init();
        }
    }

    private void init() {
        // Views are looked up in the host activity's hierarchy, which works here because
        // onActivityCreated runs after onCreateView has put this fragment's layout into it.
        prent_ll = (LinearLayout) getActivity().findViewById(R.id.prent_ll);
        fullScreen(FragmentMain.this, prent_ll);
        nocard_ll = (LinearLayout) getActivity().findViewById(R.id.nocard_ll);
        huankuan_ll = (LinearLayout) getActivity().findViewById(R.id.huankuan_ll);
        mpos_ll = (LinearLayout) getActivity().findViewById(R.id.mpos_ll);
        shaoma_ll = (LinearLayout) getActivity().findViewById(R.id.shaoma_ll);
        grid_main = (NoScrollGridView) getActivity().findViewById(R.id.grid_main);
        grid_shop_main = (NoScrollGridView) getActivity().findViewById(R.id.grid_shop_main);
        mainMessage = (ImageView) getActivity().findViewById(R.id.main_message);
        mainMessage.setOnClickListener(this);
        xiao_ll = (LinearLayout) getActivity().findViewById(R.id.xiao_ll);
        da_ll = (LinearLayout) getActivity().findViewById(R.id.da_ll);
        main_nocardPayment = (ImageView) getActivity().findViewById(R.id.main_nocardPayment);
        main_nocardPayment.setOnClickListener(this);
        xiao_ll.setOnClickListener(this);
        da_ll.setOnClickListener(this);
        main_CodePayment = (ImageView) getActivity().findViewById(R.id.main_CodePayment);
        main_CodePayment.setOnClickListener(this);
        main_shuakaPayment = (ImageView) getActivity().findViewById(R.id.main_shuakaPayment);
        main_shuakaPayment.setOnClickListener(this);
        viewPager = (ViewPager) getActivity().findViewById(R.id.viewPager);
        viewPager.setOnClickListener(this);
        // mainPosData is set only by the apiId 104 reply, and the grid has no adapter before then,
        // so it has no items that can be clicked earlier.
        grid_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), DetailsWebVideoActivity.class);
                intent.putExtra("type", "pos");
                intent.putExtra("name", mainPosData.get(position).getHpgName());
                // The added parameters begin with '&', so the stored item URL is expected to carry
                // its own query string; for example "…?id=9" becomes
                // "…?id=9&saruLruid=<num>&type=<gdsId>".
                intent.putExtra("url", mainPosData.get(position).getHpgGoodurl() + "&saruLruid=" + userData.getSaruNum() + "&type=" + mainPosData.get(position).getGdsId());
                startActivity(intent);
            }
        });
        grid_shop_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), DetailsWebVideoActivity.class);
                intent.putExtra("type", "pos");
                intent.putExtra("name", mainShopDatas.get(position).getShopName());
                intent.putExtra("url", mainShopDatas.get(position).getUrlPath());
                startActivity(intent);
            }
        });
        // The three requests run independently, and each reply reaches onReceivedData tagged with
        // its apiId; no branch there relies on the order in which the replies arrive.
        HandBrushHttpEngine.getInstance().main_banner(FragmentMain.this, userData.getSaruNum());

        HandBrushHttpEngine.getInstance().main_pos(FragmentMain.this, userData.getSaruNum(), "4");

        HandBrushHttpEngine.getInstance().mainShop(FragmentMain.this, userData.getSaruNum());
        main_banner_fl = (FrameLayout) getActivity().findViewById(R.id.main_banner_fl);
        WindowManager wm = getActivity().getWindowManager();
        int screenWidth = wm.getDefaultDisplay().getWidth();
        // The banner keeps a width-to-height ratio of about 3.8:1; for example a 1080 px wide
        // screen gives 1080 / 3.8 = 284.2, which the cast truncates to 284 px.
        int bannerHeight = (int) (screenWidth / 3.8);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, bannerHeight);
        main_banner_fl.setLayoutParams(params);

        viewPager.setOnPageChangeListener(this);

        // Each of the first five characters of the flag controls one section in this order: da_ll,
        // xiao_ll, nocard_ll, mpos_ll, huankuan_ll. '0' hides the section and any other character
        // leaves it visible, so "10111" hides only xiao_ll. A non-empty flag is read at indexes 0
        // to 4, so it is expected to hold at least five characters.
        if (!TextUtils.isEmpty(userData.getShowFlag())) {
            if (userData.getShowFlag().substring(0, 1).equals("0")) {
                da_ll.setVisibility(View.GONE);
            }

            if (userData.getShowFlag().substring(1, 2).equals("0")) {
                xiao_ll.setVisibility(View.GONE);

            }

            if (userData.getShowFlag().substring(2, 3).equals("0")) {
                nocard_ll.setVisibility(View.GONE);

            }
            if (userData.getShowFlag().substring(3, 4).equals("0")) {
                mpos_ll.setVisibility(View.GONE);

            }
            if (userData.getShowFlag().substring(4, 5).equals("0")) {
                huankuan_ll.setVisibility(View.GONE);

            }
        }

    }


    /**
     * Lets the window draw under the status bar and sizes the given spacer view to the status
     * bar's height, so the content below it is not covered. Below KitKat nothing is changed and
     * the spacer keeps its layout settings.
     */
    public void fullScreen(Fragment activity, LinearLayout linear_bar) {

        int statusBarHeight;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From Lollipop on, the layout extends under the status bar and the bar is painted
            // with the title color; KitKat can only make the status bar translucent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                Window window = activity.getActivity().getWindow();
                View decorView = window.getDecorView();
                //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.new_titlebg));
            } else {
                Window window = activity.getActivity().getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;


                // OR-ing the flag in keeps the window's existing flags.
                attributes.flags |= flagTranslucentStatus;

                window.setAttributes(attributes);
            }
            linear_bar.setVisibility(View.VISIBLE);
            // If the height lookup fails it returns 0, and the spacer then collapses to zero
            // height.
            statusBarHeight = getStatusBarHeight1();
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) linear_bar.getLayoutParams(); //取控件当前的布局参数
            linearParams.height = statusBarHeight;// 控件的高设成状态栏高度
            linear_bar.setLayoutParams(linearParams);
        }
    }

    /**
     * Uses reflection to read the framework's internal status_bar_height resource id, then
     * resolves that id to pixels through this fragment's resources. Any exception is printed and
     * the method returns 0.
     */
    public int getStatusBarHeight1() {
        int result = 0;
        try {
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

    /**
     * 填充轮播图
     */
    private void fillBanner() {

        // Runs only from the banner reply, with a non-empty list and while the fragment still has
        // a view. The adapter reports taps back through onBannerClick.
        mainBannerAdapter = new MainBannerAdapter(mBannerImgUrls, this, getActivity());
        viewPager.setAdapter(mainBannerAdapter);
        viewGroup = (LinearLayout) getView().findViewById(R.id.viewGroup);
        tips = new ImageView[mBannerImgUrls.size()];
        for (int i = 0; i < tips.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            // Each dot is a fixed 10×10 px view, with 5 px margins on both sides.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
            tips[i] = imageView;
            if (i == 0) {
                tips[i].setBackgroundResource(R.drawable.main_banner_circle_point_selected);
            } else {
                tips[i].setBackgroundResource(R.drawable.main_banner_circle_point_normal);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 5;
            layoutParams.rightMargin = 5;
            layoutParams.gravity = Gravity.RIGHT;
            viewGroup.addView(imageView, layoutParams);
        }
        // The start page is a multiple of the banner count, so position % size is 0 and the first
        // banner matches dot 0, which was marked selected above; for example 4 banners start at
        // page 400.
        viewPager.setCurrentItem(mBannerImgUrls.size() * 100);
        // Starts the first automatic advance; later ones are queued by the handler itself.
        handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE, ImageHandler.MSG_DELAY);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Maps the pager position onto a dot index, for example position 7 with 3 banners gives
        // dot 1. This relies on mBannerImgUrls having been filled before any page is selected.
        setImageBackground(position % mBannerImgUrls.size());

        // arg1 carries the new position so the handler can continue the carousel from it.
        handler.sendMessage(Message.obtain(handler, ImageHandler.MSG_PAGE_CHANGED, position, 0));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // When the pager settles, an advance is queued again; when a drag starts, MSG_KEEP_SILENT
        // clears the pending advance through the removal at the top of handleMessage. If the idle
        // callback and a page change both queue an update, the first one to fire removes the
        // other.
        switch (state) {

            case ViewPager.SCROLL_STATE_IDLE: // 开始播放
                handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE,
                        ImageHandler.MSG_DELAY);
                break;

            case ViewPager.SCROLL_STATE_DRAGGING: // 滚动
                handler.sendEmptyMessage(ImageHandler.MSG_KEEP_SILENT);
                break;

            default:
                break;
        }
    }

    @Override
    public void onBannerClick(int position) {
        // position is used as an index into mBannerImgUrls, and the fixed type value "0" is
        // appended to the banner path.
        Intent intent = new Intent(getActivity(), DetailsWebVideoActivity.class);
        intent.putExtra("type", mBannerImgUrls.get(position).getAhpName());
        intent.putExtra("name", mBannerImgUrls.get(position).getAhpName());
        intent.putExtra("url", mBannerImgUrls.get(position).getAhpPath() + "&saruLruid=" + userData.getSaruNum() + "&type=" + "0");
        startActivity(intent);
    }

    /*
     * 设置选中背景
     */
    private void setImageBackground(int selectItems) {
        // A selectItems value outside 0..tips.length-1 leaves every dot in the normal state.
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                tips[i].setBackgroundResource(R.drawable.main_banner_circle_point_selected);
            } else {
                tips[i].setBackgroundResource(R.drawable.main_banner_circle_point_normal);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK and non-null data triggers a new sign-in, using the
        // phone number and password stored on the device; its reply is handled in onReceivedData.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String phone = HandBrushUtil.getPhoneNum(getActivity());
                    String password = HandBrushUtil.getPassword(getActivity());
                    String type = "1";
                    HandBrushHttpEngine.getInstance().SignIn(FragmentMain.this, phone, password, type);
                }
            }

        }


    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        // errorId 1 counts as a network failure: the loading dialog is closed, a disconnect dialog
        // is shown, and no apiId branch runs.
        if (errorId == 1) {
            UtilDialog.showNetDisconnectDialog();
            UtilDialog.dismissLoadingDialog(getActivity());
        } else {
            // This check does not exclude the branches below; it only adds a toast when a 61 reply
            // has no object.
            if (apiId == 61 && object == null) {
                UtilDialog.showNormalToast("连接服务器失败");
            }
            if (apiId == 3) {
                if (null != object) {

                    // The new user data is kept even when its resultCode is non-zero; in that case
                    // the server's error message is also shown.
                    userData = (UserData) object;

                    if (userData.getResultCode() != 0) {
                        UtilDialog.showNormalToast(userData.getErrorMsg());
                    }

                } else {
                    UtilDialog.showNormalToast(com.gokuai.library.R.string.tip_connect_server_failed);

                }
            } else if (apiId == 102) {
                if (null != object) {

                    ArrayList<MainBannerData> bannerDatas = (ArrayList<MainBannerData>) object;
                    // An empty list is ignored and the current banner stays. If the view is
                    // already gone, the list is still stored but nothing is drawn.
                    if (bannerDatas.size() > 0) {
                        mBannerImgUrls = bannerDatas;
                        if (getView() != null) {
                            fillBanner();
                        }
                    }

                } else {
                    UtilDialog.showNormalToast("获取首页banner失败！");
                }
            } else if (apiId == 104) {
                if (null != object) {

                    mainPosData = (ArrayList<MainPosData>) object;
                    // Each reply installs a new adapter, so a repeated response replaces the grid
                    // contents instead of adding to them.
                    grid_main.setAdapter(new MainGridAdapter(getActivity(), mainPosData));

                }
            } else if (apiId == 119) {
                if (null != object) {

                    mainShopDatas = (ArrayList<MainShopData>) object;
                    grid_shop_main.setAdapter(new MainGridShopAdapter(getActivity(), mainShopDatas));

                } else {
                    // A null shop reply is treated as an expired session, and the user is signed
                    // out.
                    UtilDialog.showNormalToast("登录超时，请重新登录");
                    HandBrushUtil.signOut(getActivity());
                }
            }
        }
    }

    @Override
    public void onRequestStart(int requestApi) {

    }

    @Override
    public void onRequestEnd(int requestApi) {

    }


    @Override
    public void onClick(View v) {
        // Reads the current user data from the engine instead of the field, so a re-sign-in
        // handled elsewhere is reflected at once. A failed account check ignores the tap.
        UserData userData = HandBrushHttpEngine.getInstance().getUserData();
        userData.getKey62();
        if (HandBrushUtil.checkAccountSign(getActivity(), userData)) {
            switch (v.getId()) {
                case R.id.main_message:
                    startActivity(new Intent(getActivity(), MessageCountActivity.class));
                    break;
                case R.id.da_ll:

                    // renMark 1, 5, 6 and 7 open the payment input; 2 shows a dialog whose
                    // positive button opens the auth-check screen; any other value only shows a
                    // toast. The xiao_ll case below repeats this and differs only in sending state
                    // "2" instead of "1".
                    if (userData.getRenMark() == 1 || userData.getRenMark() == 5 || userData.getRenMark() == 6 || userData.getRenMark() == 7) {
                        Intent nocard = new Intent(getActivity(), PaymentInputActivity.class);
                        nocard.putExtra("type", "nocard");
                        nocard.putExtra("state", "1");
                        startActivity(nocard);
                    } else if (userData.getRenMark() == 2) {
                        CustomAlertDialogCreater dialogCreater = CustomAlertDialogCreater.build(getActivity());
                        dialogCreater.setTitle("提示");
                        dialogCreater.setMessage("您还未通过认证审核");
                        dialogCreater.setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListner() {

                            @Override
                            public void onClick(Dialog dialog) {
                                Intent intent = new Intent(getActivity(), AccountAuthCheckActivity.class);
                                startActivity(intent);

                            }
                        });
                        dialogCreater.setOnNegativeListener(new CustomAlertDialogCreater.DialogBtnListner() {

                            @Override
                            public void onClick(Dialog dialog) {
                                dialog.dismiss();

                            }
                        });
                        dialogCreater.create().show();
                    } else {
                        UtilDialog.showNormalToast("请完善认证资料,如已提交,请等待审核");
                    }
                    break;
                case R.id.xiao_ll:

                    if (userData.getRenMark() == 1 || userData.getRenMark() == 5 || userData.getRenMark() == 6 || userData.getRenMark() == 7) {
                        Intent nocard = new Intent(getActivity(), PaymentInputActivity.class);
                        nocard.putExtra("type", "nocard");
                        nocard.putExtra("state", "2");
                        startActivity(nocard);
                    } else if (userData.getRenMark() == 2) {
                        CustomAlertDialogCreater dialogCreater = CustomAlertDialogCreater.build(getActivity());
                        dialogCreater.setTitle("提示");
                        dialogCreater.setMessage("您还未通过认证审核");
                        dialogCreater.setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListner() {

                            @Override
                            public void onClick(Dialog dialog) {
                                Intent intent = new Intent(getActivity(), AccountAuthCheckActivity.class);
                                startActivity(intent);

                            }
                        });
                        dialogCreater.setOnNegativeListener(new CustomAlertDialogCreater.DialogBtnListner() {

                            @Override
                            public void onClick(Dialog dialog) {
                                dialog.dismiss();

                            }
                        });
                        dialogCreater.create().show();
                    } else {
                        UtilDialog.showNormalToast("请完善认证资料,如已提交,请等待审核");
                    }

                    break;
                case R.id.main_nocardPayment:
                    // The three web entries share one pattern: the server base URL, a fixed path,
                    // and saruLruid from the current user, all opened in the same detail activity
                    // with type "mpos".
                    Intent guanyu = new Intent(getActivity(), DetailsWebVideoActivity.class);
                    guanyu.putExtra("type", "mpos");
                    guanyu.putExtra("name", "MPOS");
                    guanyu.putExtra("url", HandBrushHttpEngine.URL_API_SERVER + "/mobile/v7/homepage/toMpos?saruLruid=" + userData.getSaruNum()
                    );
                    startActivity(guanyu);
                    break;
                case R.id.main_shuakaPayment:
                    Intent nfc = new Intent(getActivity(), DetailsWebVideoActivity.class);
                    nfc.putExtra("type", "mpos");
                    nfc.putExtra("name", "NFC支付");
                    nfc.putExtra("url", HandBrushHttpEngine.URL_API_SERVER + "/mobile/v7/homepage/toNFC?saruLruid=" + userData.getSaruNum()
                    );
                    startActivity(nfc);
                    break;
                case R.id.main_CodePayment:
                    Intent shualian = new Intent(getActivity(), DetailsWebVideoActivity.class);
                    shualian.putExtra("type", "mpos");
                    shualian.putExtra("name", "刷脸支付");
                    shualian.putExtra("url", HandBrushHttpEngine.URL_API_SERVER + "/mobile/v7/homepage/toFacePay?saruLruid=" + userData.getSaruNum()
                    );
                    startActivity(shualian);
                    break;
            }
        }
    }

    /**
     * Both handled actions lead to the same re-sign-in with the stored credentials; the reply
     * comes back to onReceivedData like any other request.
     */
    private class Broadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals("action.auth1")) {
                String phone = HandBrushUtil.getPhoneNum(getActivity());
                String password = HandBrushUtil.getPassword(getActivity());
                String type = "1";
                HandBrushHttpEngine.getInstance().SignIn(FragmentMain.this, phone, password, type);
            } else if (action.equals("action.NoCard")) {
                String phone = HandBrushUtil.getPhoneNum(getActivity());
                String password = HandBrushUtil.getPassword(getActivity());
                String type = "1";
                HandBrushHttpEngine.getInstance().SignIn(FragmentMain.this, phone, password, type);
            }

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing every pending message stops the carousel chain, so no advance reaches this
        // fragment's views after it is destroyed.
        handler.removeCallbacksAndMessages(null);
        // Must stay paired with the registerReceiver call in onCreate; unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(broad);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        DebugFlag.logBugTracer("onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugFlag.logBugTracer("onCreate");
        // Registered on the host activity, which is available here because onAttach has already
        // run.
        broad = new Broadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.auth1");
        intentFilter.addAction("action.NoCard");
        getActivity().registerReceiver(broad, intentFilter);
    }

    /**
     * Created in onCreate and released in onDestroy, so it covers the fragment's whole lifetime.
     */
    private Broadcast broad;
}
