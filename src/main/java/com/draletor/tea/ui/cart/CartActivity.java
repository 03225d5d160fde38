package com.draletor.tea.ui.cart;

import android.widget.TextView;

import com.draletor.tea.R;
import com.draletor.tea.base.BaseActivity;

/**
 * The cart, a part of the larger program that the shop only opens.
 */
public class CartActivity extends BaseActivity {
    @Override
    protected void initValue() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_title;
    }

    @Override
    protected void initView() {
        ((TextView) $(R.id.tv_title)).setText(R.string.cart);
    }
}
