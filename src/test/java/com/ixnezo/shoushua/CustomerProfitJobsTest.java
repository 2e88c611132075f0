/*
 * Drives the customer, customer list, profit, profit detail and withdrawal screens under
 * Robolectric against the server held by the per-test ServerRule. The tests check shown texts, pie
 * slices and the intents the screens start. The helpers at the top reach a screen from the
 * promotion tab, read several TextViews as one string, list customer names and simulate list
 * pulls. The expected figures come from the server's data for the signed-in accounts, so they
 * change with that data.
 */
package com.ixnezo.shoushua;

import static com.ixnezo.shoushua.ServerRule.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnezo.shoushua.activity.*;
import com.ixnezo.shoushua.data.KehuData;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.views.RoundRateView;
import com.xiumin.shoushua.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

/** Jobs 6 to 10 (customers, customer list, profit, profit details, withdrawal) on the server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CustomerProfitJobsTest {
    /**
     * Phone of the account most tests sign in with; the figures asserted below belong to its data.
     */
    static final String PHONE = "13800000001";

    @Rule
    public ServerRule rule = new ServerRule();

    /** Signs in, taps the promotion tab's entry and opens the screen it starts. */
    private static <T extends Activity> T fromPromotion(int entry, Class<T> screen) throws Exception {
        MainActivity main = signIn(PHONE, "123456");
        main.findViewById(R.id.main_tab_account).performClick();
        // The promotion tab fills in its entries after the switch, so the tap waits until the
        // entry view exists.
        waitFor(() -> main.findViewById(entry) != null);
        main.findViewById(entry).performClick();
        return open(screen);
    }

    /** The texts of the views, joined by spaces. */
    private static String text(Activity a, int... ids) {
        return text(a.getWindow().getDecorView(), ids);
    }

    private static String text(View root, int... ids) {
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            // Each id must name a TextView under root, or the cast fails. A space goes before
            // every text and the first one is dropped on return, so two views give "A B". ids must
            // not be empty, or substring(1) throws.
            text.append(" ").append(((TextView) root.findViewById(id)).getText());
        }
        return text.substring(1);
    }

    private static String names(PullToRefreshListView view) {
        String names = "";
        // Starts at 1 and stops one short of the count to skip the header and footer rows the
        // refreshable ListView's adapter adds around the data. With 9 adapter items, items 1 to 7
        // are read.
        for (int i = 1; i < view.getRefreshableView().getAdapter().getCount() - 1; i++) {
            names += " " + ((KehuData.ListBean) view.getRefreshableView().getAdapter().getItem(i)).getName();
        }
        return names.substring(1);
    }

    /** Drags the list by dy pixels (down > 0), at its top or end, the way a finger pulls it. */
    private static void pull(PullToRefreshListView view, int dy) {
        ListView list = view.getRefreshableView();
        // Selects the first row for a downward pull, or the last data row (count minus the footer)
        // for an upward one, so the pull-to-refresh view finds its list at that edge.
        list.setSelection(dy > 0 ? 0 : list.getCount() - 2);
        // Lets the selection take effect before the touches arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Makes ten moves of dy/10, one millisecond apart. With dy = -400, the finger rises 40 px
        // per step and ends 400 px above the centre.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Rows besides the pull header and footer. */
    private static void waitForRows(PullToRefreshListView view, int count) throws Exception {
        ListView list = view.getRefreshableView();
        // The adapter counts a header and a footer beyond the data, hence count + 2. Waiting for
        // the refresh to end as well keeps the next pull from landing mid-refresh.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count + 2 && !view.isRefreshing());
    }

    @Test
    public void myCustomersShowTheFiguresAndOpenTheirPages() throws Exception {
        MyCustomerActivity customers = fromPromotion(R.id.tuiguang_customer, MyCustomerActivity.class);
        // The total count appearing shows that the reply has been applied to the screen.
        waitFor(() -> text(customers, R.id.mycustomer_count).equals("18"));
        assertEquals("3 今日+2 今日+1 4 4 3 7", text(customers, R.id.mycustomer_jinri, R.id.mycustomer_jinri_yonghu,
                R.id.mycustomer_jinri_daili, R.id.mycustomer_weirenzheng, R.id.mycustomer_wujiaoyi, R.id.mycustomer_liushi,
                R.id.mycustomer_huoyue));
        // These are the values the pie receives for the four kinds; only their proportions set the
        // wedges.
        assertArrayEquals(new double[] {23, 23, 17, 39}, ((RoundRateView) customers.findViewById(R.id.customer_tongji)).strPercent, 0);

        String names = "";
        for (int page : new int[] {R.id.mycustomer_shengji, R.id.mycustomer_yonghu_ll, R.id.mycustomer_daili_ll}) {
            customers.findViewById(page).performClick();
            Intent web = nextStarted();
            // Concatenates each web page's name with whether its url ends with the user's query,
            // so one assertion checks all three entries.
            names += web.getStringExtra("name") + web.getStringExtra("url").endsWith("saruLruid=88000001");
        }
        assertEquals("账户升级true本人团队true代理团队true", names);
        // The four kind views must start the customer list with state 1 and type 1 to 4 in this
        // order.
        int[] kinds = {R.id.mycustomer_weirenzheng, R.id.mycustomer_wujiaoyi, R.id.mycustomer_liushi, R.id.mycustomer_huoyue};
        for (int i = 0; i < kinds.length; i++) {
            customers.findViewById(kinds[i]).performClick();
            Intent list = nextStarted();
            assertEquals(MyCustomerItemActivity.class.getName() + " 1 " + (i + 1), list.getComponent().getClassName() + " "
                    + list.getStringExtra("state") + " " + list.getStringExtra("type"));
        }
    }

    @Test
    public void customerListOfAKindShowsItsRowsAndDialsOnTap() throws Exception {
        MyCustomerActivity customers = fromPromotion(R.id.tuiguang_customer, MyCustomerActivity.class);
        customers.findViewById(R.id.mycustomer_huoyue).performClick();
        MyCustomerItemActivity list = open(MyCustomerItemActivity.class);
        PullToRefreshListView view = list.findViewById(R.id.kehu_list);
        // Seven rows, matching the active-customer count shown on the previous screen.
        waitForRows(view, 7);
        assertEquals("活跃客户 7个", text(list, R.id.title_text_mycustomer, R.id.mycustomer_count));
        assertEquals(View.GONE, list.findViewById(R.id.aaa).getVisibility());
        assertEquals("客户01 客户02 客户09 客户10 客户13 客户15 客户18", names(view));

        // Adapter position 3 is the third customer, since position 0 is the header. Confirming the
        // dialog must start a dial intent with that customer's number.
        shadowOf(view.getRefreshableView()).performItemClick(3);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL + " tel:13800000109", dial.getAction() + " " + dial.getDataString());
    }

    @Test
    public void myProfitShowsTheFiguresAndListsAndOpensADay() throws Exception {
        MyProfiteActivity profit = fromPromotion(R.id.tuiguang_profite, MyProfiteActivity.class);
        ListView days = profit.findViewById(R.id.profite_list), months = profit.findViewById(R.id.profite_list1);
        // Both lists are filled from replies, so the test waits for both adapters.
        waitFor(() -> days.getAdapter() != null && months.getAdapter() != null);
        assertEquals("28.80 159.70 110.30 190.00", text(profit, R.id.profite_jinri, R.id.profite_benren, R.id.profite_tuandui,
                R.id.profite_keti));
        // The team figure is visible for this account, unlike for the lower-level accounts in the
        // level test.
        assertTrue(profit.findViewById(R.id.profite_tuandui).isShown());
        assertEquals(7, days.getAdapter().getCount());
        // The month tab hides the day list and shows the month list; the day tab below switches
        // back.
        profit.findViewById(R.id.tv_yue).performClick();
        assertEquals("false true", days.isShown() + " " + months.isShown());
        profit.findViewById(R.id.tv_ri).performClick();
        assertEquals("true false", days.isShown() + " " + months.isShown());
        shadowOf(days).performItemClick(0);
        Intent details = nextStarted();
        // Row 0 is today. The intent carries today's ISO date and the amount as a plain number,
        // 28.8 against the 28.80 shown.
        assertEquals(LocalDate.now() + " 28.8", details.getStringExtra("date") + " " + details.getStringExtra("amount"));
    }

    @Test
    public void profitDetailsListTheDaysEntries() throws Exception {
        MyProfiteActivity profit = fromPromotion(R.id.tuiguang_profite, MyProfiteActivity.class);
        ListView days = profit.findViewById(R.id.profite_list);
        waitFor(() -> days.getAdapter() != null);
        // Row 4 is a day with one payment entry and one withdrawal entry.
        shadowOf(days).performItemClick(4);
        MyProfiteDetailsActivity details = open(MyProfiteDetailsActivity.class);
        ListView entries = details.findViewById(R.id.profite_details_list);
        waitFor(() -> entries.getAdapter() != null);
        assertEquals("总计：￥100.0", text(details, R.id.profite_details_amount));
        assertEquals(2, entries.getAdapter().getCount());
        // With a null convertView, getView builds fresh rows, so both rows can be checked without
        // laying out the list.
        View payment = entries.getAdapter().getView(0, null, entries), cash = entries.getAdapter().getView(1, null, entries);
        assertEquals("交易分润 +100.00元", text(payment, R.id.profite_name, R.id.profite_amount));
        assertEquals("收益提现 -80.00元", text(cash, R.id.profite_name, R.id.profite_amount));
        // The withdrawal row's icon must be the withdrawal drawable.
        assertEquals(R.drawable.profite_tixian, shadowOf(((ImageView) cash.findViewById(R.id.profite_img)).getDrawable())
                .getCreatedFromResId());

        shadowOf(entries).performItemClick(1);
        // Tapping an entry opens a web page keyed by the user and that entry's history id.
        assertTrue(nextStarted().getStringExtra("url").endsWith("saruLruid=88000001&profiteAccountHistoryId=12"));
    }

    @Test
    public void withdrawalShowsTheUserAndNeedsTheAgreement() throws Exception {
        MyProfiteActivity profit = fromPromotion(R.id.tuiguang_profite, MyProfiteActivity.class);
        // Waits until the withdrawable balance is loaded, since the withdrawal screen then shows
        // that amount as ￥190.0.
        waitFor(() -> text(profit, R.id.profite_keti).equals("190.00"));
        profit.findViewById(R.id.profite_tixian).performClick();
        MyProfiteItemActivity withdraw = open(MyProfiteItemActivity.class);
        waitFor(() -> text(withdraw, R.id.lirun_name).equals("测试甲"));
        assertEquals("￥190.0 110101199001010011 中国工商银行 6222020000000009 3", text(withdraw, R.id.lirun_money,
                R.id.lirun_idcard, R.id.lirun_bankname, R.id.lirun_cardnum, R.id.lirun_lev));
        assertTrue(text(withdraw, R.id.myprofite_item_tips).startsWith("提现金额不能超过可提现余额\n提现1个工作日内到账\n"));
        withdraw.findViewById(R.id.profite_xieyi).performClick();
        assertEquals("合作协议", nextStarted().getStringExtra("name"));

        // With the agreement unticked, submitting is refused with a toast.
        withdraw.findViewById(R.id.lirun_submit).performClick();
        assertEquals("请阅读并同意合作协议！", ShadowToast.getTextOfLatestToast());
        ((CheckBox) withdraw.findViewById(R.id.check_profite)).setChecked(true);
        // Keeps the current UserData so the wait below can notice, by identity, that a new sign-in
        // replaced it.
        UserData before = HandBrushHttpEngine.getInstance().getUserData();
        withdraw.findViewById(R.id.lirun_submit).performClick();
        // A successful withdrawal finishes the screen.
        waitFor(withdraw::isFinishing);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        // the home screen hears of it and signs in again
        waitFor(() -> HandBrushHttpEngine.getInstance().getUserData() != before);
    }

    @Test
    public void levelsOneAndTwoHideTheTeamsAndNoCustomersGiveEqualSlices() throws Exception {
        String phone = "13900000088";
        // Registers a fresh account with the code the server recorded for that phone, so the
        // account starts with no customers.
        OtherRegistActivity register = Robolectric.setupActivity(OtherRegistActivity.class);
        type(register, R.id.phone_num_edit1, phone);
        register.findViewById(R.id.obtian_auth_code_btn).performClick();
        waitFor(() -> rule.server.authCode(phone) != null);
        type(register, R.id.auth_code_edit1, rule.server.authCode(phone));
        type(register, R.id.password_edit1, "123456");
        type(register, R.id.password_edit2, "123456");
        register.findViewById(R.id.regist_btn1).performClick();
        waitFor(register::isFinishing);

        // Both accounts are below level three, so each must hide the agent team entry and the team
        // profit figure.
        for (String user : new String[] {phone, "13800000003"}) {
            signIn(user, "123456");
            MyCustomerActivity customers = Robolectric.setupActivity(MyCustomerActivity.class);
            RoundRateView pie = customers.findViewById(R.id.customer_tongji);
            // The pie array is set when the reply is applied, which marks the screen as loaded.
            waitFor(() -> pie.strPercent != null);
            assertEquals(View.GONE, customers.findViewById(R.id.mycustomer_daili_ll).getVisibility());
            MyProfiteActivity profit = Robolectric.setupActivity(MyProfiteActivity.class);
            assertFalse(profit.findViewById(R.id.profite_tuandui).isShown());
            // The account without customers still gets four equal nonzero slices, so RoundRateView
            // has a positive sum to divide by.
            double[] slices = user.equals(phone) ? new double[] {26, 26, 26, 26} : new double[] {1, 1, 51, 51};
            assertArrayEquals(slices, pie.strPercent, 0);
        }
    }

    @Test
    public void customerListOfAnAccountPagesPullsAndFiltersByTab() throws Exception {
        signIn(PHONE, "123456");
        // Opens the list straight from an intent for the given account, with state 0 and type 1
        // (direct customers).
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MyCustomerItemActivity.class)
                .putExtra("state", "0").putExtra("type", "1").putExtra("number", PHONE);
        MyCustomerItemActivity list = Robolectric.buildActivity(MyCustomerItemActivity.class, start).setup().get();
        PullToRefreshListView view = list.findViewById(R.id.kehu_list);
        // The first page holds 10 rows while the title counts all 11 customers.
        waitForRows(view, 10);
        assertEquals("直推客户 11个", text(list, R.id.title_text_mycustomer, R.id.mycustomer_count));
        // Sends the next load-more under a /down prefix; the test only needs the list to leave the
        // refreshing state afterwards.
        HandBrushHttpEngine.URL_API_SERVER = rule.server.url() + "/down";
        pull(view, -400);
        waitFor(() -> !view.isRefreshing());
        // With the address restored, the next upward pull loads the eleventh row.
        HandBrushHttpEngine.URL_API_SERVER = rule.server.url();
        pull(view, -400);
        waitForRows(view, 11);
        // A pull past the last row must report that there is no more data and keep the 11 rows.
        pull(view, -400);
        waitFor(() -> "暂无更多数据！".equals(ShadowToast.getTextOfLatestToast()));
        waitForRows(view, 11);
        // Pulling down reloads from the first page, dropping back to 10 rows.
        pull(view, 400);
        waitForRows(view, 10);
        pull(view, -400);
        waitForRows(view, 11);

        // Each tab reloads the list filtered by the server: 7 verified customers, 4 unverified,
        // then all 10 again on the first page.
        list.findViewById(R.id.mycustomer_yirenzheng).performClick();
        waitForRows(view, 7);
        assertEquals("客户01 客户02 客户07 客户11 客户15 客户17 客户18", names(view));
        list.findViewById(R.id.mycustomer_weirenzheng).performClick();
        waitForRows(view, 4);
        // The unverified tab also changes the count caption.
        assertEquals("4个（未提交结算卡或未拍照）", text(list, R.id.mycustomer_count));
        list.findViewById(R.id.mycustomer_quanbu).performClick();
        waitForRows(view, 10);

        // Reuses the intent with type 3 for an account without third-level customers, which must
        // show the empty tip instead of the list.
        start.putExtra("type", "3").putExtra("number", "13800000003");
        MyCustomerItemActivity none = Robolectric.buildActivity(MyCustomerItemActivity.class, start).setup().get();
        waitFor(() -> none.findViewById(R.id.kehu_tips_ll).isShown());
        assertEquals("三级客户 0个", text(none, R.id.title_text_mycustomer, R.id.mycustomer_count));
        assertFalse(none.findViewById(R.id.kehu_list).isShown());
    }

    @Test
    public void withdrawalIsRefusedUnverifiedOrAboveTheBalance() throws Exception {
        signIn("13800000002", "123456");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MyProfiteItemActivity.class)
                .putExtra("money", "6.2").putExtra("customerType", "CUSTOMER");
        MyProfiteItemActivity refused = Robolectric.buildActivity(MyProfiteItemActivity.class, start).setup().get();
        ((CheckBox) refused.findViewById(R.id.check_profite)).setChecked(true);
        refused.findViewById(R.id.lirun_submit).performClick();
        assertEquals("请先实名认证", ShadowToast.getTextOfLatestToast());

        signIn(PHONE, "123456");
        // 190.01 is one cent above the 190.00 withdrawable for the default account, so the screen
        // must refuse it.
        start.putExtra("money", "190.01");
        MyProfiteItemActivity above = Robolectric.buildActivity(MyProfiteItemActivity.class, start).setup().get();
        ((CheckBox) above.findViewById(R.id.check_profite)).setChecked(true);
        for (int i = 0; i < 2; i++) { // the reason again on a second try
            // Clearing the toasts makes the wait below see a toast from this try, not the previous
            // one.
            ShadowToast.reset();
            above.findViewById(R.id.lirun_submit).performClick();
            waitFor(() -> "提现金额超过可提现余额".equals(ShadowToast.getTextOfLatestToast()));
        }
        // A refusal leaves the screen open.
        assertFalse(above.isFinishing());
        above.findViewById(R.id.cash_bill).performClick();
        assertEquals(CashDetailsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
