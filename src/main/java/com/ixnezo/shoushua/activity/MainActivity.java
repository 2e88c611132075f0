/*
 * Hosts the two bottom tabs after login and swaps their fragments inside R.id.main_content.
 * onCreate builds the home fragment and shows it at once. The account fragment is made on its
 * first tap and reused after that. Every switch goes through showFragment, which keeps current
 * matching the attached fragment and recolors both tab labels.
 */
package com.ixnezo.shoushua.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.gokuai.library.BaseActionBarActivity;
import com.xiumin.shoushua.R;

/**
 * 登录后的主界面：底部两个页签（首页、推广），同一时间只挂一个 Fragment
 */
public class MainActivity extends BaseActionBarActivity {
    private TextView main_tab_home, main_tab_account;
    private FragmentMain fragmentMain;
    private FragmentAccount fragmentAccount;
    // 当前显示的页签
    private BaseFragment current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        main_tab_home = (TextView) findViewById(R.id.main_tab_home);
        main_tab_account = (TextView) findViewById(R.id.main_tab_account);
        main_tab_home.setOnClickListener(this);
        main_tab_account.setOnClickListener(this);
        fragmentMain = new FragmentMain();
        showFragment(fragmentMain);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.main_tab_home:
                showFragment(fragmentMain);
                break;
            case R.id.main_tab_account:
                // The fragment is created on the first tap only; later taps reuse this instance,
                // and showFragment re-attaches it.
                if (fragmentAccount == null) {
                    fragmentAccount = new FragmentAccount();
                }
                showFragment(fragmentAccount);
                break;
        }
    }

    /**
     * 先拆下当前页签，再挂上目标页签（第一次用 add），两页布局里有相同的 id，不能同时在界面上
     */
    private void showFragment(BaseFragment target) {
        // Tapping the tab that is already shown commits nothing, so no fragment is detached and
        // re-attached.
        if (target == current) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (current != null) {
            ft.detach(current);
        }
        // A detached fragment is re-attached and keeps its instance; one never added is added.
        // Example: home, then account (add), then home: fragmentMain is detached, so attach is
        // used.
        if (target.isDetached()) {
            ft.attach(target);
        } else {
            ft.add(R.id.main_content, target);
        }
        ft.commit();
        // commit only schedules the transaction; this runs it now, so the swap is done before
        // current and the tab colors change.
        fm.executePendingTransactions();
        current = target;
        // The home label is selected only when target is fragmentMain; any other target selects
        // the account label.
        boolean home = target == fragmentMain;
        main_tab_home.setTextColor(getResources().getColor(home ? R.color.screen_tab_selected : R.color.screen_tab_normal));
        main_tab_account.setTextColor(getResources().getColor(home ? R.color.screen_tab_normal : R.color.screen_tab_selected));
    }
}
