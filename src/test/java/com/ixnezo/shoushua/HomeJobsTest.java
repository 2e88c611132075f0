/*
 * Covers the home tab, the promotion tab, the web page screen and several plain screens under
 * Robolectric, signed in through ServerRule's helpers against the server its rule holds. Most
 * tests tap a view and check the intent it starts, usually a web screen whose name and url extras
 * are compared, with the url taken after the server's address. The promotion test recomputes its
 * expected figures from the bundled stub-data.json, so they follow that data rather than fixed
 * numbers.
 */
package com.ixnezo.shoushua;

import static com.ixnezo.shoushua.ServerRule.nextStarted;
import static com.ixnezo.shoushua.ServerRule.text;
import static com.ixnezo.shoushua.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnezo.shoushua.activity.AccountAuthCheckActivity;
import com.ixnezo.shoushua.activity.CashDetailsActivity;
import com.ixnezo.shoushua.activity.DetailsWebVideoActivity;
import com.ixnezo.shoushua.activity.MainActivity;
import com.ixnezo.shoushua.activity.MessageCountActivity;
import com.ixnezo.shoushua.activity.MyCustomerActivity;
import com.ixnezo.shoushua.activity.MyProfiteActivity;
import com.ixnezo.shoushua.activity.MyProfiteItemActivity;
import com.ixnezo.shoushua.activity.PaymentInputActivity;
import com.ixnezo.shoushua.activity.Qrcode_qq_weixinActivity;
import com.ixnezo.shoushua.activity.RecommErweimaActivity;
import com.ixnezo.shoushua.activity.ShareWenAnActivity;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.xiumin.shoushua.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Locale;

/** Jobs 4 (home), 5 (promotion), 14 (web pages) and 15 (other screens) on the server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * The password every sign-in in this class uses.
     */
    static final String PASSWORD = "123456";

    @Rule
    public ServerRule rule = new ServerRule();

    /** Taps the view and answers the screen it opens. */
    private static Intent open(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        return nextStarted();
    }

    /** Asserts the intent opens the screen, and the web page's name and url when given (url after the server's address). */
    private void assertOpens(Intent intent, Class<?> screen, String name, String url) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(name, intent.getStringExtra("name"));
        assertEquals(url == null ? null : rule.server.url() + url, intent.getStringExtra("url"));
    }

    /**
     * Reports which drawable resource a banner dot's background was created from, which tells
     * selected dots from normal ones.
     */
    private static int dot(LinearLayout dots, int index) {
        return shadowOf(dots.getChildAt(index).getBackground()).getCreatedFromResId();
    }

    @Test
    public void homeFillsBannersAndGridsAndOpensItsPages() throws Exception {
        MainActivity main = ServerRule.signIn("13800000001", PASSWORD);
        LinearLayout dots = main.findViewById(R.id.viewGroup);
        GridView pos = main.findViewById(R.id.grid_main);
        GridView shop = main.findViewById(R.id.grid_shop_main);
        // Banners, POS goods and shop items each come from a reply; waiting for three of each
        // means all of them have been applied.
        waitFor(() -> dots.getChildCount() == 3 && pos.getCount() == 3 && shop.getCount() == 3);
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Recorded so the automatic advance below is checked relative to the starting page.
        int page = pager.getCurrentItem();
        assertEquals(R.drawable.main_banner_circle_point_selected, dot(dots, 0));
        assertEquals(R.drawable.main_banner_circle_point_normal, dot(dots, 1));
        pager.getChildAt(0).performClick();
        assertOpens(nextStarted(), DetailsWebVideoActivity.class, "新手指南", "/mobile/banner?id=1&saruLruid=88000001&type=0");

        // Idling the main looper for five seconds runs the banner's timed advance once, moving one
        // page and moving the selected dot to the second position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(page + 1, pager.getCurrentItem());
        assertEquals(R.drawable.main_banner_circle_point_normal, dot(dots, 0));
        assertEquals(R.drawable.main_banner_circle_point_selected, dot(dots, 1));

        // performItemClick with a null view still reaches the grid's listener with position 1.
        pos.performItemClick(null, 1, 1);
        assertOpens(nextStarted(), DetailsWebVideoActivity.class, "电签POS", "/mobile/goods?id=12&saruLruid=88000001&type=12");
        shop.performItemClick(null, 2, 2);
        assertOpens(nextStarted(), DetailsWebVideoActivity.class, "限时特惠", "/mobile/shop?id=3");
        assertOpens(open(main, R.id.main_nocardPayment), DetailsWebVideoActivity.class, "MPOS", "/mobile/v7/homepage/toMpos?saruLruid=88000001");
        assertOpens(open(main, R.id.main_shuakaPayment), DetailsWebVideoActivity.class, "NFC支付", "/mobile/v7/homepage/toNFC?saruLruid=88000001");
        assertOpens(open(main, R.id.main_CodePayment), DetailsWebVideoActivity.class, "刷脸支付", "/mobile/v7/homepage/toFacePay?saruLruid=88000001");
        assertOpens(open(main, R.id.main_message), MessageCountActivity.class, null, null);

        // The large and small payment entries open the amount screen with state 1 and state 2.
        Intent large = open(main, R.id.da_ll);
        assertOpens(large, PaymentInputActivity.class, null, null);
        assertEquals("nocard", large.getStringExtra("type"));
        assertEquals("1", large.getStringExtra("state"));
        assertEquals("2", open(main, R.id.xiao_ll).getStringExtra("state"));
    }

    @Test
    public void promotionShowsTheRecordsFiguresRefreshesAndOpensItsEntries() throws Exception {
        MainActivity main = ServerRule.signIn("13800000001", PASSWORD);
        main.findViewById(R.id.main_tab_account).performClick();
        // The total leaves its initial 0.00 once the reply is applied.
        waitFor(() -> !"0.00".equals(text(main, R.id.tuiguang_count)));
        double today = 0, month = 0, total = 0;
        // Sums the owner's profits other than withdrawals from the same data file. Today takes
        // entries with daysAgo 0, and the month takes entries whose date falls in the current
        // calendar month, so early in a month recent entries may count only in the total.
        JsonObject db = JsonParser.parseReader(new InputStreamReader(getClass().getResourceAsStream("/stub-data.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : db.getAsJsonArray("profits")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("owner").getAsString().equals("88000001") && !p.get("bizType").getAsString().equals("CASH")) {
                int daysAgo = p.get("daysAgo").getAsInt();
                double amount = p.get("amount").getAsDouble();
                today += daysAgo == 0 ? amount : 0;
                LocalDate date = LocalDate.now().minusDays(daysAgo);
                month += date.withDayOfMonth(1).equals(LocalDate.now().withDayOfMonth(1)) ? amount : 0;
                total += amount;
            }
        }
        // Locale.US keeps a dot as the decimal separator whatever the default locale is.
        assertEquals(String.format(Locale.US, "%.2f", today), text(main, R.id.tuiguang_jinri));
        assertEquals(String.format(Locale.US, "%.2f", month), text(main, R.id.tuiguang_benyue));
        String totalText = String.format(Locale.US, "%.2f", total);
        assertEquals(totalText, text(main, R.id.tuiguang_count));
        assertEquals("2个", text(main, R.id.tuiguang_hongbao_lingqu));
        assertEquals("+3", text(main, R.id.tuiguang_customer_xinzeng));

        // a pull calls the layout's refresh listener
        ((TextView) main.findViewById(R.id.tuiguang_count)).setText("");
        SwipeRefreshLayout swipe = main.findViewById(R.id.id_swipe_account);
        swipe.setRefreshing(true);
        // Reads the refresh listener from SwipeRefreshLayout's private field and calls it directly
        // in place of a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The listener must stop the spinner within half a second.
        assertFalse(swipe.isRefreshing());
        waitFor(() -> totalText.equals(text(main, R.id.tuiguang_count)));

        assertOpens(open(main, R.id.tuiguang_profite), MyProfiteActivity.class, null, null);
        assertOpens(open(main, R.id.tuiguang_customer), MyCustomerActivity.class, null, null);
        assertOpens(open(main, R.id.tuiguang_hongbao), DetailsWebVideoActivity.class, "每日红包",
                "/mobile/html/dayredbag/redEnvelope?saruLruid=88000001&type=0");
        // The QR code screen must also receive the user's phone.
        Intent code = open(main, R.id.tuiguang_erweima);
        assertOpens(code, RecommErweimaActivity.class, "测试甲", null);
        assertEquals("13800000001", code.getStringExtra("phone"));
        assertOpens(open(main, R.id.tuiguang_wenan), ShareWenAnActivity.class, null, null);
        assertOpens(open(main, R.id.tuiguang_zhengce), DetailsWebVideoActivity.class, "推广政策", "/mobile/v7/serv/policy/index?saruLruid=88000001");
        assertOpens(open(main, R.id.tuiguang_wuliao), DetailsWebVideoActivity.class, "推广物料", "/mobile/v7/currency/materiel?saruLruid=88000001");
        assertOpens(open(main, R.id.tuiguang_fenxi), DetailsWebVideoActivity.class, "收益分析", "/mobile/v7/currency/analysis?saruLruid=88000001");
    }

    @Test
    public void webPageLoadsItsUrlUnderItsName() throws Exception {
        MainActivity main = ServerRule.signIn("13800000001", PASSWORD);
        Intent intent = open(main, R.id.main_shuakaPayment);
        DetailsWebVideoActivity page = Robolectric.buildActivity(DetailsWebVideoActivity.class, intent).setup().get();
        assertEquals("NFC支付", text(page, R.id.details_web_title));
        WebView web = page.findViewById(R.id.details_web_view);
        // The page must load exactly the url it was handed.
        assertEquals(intent.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        assertNotNull(shadowOf(web).getWebViewClient());
        page.findViewById(R.id.return_btn).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void otherScreensOpenWithWhatTheyAreHanded() throws Exception {
        MainActivity main = ServerRule.signIn("13800000001", PASSWORD);
        Activity messages = Robolectric.buildActivity(MessageCountActivity.class, open(main, R.id.main_message)).setup().get();
        assertEquals("消息中心", text(messages, R.id.plain_title));
        main.findViewById(R.id.main_tab_account).performClick();
        Activity code = Robolectric.buildActivity(RecommErweimaActivity.class, open(main, R.id.tuiguang_erweima)).setup().get();
        assertEquals("推荐二维码", text(code, R.id.plain_title));
        assertEquals("姓名：测试甲\n手机号：13800000001", text(code, R.id.plain_content));
        Activity share = Robolectric.buildActivity(ShareWenAnActivity.class, open(main, R.id.tuiguang_wenan)).setup().get();
        assertEquals("分享文案", text(share, R.id.plain_title));

        // Set up without an intent; only its cash bill link is used.
        Activity withdraw = Robolectric.setupActivity(MyProfiteItemActivity.class);
        Activity cash = Robolectric.buildActivity(CashDetailsActivity.class, open(withdraw, R.id.cash_bill)).setup().get();
        assertEquals("提现记录", text(cash, R.id.plain_title));
        Activity amount = Robolectric.buildActivity(PaymentInputActivity.class,
                new Intent(main, PaymentInputActivity.class).putExtra("type", "code").putExtra("state", "1")).setup().get();
        // Typing 1 and then 0 enters the amount 10, which the payment screen must show.
        amount.findViewById(R.id.num_1_btn1).performClick();
        amount.findViewById(R.id.num_0_btn1).performClick();
        Activity pay = Robolectric.buildActivity(Qrcode_qq_weixinActivity.class, open(amount, R.id.num_submit)).setup().get();
        assertEquals("商户号：88000001\n支付方式：weixin\n金额：10", text(pay, R.id.plain_content));
        pay.findViewById(R.id.return_btn).performClick();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void paymentEntriesFollowRenMark() throws Exception {
        // This account has not passed verification, so both payment entries raise a dialog.
        MainActivity main = ServerRule.signIn("13800000002", PASSWORD);
        main.findViewById(R.id.da_ll).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您还未通过认证审核", shadowOf(dialog).getMessage().toString());
        // The negative button closes the dialog and must start nothing.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.xiao_ll).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertOpens(nextStarted(), AccountAuthCheckActivity.class, null, null);

        // renMark 5, 6 and 7 each let the small entry through with state 2.
        for (int renMark : new int[] {5, 6, 7}) {
            HandBrushHttpEngine.getInstance().getUserData().setRenMark(renMark);
            assertEquals("2", open(main, R.id.xiao_ll).getStringExtra("state"));
        }
        // renMark 0 gets a toast instead and starts nothing.
        HandBrushHttpEngine.getInstance().getUserData().setRenMark(0);
        main.findViewById(R.id.da_ll).performClick();
        assertEquals("请完善认证资料,如已提交,请等待审核", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void showFlagZerosHideTheirSectionsAndTabsSwitchSafely() throws Exception {
        MainActivity main = ServerRule.signIn("13800000003", PASSWORD);
        int[] sections = {R.id.da_ll, R.id.xiao_ll, R.id.nocard_ll, R.id.mpos_ll, R.id.huankuan_ll};
        String flag = HandBrushHttpEngine.getInstance().getUserData().getShowFlag();
        // Each character of showFlag controls one section in order, and '0' hides that section.
        assertEquals("01010", flag);
        for (int i = 0; i < sections.length; i++) {
            assertEquals(flag.charAt(i) == '0' ? View.GONE : View.VISIBLE, main.findViewById(sections[i]).getVisibility());
        }

        // leaving home before its replies arrive, then coming back, fills it again
        main.findViewById(R.id.main_tab_account).performClick();
        main.findViewById(R.id.main_tab_home).performClick();
        GridView pos = main.findViewById(R.id.grid_main);
        GridView shop = main.findViewById(R.id.grid_shop_main);
        // Leaves home again before waiting, so the replies land while home is hidden; the sleep
        // and idle let them arrive and be handled.
        main.findViewById(R.id.main_tab_account).performClick();
        waitFor(() -> pos.getAdapter() != null && shop.getAdapter() != null);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.main_tab_home).performClick();
        // Coming back must refill the banner dots.
        waitFor(() -> ((LinearLayout) main.findViewById(R.id.viewGroup)).getChildCount() == 3);
        // The section the flag hides stays hidden after the refill.
        assertEquals(View.GONE, main.findViewById(R.id.da_ll).getVisibility());
    }
}
