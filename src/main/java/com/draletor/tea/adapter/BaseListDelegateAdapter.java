package com.draletor.tea.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;

import java.util.List;

/**
 * A home page section with one item for each entry of a list, so it grows with the list.
 */
public class BaseListDelegateAdapter extends BaseDelegateAdapter {
    private final List<?> list;

    public BaseListDelegateAdapter(Context context, LayoutHelper layoutHelper, int layoutId, List<?> list, int viewType) {
        super(context, layoutHelper, layoutId, 0, viewType);
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
