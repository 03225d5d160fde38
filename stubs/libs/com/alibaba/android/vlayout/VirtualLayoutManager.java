// Stand-in for vlayout's VirtualLayoutManager (not served by any registry): a grid of 100 spans in which
// DelegateAdapter gives each section's items their width, so sections lie one under another.
package com.alibaba.android.vlayout;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class VirtualLayoutManager extends GridLayoutManager {
    static final int SPANS = 100;

    public VirtualLayoutManager(Context context) {
        super(context, SPANS);
    }
}
