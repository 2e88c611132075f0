/*
 * Withdrawal records page: a PlainPageActivity given only its title, so no content lines.
 */
package com.ixnezo.shoushua.activity;

/**
 * 提现记录
 */
public class CashDetailsActivity extends PlainPageActivity {

    public CashDetailsActivity() {
        super("提现记录");
    }
}
