/*
 * Uses SelectAdapter unchanged for price ranges: each row shows its name, and setSelectIndex picks
 * the highlighted one.
 */
package com.draletor.tea.adapter;

import android.content.Context;

import com.draletor.tea.bean.GoodsPriceDataBean;

import java.util.List;

/**
 * 价格区间
 */
public class GoodsPriceAdapter extends SelectAdapter<GoodsPriceDataBean.DataBean.PriceListBean> {
    public GoodsPriceAdapter(Context context, List<GoodsPriceDataBean.DataBean.PriceListBean> list) {
        super(context, list);
    }
}
