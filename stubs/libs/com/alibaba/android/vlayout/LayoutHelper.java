// Stand-in for vlayout's LayoutHelper (not served by any registry): how a section lays out its items,
// in columns with margins, padding and gaps.
package com.alibaba.android.vlayout;

import android.graphics.Rect;

public abstract class LayoutHelper {
    protected int columns = 1;
    protected float[] weights;
    protected int vGap, hGap;
    private final Rect margin = new Rect(), padding = new Rect();

    public void setMargin(int left, int top, int right, int bottom) {
        margin.set(left, top, right, bottom);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding.set(left, top, right, bottom);
    }

    /** The spans of the item at this position of the section, out of VirtualLayoutManager.SPANS. */
    int getSpanSize(int position) {
        int column = position % columns;
        return weights != null && column < weights.length
                ? Math.round(weights[column] * VirtualLayoutManager.SPANS / 100) : VirtualLayoutManager.SPANS / columns;
    }

    /** The space around the item at this position of a section of count items. */
    void getItemOffsets(Rect outRect, int position, int count) {
        int column = position % columns, row = position / columns, rows = (count + columns - 1) / columns;
        outRect.left = column == 0 ? margin.left + padding.left : hGap / 2;
        outRect.right = column == columns - 1 ? margin.right + padding.right : hGap - hGap / 2;
        outRect.top = row == 0 ? margin.top + padding.top : vGap;
        outRect.bottom = row == rows - 1 ? margin.bottom + padding.bottom : 0;
    }
}
