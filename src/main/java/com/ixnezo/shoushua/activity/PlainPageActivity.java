/*
 * Base for simple pages that show a title, a back button and text lines built from intent extras.
 * Subclasses pass the title and key/label pairs to the constructor. onCreate reads each key's
 * extra and joins the results as "label：value" lines into plain_content.
 */
package com.ixnezo.shoushua.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.ixnezo.shoushua.utils.NoticeUtils;
import com.xiumin.shoushua.R;

/**
 * 简单页面的基类：标题、返回按钮，并逐行显示传入的 extra（"标签：值"）
 */
abstract class PlainPageActivity extends BaseActionBarActivity {
    private final String title;
    // 依次为 extra 的键和中文标签
    private final String[] extras;

    /**
     * @param title  页面标题
     * @param extras 成对给出：extra 的键, 显示的标签
     */
    PlainPageActivity(String title, String... extras) {
        this.title = title;
        // The varargs array is stored as given; when there are no pairs it is empty and the page
        // shows no lines.
        this.extras = extras;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_page);
        LinearLayout prent_ll = (LinearLayout) findViewById(R.id.prent_ll);
        fullScreen(this, prent_ll);
        NoticeUtils.setStatusTextColor(true, this);
        ImageView return_btn = (ImageView) findViewById(R.id.return_btn);
        return_btn.setOnClickListener(this);
        ((TextView) findViewById(R.id.plain_title)).setText(title);
        StringBuilder content = new StringBuilder();
        // Steps by two: extras[i] is the key and extras[i + 1] its label, so the array needs an
        // even length.
        for (int i = 0; i < extras.length; i += 2) {
            // The newline goes before every line except the first, so the text has no trailing
            // newline.
            if (content.length() > 0) {
                content.append('\n');
            }
            // A missing extra is appended as the text "null". Example: the pair ("amount", "金额")
            // with amount "10" gives the line "金额：10".
            content.append(extras[i + 1]).append("：").append(getIntent().getStringExtra(extras[i]));
        }
        ((TextView) findViewById(R.id.plain_content)).setText(content);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.return_btn) {
            finish();
        }
    }
}
