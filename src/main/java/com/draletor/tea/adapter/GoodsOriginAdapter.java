/*
 * Uses SelectAdapter unchanged for origins: each row shows its name, and setSelectIndex picks the
 * highlighted one.
 */
package com.draletor.tea.adapter;

import android.content.Context;

import com.draletor.tea.bean.GoodsOriginDataBean;

import java.util.List;

/**
 * 产地
 */
public class GoodsOriginAdapter extends SelectAdapter<GoodsOriginDataBean.DataBean.OriginListBean> {
    public GoodsOriginAdapter(Context context, List<GoodsOriginDataBean.DataBean.OriginListBean> list) {
        super(context, list);
    }
}
