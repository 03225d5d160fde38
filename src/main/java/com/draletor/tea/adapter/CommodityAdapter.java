/*
 * Binds goods into either a grid cell or a list row, and all items share one view type.
 * setViewType changes that type, getItemViewType reports it, and getLayoutId maps it to a layout.
 * Each bind loads the cover, sets the name and formatted price, and wires the add-to-cart button
 * to onAddCart.
 */
package com.draletor.tea.adapter;

import android.content.Context;
import android.view.View;

import com.draletor.tea.R;
import com.draletor.tea.bean.ProductBean;
import com.draletor.tea.util.ImgLoadUtils;
import com.draletor.tea.util.NumFormatUtils;

import java.util.List;

/**
 * The goods of the goods list, as a grid item (view type 2) or a list row (view type 1).
 */
public class CommodityAdapter extends BaseRecyclerAdapter<ProductBean.DataBean.GoodsListBean> {
    /**
     * Starts as the grid type, and existing rows change style only after the caller rebinds them.
     */
    private int viewType = 2;

    public interface OnItemClickListener extends BaseRecyclerAdapter.OnItemClickListener {
        void onAddCart(int position);
    }

    public CommodityAdapter(Context context, List<ProductBean.DataBean.GoodsListBean> list) {
        super(context, list);
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    protected int getLayoutId(int viewType) {
        // Any value other than 1, not only 2, picks the grid layout.
        return viewType == 1 ? R.layout.item_commodity_list : R.layout.item_commodity_grid;
    }

    @Override
    protected void bind(final BaseViewHolder holder, ProductBean.DataBean.GoodsListBean item, int position) {
        ImgLoadUtils.loadGoodsCover(mContext, item.getThum_image(), holder.getView(R.id.img_cover));
        holder.setText(R.id.tv_title, item.getGoods_name());
        holder.setText(R.id.tv_price, NumFormatUtils.formatPrice(item.getShop_price()));
        holder.getView(R.id.tv_add_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is cast to this adapter's interface, so it must be a
                // CommodityAdapter.OnItemClickListener, not just the base one.
                if (onItemClickListener != null) {
                    ((OnItemClickListener) onItemClickListener).onAddCart(holder.getAdapterPosition());
                }
            }
        });
    }
}
