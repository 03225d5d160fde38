/*
 * Binds home page list entries into item_shop_choice cells, loading the bimgobject value as the
 * cover image and the name as the title. One layout serves every view type, and taps reach the
 * base class listener.
 */
package com.draletor.tea.adapter;

import android.content.Context;

import com.draletor.tea.R;
import com.draletor.tea.bean.HomeDataBean;
import com.draletor.tea.util.ImgLoadUtils;

import java.util.List;

/**
 * The "new choice" goods of the home page.
 */
public class ShopChoiceAdapter extends BaseRecyclerAdapter<HomeDataBean.DataBean.ListBean> {
    public ShopChoiceAdapter(Context context, List<HomeDataBean.DataBean.ListBean> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_shop_choice;
    }

    @Override
    protected void bind(BaseViewHolder holder, HomeDataBean.DataBean.ListBean item, int position) {
        ImgLoadUtils.loadGoodsCover(mContext, item.getBimgobject(), holder.getView(R.id.img_cover));
        holder.setText(R.id.tv_title, item.getName());
    }
}
