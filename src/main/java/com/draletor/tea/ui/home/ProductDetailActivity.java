package com.draletor.tea.ui.home;

import android.widget.TextView;

import com.draletor.tea.R;
import com.draletor.tea.base.BaseActivity;

/**
 * The product detail, a part of the larger program that the shop only opens with a goods_id.
 */
public class ProductDetailActivity extends BaseActivity {
    @Override
    protected void initValue() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_title;
    }

    @Override
    protected void initView() {
        ((TextView) $(R.id.tv_title)).setText(R.string.goods_detail);
    }
}
