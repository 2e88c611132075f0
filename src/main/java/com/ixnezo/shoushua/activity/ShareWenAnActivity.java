/*
 * Share text page: a PlainPageActivity with its title only.
 */
package com.ixnezo.shoushua.activity;

/**
 * 分享文案
 */
public class ShareWenAnActivity extends PlainPageActivity {

    public ShareWenAnActivity() {
        super("分享文案");
    }
}
