package com.example.xylogistics.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * SwipeRefreshLayout (pull down to refresh) that also loads more: when the user pulls up at the
 * end of its ListView, a "加载中..." footer is shown and the {@link OnLoadListener} is called.
 * The caller ends it with setLoading(false).
 */
public class RefreshLayout extends SwipeRefreshLayout {
    private final int touchSlop;
    private ListView listView;
    private View footerView;
    private OnLoadListener onLoadListener;
    private boolean loading = false;
    private boolean footerAdded = false;
    private float downY;
    private float lastY;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        footerView = createFooter(context);
    }

    private static View createFooter(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.CENTER);
        int pad = (int) (10 * density);
        footer.setPadding(pad, pad, pad, pad);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footer.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setTextColor(0xFF999999);
        text.setPadding(pad, 0, 0, 0);
        footer.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return footer;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (listView == null) {
            listView = findListView(this);
            if (listView != null) {
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // A fling upwards that ends at the bottom also loads the next page.
                        if (scrollState == SCROLL_STATE_IDLE && downY - lastY >= touchSlop) {
                            loadIfAtBottom();
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    }
                });
            }
        }
    }

    private static ListView findListView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) {
                return (ListView) child;
            }
            if (child instanceof ViewGroup) {
                ListView found = findListView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                lastY = event.getY();
                if (downY - lastY >= touchSlop) {
                    loadIfAtBottom();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private void loadIfAtBottom() {
        if (onLoadListener == null || loading || isRefreshing() || listView == null) {
            return;
        }
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        if (listView.getLastVisiblePosition() == adapter.getCount() - 1) {
            setLoading(true);
            onLoadListener.onLoad();
        }
    }

    /**
     * Shows (true) or removes (false) the loading footer at the end of the list.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        if (listView == null) {
            listView = findListView(this);
        }
        if (listView == null) {
            return;
        }
        if (loading) {
            if (!footerAdded) {
                listView.addFooterView(footerView, null, false);
                footerAdded = true;
            }
            listView.setSelection(listView.getCount() - 1);
        } else {
            if (footerAdded) {
                listView.removeFooterView(footerView);
                footerAdded = false;
            }
            downY = 0;
            lastY = 0;
        }
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        onLoadListener = loadListener;
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
