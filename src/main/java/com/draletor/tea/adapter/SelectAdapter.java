/*
 * Every row uses item_filter and shows the item's name, and the row's selected state follows
 * selectIndex. setSelectIndex rebinds all rows so that only one stays marked.
 */
package com.draletor.tea.adapter;

import android.content.Context;

import com.draletor.tea.R;
import com.draletor.tea.bean.FilterBean;

import java.util.List;

/**
 * A filter list (brands, origins or price ranges) with its selected row highlighted; -1 selects none.
 */
public class SelectAdapter<T extends FilterBean> extends BaseRecyclerAdapter<T> {
    /**
     * Any index outside the list, such as the starting -1, marks no row.
     */
    private int selectIndex = -1;

    public SelectAdapter(Context context, List<T> list) {
        super(context, list);
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_filter;
    }

    @Override
    protected void bind(BaseViewHolder holder, T item, int position) {
        holder.setText(R.id.tv_name, item.getName());
        holder.itemView.setSelected(position == selectIndex);
    }
}
