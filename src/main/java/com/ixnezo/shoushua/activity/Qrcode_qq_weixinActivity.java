/*
 * Payment code page that lists the saru, type and amount extras as labelled lines.
 */
package com.ixnezo.shoushua.activity;

/**
 * 收款码，显示商户号、支付方式和金额
 */
public class Qrcode_qq_weixinActivity extends PlainPageActivity {

    public Qrcode_qq_weixinActivity() {
        super("收款码", "saru", "商户号", "type", "支付方式", "amount", "金额");
    }
}
