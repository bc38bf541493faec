// Stand-in for Chris Banes' Android-PullToRefresh (com.handmark.pulltorefresh.library), which no registry serves: a ListView that refreshes.
// As in the library, the loading labels are the list's header and footer views, so item positions start at 1.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private final TextView header;
    private final TextView footer;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs, new ListView(context, attrs));
        getRefreshableView().setId(android.R.id.list);
        header = addLoadingView(true);
        footer = addLoadingView(false);
    }

    private TextView addLoadingView(boolean start) {
        TextView label = new TextView(getContext());
        label.setGravity(Gravity.CENTER);
        label.setVisibility(View.GONE);
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(label, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (start) {
            getRefreshableView().addHeaderView(frame, null, false);
        } else {
            getRefreshableView().addFooterView(frame, null, false);
        }
        return label;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }

    @Override
    protected boolean isReadyForPull(boolean fromStart) {
        ListView list = getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        if (adapter == null || adapter.getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount()) {
            return true;
        }
        if (fromStart) {
            View first = list.getChildAt(0);
            return list.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= list.getPaddingTop();
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        return list.getLastVisiblePosition() == adapter.getCount() - 1 && last != null
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    @Override
    protected void showLoading(boolean fromStart, CharSequence label, int height) {
        TextView view = fromStart ? header : footer;
        view.setText(label);
        view.setHeight(height);
        view.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
        if (!fromStart && height > 0) {
            getRefreshableView().setSelection(getRefreshableView().getCount() - 1);
        }
    }
}
