/*
 * Uses SelectAdapter unchanged for the brands sorted by letter: rows show their names, and
 * setSelectIndex picks the highlighted one.
 */
package com.draletor.tea.adapter;

import android.content.Context;

import com.draletor.tea.bean.GoodsBrandDataBean;

import java.util.List;

/**
 * 按字母排序的品牌
 */
public class GoodsBrandLetterAdapter extends SelectAdapter<GoodsBrandDataBean.DataBean.BrandListBean> {
    public GoodsBrandLetterAdapter(Context context, List<GoodsBrandDataBean.DataBean.BrandListBean> list) {
        super(context, list);
    }
}
