/*
 * Referral QR page: a PlainPageActivity showing the name and phone extras.
 */
package com.ixnezo.shoushua.activity;

/**
 * 推荐二维码，显示推荐人姓名和手机号
 */
public class RecommErweimaActivity extends PlainPageActivity {

    public RecommErweimaActivity() {
        super("推荐二维码", "name", "姓名", "phone", "手机号");
    }
}
