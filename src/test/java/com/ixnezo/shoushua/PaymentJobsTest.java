/*
 * Drives the card-free payment screens in Robolectric against the stub server that ServerRule
 * starts for each test. The screens are amount entry on PaymentInputActivity, card choice on
 * NoCardNew1Activity and channel choice on NoCardNew2Activity. Most tests sign in and tap through
 * the screens, building each next activity with ServerRule.open from the intent the previous one
 * started, so each screen sees the extras its predecessor put in. Other tests build a screen
 * straight from a hand-made intent (flow) to reach one case quickly. Server replies are handled on
 * the main looper, so each check that depends on one goes through waitFor or idle.
 */
package com.ixnezo.shoushua;

import static com.ixnezo.shoushua.ServerRule.nextStarted;
import static com.ixnezo.shoushua.ServerRule.open;
import static com.ixnezo.shoushua.ServerRule.text;
import static com.ixnezo.shoushua.ServerRule.type;
import static com.ixnezo.shoushua.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixnezo.shoushua.activity.DetailsWebVideoActivity;
import com.ixnezo.shoushua.activity.MainActivity;
import com.ixnezo.shoushua.activity.NoCardNew1Activity;
import com.ixnezo.shoushua.activity.NoCardNew2Activity;
import com.ixnezo.shoushua.activity.PaymentInputActivity;
import com.ixnezo.shoushua.data.MyInfo;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.Utils;
import com.ixnezo.shoushua.views.SwipeListLayout;
import com.xiumin.shoushua.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Jobs 11 (amount), 12 (paying card) and 13 (channel) of the card-free payment, on the server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {
    /**
     * A fresh stub server for each test; tests read rule.server for its base URL when checking the
     * channel page address.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * performClick runs the listener synchronously, so a toast from a local check can be asserted
     * right after this returns.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Types on the amount keypad: digits, "=" for the 00 key, "." and "<" (back). */
    private static void keys(PaymentInputActivity pay, String keys) {
        // Index i holds the button for digit i, so c - '0' maps a digit character straight to its
        // key; a character that is not a digit or one of the three symbols would index outside
        // this array.
        int[] digits = {R.id.num_0_btn1, R.id.num_1_btn1, R.id.num_2_btn1, R.id.num_3_btn1, R.id.num_4_btn1,
                R.id.num_5_btn1, R.id.num_6_btn1, R.id.num_7_btn1, R.id.num_8_btn1, R.id.num_9_btn1};
        for (char c : keys.toCharArray()) {
            pay.findViewById(c == '.' ? R.id.num_point_btn1 : c == '<' ? R.id.num_back_btn1 : c == '='
                    ? R.id.num_00_btn1 : digits[c - '0']).performClick();
        }
    }

    /** Signs in, taps a home payment entry and waits for the settlement card on the amount screen. */
    private static PaymentInputActivity amountScreen(String phone, int entry) throws Exception {
        // The password is the same for every account used here; sign-in leaves the engine's user
        // data set for the screens that follow.
        MainActivity main = ServerRule.signIn(phone, "123456");
        main.findViewById(entry).performClick();
        PaymentInputActivity pay = open(PaymentInputActivity.class);
        // Waiting for a non-empty input_tv lets the settlement card reply land before any keys are
        // typed.
        waitFor(() -> text(pay, R.id.input_tv).length() > 0);
        return pay;
    }

    /** The card choice for an amount, its saved cards listed. */
    private static NoCardNew1Activity cardScreen(int entry, String amount) throws Exception {
        // Always the 13800000001 account, whose saved cards the list assertions in these tests
        // count.
        PaymentInputActivity pay = amountScreen("13800000001", entry);
        keys(pay, amount);
        click(pay, R.id.num_submit);
        NoCardNew1Activity cards = open(NoCardNew1Activity.class);
        ListView list = cards.findViewById(R.id.nocard_new_list);
        // Waiting for a non-null adapter gives the saved-card request time to come back before
        // rows are counted.
        waitFor(() -> list.getAdapter() != null);
        return cards;
    }

    /**
     * Runs the tasks already queued on the main looper once, without the polling and sleeps that
     * waitFor adds.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A list's row as laid out on the screen. */
    private static View row(ListView list, int position) {
        // Layout is posted to the main looper, so idling first makes the list create its row
        // views; getChildAt counts only rows on screen, which for these short lists equals the
        // adapter position.
        idle();
        return list.getChildAt(position);
    }

    private static String rowText(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void amountEntryTypesTheAmountAndOpensTheCardChoice() throws Exception {
        PaymentInputActivity pay = amountScreen("13800000001", R.id.da_ll);
        assertEquals("中国工商银行(0009)", text(pay, R.id.input_tv));
        // Nine digits leave 1234567, so the field takes at most seven digits before the point.
        keys(pay, "123456789");
        assertEquals("1234567", text(pay, R.id.payment_money));
        // Traced from 1234567: four backs leave 123, then . and 5 give 123.5, the second point is
        // ignored, 6 gives 123.56, 7 and 8 are dropped past two decimals, < leaves 123.5 and 9
        // gives 123.59.
        keys(pay, "<<<<.5.678<9");
        assertEquals("123.59", text(pay, R.id.payment_money));
        click(pay, R.id.num_submit);

        // Submit starts the card choice with the amount as typed, state "1" for this entry and the
        // settlement card as MyInfo.
        Intent next = nextStarted();
        assertEquals(NoCardNew1Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("123.59", next.getStringExtra("amount"));
        assertEquals("1", next.getStringExtra("state"));
        assertEquals("6222020000000009", ((MyInfo) next.getParcelableExtra("info")).getSaruBackcard());
    }

    @Test
    public void cardChoiceListsDeletesAndAddsCards() throws Exception {
        NoCardNew1Activity cards = cardScreen(R.id.xiao_ll, "300");
        assertEquals("￥300", text(cards, R.id.nocard_new_amount));
        assertEquals("中国工商银行(0009)", text(cards, R.id.nocard_new_tv));
        ListView list = cards.findViewById(R.id.nocard_new_list);
        assertEquals(3, list.getAdapter().getCount());
        // Next with no card selected is refused with a toast.
        click(cards, R.id.nocard_new_submit);
        assertEquals("请选择交易卡", ShadowToast.getTextOfLatestToast());

        // a swipe on the first card shows delete, which removes it at the stand-in
        SwipeListLayout first = (SwipeListLayout) row(list, 0);
        // A hand-made swipe through the middle of the row: down at x=300, ten moves left in
        // 20-pixel steps to x=100 with times t+20 to t+200, then up at t+300; 200 pixels in 300 ms
        // leaves SwipeListLayout Open.
        long t = SystemClock.uptimeMillis();
        float y = first.getHeight() / 2f;
        first.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        for (int x = 280; x >= 100; x -= 20) {
            first.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        first.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, y, 0));
        assertEquals(SwipeListLayout.Status.Open, first.getStatus());
        // Delete goes to the server; after its reply the list holds two cards and the one ending
        // 0002 is now the first row.
        first.findViewById(R.id.item_card_delete).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("尾号0002", rowText(list, 0, R.id.item_card_num));

        // adding a card: its number finds the bank, submit adds it and goes on
        click(cards, R.id.nocard_new_insert_iv);
        // The insert icon reveals the add-card form on the same screen.
        assertEquals(View.VISIBLE, cards.findViewById(R.id.nocard_new_insert_ll).getVisibility());
        type(cards, R.id.credit_new_Cardnum, "6216610000000005");
        // credit_new_choose looks the bank up from the typed number; the bank name field fills
        // when the reply arrives.
        click(cards, R.id.credit_new_choose);
        waitFor(() -> text(cards, R.id.credit_new_bankName).equals("中国银行"));
        // Submitting the new card moves on to the channel choice, carrying the number, the bank
        // name and the amount from the earlier screen.
        click(cards, R.id.nocard_new_insert_submit);
        Intent next = nextStarted();
        assertEquals(NoCardNew2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("6216610000000005", next.getStringExtra("cardNum"));
        assertEquals("中国银行", next.getStringExtra("bankName"));
        assertEquals("300", next.getStringExtra("amount"));
    }

    @Test
    public void channelChoiceOpensTheChannelPageWithEncryptedParameters() throws Exception {
        NoCardNew1Activity cards = cardScreen(R.id.da_ll, "1024.07");
        // tapping a card selects it (the adapter's broadcast) and "next" takes it on
        row(cards.findViewById(R.id.nocard_new_list), 0).findViewById(R.id.item_card_front).performClick();
        // The selection is delivered through the main looper, so idling lets the activity record
        // the card before next is pressed.
        idle();
        click(cards, R.id.nocard_new_submit);
        NoCardNew2Activity channels = open(NoCardNew2Activity.class);
        assertEquals("￥1024.07", text(channels, R.id.nocard_new_choose_money));
        assertEquals("招商银行(0001)", text(channels, R.id.choose_credit_tv));
        assertEquals("中国工商银行(0009)", text(channels, R.id.choose_tv));
        ListView open = channels.findViewById(R.id.nocard_new_choose_list);
        ListView closed = channels.findViewById(R.id.nocard_new_choose_list1);
        // Both channel lists come from the server's reply; the open list is read right after this
        // wait on the closed one.
        waitFor(() -> closed.getAdapter() != null);
        assertEquals(2, open.getAdapter().getCount());
        assertEquals("大额通道B", rowText(open, 1, R.id.item_pay_name));
        assertEquals(1, closed.getAdapter().getCount());

        // Position 1 and id 1 run the item listener for the second open channel, which first asks
        // for READ_PHONE_STATE.
        open.performItemClick(row(open, 1), 1, 1);
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(channels).getLastRequestedPermission().requestedPermissions[0]);
        String[] asked = {Manifest.permission.READ_PHONE_STATE};
        // Robolectric does not answer permission requests itself, so the result is delivered by
        // hand with request code 1; a denial shows a dialog pointing the user to settings.
        channels.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("当前功能需要相关权限，请在设置中打开权限后再试。",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // A second click followed by a grant opens the channel page in DetailsWebVideoActivity.
        open.performItemClick(row(open, 1), 1, 1);
        channels.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent page = nextStarted();
        assertEquals(DetailsWebVideoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("大额通道B", page.getStringExtra("name"));
        String url = page.getStringExtra("url");
        // The page address is the server base, the channel path, a fixed query value and an
        // encrypted params value.
        assertTrue(url, url.startsWith(rule.server.url() + "/mobile/v7/sys/transChooseListV7/channelTrans?saruLruid=88000001&params="));
        // "params=" is seven characters, so the substring starts just past it; the value is
        // decrypted with the secret key from the signed-in user data.
        JSONObject params = new JSONObject(StubServer.decrypt(url.substring(url.indexOf("params=") + 7),
                HandBrushHttpEngine.getInstance().getUserData().getSecretKey()));
        assertEquals("6225880000000001", params.getString("cardNum"));
        // 1024.07 is sent as 102407, the amount in cents.
        assertEquals("102407", params.getString("amount"));
        assertEquals("D02", params.getString("cpiNo"));
        assertEquals(Utils.getMyUUID(channels), params.getString("phoneImei"));
    }

    @Test
    public void amountLimitsAndTheRenMarkGate() throws Exception {
        // The xiao_ll entry caps the amount at 1000, and the hint on the screen says so.
        PaymentInputActivity pay = amountScreen("13800000001", R.id.xiao_ll);
        assertEquals("交易金额(小于1000元)", text(pay, R.id.input_tips_tv));
        // Typing 10005 keeps 1000: the fifth digit is refused with the limit toast.
        keys(pay, "10005");
        assertEquals("1000", text(pay, R.id.payment_money));
        assertEquals("收款金额不能大于1000", ShadowToast.getTextOfLatestToast());
        // Four backs clear all four digits, so submit reports an empty amount.
        keys(pay, "<<<<");
        click(pay, R.id.num_submit);
        assertEquals("收款金额不可为空！", ShadowToast.getTextOfLatestToast());
        // 4.99 passes the cap but is refused on submit as below the 5 minimum.
        keys(pay, "4.99");
        click(pay, R.id.num_submit);
        assertEquals("收款金额不可小于5元！", ShadowToast.getTextOfLatestToast());

        // Built directly with type nocard and state 1, without going through the home screen;
        // reused below for two other accounts.
        Intent large = new Intent().putExtra("type", "nocard").putExtra("state", "1");
        pay = Robolectric.buildActivity(PaymentInputActivity.class, large).setup().get();
        // Traced: 123456 plus the 00 key fits only one more zero under the seven-digit cap, giving
        // 1234560; then . and 5 give 1234560.5, and the 00 key adds one zero to fill the second
        // decimal.
        keys(pay, "123456=");
        assertEquals("1234560", text(pay, R.id.payment_money));
        keys(pay, ".5=");
        assertEquals("1234560.50", text(pay, R.id.payment_money));
        click(pay, R.id.return_btn);
        assertTrue(pay.isFinishing());

        // Each account gets a different gate after submit, 13800000002 a dialog and 13800000003 a
        // toast; both come from server replies, so they are awaited.
        ServerRule.signIn("13800000002", "123456");
        pay = Robolectric.buildActivity(PaymentInputActivity.class, large).setup().get();
        keys(pay, "5");
        click(pay, R.id.num_submit);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "您还未通过认证审核".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

        ServerRule.signIn("13800000003", "123456");
        pay = Robolectric.buildActivity(PaymentInputActivity.class, large).setup().get();
        keys(pay, "5");
        click(pay, R.id.num_submit);
        waitFor(() -> "请完善认证资料,如已提交,请等待审核".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Intent flow(String amount, String state) {
        // Gson accepts the unquoted keys and single-quoted values; this intent carries the amount,
        // state, settlement card and chosen card that both card-free screens read.
        MyInfo info = new Gson().fromJson("{saruBackcard:'6222020000000009',parentBankName:'中国工商银行'}", MyInfo.class);
        return new Intent().putExtra("amount", amount).putExtra("state", state).putExtra("info", info)
                .putExtra("cardNum", "6225880000000001").putExtra("bankName", "招商银行");
    }

    @Test
    public void smallChannelsAreThoseWhoseMinimumIsBelowTheAmount() throws Exception {
        ServerRule.signIn("13800000001", "123456");
        // Amount 50 with state 2: one open channel and one closed channel.
        NoCardNew2Activity channels = Robolectric.buildActivity(NoCardNew2Activity.class, flow("50", "2")).setup().get();
        ListView open = channels.findViewById(R.id.nocard_new_choose_list);
        ListView closed = channels.findViewById(R.id.nocard_new_choose_list1);
        waitFor(() -> closed.getAdapter() != null);
        assertEquals(1, open.getAdapter().getCount());
        assertEquals("小额通道A", rowText(open, 0, R.id.item_pay_name));
        assertEquals(1, closed.getAdapter().getCount());
        assertEquals("小额通道C", rowText(closed, 0, R.id.item_pay_name));
    }

    @Test
    public void addingACardLooksUpItsBankAndChecksTheFields() throws Exception {
        ServerRule.signIn("13800000001", "123456");
        NoCardNew1Activity cards = Robolectric.buildActivity(NoCardNew1Activity.class, flow("300", "2")).setup().get();
        click(cards, R.id.nocard_new_insert_iv);
        // With no number typed, the lookup is refused locally.
        click(cards, R.id.credit_new_choose);
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
        click(cards, R.id.nocard_new_insert_submit);
        assertEquals("请输入卡号", ShadowToast.getTextOfLatestToast());
        // This is the same number flow carries as the chosen card; after the lookup fills its
        // bank, the server refuses it on submit.
        type(cards, R.id.credit_new_Cardnum, "6225880000000001");
        click(cards, R.id.nocard_new_insert_submit);
        assertEquals("请选择所属银行", ShadowToast.getTextOfLatestToast());
        click(cards, R.id.credit_new_choose);
        waitFor(() -> text(cards, R.id.credit_new_bankName).equals("招商银行"));
        click(cards, R.id.nocard_new_insert_submit);
        waitFor(() -> "该卡已添加".equals(ShadowToast.getTextOfLatestToast()));

        // This number matches two banks, so the lookup shows a picker; clicking item 1 fills the
        // second bank's name.
        type(cards, R.id.credit_new_Cardnum, "6217000000000006");
        click(cards, R.id.credit_new_choose);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, picker.getListView().getAdapter().getCount());
        shadowOf(picker).clickOnItem(1);
        assertEquals("中国农业银行", text(cards, R.id.credit_new_bankName));
        click(cards, R.id.nocard_new_insert_submit);
        Intent next = nextStarted();
        assertEquals(NoCardNew2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("中国农业银行", next.getStringExtra("bankName"));
    }
}
