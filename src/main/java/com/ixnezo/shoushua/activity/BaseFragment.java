package com.ixnezo.shoushua.activity;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 主界面各页签 Fragment 的基类
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 初始化页面视图
     */
    public abstract View initView();
}
