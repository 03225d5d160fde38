// Stand-in for vlayout's GridLayoutHelper (not served by any registry): rows of a number of columns,
// their widths by weight (percent) or equal.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class GridLayoutHelper extends LayoutHelper {
    public GridLayoutHelper(int spanCount) {
        columns = spanCount;
    }

    public void setVGap(int vGap) {
        this.vGap = vGap;
    }

    public void setHGap(int hGap) {
        this.hGap = hGap;
    }

    public void setWeights(float[] weights) {
        this.weights = weights;
    }
}
