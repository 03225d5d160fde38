// Stand-in for SmartRefreshLayout 1.x's RefreshLayout (not served by any registry).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(int delayed);
}
