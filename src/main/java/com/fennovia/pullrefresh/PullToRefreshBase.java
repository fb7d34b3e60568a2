package com.fennovia.pullrefresh;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fennovia.R;

/**
 * A list or grid with pull-to-refresh: a small header text above the refreshable view, and a
 * pull gesture. Dragging down while the view is scrolled to its top shows the header; releasing
 * after a pull of at least PULL_THRESHOLD_DP starts the refresh through setRefreshing(), which
 * calls the listener. The caller ends it with onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

    /** Finger travel, in dp, past which a release starts the refresh. */
    private static final int PULL_THRESHOLD_DP = 64;

    public enum Mode {
        PULL_FROM_START
    }

    public interface OnRefreshListener<V extends AbsListView> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends AbsListView> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final FrameLayout mFrame;
    private final LoadingLayout mHeader;
    private final int mTouchSlop;
    private final int mPullThreshold;

    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private View mEmptyView;
    private boolean mRefreshing;
    private boolean mPulling;
    private float mDownY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                PULL_THRESHOLD_DP, getResources().getDisplayMetrics());

        mHeader = new LoadingLayout(context);
        mHeader.setVisibility(GONE);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The XML attributes (numColumns, divider...) go to the list itself; the id stays on
        // this wrapper, so findViewById finds the wrapper.
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableView.setId(android.R.id.list);
        mFrame = new FrameLayout(context);
        mFrame.addView(mRefreshableView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(mFrame, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final void setMode(Mode mode) {
        // Pulling from the start is the only mode this view has, and it is always on.
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    public final LoadingLayout getLoadingLayoutProxy() {
        return mHeader;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * Shows the refreshing header and calls the listener. Does nothing while a refresh runs.
     */
    public final void setRefreshing() {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        mHeader.showState(R.string.ptr_refreshing_label, 0);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            mOnRefreshListener2.onPullDownToRefresh(this);
        }
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
        mPulling = false;
        mHeader.setVisibility(GONE);
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    /**
     * The view shows in place of the list while the adapter is empty. A view without a parent
     * is put into this widget's frame.
     */
    public final void setEmptyView(View emptyView) {
        if (mEmptyView != null && mEmptyView.getParent() == mFrame) {
            mFrame.removeView(mEmptyView);
        }
        mEmptyView = emptyView;
        if (emptyView != null && emptyView.getParent() == null) {
            mFrame.addView(emptyView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        mRefreshableView.setEmptyView(emptyView);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    /** True when the list shows its first row at the top, or shows nothing. */
    private boolean isReadyForPull() {
        T view = mRefreshableView;
        if (view.getVisibility() != VISIBLE || view.getChildCount() == 0) {
            return true;
        }
        return view.getFirstVisiblePosition() == 0
                && view.getChildAt(0).getTop() >= view.getPaddingTop();
    }

    private boolean startsPull(MotionEvent event) {
        return !mRefreshing && event.getY() - mDownY > mTouchSlop && isReadyForPull();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mPulling && startsPull(event)) {
                    mPulling = true;
                }
                break;
            default:
                break;
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child takes the touch, e.g. over the empty view.
                mDownY = event.getY();
                return !mRefreshing;
            case MotionEvent.ACTION_MOVE:
                if (!mPulling && startsPull(event)) {
                    mPulling = true;
                }
                if (mPulling) {
                    int distance = (int) Math.max(0, event.getY() - mDownY);
                    mHeader.showState(distance >= mPullThreshold ? R.string.ptr_release_label
                            : R.string.ptr_pull_label, distance / 3);
                }
                return mPulling;
            case MotionEvent.ACTION_UP:
                if (mPulling) {
                    mPulling = false;
                    if (event.getY() - mDownY >= mPullThreshold) {
                        setRefreshing();
                    } else {
                        mHeader.setVisibility(GONE);
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    mHeader.setVisibility(GONE);
                }
                return false;
            default:
                return mPulling;
        }
    }

    /**
     * The header text: the state of the pull, with the last updated label under it.
     */
    public static class LoadingLayout extends TextView {

        private final int mPadding;
        private CharSequence mState = "";
        private CharSequence mLastUpdatedLabel;

        LoadingLayout(Context context) {
            super(context);
            mPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    getResources().getDisplayMetrics());
            setGravity(Gravity.CENTER);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            setTextColor(ContextCompat.getColor(context, R.color.bonzi_gray));
            setPadding(mPadding, mPadding, mPadding, mPadding);
        }

        public void setLastUpdatedLabel(CharSequence label) {
            mLastUpdatedLabel = label;
            showText();
        }

        /** Shows the header with a state text; the extra top padding follows the finger. */
        void showState(int stateRes, int extraTop) {
            mState = getContext().getText(stateRes);
            setPadding(mPadding, mPadding + extraTop, mPadding, mPadding);
            showText();
            setVisibility(VISIBLE);
        }

        private void showText() {
            setText(mLastUpdatedLabel == null ? mState : mState + "\n" + mLastUpdatedLabel);
        }
    }
}
