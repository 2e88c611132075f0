/*
 * Certification review page: a PlainPageActivity with a title and no extra lines.
 */
package com.ixnezo.shoushua.activity;

/**
 * 认证审核
 */
public class AccountAuthCheckActivity extends PlainPageActivity {

    public AccountAuthCheckActivity() {
        super("认证审核");
    }
}
