/*
 * Message center page: a PlainPageActivity with only a title and no lines.
 */
package com.ixnezo.shoushua.activity;

/**
 * 消息中心
 */
public class MessageCountActivity extends PlainPageActivity {

    public MessageCountActivity() {
        super("消息中心");
    }
}
