/*
 * Supplies one vlayout section with a fixed number of identical items. onCreateLayoutHelper hands
 * over the helper given at construction, and every item is inflated from the same layout.
 * onBindViewHolder does nothing, so items show the layout as inflated unless a subclass binds
 * them.
 */
package com.draletor.tea.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

/**
 * A section of the home page: count items of one layout and one view type, laid out by its helper.
 */
public class BaseDelegateAdapter extends DelegateAdapter.Adapter<BaseViewHolder> {
    protected final Context mContext;
    private final LayoutHelper layoutHelper;
    private final int layoutId;
    private final int count;
    private final int viewType;

    public BaseDelegateAdapter(Context context, LayoutHelper layoutHelper, int layoutId, int count, int viewType) {
        this.mContext = context;
        this.layoutHelper = layoutHelper;
        this.layoutId = layoutId;
        this.count = count;
        this.viewType = viewType;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view to the parent itself.
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // Subclasses may override this, as BaseListDelegateAdapter does with its list size.
        return count;
    }
}
