// Stand-in for Chris Banes' Android-PullToRefresh (com.handmark.pulltorefresh.library), which no registry serves: a vertical layout holding
// the refreshable view; pulling it past its start (or end) far enough, or setRefreshing(), shows the loading label and calls the listener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Unlike the library, this layout has no animated header or footer and does not scroll itself. It
 * passes the drag distance, half the finger travel, to the subclass's showLoading and calls the
 * listener when the view is released 60dp or more past its edge. Mode lacks the library's
 * manual-refresh-only value, and the refreshable view is passed to the constructor instead of
 * being created by an abstract factory method.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permits(boolean fromStart) {
            return this == BOTH || this == (fromStart ? PULL_FROM_START : PULL_FROM_END);
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2.0f;

    private final T refreshableView;
    private final int touchSlop;
    private final int threshold;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;
    private boolean dragging;
    private boolean fromStart;
    private float downY;

    protected PullToRefreshBase(Context context, AttributeSet attrs, T refreshableView) {
        super(context, attrs);
        setOrientation(VERTICAL);
        this.refreshableView = refreshableView;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Whether the refreshable view is scrolled to its start (or end), so that pulling further means refresh. */
    protected abstract boolean isReadyForPull(boolean fromStart);

    /** Shows the loading label at the start (or end) with the given height; height 0 hides it. */
    protected abstract void showLoading(boolean fromStart, CharSequence label, int height);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** Refreshes as if pulled from the start (from the end when only that is allowed). */
    public final void setRefreshing() {
        if (!refreshing) {
            refresh(mode != Mode.PULL_FROM_END);
        }
    }

    public final void onRefreshComplete() {
        if (refreshing) {
            refreshing = false;
            showLoading(fromStart, null, 0);
        }
    }

    private void refresh(boolean start) {
        refreshing = true;
        fromStart = start;
        showLoading(start, "正在载入...", threshold);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (start) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    // true once the gesture has become a pull of this layout
    private boolean startDrag(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            dragging = false;
        } else if (!dragging && !refreshing && e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = e.getY() - downY;
            if (Math.abs(dy) > touchSlop) {
                fromStart = dy > 0;
                dragging = mode.permits(fromStart) && isReadyForPull(fromStart);
            }
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return startDrag(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!startDrag(e)) {
            return e.getActionMasked() == MotionEvent.ACTION_DOWN && mode != Mode.DISABLED;
        }
        int distance = (int) (Math.abs(e.getY() - downY) / FRICTION);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                showLoading(fromStart, distance < threshold ? (fromStart ? "下拉刷新" : "上拉加载更多") : "松开立即刷新", distance);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (distance >= threshold && e.getActionMasked() == MotionEvent.ACTION_UP) {
                    refresh(fromStart);
                } else {
                    showLoading(fromStart, null, 0);
                }
                break;
        }
        return true;
    }
}
