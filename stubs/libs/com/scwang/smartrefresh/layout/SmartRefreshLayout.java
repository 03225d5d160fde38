// Stand-in for SmartRefreshLayout 1.x (not served by any registry): a layout around one scrolling child
// that refreshes on a pull down with the child at its top and loads more on a pull up with it at its end.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int pullDistance;
    private float downY;
    private boolean refreshing, loading;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /** Positive for a pull down with the child at its top, negative for a pull up at its end, else 0. */
    private float pull(MotionEvent event) {
        float dy = event.getY() - downY;
        if (dy > pullDistance && !getChildAt(0).canScrollVertically(-1)
                || dy < -pullDistance && !getChildAt(0).canScrollVertically(1)) {
            return dy;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && pull(event) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = pull(event);
            if (dy > 0 && !refreshing && onRefreshListener != null) {
                refreshing = true;
                onRefreshListener.onRefresh(this);
            } else if (dy < 0 && !loading && onLoadMoreListener != null) {
                loading = true;
                onLoadMoreListener.onLoadMore(this);
            }
        }
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                loading = false;
            }
        }, delayed);
        return this;
    }
}
