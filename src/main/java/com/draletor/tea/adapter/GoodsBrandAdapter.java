/*
 * Uses SelectAdapter unchanged: each brand row shows its name, and setSelectIndex decides which
 * one is highlighted.
 */
package com.draletor.tea.adapter;

import android.content.Context;

import com.draletor.tea.bean.GoodsBrandDataBean;

import java.util.List;

/**
 * 热门品牌
 */
public class GoodsBrandAdapter extends SelectAdapter<GoodsBrandDataBean.DataBean.BrandListBean> {
    public GoodsBrandAdapter(Context context, List<GoodsBrandDataBean.DataBean.BrandListBean> list) {
        super(context, list);
    }
}
