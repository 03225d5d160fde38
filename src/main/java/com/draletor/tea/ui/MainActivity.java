/*
 * Hosts the shop home page: initView adds a new ShopFragment into the flt_content container, and
 * commit schedules the transaction rather than running it at once.
 */
package com.draletor.tea.ui;

import com.draletor.tea.R;
import com.draletor.tea.base.BaseActivity;
import com.draletor.tea.ui.shop.ShopFragment;

/**
 * The launcher: shows the shop home page.
 */
public class MainActivity extends BaseActivity {
    @Override
    protected void initValue() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        getFragmentManager().beginTransaction().add(R.id.flt_content, new ShopFragment()).commit();
    }
}
